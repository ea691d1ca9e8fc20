package almero.connector.commons.http.client;

import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;

import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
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
     * Reads a body as it is, into a {@code String} or a {@code byte[]}.
     */
    @SuppressWarnings("unchecked")
    static <T> T readRaw(@NotNull HttpEntity entity, @NotNull JavaType type) throws IOException, ParseException {
        Class<?> rawClass = type.getRawClass();
        if (rawClass == byte[].class) {
            return (T) EntityUtils.toByteArray(entity);
        } else if (rawClass == String.class || rawClass == Object.class) {
            return (T) EntityUtils.toString(entity);
        }
        throw new RestClientException("a body of type " + entity.getContentType() + " can't be read as " + type);
    }

    static String printRaw(Object value) {
        return value instanceof byte[] ? "<" + ((byte[]) value).length + " bytes>" : String.valueOf(value);
    }
}
