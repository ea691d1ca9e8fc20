/*
 * Decodes and encodes bodies with a Jackson ObjectMapper; subclasses pass in another format's
 * mapper and content type. readEntity reads the whole body as text before parsing, so a parse
 * failure can carry that text, and the invalidBody hook picks the exception type. prettyPrint
 * formats values for the log, and writeAsEntity serializes request bodies tagged with this
 * mapper's content type.
 */
package almero.connector.commons.http.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.jetbrains.annotations.NotNull;

import almero.connector.commons.json.JsonParsingException;

/**
 * Reads and writes JSON bodies; properties that the target class lacks are ignored.
 * The YAML and XML mappers are this one over another Jackson format.
 */
public class HttpJsonMapper implements EntityMapper {

    @NotNull private final ObjectMapper mapper;
    @NotNull private final ContentType contentType;

    protected HttpJsonMapper(@NotNull ObjectMapper mapper, @NotNull ContentType contentType) {
        // configure changes the mapper it is given and returns that same mapper. Unknown
        // properties are ignored, so extra fields in an answer don't fail the read.
        this.mapper = mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.contentType = contentType;
    }

    public static HttpJsonMapper of() {
        return new HttpJsonMapper(new ObjectMapper(), ContentType.APPLICATION_JSON);
    }

    @Override
    public <T> T readEntity(@NotNull HttpEntity entity, @NotNull JavaType type) throws IOException, ParseException {
        String body = EntityUtils.toString(entity);
        try {
            return mapper.readValue(body, type);
        } catch (JsonProcessingException e) {
            // getOriginalMessage leaves out Jackson's location suffix; the full body travels in
            // the exception instead.
            throw invalidBody("invalid body: " + e.getOriginalMessage(), body, e);
        }
    }

    /**
     * Overridden by the XML mapper to raise its own exception type for the same failure.
     */
    protected RuntimeException invalidBody(String message, String body, Throwable cause) {
        return new JsonParsingException(message, body, cause);
    }

    @Override
    public String prettyPrint(Object value) {
        try {
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // Falls back to toString, so logging a value never throws.
            return String.valueOf(value);
        }
    }

    public HttpEntity writeAsEntity(@NotNull Object value) {
        try {
            return new StringEntity(mapper.writeValueAsString(value), contentType);
        } catch (JsonProcessingException e) {
            // Serialization failures are rethrown unchecked, naming the mime type this mapper
            // writes.
            throw new RestClientException("body can't be written as " + contentType.getMimeType() + ": " + e.getOriginalMessage(), e);
        }
    }
}
