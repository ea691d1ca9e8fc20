/*
 * Runs the JSON mapper's logic over a YAML-backed ObjectMapper and writes application/yaml; parse
 * failures still raise JsonParsingException.
 */
package almero.connector.commons.http.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import org.apache.hc.core5.http.ContentType;

/**
 * Reads YAML bodies, as the JSON mapper reads JSON.
 */
public final class HttpYamlMapper extends HttpJsonMapper {

    private HttpYamlMapper() {
        super(new ObjectMapper(new YAMLFactory()), ContentType.create("application/yaml"));
    }

    public static HttpYamlMapper of() {
        return new HttpYamlMapper();
    }
}
