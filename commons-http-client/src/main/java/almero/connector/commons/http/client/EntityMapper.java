package almero.connector.commons.http.client;

import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;

import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.ParseException;
import org.jetbrains.annotations.NotNull;

/**
 * Decodes the body of an answer of one content type into the asked type.
 */
public interface EntityMapper {

    <T> T readEntity(@NotNull HttpEntity entity, @NotNull JavaType type) throws IOException, ParseException;

    /**
     * @return the decoded value as text, for the log.
     */
    String prettyPrint(Object value);

    /**
     * @return a raw value as text: a {@code String} as it is, a {@code byte[]} by its length.
     */
    static String printRaw(Object value) {
        // A byte array is shown only by its length, so binary bodies don't fill the log. A null
        // value prints as "null".
        return value instanceof byte[] ? "<" + ((byte[]) value).length + " bytes>" : String.valueOf(value);
    }
}
