package almero.connector.commons.http.client;

/**
 * Reads a plain-text body as it is, into a {@code String} or a {@code byte[]}.
 */
public final class HttpPlainTextMapper extends HttpOctetStreamMapper {

    /**
     * This reads exactly as the octet-stream mapper does; it is a separate type for text/plain
     * bodies.
     */
    private HttpPlainTextMapper() {
    }

    public static HttpPlainTextMapper of() {
        return new HttpPlainTextMapper();
    }
}
