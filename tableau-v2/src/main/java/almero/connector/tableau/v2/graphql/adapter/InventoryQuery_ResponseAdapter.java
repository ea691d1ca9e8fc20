/*
 * Converts the inventory query's JSON response to and from InventoryQuery models. Data reads the
 * workbooks and publishedDatasources lists and passes each element to Workbook or
 * PublishedDatasource. Each adapter is a stateless enum singleton that reads keys in a single pass
 * with selectName and keeps null placeholders until the object ends. It then rejects missing
 * required fields with Assertions.checkFieldNotMissing. Nothing is rewound, so the element
 * adapters are wrapped without buffering. The toJson methods write the same keys, leaving the
 * enclosing braces to whichever adapter wraps them.
 */
package almero.connector.tableau.v2.graphql.adapter;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.Assertions;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.ListAdapter;
import com.apollographql.apollo3.api.ObjectAdapter;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import almero.connector.tableau.v2.graphql.InventoryQuery;

public class InventoryQuery_ResponseAdapter {
  /**
   * {
   *   workbooks {
   *     id
   *     name
   *     projectName
   *     __typename
   *   }
   *   publishedDatasources {
   *     id
   *     name
   *     projectName
   *     __typename
   *   }
   * }
   */
  public enum Data implements Adapter<InventoryQuery.Data> {
    INSTANCE;

    /**
     * A key's position in this list is its case number in fromJson: workbooks is 0 and
     * publishedDatasources is 1.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("workbooks",
        "publishedDatasources");

    @Override
    public InventoryQuery.Data fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws
        IOException {
      List<InventoryQuery.Workbook> workbooks = null;

      List<InventoryQuery.PublishedDatasource> publishedDatasources = null;

      // Unknown keys are skipped. The -1 returned at the object's end reaches default, which
      // validates the fields and returns.
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          // Non-null list of non-null elements; buffering is off since Workbook never rewinds.
          case 0: workbooks = new ListAdapter<InventoryQuery.Workbook>(new ObjectAdapter<>(Workbook.INSTANCE, false)).fromJson(reader, customScalarAdapters);
          break;
          case 1: publishedDatasources = new ListAdapter<InventoryQuery.PublishedDatasource>(new ObjectAdapter<>(PublishedDatasource.INSTANCE, false)).fromJson(reader, customScalarAdapters);
          break;
          default: {
            // Both lists are required. An absent key throws here, while an empty JSON array passes
            // and yields an empty list.
            Assertions.checkFieldNotMissing(workbooks, "workbooks");
            Assertions.checkFieldNotMissing(publishedDatasources, "publishedDatasources");
            return new InventoryQuery.Data(workbooks, publishedDatasources);
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        InventoryQuery.Data value) throws IOException {
      writer.name("workbooks");
      new ListAdapter<InventoryQuery.Workbook>(new ObjectAdapter<>(Workbook.INSTANCE, false)).toJson(writer, customScalarAdapters, value.workbooks);
      writer.name("publishedDatasources");
      new ListAdapter<InventoryQuery.PublishedDatasource>(new ObjectAdapter<>(PublishedDatasource.INSTANCE, false)).toJson(writer, customScalarAdapters, value.publishedDatasources);
    }
  }

  /**
   * {
   *   id
   *   name
   *   projectName
   *   __typename
   * }
   */
  public enum Workbook implements Adapter<InventoryQuery.Workbook> {
    INSTANCE;

    /**
     * Here __typename comes last, so its case number is 3; reordering this list requires
     * renumbering the cases.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("id",
        "name", "projectName", "__typename");

    @Override
    public InventoryQuery.Workbook fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws
        IOException {
      String id = null;

      String name = null;

      String projectName = null;

      String __typename = null;

      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0: id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          // name and projectName accept JSON null and may stay null if absent; only id and
          // __typename are checked below.
          case 1: name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 2: projectName = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 3: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          default: {
            // A duplicate key would simply overwrite the earlier value, so these checks only catch
            // keys that never appeared.
            Assertions.checkFieldNotMissing(id, "id");
            Assertions.checkFieldNotMissing(__typename, "__typename");
            return new InventoryQuery.Workbook(id, name, projectName, __typename);
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        InventoryQuery.Workbook value) throws IOException {
      // Keys are written in RESPONSE_NAMES order. The reader matches by name, so this order does
      // not affect reading back.
      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);
      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);
      writer.name("projectName");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.projectName);
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
    }
  }

  /**
   * {
   *   id
   *   name
   *   projectName
   *   __typename
   * }
   */
  public enum PublishedDatasource implements Adapter<InventoryQuery.PublishedDatasource> {
    INSTANCE;

    /**
     * Same keys, nullability and required fields as Workbook, but it builds the
     * PublishedDatasource model.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("id",
        "name", "projectName", "__typename");

    @Override
    public InventoryQuery.PublishedDatasource fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String id = null;

      String name = null;

      String projectName = null;

      String __typename = null;

      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0: id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 1: name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 2: projectName = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 3: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          default: {
            // id and __typename are mandatory here just as for workbooks; a missing one throws
            // instead of returning a partial object.
            Assertions.checkFieldNotMissing(id, "id");
            Assertions.checkFieldNotMissing(__typename, "__typename");
            return new InventoryQuery.PublishedDatasource(id, name, projectName, __typename);
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        InventoryQuery.PublishedDatasource value) throws IOException {
      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);
      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);
      writer.name("projectName");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.projectName);
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
    }
  }
}
