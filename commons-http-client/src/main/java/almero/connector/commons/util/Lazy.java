package almero.connector.commons.util;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * A value computed once, on its first use; its text is the value's, so that a log line computes it only if written.
 */
public final class Lazy<T> implements Supplier<T> {

    private Supplier<T> supplier;
    private T value;

    private Lazy(@NotNull Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> Lazy<T> of(@NotNull Supplier<T> supplier) {
        return new Lazy<>(supplier);
    }

    /**
     * Synchronized so that threads racing on the first call run the supplier only once.
     */
    @Override
    public synchronized T get() {
        // Clearing the supplier marks the value as computed, so a null result is not recomputed.
        // If the supplier throws, it stays set and the next call tries again.
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }

    @Override
    public String toString() {
        // A null value prints as "null".
        return String.valueOf(get());
    }
}
