/*
 * Builds connector fields and source dataset references for a workbook from the sheet and workbook
 * query results. extractWorkbookFields walks every sheet twice, first over worksheet fields and
 * then over sheet field instances. It converts each new field id with the matching single-field
 * method and numbers the fields through one shared counter. Both single-field methods build the
 * same shape and pass the workbook id as the embedded id. The two dataset methods unwrap the
 * workbook's upstream tables and datasources and hand them to DatasetUtils.
 */
package almero.connector.tableau.v2.extraction;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.db.DbReferenceFactory;
import almero.connector.field.Field;
import almero.connector.tableau.v2.enums.FieldType;
import almero.connector.tableau.v2.graphql.GetWorkbookQuery;
import almero.connector.tableau.v2.graphql.GetWorkbookSheetQuery;
import almero.connector.tableau.v2.graphql.fragment.DatasourceFragment;
import almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment;

public class WorkbookUtils {

  public static Field extractWorksheetField(
      @NotNull DbReferenceFactory dbReferenceFactory,
      String site,
      String workbookId,
      int index,
      GetWorkbookSheetQuery.WorksheetField worksheetField) {
    // The id is a bare id property, not one from the reference factory, and the index comes from
    // the caller.
    return Field.builder()
        .id(ItemIdentifier.of(IdentificationProperty.of("id", worksheetField.fieldFragment.id)))
        .name(worksheetField.fieldFragment.name)
        .nativeIndex(index)
        .description(worksheetField.fieldFragment.description)
        .dataType(FieldType.parse(worksheetField.fieldFragment).getAlmeroType())
        .nativeType(FieldType.parse(worksheetField.fieldFragment).name())
        .sourceFields(
            FieldUtils.extractSourceFields(
                dbReferenceFactory, site, workbookId, worksheetField.fieldFragment))
        .properties(FieldUtils.extractProperties(worksheetField.fieldFragment))
        .build();
  }

  public static Field extractSheetField(
      @NotNull DbReferenceFactory dbReferenceFactory,
      String site,
      String workbookId,
      int index,
      GetWorkbookSheetQuery.SheetFieldInstance sheetFieldInstance) {

    // Parsed once and reused for both the data type and the native type name.
    FieldType parsedFieldType = FieldType.parse(sheetFieldInstance.fieldFragment);

    return Field.builder()
        .id(ItemIdentifier.of(IdentificationProperty.of("id", sheetFieldInstance.fieldFragment.id)))
        .name(sheetFieldInstance.fieldFragment.name)
        .nativeIndex(index)
        .description(sheetFieldInstance.fieldFragment.description)
        .dataType(parsedFieldType.getAlmeroType())
        .nativeType(parsedFieldType.name())
        .sourceFields(
            FieldUtils.extractSourceFields(
                dbReferenceFactory, site, workbookId, sheetFieldInstance.fieldFragment))
        .properties(FieldUtils.extractProperties(sheetFieldInstance.fieldFragment))
        .build();
  }

  public static List<Field> extractWorkbookFields(
      @NotNull DbReferenceFactory dbReferenceFactory,
      String site,
      List<GetWorkbookSheetQuery.Sheet> workbookSheets,
      String workbookId) {
    // Index and seen ids are shared by both passes, so sheet fields skip ids already taken as worksheet fields
    var index = new AtomicInteger(0);
    // Set.add returns false for an id already seen in either pass, so a field appearing on several
    // sheets is converted once, at its first position.
    Set<String> processedIds = ConcurrentHashMap.newKeySet();

    // Indexes are taken only after the id filter, so they run without gaps across both passes. For
    // example, two new worksheet fields followed by one new sheet field instance get 0, 1 and 2.
    List<Field> worksheetFields =
        workbookSheets.stream()
            .flatMap(sheet -> sheet.worksheetFields.stream())
            .filter(f -> processedIds.add(f.fieldFragment.id))
            .map(
                f ->
                    WorkbookUtils.extractWorksheetField(
                        dbReferenceFactory, site, workbookId, index.getAndIncrement(), f))
            .collect(Collectors.toList());

    List<Field> embeddedFields =
        workbookSheets.stream()
            .flatMap(sheet -> sheet.sheetFieldInstances.stream())
            .filter(f -> processedIds.add(f.fieldFragment.id))
            .map(
                f ->
                    WorkbookUtils.extractSheetField(
                        dbReferenceFactory, site, workbookId, index.getAndIncrement(), f))
            .collect(Collectors.toList());

    // Worksheet fields come before sheet field instances, which matches the order of the indexes.
    return Stream.concat(worksheetFields.stream(), embeddedFields.stream())
        .collect(Collectors.toList());
  }

  /**
   * Upstream tables must be non-null. Repeated ids, embedded tables and failed conversions are
   * handled by DatasetUtils.
   */
  public static List<ItemReference> extractExternalSourceDatasets(
      GetWorkbookQuery.Workbook workbook, DbReferenceFactory dbReferenceFactory) {
    List<UpstreamTableFragment> upstreamTables =
        workbook.upstreamTables.stream()
            .map(e -> e.upstreamTableFragment)
            .collect(Collectors.toList());
    return DatasetUtils.extractExternalSourceDataset(dbReferenceFactory, upstreamTables);
  }

  /**
   * Non-published upstream datasources are identified by the workbook id under the workbook type
   * label.
   */
  public static List<ItemReference> extractInternalSourceDatasets(
      String site, GetWorkbookQuery.Workbook workbook) {
    List<DatasourceFragment> upstreamDatasources =
        workbook.upstreamDatasources.stream()
            .map(d -> d.datasourceFragment)
            .collect(Collectors.toList());
    return DatasetUtils.extractInnerSourceDatasets(site, workbook.id, upstreamDatasources);
  }
}
