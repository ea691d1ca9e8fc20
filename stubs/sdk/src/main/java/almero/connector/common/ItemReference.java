/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.common;

/**
 * A reference to an item, of this connection or of another system (a database table, a column).
 */
public record ItemReference(ItemIdentifier identifier) {

    public static ItemReference of(ItemIdentifier identifier) {
        return new ItemReference(identifier);
    }
}
