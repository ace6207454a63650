/*
 * Checks whether the app appears to run inside an app-cloning or virtual container. It compares
 * installed packages, the files-directory path and the process memory map against a fixed list of
 * container package names, binds a named local socket, and can count duplicate packages or
 * processes. One instance per process keeps the socket once bound. collectData runs the socket,
 * installed-package and files-directory checks and reports each as "1" or "0", while two further
 * keys are always "0".
 */
package logo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.LocalServerSocket;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VirtualEnvDetector implements DataProvider {

    private static VirtualEnvDetector instance = null;

    /**
     * Volatile, so a socket bound on one thread is seen by the others; once set it stays held for
     * the life of the instance, and later binds skip straight to returning false.
     */
    private volatile LocalServerSocket localSocket;

    private final Context context;

    /**
     * Memory map of the current process; each line is searched for the container package names.
     */
    private String procMapsPath = "/proc/self/maps";

    /**
     * Matched as substrings, so any package name or path that contains one of these entries
     * counts.
     */
    private String[] virtualPackages = new String[]{
            "com.bly.dkplat",
            "com.by.chaos",
            "com.lbe.parallel",
            "com.excelliance.dualaid",
            "com.lody.virtual",
            "com.qihoo.magic"
    };

    private VirtualEnvDetector(Context context) {
        this.context = context;
    }

    public synchronized static VirtualEnvDetector getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        if (instance == null) {
            instance = new VirtualEnvDetector(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * try to bind a name to local socket, name is used to distinguish multiple instances
     *
     * @return true if bind failed
     */
    public boolean bindLocalSocket(String name) {
        // LocalServerSocket binds in the Linux abstract namespace, where a name can be held only
        // once at a time, so an IOException here means another process already holds it.
        boolean failed = false;
        if (localSocket == null) {
            try {
                localSocket = new LocalServerSocket(name);
            } catch (IOException e) {
                failed = true;
            }
        }
        return failed;
    }

    /**
     * try to find special packages in installed packages
     */
    public boolean checkInstalledPackages() {
        // Uses the cached list from DeviceUtils, so packages installed after its first fill are
        // not seen.
        List<String> installedPackages = DeviceUtils.getInstalledPackageNames(this.context);
        for (String virtualPackage : virtualPackages) {
            for (String installedPackage : installedPackages) {
                if (installedPackage.contains(virtualPackage)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * check whether the path of the files dir contains a special package name
     */
    public boolean isFilesDirSuspicious() {
        // True when the files-directory path contains any listed package name as a substring.
        String path = context.getFilesDir().getPath();
        for (String virtualPackage : virtualPackages) {
            if (path.contains(virtualPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether duplicate package info exists among installed packages
     */
    public boolean hasDuplicatePackage() {
        // Counts installed entries whose package name equals this app's; more than one gives true,
        // and any exception gives false.
        boolean res = false;
        try {
            if (context == null) {
                throw new IllegalArgumentException("you have to set context first");
            }
            String packageName = context.getPackageName();
            List<PackageInfo> installedPackages = context.getPackageManager().
                    getInstalledPackages(0);
            int count = 0;

            for (PackageInfo p : installedPackages) {
                if (packageName.equals(p.packageName)) {
                    count++;
                }
            }

            res = count > 1;
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * Returns true at the first maps line that contains a listed name; a read failure returns
     * false, and the reader is closed on every path.
     */
    public boolean hasVirtualMapsEntry() {
        boolean res = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(procMapsPath));
            String line;
            while ((line = reader.readLine()) != null) {
                for (String pakcage : virtualPackages) {
                    if (line.contains(pakcage)) {
                        res = true;
                        return res;
                    }
                }
            }
            return res;
        } catch (Exception ex) {
            return res;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }

        }
    }

    /**
     * read the corresponding uid from proc cgroup info, translate uid to the app user name
     */
    private String getAppProcessName() {
        // Takes the text after the last "uid" and one separator, up to the last "/pid"; text
        // ending in uid_10123/pid_4567 gives "10123".
        String cgroupStr = ShellExecutor.getInstance().runCommand("cat /proc/self/cgroup");
        if (cgroupStr == null || cgroupStr.length() == 0) {
            return null;
        }
        String processName = null;
        String matcher = "uid";
        int k = cgroupStr.lastIndexOf(matcher);
        int pidIndex = cgroupStr.lastIndexOf("/pid");
        if (k >= 0) {
            // A "/pid" at index 0, or none at all, means the uid runs to the end of the text.
            if (pidIndex <= 0) {
                pidIndex = cgroupStr.length();
            }
            // skip "uid" and the separator after it
            String uidstr = cgroupStr.substring(k + matcher.length() + 1, pidIndex);
            try {
                // Newlines are stripped; any other non-digit character leaves processName null.
                uidstr = uidstr.replaceAll("\n", "");
                if (isNumeric(uidstr)) {
                    int fullUid = Integer.valueOf(uidstr);
                    // Android uids hold the user as fullUid / 100000 and the app id as fullUid %
                    // 100000, with app ids starting at 10000; 1010123 gives u10_a123, the user
                    // name ps prints.
                    int uid = fullUid % 100000 - 10000;
                    processName = String.format("u%d_a%d", fullUid / 100000, uid);
                }

            } catch (Exception e) {
                // in on error, just ignore ex
                e.printStackTrace();
            }

        }
        return processName;
    }

    /**
     * judge if the string is numeric
     */
    private boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * judge if exist duplicate process
     */
    public boolean hasDuplicateProcess() {
        // Counts ps lines whose first column is this app's user name and whose last field names an
        // existing /data/data directory; more than one such line gives true.
        boolean res = false;
        String processName = getAppProcessName();
        if (!TextUtils.isEmpty(processName)) {

            String processes = ShellExecutor.getInstance().runCommand("ps");
            if (!TextUtils.isEmpty(processes)) {
                String[] lines = processes.split("\n");
                if (lines != null && lines.length > 0) {
                    int count = 0;
                    for (int i = 0; i < lines.length; i++) {
                        if (lines[i].trim().split("\\s+")[0].equals(processName)) {
                            int lastIndex = lines[i].lastIndexOf(" ");
                            // The last space-separated field of the line is treated as a package
                            // name.
                            String packageName = lines[i].substring(lastIndex > 0 ? lastIndex + 1 : 0, lines[i].length());
                            String desDir = String.format("/data/data/%s", packageName, Locale.CHINA);
                            File desFile = new File(desDir);
                            if (desFile.exists()) {
                                count++;
                            }
                        }
                    }
                    if (count > 1) {
                        res = true;
                    }
                }
            }
        }
        return res;
    }

    @Override
    public Object collectData() {
        Map<String, String> res = new HashMap<>();

        // bind a local socket named by package name + channel, fails if another instance holds it
        String localSocketName = context.getPackageName() + DeviceUtils.channel;
        // True means the bind failed because the name was already held.
        boolean submitEvent = bindLocalSocket(localSocketName);

        // find virtual package names from installed package names
        boolean virPackageFromInstalledPackages = checkInstalledPackages();

        boolean virPackageFromFilesDir = isFilesDirSuspicious();

        res.put("lo_so", submitEvent ? "1" : "0");
        res.put("va_in", virPackageFromInstalledPackages ? "1" : "0");

        // Fixed at "0"; the duplicate-package and duplicate-process checks are not called here.
        res.put("mu_pc", "0");
        res.put("or_pa", "0");
        res.put("fi_pa", virPackageFromFilesDir ? "1" : "0");

        return res;
    }
}
