/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.dataset;

import java.util.List;
import java.util.Map;

import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.contact.Contact;
import almero.connector.field.Field;
import almero.connector.property.PropertyValue;

/**
 * One extracted item: its fields, the datasets it reads, its properties and contacts.
 */
public record Dataset(ItemIdentifier identifier, String name, String description, List<Field> fields,
                      List<ItemReference> sourceDatasets, Map<String, PropertyValue> properties,
                      List<Contact> contacts) {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ItemIdentifier identifier;
        private String name;
        private String description;
        private List<Field> fields = List.of();
        private List<ItemReference> sourceDatasets = List.of();
        private Map<String, PropertyValue> properties = Map.of();
        private List<Contact> contacts = List.of();

        public Builder identifier(ItemIdentifier identifier) {
            this.identifier = identifier;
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

        public Builder fields(List<Field> fields) {
            this.fields = List.copyOf(fields);
            return this;
        }

        public Builder sourceDatasets(List<ItemReference> sourceDatasets) {
            this.sourceDatasets = List.copyOf(sourceDatasets);
            return this;
        }

        public Builder properties(Map<String, PropertyValue> properties) {
            this.properties = properties;
            return this;
        }

        public Builder contacts(List<Contact> contacts) {
            this.contacts = List.copyOf(contacts);
            return this;
        }

        public Dataset build() {
            return new Dataset(identifier, name, description, fields, sourceDatasets, properties, contacts);
        }
    }
}
