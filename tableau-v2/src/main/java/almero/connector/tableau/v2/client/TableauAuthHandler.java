package almero.connector.tableau.v2.client;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.http.client.RestClient;
import almero.connector.commons.http.client.RestOptions;
import almero.connector.commons.http.client.RestRequest;
import almero.connector.commons.http.client.auth.AuthHandler;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.util.Pair;

/**
 * {@link AuthHandler} able to sign in on a tableau server.
 */
public class TableauAuthHandler implements AuthHandler {

    private static final String TABLEAU_AUTH_HEADER = "X-Tableau-Auth";

    @NotNull
    private final AuthConfig config;
    /**
     * Null until a sign-in succeeds, and null again after reset().
     */
    @Nullable
    private List<Pair<String, String>> token;

    /**
     * Constructor for the authentication handler. Not {@code null} arguments.
     *
     * @param config configuration to connect to the tableau server. Must not be {@code null}.
     */
    public TableauAuthHandler(AuthConfig config) {
        this.config = Objects.requireNonNull(config);
    }

    @Override
    @NotNull
    public List<Pair<String, String>> authenticationHeaders(TracingContext ctx, RestClient client) {
        // The token from the first successful sign-in is reused for every later call until reset()
        // clears it, so only one sign-in request is sent per token.
        if (token != null) {
            return token;
        }

        // A personal access token is exchanged for a session token that is scoped to the
        // configured site.
        var requestBody = AuthRequest.builder()
                .credentials(AuthRequestCredentials.builder()
                        .personalAccessTokenName(config.getTokenName())
                        .personalAccessTokenSecret(config.getTokenSecret())
                        .site(new Site(config.getSite()))
                        .build())
                .build();

        var responseBody = client.post(
                RestRequest.builder(AuthResponse.class)
                        .ctx(ctx)
                        .base(config.getEndpoint())
                        // we need to not use authentication, otherwise AuthHandler would be called again
                        .options(RestOptions.NO_AUTH)
                        .build(),
                requestBody);

        // A null body clears any cached token, so the next call signs in again. This call then
        // returns an empty header list, not null.
        if (responseBody != null) {
            String authToken = responseBody.getCredentials().getToken();
            token = List.of(Pair.of(TABLEAU_AUTH_HEADER, authToken));
        } else {
            reset();
        }

        // the presence of a token is not guaranteed because it is conditioned by the result of the
        // HTTP request. If the request returns nothing and doesn't fail we have
        // to return an empty list of headers
        return token != null ? token : List.of();
    }

    public boolean retryOnUnauthorized() {
        return true;
    }

    @Override
    public void reset() {
        token = null;
    }
}
