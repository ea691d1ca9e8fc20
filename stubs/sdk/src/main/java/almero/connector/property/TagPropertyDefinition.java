/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.property;

/**
 * A property whose values are a list of tags.
 */
public class TagPropertyDefinition extends PropertyDefinition {

    public TagPropertyDefinition(String name) {
        super(name);
    }
}
