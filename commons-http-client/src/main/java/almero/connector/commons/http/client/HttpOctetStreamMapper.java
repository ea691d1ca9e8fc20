/*
 * Returns the body unchanged, as bytes or as text depending on the raw class of the requested
 * type; HttpPlainTextMapper reuses it.
 */
package almero.connector.commons.http.client;

import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;

import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Reads a body of bytes as it is, into a {@code String} or a {@code byte[]}.
 */
public class HttpOctetStreamMapper implements EntityMapper {

    protected HttpOctetStreamMapper() {
    }

    public static HttpOctetStreamMapper of() {
        return new HttpOctetStreamMapper();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T readEntity(@NotNull HttpEntity entity, @NotNull JavaType type) throws IOException, ParseException {
        Class<?> rawClass = type.getRawClass();
        // byte[] keeps the bytes exact. String or Object both get the body decoded as text, so
        // Object yields a String.
        if (rawClass == byte[].class) {
            return (T) EntityUtils.toByteArray(entity);
        } else if (rawClass == String.class || rawClass == Object.class) {
            return (T) EntityUtils.toString(entity);
        }
        // Any other target type fails, and the message names the entity's content type.
        throw new RestClientException("a body of type " + entity.getContentType() + " can't be read as " + type);
    }

    @Override
    public String prettyPrint(Object value) {
        // A byte[] is logged by its length rather than by its contents.
        return EntityMapper.printRaw(value);
    }
}
