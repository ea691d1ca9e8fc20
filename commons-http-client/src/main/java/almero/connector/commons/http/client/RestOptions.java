package almero.connector.commons.http.client;

/**
 * Options of one REST call.
 */
public enum RestOptions {
    /** Call without the client's authentication handler. */
    NO_AUTH,
    /** Post the body (a map) form-encoded. */
    FORM_ENCODED,
    /** Post the body as XML and read the answer as XML. */
    XML,
    /** Post the body as XML. */
    XML_QUERY,
    /** Read the answer as XML, whatever its content type. */
    XML_RESPONSE,
    /** Download the answer into a file (asked as {@code Path} or {@code File}) or a {@code String}. */
    DOWNLOAD_FILE,
    /** End the request's path with a slash. */
    PATH_TRAILING_SLASH,
    /** Leave the answer's body out of the log. */
    NO_BODY_LOG
}
