/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.common;

import java.util.Arrays;
import java.util.List;

/**
 * What the platform shows of an inventoried item.
 */
public record LabelIdentifier(List<IdentificationProperty> properties) {

    public static LabelIdentifier of(IdentificationProperty... properties) {
        return new LabelIdentifier(Arrays.asList(properties));
    }
}
