/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.property;

/**
 * A text value.
 */
public class StringPropertyValue extends PropertyValue {

    public StringPropertyValue(String value) {
        super(Type.STRING, value);
    }
}
