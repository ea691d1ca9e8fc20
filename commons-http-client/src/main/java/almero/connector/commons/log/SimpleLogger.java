/*
 * Builds each log line through an Entry that gathers a message, key-value pairs, bodies, a context
 * and a start time. Nothing is turned into text until a level method or exception() is called.
 * Values and bodies given as a Supplier are resolved only at that point. log() checks the level
 * first, so nothing is formatted or computed for a disabled level. exception() is the one
 * exception to this: it builds its text before that check, because the text also becomes the
 * message of the returned exception.
 */
package almero.connector.commons.log;

import java.time.Duration;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

/**
 * A logger over SLF4J whose lines are built fluently:
 * {@code log.entry("event").context(ctx).with("key", value).info()}.
 * A value given as a {@link Supplier} is only computed when the line is written.
 * {@code exception(...)} writes the line as an error and returns the exception, for the caller to throw.
 */
public final class SimpleLogger {

    @NotNull private final Logger logger;

    private SimpleLogger(@NotNull Logger logger) {
        this.logger = logger;
    }

    public static SimpleLogger of(@NotNull Class<?> type) {
        return new SimpleLogger(LoggerFactory.getLogger(type));
    }

    public Entry entry(@NotNull String message) {
        return new Entry(message);
    }

    public final class Entry {

        @NotNull private final String message;
        /**
         * Insertion-ordered, so pairs appear in the line in the order with() was first called for
         * each key; a repeated key replaces the value but keeps its place.
         */
        @NotNull private final Map<String, Object> values = new LinkedHashMap<>();
        /**
         * Kept apart from values so that text(), and therefore an exception's message, leaves
         * bodies out; they are only appended to the written line.
         */
        @NotNull private final Map<String, Object> bodies = new LinkedHashMap<>();
        @Nullable private TracingContext ctx;
        @Nullable private Instant startTime;
        // a quiet line leaves out the stack trace of its exception
        private boolean quiet;

        private Entry(@NotNull String message) {
            this.message = message;
        }

        public Entry context(@Nullable TracingContext ctx) {
            this.ctx = ctx;
            return this;
        }

        public Entry with(@NotNull String key, @Nullable Object value) {
            values.put(key, value);
            return this;
        }

        public Entry startTime(@NotNull Instant startTime) {
            this.startTime = startTime;
            return this;
        }

        public Entry body(@Nullable String body) {
            // Uses the same key "body" as body(Supplier), so whichever of the two is called last
            // wins.
            bodies.put("body", body);
            return this;
        }

        public Entry body(@NotNull Supplier<?> body) {
            return body("body", body);
        }

        public Entry body(@NotNull String key, @NotNull Supplier<?> body) {
            bodies.put(key, body);
            return this;
        }

        public Entry quiet() {
            quiet = true;
            return this;
        }

        public void trace() {
            log(Level.TRACE, null, null);
        }

        public void debug() {
            log(Level.DEBUG, null, null);
        }

        public void debug(Throwable e) {
            log(Level.DEBUG, null, e);
        }

        public void info() {
            log(Level.INFO, null, null);
        }

        public void warn() {
            log(Level.WARN, null, null);
        }

        public void warn(Throwable e) {
            log(Level.WARN, null, e);
        }

        public void error() {
            log(Level.ERROR, null, null);
        }

        public void error(Throwable e) {
            log(Level.ERROR, null, e);
        }

        public <E extends Throwable> E exception(@NotNull Function<String, E> exception) {
            String text = text();
            // Passes the text already built, so suppliers in values are resolved once for both the
            // line and the exception message.
            log(Level.ERROR, text, null);
            return exception.apply(text);
        }

        public <E extends Throwable> E exception(@NotNull Throwable cause, @NotNull BiFunction<String, Throwable, E> exception) {
            String text = text();
            log(Level.ERROR, text, cause);
            return exception.apply(text, cause);
        }

        private String text() {
            StringBuilder text = new StringBuilder(message);
            // For message "call" with a=1 then b=x, the text is "call a=1 b=x"; a null value shows
            // as "null".
            values.forEach((key, value) -> text.append(' ').append(key).append('=').append(value(value)));
            if (startTime != null) {
                // Measured when the text is built, that is when the line is written or the
                // exception is made, not when startTime was set.
                text.append(" duration_ms=").append(Duration.between(startTime, Instant.now()).toMillis());
            }
            return text.toString();
        }

        /**
         * @param text the line's text, when the caller has it already.
         */
        private void log(Level level, @Nullable String text, @Nullable Throwable e) {
            // Returning here before building anything is what keeps Supplier values from being
            // computed for a level that is off.
            if (!logger.isEnabledForLevel(level)) {
                return;
            }
            // The order is text, then bodies, then context, then the quiet error; for example
            // "call a=1 body=x [connector=c trace=t]".
            String line = (text != null ? text : text())
                    + bodies.entrySet().stream().map(b -> " " + b.getKey() + "=" + value(b.getValue())).collect(Collectors.joining())
                    + (ctx != null ? " [" + ctx + "]" : "")
                    + (e != null && quiet ? " error=" + e : "");
            // A quiet line drops the cause, so no stack trace is written; the exception's toString
            // was added to the text instead.
            logger.atLevel(level).setCause(quiet ? null : e).log(line);
        }

        private Object value(@Nullable Object value) {
            // Resolves a Supplier, such as a Lazy, at the moment of writing; any other object is
            // used as it is and turned into text by string concatenation.
            return value instanceof Supplier ? ((Supplier<?>) value).get() : value;
        }
    }
}
