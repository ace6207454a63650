/*
 * Runs one shell command line in a new sh process and returns its standard output as text, using
 * one eagerly created shared instance. The command goes to the shell's stdin, stdin is then closed
 * so the shell ends after running it, stdout is read to end of stream, and only then is the
 * process awaited and destroyed.
 */
package logo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class ShellExecutor {

    private final static ShellExecutor instance = new ShellExecutor();

    private ShellExecutor() {
    }

    public static final ShellExecutor getInstance() {
        return instance;
    }


    /**
     * Returns null if starting the shell or writing to it fails, because the exception is
     * swallowed before res is set; a command that prints nothing returns "".
     */
    public String runCommand(String command) {
        String res = null;
        BufferedOutputStream bo = null;
        BufferedInputStream processErrorInput = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            bo = new BufferedOutputStream(process.getOutputStream());
            processErrorInput = new BufferedInputStream(process.getInputStream());
            // Stderr is never read, so the shell discards it instead of filling its pipe.
            bo.write("exec 2>/dev/null\n".getBytes());
            bo.write(command.getBytes());
            bo.write('\n');
            bo.flush();
            // Closing stdin sends end of input, so sh exits after the command; left open, the
            // shell would keep waiting and readStream would never reach end of stream.
            bo.close();
            // Output is read to its end before waiting for exit.
            res = readStream(processErrorInput);
            process.waitFor();
        } catch (Exception e) {

        } finally {
            // Both streams are closed and the process destroyed on every path, including failures
            // before any output was read.
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (processErrorInput != null) {
                try {
                    processErrorInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return res;
    }

    /**
     * The caller passes the process's standard output here, not its error stream.
     */
    private static String readStream(BufferedInputStream processErrorInput) {
        String res = "";
        final int BUFFER_SIZE = 512;
        if (processErrorInput == null) return res;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                // Stops at end of stream (-1).
                // Each chunk is decoded with the default charset.
                int bytesRead = processErrorInput.read(buffer);
                if (bytesRead > 0) {
                    sb.append(new String(buffer, 0, bytesRead));
                }
                if (bytesRead < 0) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        res = sb.toString();
        return res;
    }

}
