/*
 * Builds the metadata property map for a published datasource and for a workbook. Each map holds
 * the project, the name, a web link resolved against the configured endpoint, the created and
 * updated instants parsed with the tracing context, and a tag list. Both methods follow the same
 * steps. They differ only in the path, which is datasources with connections for a datasource and
 * workbooks with views for a workbook.
 */
package almero.connector.tableau.v2.extraction;

import java.time.Instant;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.log.TracingContext;
import almero.connector.property.PropertiesBuilder;
import almero.connector.property.PropertyValue;
import almero.connector.tableau.v2.TableauConfig;
import almero.connector.tableau.v2.TableauMetadata;
import almero.connector.tableau.v2.graphql.GetPublishedDatasourceQuery;
import almero.connector.tableau.v2.graphql.GetWorkbookQuery;

public class MetaDataUtils {

  @NotNull
  public static Map<String, PropertyValue> extractMetaData(
      TableauConfig config, TracingContext ctx, GetPublishedDatasourceQuery.PublishedDatasource datasource) {
    // The datasource name is stored under the WORKBOOK key, the same key the workbook variant uses
    // for its name.
    PropertiesBuilder metadata =
        PropertiesBuilder.create()
            .put(TableauMetadata.PROJECT, datasource.projectName)
            .put(TableauMetadata.WORKBOOK, datasource.name)
            .put(
                TableauMetadata.WORKBOOK_URL,
                config
                    .getEndpoint()
                    .resolve(
                        String.format(
                            "/#/site/%s/datasources/%s/connections",
                            datasource.site.name, datasource.vizportalUrlId)))
            .put(TableauMetadata.CREATED_AT, TableauUtils.parseDate(ctx, datasource.createdAt))
            .put(TableauMetadata.UPDATED_AT, TableauUtils.parseDate(ctx, datasource.updatedAt));
    var tags =
        datasource.tags.stream().map(tag -> tag.tagFragment.name).collect(Collectors.toList());
    // TAGS is added only when at least one tag exists. The tag list itself must be non-null, and
    // each name is read from the tag's fragment.
    if (!tags.isEmpty()) {
      metadata.put(TableauMetadata.TAGS, tags);
    }
    return metadata.build();
  }

  @NotNull
  public static Map<String, PropertyValue> extractMetaData(
      TableauConfig config, TracingContext ctx, GetWorkbookQuery.Workbook workbook) {
    final Instant createdAt = TableauUtils.parseDate(ctx, workbook.createdAt);
    final Instant updatedAt = TableauUtils.parseDate(ctx, workbook.updatedAt);
    var path = String.format("/#/site/%s/workbooks/%s/views", workbook.site.name, workbook.vizportalUrlId);
    final var properties = PropertiesBuilder.create()
          .put(TableauMetadata.PROJECT, workbook.projectName)
          .put(TableauMetadata.WORKBOOK, workbook.name)
          .put(TableauMetadata.WORKBOOK_URL, config.getEndpoint().resolve(path))
          .put(TableauMetadata.CREATED_AT, createdAt)
          .put(TableauMetadata.UPDATED_AT, updatedAt);

    // Same rule as the datasource variant: an empty tag list adds no TAGS entry.
    if (!workbook.tags.isEmpty()) {
      properties.put(TableauMetadata.TAGS, workbook.tags.stream().map(t -> t.tagFragment.name).collect(Collectors.toList()));
    }

    return properties.build();
  }
}
