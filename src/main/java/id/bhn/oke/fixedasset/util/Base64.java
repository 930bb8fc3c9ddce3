package id.bhn.oke.fixedasset.util;

public class Base64 {

    /** Standard Base64 on one line, as the server takes photos. */
    public static String encodeBytes(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
