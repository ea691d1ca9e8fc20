/*
 * Describes one REST call and builds it through a nested Builder. The builder collects the path,
 * query parameters, headers, accepted types, options, an optional base URI, a timeout and a
 * keep-alive, and build() copies them into a RestRequest. The answer type is kept as a Jackson
 * JavaType, so a plain class and a generic TypeReference end up in the same form, with Void
 * standing for "no body". Parameters, headers, accepted types and options add up over repeated
 * builder calls, while context, path, base, timeout and keep-alive keep the last value set.
 */
package almero.connector.commons.http.client;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.log.TracingContext;
import almero.connector.commons.util.Pair;

/**
 * One REST call: its path, parameters, headers, options and the type its answer is read into
 * ({@code null} when no body is expected).
 */
public final class RestRequest<T> {

    /**
     * Never null: when no answer type is asked for, it is the type of Void.
     */
    @NotNull private final JavaType responseType;
    @Nullable private final TracingContext ctx;
    @NotNull private final String path;
    @NotNull private final List<Pair<String, String>> queryParams;
    @NotNull private final List<Pair<String, String>> headers;
    @NotNull private final List<AcceptedType> accept;
    @NotNull private final Set<RestOptions> options;
    @Nullable private final URI base;
    @Nullable private final Long timeout;
    @Nullable private final Long keepAlive;

    private RestRequest(@NotNull Builder<T> builder) {
        responseType = builder.responseType;
        ctx = builder.ctx;
        path = builder.path;
        // List.copyOf detaches the request from the builder, so a builder changed or reused after
        // build() does not alter requests it already made; the copies are unmodifiable and refuse
        // null elements.
        queryParams = List.copyOf(builder.queryParams);
        headers = List.copyOf(builder.headers);
        accept = List.copyOf(builder.accept);
        // builder.options is already an EnumSet, so this copy works even when no option was set,
        // which EnumSet.copyOf would refuse for an empty plain collection.
        options = EnumSet.copyOf(builder.options);
        base = builder.base;
        timeout = builder.timeout;
        keepAlive = builder.keepAlive;
    }

    public static <T> Builder<T> builder(@Nullable Class<T> responseType) {
        // A null class becomes Void, so responseType is never null and callers can test for Void
        // to mean "no body".
        return new Builder<>(TypeFactory.defaultInstance().constructType(responseType != null ? responseType : Void.class));
    }

    public static <T> Builder<T> builder(@Nullable TypeReference<T> responseType) {
        // Same rule as the Class overload: a null reference falls back to Void, and otherwise the
        // generic type is kept whole (for example List of Item, not the raw List).
        return new Builder<>(responseType != null ? TypeFactory.defaultInstance().constructType(responseType)
                : TypeFactory.defaultInstance().constructType(Void.class));
    }

    @NotNull public JavaType responseType() {
        return responseType;
    }

    @Nullable public TracingContext ctx() {
        return ctx;
    }

    /**
     * @return the segments of the path, so that {@code /api/3.9/serverinfo} stays that path.
     */
    @NotNull public List<String> path() {
        // Empty pieces are dropped, so leading, trailing and doubled slashes vanish:
        // "/api/3.9/serverinfo" and "api//3.9/serverinfo/" both give [api, 3.9, serverinfo], and
        // the default "" gives an empty list.
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    @NotNull public List<Pair<String, String>> queryParams() {
        return queryParams;
    }

    @NotNull public List<Pair<String, String>> headers() {
        return headers;
    }

    @NotNull public List<AcceptedType> accept() {
        return accept;
    }

    @NotNull public Set<RestOptions> options() {
        return options;
    }

    /**
     * @return the URI that replaces the client's endpoint for this call, if any.
     */
    @Nullable public URI base() {
        return base;
    }

    @Nullable public Long timeout() {
        return timeout;
    }

    @Nullable public Long keepAlive() {
        return keepAlive;
    }

    public static final class Builder<T> {

        @NotNull private final JavaType responseType;
        private TracingContext ctx;
        /**
         * Starts empty rather than null, so a request built without path() has no path segments.
         */
        private String path = "";
        private final List<Pair<String, String>> queryParams = new ArrayList<>();
        private final List<Pair<String, String>> headers = new ArrayList<>();
        private final List<AcceptedType> accept = new ArrayList<>();
        private final Set<RestOptions> options = EnumSet.noneOf(RestOptions.class);
        private URI base;
        private Long timeout;
        private Long keepAlive;

        private Builder(@NotNull JavaType responseType) {
            this.responseType = responseType;
        }

        public Builder<T> ctx(TracingContext ctx) {
            this.ctx = ctx;
            return this;
        }

        public Builder<T> path(@NotNull String path) {
            this.path = path;
            return this;
        }

        public Builder<T> queryParams(@NotNull List<Pair<String, String>> queryParams) {
            // Appends rather than replaces: calling this with [a] and then with [b] leaves [a, b],
            // in that order.
            this.queryParams.addAll(queryParams);
            return this;
        }

        public Builder<T> headers(@NotNull List<Pair<String, String>> headers) {
            this.headers.addAll(headers);
            return this;
        }

        public Builder<T> accept(AcceptedType... accept) {
            this.accept.addAll(Arrays.asList(accept));
            return this;
        }

        public Builder<T> options(RestOptions... options) {
            // Options form a set, so naming one twice has the same effect as naming it once.
            this.options.addAll(Arrays.asList(options));
            return this;
        }

        public Builder<T> base(URI base) {
            this.base = base;
            return this;
        }

        public Builder<T> timeout(Long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder<T> keepAlive(Long keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        /**
         * May be called more than once; each call takes its own copies of the lists and the option
         * set.
         */
        public RestRequest<T> build() {
            return new RestRequest<>(this);
        }
    }
}
