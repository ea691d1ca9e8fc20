/*
 * Holds the reference to a single Tableau item: an optional site, its type, its id and, for
 * inventory use, its project and item names. It can be built in two ways: parsed from an
 * ItemIdentifier's identification properties for extraction, or assembled through the Builder from
 * inventory query results. The two build methods check different sets of required fields.
 * toItemInventory turns a fully named reference into an ItemInventory record made of an identifier
 * and labels.
 */
package almero.connector.tableau.v2.inventory;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemInventory;
import almero.connector.common.LabelIdentifier;
import almero.connector.commons.itemidentifier.InvalidItemIdentifierException;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.tableau.v2.extraction.IdentifierUtils;

public class ItemRef {

    private static final SimpleLogger log = SimpleLogger.of(ItemRef.class);

    private final String site;
    private final ItemType type;
    private final String id;
    private final String itemName;
    private final String projectName;

    /**
     * Copies the builder's fields as they are. This constructor is reached only through the two
     * build methods, which run the null checks first.
     */
    private ItemRef(Builder builder) {
        site = builder.site;
        type = builder.type;
        id = builder.id;
        projectName = builder.projectName;
        itemName = builder.itemName;
    }

    /**
     * Collects the properties into a key-to-value map. Collectors.toMap throws
     * IllegalStateException when the same key appears twice, so each key must be unique in the
     * identifier.
     */
    public static ItemRef parse(TracingContext ctx, ItemIdentifier itemIdentifier) {
        final Map<String, String> identificationProperties =
                itemIdentifier.getIdentificationProperties().stream()
                        .collect(Collectors.toMap(IdentificationProperty::getKey, IdentificationProperty::getValue));

        // An empty property list is rejected here with its own log code. Without this check it
        // would fail later with the less specific missing-id error.
        if (identificationProperties.isEmpty()) {
            throw log.entry("tableau_empty_identification_properties")
                    .context(ctx)
                    .with("identification_properties", identificationProperties)
                    .exception(InvalidItemIdentifierException::new);
        }

        // Site is optional; when it is absent, the builder's site stays null.
        final var site = Optional.ofNullable(identificationProperties.get("site"));

        final var id =
                Optional.ofNullable(identificationProperties.get("id"))
                        .orElseThrow(
                                () ->
                                        log.entry("tableau_identification_properties_should_have_id")
                                                .context(ctx)
                                                .with("identification_properties", identificationProperties)
                                                .exception(InvalidItemIdentifierException::new));

        final var datasourceType =
                Optional.ofNullable(identificationProperties.get("datasource_type"))
                        .orElseThrow(
                                () ->
                                        log.entry("tableau_identification_properties_should_have_datasource_type")
                                                .context(ctx)
                                                .with("identification_properties", identificationProperties)
                                                .exception(InvalidItemIdentifierException::new));

        final var builder = ItemRef.builder();
        site.ifPresent(builder::site);
        // The type is upper-cased with Locale.ROOT, so "abc" looks up the constant ABC whatever
        // the default locale is. ItemType.valueOf throws IllegalArgumentException for any name
        // with no matching constant.
        builder.type(ItemType.valueOf(datasourceType.toUpperCase(Locale.ROOT))).id(id);
        // Only type and id are required here, so projectName and itemName remain null on a parsed
        // reference.
        return builder.buildExtractionRef();
    }

    public String getSite() {
        return site;
    }

    public String getId() {
        return id;
    }

    public ItemType getType() {
        return type;
    }

    /**
     * Pairs the identifier built by IdentifierUtils from this reference with three labels: type
     * label, project name and item name. The name fields are only guaranteed non-null on
     * references made by buildInventoryRef.
     */
    public ItemInventory toItemInventory() {
        return ItemInventory.of(
                IdentifierUtils.getIdentifier(this),
                LabelIdentifier.of(
                        IdentificationProperty.of("type", type.getLabel()),
                        IdentificationProperty.of("project_name", projectName),
                        IdentificationProperty.of("name", itemName)));
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", ItemRef.class.getSimpleName() + "[", "]")
                .add("site='" + site + "'")
                .add("type=" + type)
                .add("id='" + id + "'")
                .add("itemName='" + itemName + "'")
                .add("projectName='" + projectName + "'")
                .toString();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String site;
        private ItemType type;
        private String id;
        private String projectName;
        private String itemName;

        public Builder site(String site) {
            this.site = site;
            return this;
        }

        public Builder type(ItemType type) {
            this.type = type;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder projectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder itemName(String itemName) {
            this.itemName = itemName;
            return this;
        }

        /**
         * Requires only type and id; Objects.requireNonNull throws NullPointerException when
         * either is unset. Site and both names may be null.
         */
        public ItemRef buildExtractionRef() {
            Objects.requireNonNull(type);
            Objects.requireNonNull(id);
            return new ItemRef(this);
        }

        /**
         * Adds non-null checks on projectName and itemName to the extraction checks, since
         * toItemInventory uses those two values as labels.
         */
        public ItemRef buildInventoryRef() {
            Objects.requireNonNull(type);
            Objects.requireNonNull(id);
            Objects.requireNonNull(projectName);
            Objects.requireNonNull(itemName);
            return new ItemRef(this);
        }
    }
}
