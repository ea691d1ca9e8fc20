/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.property;

import java.net.URI;
import java.time.Instant;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds an item's properties, each value kept with its type; a null value is left out.
 */
public class PropertiesBuilder {

    private final Map<String, PropertyValue> values = new LinkedHashMap<>();

    public static PropertiesBuilder create() {
        return new PropertiesBuilder();
    }

    public PropertiesBuilder put(StringPropertyDefinition definition, String value) {
        return put(definition, PropertyValue.Type.STRING, value);
    }

    public PropertiesBuilder put(InstantPropertyDefinition definition, Instant value) {
        return put(definition, PropertyValue.Type.INSTANT, value);
    }

    public PropertiesBuilder put(UrlPropertyDefinition definition, URI value) {
        return put(definition, PropertyValue.Type.URL, value);
    }

    public PropertiesBuilder put(TagPropertyDefinition definition, List<String> value) {
        return put(definition, PropertyValue.Type.TAGS, value == null ? null : List.copyOf(value));
    }

    private PropertiesBuilder put(PropertyDefinition definition, PropertyValue.Type type, Object value) {
        if (value != null) {
            values.put(definition.getName(), type == PropertyValue.Type.STRING ? new StringPropertyValue((String) value) : new PropertyValue(type, value));
        }
        return this;
    }

    public Map<String, PropertyValue> build() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }
}
