package org.apache.commons.b;

/**
 * Shrunk name of commons-lang's StringUtils (isEmpty).
 */
public class a_2 {

    public static boolean a(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
