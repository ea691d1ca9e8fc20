/*
 * Builds the property map and the source-field references for a field fragment.
 * extractSourceFields joins two lists. The first holds references to upstream fields inside
 * published datasources or the enclosing item, built through IdentifierUtils. The second holds
 * references to upstream database columns of external tables, built through DatasetUtils.
 */
package almero.connector.tableau.v2.extraction;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemReference;
import almero.connector.commons.db.DbReferenceFactory;
import almero.connector.property.PropertyValue;
import almero.connector.property.StringPropertyValue;
import almero.connector.tableau.v2.TableauMetadata;
import almero.connector.tableau.v2.enums.MetadataType;
import almero.connector.tableau.v2.graphql.fragment.FieldFragment;
import almero.connector.tableau.v2.inventory.ItemType;

public class FieldUtils {

  @NotNull
  public static Map<String, PropertyValue> extractProperties(FieldFragment sheetFieldInstance) {
    // A field with a calculated formula becomes a measure carrying FORMULA and TYPE. A null field,
    // a missing calculated fragment or a null formula falls back to a map holding only TYPE set to
    // dimension. Both results are immutable maps.
    return Optional.ofNullable(sheetFieldInstance)
        .map(f -> f.calculatedFieldFragment)
        .map(f -> f.formula)
        .map(
            formula ->
                Map.of(
                    TableauMetadata.FORMULA.getName(),
                    new StringPropertyValue(formula),
                    TableauMetadata.TYPE.getName(),
                    MetadataType.MEASURE.getProperty()))
        .orElse(Map.of(TableauMetadata.TYPE.getName(), MetadataType.DIMENSION.getProperty()));
  }

  @NotNull
  static List<ItemReference> extractInnerSourceFields(
      String site, String embeddedId, List<FieldFragment.UpstreamField> upstreamFields) {
    return upstreamFields.stream()
        .map(
            f -> {
              // A published upstream field is identified by its datasource id plus its field id;
              // any other is identified by embeddedId plus its field id. Every upstream field
              // needs a non-null datasource here.
              if (ItemType.PUBLISHEDDATASOURCE.getLabel().equalsIgnoreCase(f.datasource.__typename))
                return IdentifierUtils.getIdentifierOfPublished(site, f.datasource.id, f.id);
              else return IdentifierUtils.getIdentifierOfWorkbook(site, embeddedId, f.id);
            })
        .map(ItemReference::of)
        .collect(Collectors.toList());
  }

  static List<ItemReference> extractExternalSourceFields(
      @NotNull DbReferenceFactory dbReferenceFactory,
      List<FieldFragment.UpstreamColumn> columns) {
    // Columns whose table is null, has no upstream fragment or is embedded are skipped. Failed
    // conversions drop out as empty Optionals.
    return columns.stream()
        .filter(column -> DatasetUtils.isExternal(column.table))
        .map(column -> DatasetUtils.convertColumnToItemReference(dbReferenceFactory, column))
        .flatMap(Optional::stream)
        .collect(Collectors.toList());
  }

  public static List<ItemReference> extractSourceFields(
      @NotNull DbReferenceFactory dbReferenceFactory,
      String site,
      String embeddedId,
      FieldFragment field) {
    // Inner references come first and external ones after. Both upstream lists on the field must
    // be non-null.
    return Stream.concat(
            extractInnerSourceFields(site, embeddedId, field.upstreamFields).stream(),
            extractExternalSourceFields(dbReferenceFactory, field.upstreamColumns).stream())
        .collect(Collectors.toList());
  }
}
