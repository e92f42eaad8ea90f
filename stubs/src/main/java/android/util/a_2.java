package android.util;

/**
 * Shrunk name of android.util.Base64: hands on to it.
 */
public class a_2 {

    public static String b(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
