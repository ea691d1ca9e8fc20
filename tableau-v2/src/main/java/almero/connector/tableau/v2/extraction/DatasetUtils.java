/*
 * Converts upstream table and column fragments into item references, and decides whether a table
 * is external or embedded. The public converters pull the connection type, host, port, database,
 * schema, table and column out of nested optional fragments. They pass these parts to one private
 * step, which maps the connection type to a database engine and sets only the non-null parts. That
 * step then asks the reference factory for a dataset reference, or for a field reference when a
 * column name is given. A build failure is logged and becomes an empty Optional, which the list
 * extractors drop through flatMap.
 */
package almero.connector.tableau.v2.extraction;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.db.DbEngine;
import almero.connector.commons.db.DbReferenceFactory;
import almero.connector.commons.db.DbTable;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.tableau.v2.enums.ConnectionType;
import almero.connector.tableau.v2.graphql.fragment.DatasourceFragment;
import almero.connector.tableau.v2.graphql.fragment.FieldFragment;
import almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment;
import almero.connector.tableau.v2.inventory.ItemType;

public class DatasetUtils {
  private static final SimpleLogger log = SimpleLogger.of(DatasetUtils.class);

  /**
   * A null table or a missing upstream fragment counts as not external, unlike a fragment whose
   * isEmbedded flag is merely null.
   */
  public static boolean isExternal(FieldFragment.Table table) {
    return table != null
        && Optional.ofNullable(table.upstreamTableFragment)
            .map(t -> isExternal(t.isEmbedded))
            .orElse(false);
  }

  /**
   * Only an explicit TRUE counts as embedded, so both null and FALSE are treated as external.
   */
  public static boolean isExternal(Boolean isEmbedded) {
    return !Boolean.TRUE.equals(isEmbedded);
  }

  public static boolean isExternal(UpstreamTableFragment table) {
    return table != null && isExternal(table.isEmbedded);
  }

  /**
   * The table must be non-null. A missing database or database server leaves the engine input,
   * host, port and database name null. No column name is passed, so a dataset reference is
   * requested.
   */
  public static Optional<ItemReference> convertDatasetToItemReference(
      UpstreamTableFragment table, DbReferenceFactory dbReferenceFactory) {
    var database = Optional.ofNullable(table.database).map(d -> d.onDatabaseServer);

    return convertToItemReference(
        dbReferenceFactory,
        database.map(db -> db.connectionType).orElse(null),
        database.map(db -> db.hostName).orElse(null),
        database.map(db -> db.port).orElse(null),
        database.map(db -> db.name).orElse(null),
        table.schema,
        table.name,
        null);
  }

  /**
   * A null column, or any missing link in the chain from column to table to database, nulls every
   * part below that link. The column name alone chooses between a field and a dataset reference,
   * so a null column requests a dataset reference.
   */
  public static Optional<ItemReference> convertColumnToItemReference(
      DbReferenceFactory dbReferenceFactory, @Nullable FieldFragment.UpstreamColumn column) {
    var table = Optional.ofNullable(column).map(c -> c.table).map(t -> t.upstreamTableFragment);
    var database = table.map(t -> t.database).map(d -> d.onDatabaseServer);
    return convertToItemReference(
        dbReferenceFactory,
        database.map(db -> db.connectionType).orElse(null),
        database.map(db -> db.hostName).orElse(null),
        database.map(db -> db.port).orElse(null),
        database.map(db -> db.name).orElse(null),
        table.map(t -> t.schema).orElse(null),
        table.map(t -> t.name).orElse(null),
        column != null ? column.name : null);
  }

  private static Optional<ItemReference> convertToItemReference(
      DbReferenceFactory dbReferenceFactory,
      @Nullable String connectionType,
      @Nullable String host,
      @Nullable Integer port,
      @Nullable String databaseName,
      @Nullable String schema,
      @Nullable String tableName,
      @Nullable String columnName) {
    DbEngine dbEngine = ConnectionType.parse(connectionType).getAlmeroDbEngine();

    DbTable.Builder builder = DbTable.builder(dbEngine);

    // Each part is set on the builder only when it is non-null, leaving absent parts unset.
    Optional.ofNullable(host).ifPresent(builder::host);

    Optional.ofNullable(port).ifPresent(builder::port);

    Optional.ofNullable(databaseName).ifPresent(builder::database);

    Optional.ofNullable(schema).ifPresent(builder::schema);

    Optional.ofNullable(tableName).ifPresent(builder::table);

    // Only IllegalArgumentException from the build or the factory call is caught; it becomes a
    // warning that logs every input part.
    try {

      DbTable dbTable = builder.build();

      return Optional.of(
          columnName == null
              ? dbReferenceFactory.sourceDatasetReference(dbTable)
              : dbReferenceFactory.sourceFieldReference(dbTable, columnName));
    } catch (IllegalArgumentException e) {
      log.entry("tableau_convert_to_item_reference_error")
          .with("connectionType", connectionType)
          .with("host", host)
          .with("port", port)
          .with("databaseName", databaseName)
          .with("schema", schema)
          .with("tableName", tableName)
          .with("columnName", columnName)
          .warn(e);
    }
    // Reached only through the catch path.
    return Optional.empty();
  }

  @NotNull
  public static List<ItemReference> extractExternalSourceDataset(
      DbReferenceFactory dbReferenceFactory, List<UpstreamTableFragment> upstreamTables) {
    // Tables are filtered through TableauUtils.distinctByKey keyed on the table id before the
    // external check. Embedded tables and tables whose conversion fails produce no entry.
    return upstreamTables.stream()
        .filter(TableauUtils.distinctByKey(table -> table.id))
        .filter(DatasetUtils::isExternal)
        .map(table -> convertDatasetToItemReference(table, dbReferenceFactory))
        .flatMap(Optional::stream)
        .collect(Collectors.toList());
  }

  @NotNull
  public static List<ItemReference> extractInnerSourceDatasets(
      String site, String embeddedId, List<DatasourceFragment> datasources) {
    return datasources.stream()
        .map(
            d -> {
              // A datasource whose type name matches the published label, ignoring case, is
              // identified by its own id. Any other type becomes a workbook-type identifier built
              // from embeddedId, so each datasource yields exactly one reference.
              if (ItemType.PUBLISHEDDATASOURCE.getLabel().equalsIgnoreCase(d.__typename)) {
                return IdentifierUtils.getIdentifierOfPublished(site, d);
              }
              return IdentifierUtils.getIdentifierOfWorkbook(site, embeddedId);
            })
        .map(ItemReference::of)
        .collect(Collectors.toList());
  }
}
