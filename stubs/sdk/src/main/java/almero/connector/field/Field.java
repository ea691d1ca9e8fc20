/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.field;

import java.util.List;
import java.util.Map;

import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.dataset.DataType;
import almero.connector.property.PropertyValue;

/**
 * A field of a dataset, with the fields it is computed from.
 */
public record Field(ItemIdentifier id, String name, String description, DataType dataType, int nativeIndex,
                    String nativeType, List<ItemReference> sourceFields, Map<String, PropertyValue> properties) {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ItemIdentifier id;
        private String name;
        private String description;
        private DataType dataType;
        private int nativeIndex;
        private String nativeType;
        private List<ItemReference> sourceFields = List.of();
        private Map<String, PropertyValue> properties = Map.of();

        public Builder id(ItemIdentifier id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder dataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder nativeIndex(int nativeIndex) {
            this.nativeIndex = nativeIndex;
            return this;
        }

        public Builder nativeType(String nativeType) {
            this.nativeType = nativeType;
            return this;
        }

        public Builder sourceFields(List<ItemReference> sourceFields) {
            this.sourceFields = List.copyOf(sourceFields);
            return this;
        }

        public Builder properties(Map<String, PropertyValue> properties) {
            this.properties = Map.copyOf(properties);
            return this;
        }

        public Field build() {
            return new Field(id, name, description, dataType, nativeIndex, nativeType, sourceFields, properties);
        }
    }
}
