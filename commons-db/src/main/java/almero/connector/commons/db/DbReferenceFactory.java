package almero.connector.commons.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;

/**
 * Makes the references that a connector gives to database tables and columns, and the identifiers of its own fields.
 * <p>
 * A reference holds the normalized parts of a {@link DbTable}, so two items that read the same table, however its
 * name was quoted or cased, give equal references.
 */
public class DbReferenceFactory {

    // the connector and the connection that make these references
    @NotNull private final String connectorId;
    @NotNull private final String connectionName;

    /**
     * Both values are required. A null throws NullPointerException here rather than later.
     */
    public DbReferenceFactory(@NotNull String connectorId, @NotNull String connectionName) {
        this.connectorId = Objects.requireNonNull(connectorId);
        this.connectionName = Objects.requireNonNull(connectionName);
    }

    @NotNull
    public ItemReference sourceDatasetReference(@NotNull DbTable table) {
        return ItemReference.of(ItemIdentifier.of(tableProperties(table)));
    }

    /**
     * @throws IllegalArgumentException if the column has no name or a badly quoted one.
     */
    @NotNull
    public ItemReference sourceFieldReference(@NotNull DbTable table, @NotNull String column) throws IllegalArgumentException {
        // The column is normalized by the table's engine, so on POSTGRESQL "Amount" and "amount"
        // give equal references.
        String columnName = table.getEngine().unescape(column);
        if (columnName == null) {
            throw new IllegalArgumentException("db_column_missing_name: " + table);
        }
        // tableProperties builds a new list on each call, so adding the column changes no other
        // reference.
        List<IdentificationProperty> properties = tableProperties(table);
        properties.add(IdentificationProperty.of("column", columnName));
        return ItemReference.of(ItemIdentifier.of(properties));
    }

    @NotNull
    public ItemIdentifier fieldIdentifier(@NotNull String id) {
        return ItemIdentifier.of(IdentificationProperty.of("id", id));
    }

    /**
     * The properties always come in this order. A part that is absent is left out rather than
     * added as null. The prefix is joined with dots: TDV gives "services.databases".
     */
    private static List<IdentificationProperty> tableProperties(DbTable table) {
        List<IdentificationProperty> properties = new ArrayList<>();
        properties.add(IdentificationProperty.of("engine", table.getEngine().name()));
        add(properties, "host", table.getHost());
        // The port is null only for NO_HOST engines, since build() fills in the default otherwise.
        add(properties, "port", table.getPort() == null ? null : table.getPort().toString());
        add(properties, "prefix", table.getPrefix().isEmpty() ? null : String.join(".", table.getPrefix()));
        add(properties, "database", table.getDatabase());
        add(properties, "schema", table.getSchema());
        properties.add(IdentificationProperty.of("table", table.getTable()));
        return properties;
    }

    private static void add(List<IdentificationProperty> properties, String key, @Nullable String value) {
        if (value != null) {
            properties.add(IdentificationProperty.of(key, value));
        }
    }
}
