package almero.connector.commons.util;

import org.jetbrains.annotations.Nullable;

public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * @return {@code value}, or {@code defaultValue} when it is {@code null}.
     */
    public static <T> T defaultTo(@Nullable T value, T defaultValue) {
        // defaultValue is returned as given, even when it is null itself.
        return value != null ? value : defaultValue;
    }
}
