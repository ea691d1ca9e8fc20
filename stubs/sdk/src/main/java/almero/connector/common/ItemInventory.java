/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.common;

/**
 * One item of a connection's inventory: what to extract, and how to show it.
 */
public record ItemInventory(ItemIdentifier identifier, LabelIdentifier label) {

    public static ItemInventory of(ItemIdentifier identifier, LabelIdentifier label) {
        return new ItemInventory(identifier, label);
    }
}
