/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.property;

/**
 * A property whose values are an instant.
 */
public class InstantPropertyDefinition extends PropertyDefinition {

    public InstantPropertyDefinition(String name) {
        super(name);
    }
}
