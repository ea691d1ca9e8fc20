package almero.connector.commons.http.client.auth;

import java.util.List;

import almero.connector.commons.http.client.RestClient;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.util.Pair;

/**
 * Authenticates the calls of a {@link RestClient}: the headers and query parameters that each call carries.
 */
public interface AuthHandler {

    /**
     * Called for every call made without NO_AUTH.
     */
    List<Pair<String, String>> authenticationHeaders(TracingContext ctx, RestClient client);

    /**
     * By default no query parameters are added.
     */
    default List<Pair<String, String>> authenticationParams(TracingContext ctx, RestClient client) {
        return List.of();
    }

    /**
     * @return whether a call answered 401 is made once more, after {@link #reset()}.
     */
    default boolean retryOnUnauthorized() {
        // Off by default: a 401 fails the call.
        return false;
    }

    /**
     * Forgets the credentials obtained, so that the next call obtains new ones.
     */
    void reset();

    default boolean needsCookies() {
        return false;
    }
}
