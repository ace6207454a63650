package jd.cdyjy.inquire.util;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import android.util.Base64;

public class SerializeUtils {

    /**
     * The object's Java serialization as Base64 text (for logs); null when it cannot be written.
     */
    public static String serialize(Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
