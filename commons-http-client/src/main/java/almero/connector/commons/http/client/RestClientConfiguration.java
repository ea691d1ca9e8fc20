package almero.connector.commons.http.client;

/**
 * The settings that a {@link RestClient} reads.
 */
public final class RestClientConfiguration {

    /**
     * The key under which the client's endpoint URL is read.
     */
    public static final String API_ENDPOINT = "connection.url";

    private RestClientConfiguration() {
    }
}
