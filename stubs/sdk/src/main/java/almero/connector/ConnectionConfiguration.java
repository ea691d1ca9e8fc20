/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector;

import java.util.Map;
import java.util.Optional;

/**
 * One connection's settings, as the platform builds them: a name, a code and key/value settings.
 */
public class ConnectionConfiguration {

    private final String connectionName;
    private final String connectionCode;
    private final Map<String, String> settings;

    public ConnectionConfiguration(String connectionName, String connectionCode, Map<String, String> settings) {
        this.connectionName = connectionName;
        this.connectionCode = connectionCode;
        this.settings = Map.copyOf(settings);
    }

    public String getConnectionName() {
        return connectionName;
    }

    public String getConnectionCode() {
        return connectionCode;
    }

    /**
     * @return the setting, or {@code null} when it is missing.
     */
    public String getString(String key) {
        return settings.get(key);
    }

    public Optional<String> getStringOptional(String key) {
        return Optional.ofNullable(getString(key));
    }

    public Optional<Boolean> getBooleanOptional(String key) {
        return getStringOptional(key).map(String::trim).map(Boolean::parseBoolean);
    }

    public Optional<Long> getLongOptional(String key) {
        return getStringOptional(key).map(String::trim).map(Long::parseLong);
    }
}
