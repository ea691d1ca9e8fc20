package almero.connector.commons.http.client;

/**
 * A media type sent in the {@code Accept} header.
 */
public enum AcceptedType {
    ANY("*/*"),
    JSON("application/json"),
    APPLICATION_XML("application/xml"),
    TEXT_XML("text/xml");

    private final String mimeType;

    AcceptedType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        // Gives the mime type itself, so the constant can be written straight into the Accept
        // header.
        return mimeType;
    }
}
