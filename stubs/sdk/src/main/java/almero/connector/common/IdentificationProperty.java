/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.common;

/**
 * One key and value of an identifier.
 */
public record IdentificationProperty(String key, String value) {

    public static IdentificationProperty of(String key, String value) {
        return new IdentificationProperty(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
