/*
 * Runs the JSON mapper's logic over Jackson's XmlMapper, writing application/xml. An unparsable
 * body is reported as XmlDeserializationException instead of JsonParsingException.
 */
package almero.connector.commons.http.client;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import org.apache.hc.core5.http.ContentType;

import almero.connector.commons.xml.XmlDeserializationException;

/**
 * Reads and writes XML bodies.
 */
public final class HttpXmlMapper extends HttpJsonMapper {

    private HttpXmlMapper() {
        super(new XmlMapper(), ContentType.APPLICATION_XML);
    }

    public static HttpXmlMapper of() {
        return new HttpXmlMapper();
    }

    @Override
    protected RuntimeException invalidBody(String message, String body, Throwable cause) {
        return new XmlDeserializationException(message, body, cause);
    }
}
