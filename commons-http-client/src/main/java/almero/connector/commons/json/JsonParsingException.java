package almero.connector.commons.json;

import org.jetbrains.annotations.Nullable;

/**
 * A body that is not the JSON (or YAML) expected; it carries that body.
 */
public class JsonParsingException extends RuntimeException {

    @Nullable private final String body;

    /**
     * The body is kept apart from the message, so a caller decides whether to show it; it may be
     * null.
     */
    public JsonParsingException(String message, @Nullable String body, Throwable cause) {
        super(message, cause);
        this.body = body;
    }

    @Nullable public String getBody() {
        return body;
    }
}
