/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.common;

import java.util.List;

/**
 * Identifies an item of a connection by its properties; two identifiers with the same properties are equal.
 */
public record ItemIdentifier(List<IdentificationProperty> identificationProperties) {

    public ItemIdentifier {
        identificationProperties = List.copyOf(identificationProperties);
    }

    public static ItemIdentifier of(List<IdentificationProperty> identificationProperties) {
        return new ItemIdentifier(identificationProperties);
    }

    public static ItemIdentifier of(IdentificationProperty... identificationProperties) {
        return new ItemIdentifier(List.of(identificationProperties));
    }

    public List<IdentificationProperty> getIdentificationProperties() {
        return identificationProperties;
    }
}
