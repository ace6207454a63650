/*
 * Runs the shell command "id -n" and pulls the uid, gid and context fields from the first line of
 * its output. They are returned as a three-element array in that order. A field that is not found
 * stays an empty string, and only IOException is caught.
 */
package com.jd.stat.common;

import android.text.TextUtils;
import android.util.Pair;

import com.jd.stat.common.util.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读取关键id的工具类
 */
public final class UserIdReader {
    public static  String[] getUidGidContext() {
        String[] idAry = new String[]{"", "", ""};
        Process process = null;
        InputStream in = null;
        InputStreamReader inr = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("id -n");
            in = process.getInputStream();
            inr = new InputStreamReader(in);
            bufferedReader = new BufferedReader(inr);
            String line;
            if ((line = bufferedReader.readLine()) != null) {
                // The line is split on single spaces and each token is parsed as key=value, so
                // "uid=10123" gives key uid and value 10123. A later token with the same key
                // overwrites an earlier one.
                String[] split = line.split(" ");
                for (String s : split) {
                    Pair<String, String> kv = parseKeyValue(s);
                    if (TextUtils.equals("uid", kv.first)) {
                        idAry[0] = kv.second;
                    }
                    if (TextUtils.equals("gid", kv.first)) {
                        idAry[1] = kv.second;
                    }

                    if (TextUtils.equals("context", kv.first)) {
                        idAry[2] = kv.second;
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The streams are closed and the process destroyed whether or not reading succeeded.
            StreamUtils.closeAll(in, inr, bufferedReader);
            if (process != null) {
                process.destroy();
            }
        }
        return idAry;
    }

    /**
     * Returns an empty pair for empty input or for any token that does not split into exactly two
     * parts on "=", such as "a=b=c", so that token matches no key.
     */
    private static Pair<String, String> parseKeyValue(String keyValue) {
        if (TextUtils.isEmpty(keyValue)) {
            return new Pair<>("", "");
        }
        String[] keyValueArray = keyValue.split("=");
        if (keyValueArray.length != 2) {
            return new Pair<>("", "");
        }
        return new Pair<>(keyValueArray[0], keyValueArray[1]);
    }
}
