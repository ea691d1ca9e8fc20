package almero.connector.commons.log;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a log line is about: the connector's connection and one trace of its work.
 * {@link #newConnector(String)} makes the context current on its thread; {@link #current()} gives it back there.
 */
public final class TracingContext {

    /**
     * Shared fallback with no connector; it prints as "connector=null".
     */
    private static final TracingContext NONE = new TracingContext(null);
    private static final ThreadLocal<TracingContext> CURRENT = new ThreadLocal<>();

    @Nullable private final String connector;
    /**
     * The trace id is the first 8 hex digits of a random UUID. Two traces can share one, so it
     * only tells traces apart within a log, not globally.
     */
    @NotNull private final String traceId = UUID.randomUUID().toString().substring(0, 8);

    private TracingContext(@Nullable String connector) {
        this.connector = connector;
    }

    @NotNull public static TracingContext newConnector(String name) {
        TracingContext ctx = new TracingContext(name);
        // Replaces whatever context this thread had. Nothing here clears it, so later work on the
        // same thread inherits it.
        CURRENT.set(ctx);
        return ctx;
    }

    @NotNull public static TracingContext current() {
        TracingContext ctx = CURRENT.get();
        // A thread that never called newConnector gets the shared NONE context, never null.
        return ctx != null ? ctx : NONE;
    }

    @Override
    public String toString() {
        return "connector=" + connector + " trace=" + traceId;
    }
}
