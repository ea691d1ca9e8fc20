/*
 * Turns a published datasource lineage result into connector fields and source dataset references.
 * Fields are filtered by fragment id, numbered in stream order, and given source fields and
 * properties from FieldUtils. Source datasets combine the external upstream tables with the
 * upstream datasources, both passed through DatasetUtils.
 */
package almero.connector.tableau.v2.extraction;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemReference;
import almero.connector.commons.db.DbReferenceFactory;
import almero.connector.field.Field;
import almero.connector.tableau.v2.enums.FieldType;
import almero.connector.tableau.v2.graphql.GetPublishedDatasourceQuery;
import almero.connector.tableau.v2.graphql.fragment.DatasourceFragment;
import almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment;

public class PublishedDatasourceUtils {

  @NotNull
  public static List<Field> extractFields(
      GetPublishedDatasourceQuery.PublishedDatasource publishedDatasourceLineage,
      DbReferenceFactory dbReferenceFactory,
      String site,
      String embeddedId) {

    // The counter advances only for fields that get past the id filter. If a repeated id is
    // dropped, the next kept field still receives the next index, so there are no gaps.
    var fieldIndex = new AtomicInteger(0);

    // FieldType.parse runs twice per field, once for the connector data type and once for the
    // native type name.
    return publishedDatasourceLineage.fields.stream()
        .filter(TableauUtils.distinctByKey(f -> f.fieldFragment.id))
        .map(
            f ->
                Field.builder()
                    .id(dbReferenceFactory.fieldIdentifier(f.fieldFragment.id))
                    .name(f.fieldFragment.name)
                    .description(f.fieldFragment.description)
                    .dataType(FieldType.parse(f.fieldFragment).getAlmeroType())
                    .nativeIndex(fieldIndex.getAndIncrement())
                    .nativeType(FieldType.parse(f.fieldFragment).name())
                    .sourceFields(
                        FieldUtils.extractSourceFields(
                            dbReferenceFactory, site, embeddedId, f.fieldFragment))
                    .properties(FieldUtils.extractProperties(f.fieldFragment))
                    .build())
        .collect(Collectors.toList());
  }

  public static List<ItemReference> extractSourceDatasets(
      GetPublishedDatasourceQuery.PublishedDatasource datasource, DbReferenceFactory dbReferenceFactory, String site) {
    List<UpstreamTableFragment> upstreamTables =
        datasource.upstreamTables.stream()
            .map(e -> e.upstreamTableFragment)
            .collect(Collectors.toList());

    List<DatasourceFragment> upstreamDatasources =
        datasource.upstreamDatasources.stream()
            .map(d -> d.datasourceFragment)
            .collect(Collectors.toList());

    // External table references come first, then datasource references. The datasource's own id
    // serves as the embedded id, so non-published upstream datasources get workbook-type
    // identifiers carrying this datasource's id.
    return Stream.concat(
            DatasetUtils.extractExternalSourceDataset(dbReferenceFactory, upstreamTables).stream(),
            DatasetUtils.extractInnerSourceDatasets(site, datasource.id, upstreamDatasources).stream())
        .collect(Collectors.toList());
  }
}
