/*
 * Null-tolerant checks where null and zero-length strings count as empty.
 */
package app.common;

public final class StringUtils {

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return (str == null || str.isEmpty());
    }
}
