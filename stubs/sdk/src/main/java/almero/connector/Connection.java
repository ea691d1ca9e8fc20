/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector;

import java.util.List;
import java.util.Set;

import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemInventory;
import almero.connector.dataset.Dataset;
import almero.connector.property.PropertyDefinition;

/**
 * What the platform calls on an open connection.
 */
public interface Connection extends AutoCloseable {

    List<ItemInventory> inventory();

    Dataset extract(ItemIdentifier id);

    Set<PropertyDefinition> getProperties();

    @Override
    void close();
}
