/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.property;

import java.util.Objects;

/**
 * The value of a property, kept with its type.
 */
public class PropertyValue {

    public enum Type { STRING, INSTANT, URL, TAGS }

    private final Type type;
    private final Object value;

    PropertyValue(Type type, Object value) {
        this.type = Objects.requireNonNull(type);
        this.value = Objects.requireNonNull(value);
    }

    public static PropertyValue string(String value) {
        return new StringPropertyValue(value);
    }

    public Type getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PropertyValue && type == ((PropertyValue) o).type && value.equals(((PropertyValue) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    @Override
    public String toString() {
        return type + ":" + value;
    }
}
