/*
 * Holds a whole HTTP answer as it came: status code, headers and raw body bytes, with nothing
 * decoded. It is built through a nested Builder whose defaults are status 0, no headers and a null
 * body, so a builder that sets nothing still builds.
 */
package almero.connector.commons.http.client;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.util.Pair;

/**
 * A whole answer, as it came: asked as the response type of a request, it is not decoded.
 */
public final class RestResponse {

    private final int statusCode;
    @NotNull private final List<Pair<String, String>> headers;
    @Nullable private final byte[] body;

    private RestResponse(int statusCode, @NotNull List<Pair<String, String>> headers, @Nullable byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getStatusCode() {
        return statusCode;
    }

    @NotNull public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    @Nullable public byte[] getBody() {
        return body;
    }

    public static final class Builder {
        private int statusCode;
        /**
         * Defaults to an empty list, so getHeaders() is non-null even when headers() is never
         * called.
         */
        private List<Pair<String, String>> headers = List.of();
        private byte[] body;

        /**
         * A status left unset stays 0.
         */
        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder headers(@NotNull List<Pair<String, String>> headers) {
            // Copied so that later changes to the caller's list do not reach the response; null
            // elements are refused.
            this.headers = List.copyOf(headers);
            return this;
        }

        public Builder body(@Nullable byte[] body) {
            this.body = body;
            return this;
        }

        public RestResponse build() {
            return new RestResponse(statusCode, headers, body);
        }
    }
}
