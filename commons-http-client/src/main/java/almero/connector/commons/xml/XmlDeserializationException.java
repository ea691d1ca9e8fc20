package almero.connector.commons.xml;

import org.jetbrains.annotations.Nullable;

/**
 * A body that is not the XML expected; it carries that body.
 */
public class XmlDeserializationException extends RuntimeException {

    /**
     * The body that failed to parse, kept so the caller can show it; null when there was none.
     */
    @Nullable private final String body;

    public XmlDeserializationException(String message, @Nullable String body, Throwable cause) {
        super(message, cause);
        this.body = body;
    }

    @Nullable public String getBody() {
        return body;
    }
}
