package almero.connector.commons.util;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return {@code true} when no value is {@code null} or empty.
     */
    public static boolean noneEmpty(String... values) {
        // With no values at all, the loop is skipped and the result is true.
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
