/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.jdk;

import java.util.Map;
import java.util.Optional;

/**
 * Settings given as a map of keys to values.
 */
public class PropertyValueMap {

    private final Map<String, String> values;

    public PropertyValueMap(Map<String, String> values) {
        this.values = Map.copyOf(values);
    }

    public Optional<String> get(String key) {
        return Optional.ofNullable(values.get(key));
    }
}
