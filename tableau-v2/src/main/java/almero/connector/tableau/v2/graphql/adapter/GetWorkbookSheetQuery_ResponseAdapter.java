/*
 * Converts the JSON response of the workbook sheet query to and from GetWorkbookSheetQuery model
 * objects, using one stateless enum singleton adapter per selection level. Data reads the sheets
 * list and passes each element to Sheet. Sheet passes worksheet fields to WorksheetField and field
 * instances to SheetFieldInstance, which in turn use Field, OnCalculatedField and Field1. Each
 * leaf that spreads FieldFragment hands its fragment keys to the fragment adapter. Adapters that
 * read a fragment or a type condition rewind the reader and parse the same object again, so in
 * this file they are wrapped in ObjectAdapter with buffering on. Required fields still null when
 * an object ends are rejected by Assertions.checkFieldNotMissing.
 */
package almero.connector.tableau.v2.graphql.adapter;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.Assertions;
import com.apollographql.apollo3.api.BPossibleTypes;
import com.apollographql.apollo3.api.BooleanExpression;
import com.apollographql.apollo3.api.BooleanExpressions;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.ListAdapter;
import com.apollographql.apollo3.api.NullableAdapter;
import com.apollographql.apollo3.api.ObjectAdapter;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import almero.connector.tableau.v2.graphql.GetWorkbookSheetQuery;
import almero.connector.tableau.v2.graphql.fragment.FieldFragment;
import almero.connector.tableau.v2.graphql.fragment.FieldFragmentImpl_ResponseAdapter;
import almero.connector.tableau.v2.graphql.type.FieldDataType;
import almero.connector.tableau.v2.graphql.type.adapter.FieldDataType_ResponseAdapter;

public class GetWorkbookSheetQuery_ResponseAdapter {
  /**
   * {
   *   sheets {
   *     id
   *     name
   *     worksheetFields {
   *       dataType
   *       fields {
   *         __typename
   *         ...FieldFragment
   *       }
   *       ...FieldFragment
   *     }
   *     sheetFieldInstances {
   *       __typename
   *       ...FieldFragment
   *       ... on CalculatedField {
   *         fields {
   *           ...FieldFragment
   *         }
   *       }
   *     }
   *   }
   * }
   */
  public enum Data implements Adapter<GetWorkbookSheetQuery.Data> {
    INSTANCE;

    /**
     * Keys this adapter recognises; selectName returns a key's position in this list, so the case
     * numbers in fromJson must follow this order.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("sheets");

    @Override
    public GetWorkbookSheetQuery.Data fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws
        IOException {
      // Stays null until the key is read, which lets the end-of-object check detect a missing
      // sheets key.
      List<GetWorkbookSheetQuery.Sheet> sheets = null;
      while (true) {
        // selectName skips keys not in RESPONSE_NAMES and returns -1 once the object has no more
        // keys, which falls into default and ends the loop.
        switch (reader.selectName(RESPONSE_NAMES)) {
          // Both the list and its elements are non-null, and buffering is off because Sheet reads
          // each object in a single pass without rewinding.
          case 0: sheets = new ListAdapter<GetWorkbookSheetQuery.Sheet>(new ObjectAdapter<>(Sheet.INSTANCE, false)).fromJson(reader, customScalarAdapters);
          break;
          default: {
            // Throws if the object ended without a sheets key, so a null placeholder never reaches
            // the model.
            Assertions.checkFieldNotMissing(sheets, "sheets");
            return new GetWorkbookSheetQuery.Data(sheets);
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookSheetQuery.Data value) throws IOException {
      writer.name("sheets");
      // Uses the same adapter chain as fromJson, so a written value reads back in the same shape.
      new ListAdapter<GetWorkbookSheetQuery.Sheet>(new ObjectAdapter<>(Sheet.INSTANCE, false)).toJson(writer, customScalarAdapters, value.sheets);
    }
  }

  /**
   * {
   *   __typename
   *   id
   *   name
   *   worksheetFields {
   *     dataType
   *     fields {
   *       __typename
   *       ...FieldFragment
   *     }
   *     ...FieldFragment
   *   }
   *   sheetFieldInstances {
   *     __typename
   *     ...FieldFragment
   *     ... on CalculatedField {
   *       fields {
   *         ...FieldFragment
   *       }
   *     }
   *   }
   * }
   */
  public enum Sheet implements Adapter<GetWorkbookSheetQuery.Sheet> {
    INSTANCE;

    /**
     * The order fixes the case numbers below: for example, the key name returns 2 and
     * worksheetFields returns 3.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename",
        "id", "name", "worksheetFields", "sheetFieldInstances");

    @Override
    public GetWorkbookSheetQuery.Sheet fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters)
        throws IOException {
      String __typename = null;

      String id = null;

      String name = null;

      List<GetWorkbookSheetQuery.WorksheetField> worksheetFields = null;

      List<GetWorkbookSheetQuery.SheetFieldInstance> sheetFieldInstances = null;

      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 1: id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          // name accepts JSON null, unlike id and __typename, which use the non-null StringAdapter
          // and are checked at the end.
          case 2: name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          // Both a null list and null elements are accepted. Each element is buffered (true)
          // because WorksheetField rewinds to read its fragment.
          case 3: worksheetFields = new NullableAdapter<List<GetWorkbookSheetQuery.WorksheetField>>(new ListAdapter<GetWorkbookSheetQuery.WorksheetField>(new NullableAdapter<GetWorkbookSheetQuery.WorksheetField>(new ObjectAdapter<>(WorksheetField.INSTANCE, true)))).fromJson(reader, customScalarAdapters);
          break;
          case 4: sheetFieldInstances = new NullableAdapter<List<GetWorkbookSheetQuery.SheetFieldInstance>>(new ListAdapter<GetWorkbookSheetQuery.SheetFieldInstance>(new NullableAdapter<GetWorkbookSheetQuery.SheetFieldInstance>(new ObjectAdapter<>(SheetFieldInstance.INSTANCE, true)))).fromJson(reader, customScalarAdapters);
          break;
          default: {
            // Only __typename and id are mandatory; name, worksheetFields and sheetFieldInstances
            // may stay null when their keys are absent.
            Assertions.checkFieldNotMissing(__typename, "__typename");
            Assertions.checkFieldNotMissing(id, "id");
            return new GetWorkbookSheetQuery.Sheet(__typename, id, name, worksheetFields, sheetFieldInstances);
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookSheetQuery.Sheet value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);
      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);
      writer.name("worksheetFields");
      // Must mirror the nullable, list and buffered wrapping used in fromJson, or written output
      // would not parse back.
      new NullableAdapter<List<GetWorkbookSheetQuery.WorksheetField>>(new ListAdapter<GetWorkbookSheetQuery.WorksheetField>(new NullableAdapter<GetWorkbookSheetQuery.WorksheetField>(new ObjectAdapter<>(WorksheetField.INSTANCE, true)))).toJson(writer, customScalarAdapters, value.worksheetFields);
      writer.name("sheetFieldInstances");
      new NullableAdapter<List<GetWorkbookSheetQuery.SheetFieldInstance>>(new ListAdapter<GetWorkbookSheetQuery.SheetFieldInstance>(new NullableAdapter<GetWorkbookSheetQuery.SheetFieldInstance>(new ObjectAdapter<>(SheetFieldInstance.INSTANCE, true)))).toJson(writer, customScalarAdapters, value.sheetFieldInstances);
    }
  }

  /**
   * {
   *   __typename
   *   dataType
   *   fields {
   *     __typename
   *     ...FieldFragment
   *   }
   *   ...FieldFragment
   * }
   */
  public enum WorksheetField implements Adapter<GetWorkbookSheetQuery.WorksheetField> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename",
        "dataType", "fields");

    @Override
    public GetWorkbookSheetQuery.WorksheetField fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;

      FieldDataType dataType = null;

      List<GetWorkbookSheetQuery.Field> fields = null;

      // This first pass reads only the keys this selection names itself; any other key, including
      // the fragment's, is skipped by selectName.
      int index;
      while (true) {
        index = reader.selectName(RESPONSE_NAMES);
        if (index == -1) {
          break;
        }
        switch (index) {
          case 0: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          // dataType is optional and decoded through the FieldDataType enum adapter.
          case 1: dataType = new NullableAdapter<FieldDataType>(FieldDataType_ResponseAdapter.INSTANCE).fromJson(reader, customScalarAdapters);
          break;
          // fields is a required list of non-null objects, each buffered because Field also
          // rewinds for its fragment.
          case 2: fields = new ListAdapter<GetWorkbookSheetQuery.Field>(new ObjectAdapter<>(Field.INSTANCE, true)).fromJson(reader, customScalarAdapters);
          break;
        }
      }
      // Moves back to the start of this buffered object so the fragment adapter can read its own
      // keys from the same JSON. Without it the reader sits at the object's end and the fragment
      // pass would find no keys.
      reader.rewind();
      FieldFragment fieldFragment = FieldFragmentImpl_ResponseAdapter.FieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);
      Assertions.checkFieldNotMissing(__typename, "__typename");
      // fields must be present even though dataType may be null.
      Assertions.checkFieldNotMissing(fields, "fields");
      return new GetWorkbookSheetQuery.WorksheetField(__typename, dataType, fields, fieldFragment);
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookSheetQuery.WorksheetField value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
      writer.name("dataType");
      new NullableAdapter<FieldDataType>(FieldDataType_ResponseAdapter.INSTANCE).toJson(writer, customScalarAdapters, value.dataType);
      writer.name("fields");
      new ListAdapter<GetWorkbookSheetQuery.Field>(new ObjectAdapter<>(Field.INSTANCE, true)).toJson(writer, customScalarAdapters, value.fields);
      // Fragment keys are written into this same JSON object rather than nested under a key of
      // their own.
      FieldFragmentImpl_ResponseAdapter.FieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.fieldFragment);
    }
  }

  /**
   * {
   *   __typename
   *   ...FieldFragment
   * }
   */
  public enum Field implements Adapter<GetWorkbookSheetQuery.Field> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

    @Override
    public GetWorkbookSheetQuery.Field fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters)
        throws IOException {
      String __typename = null;

      int index;
      while (true) {
        index = reader.selectName(RESPONSE_NAMES);
        if (index == -1) {
          break;
        }
        switch (index) {
          case 0: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
        }
      }
      // Second pass over the same object for the spread fragment, made possible by the buffered
      // wrapping in WorksheetField.
      reader.rewind();
      FieldFragment fieldFragment = FieldFragmentImpl_ResponseAdapter.FieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);
      Assertions.checkFieldNotMissing(__typename, "__typename");
      return new GetWorkbookSheetQuery.Field(__typename, fieldFragment);
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookSheetQuery.Field value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
      FieldFragmentImpl_ResponseAdapter.FieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.fieldFragment);
    }
  }

  /**
   * {
   *   __typename
   *   ...FieldFragment
   *   ... on CalculatedField {
   *     fields {
   *       ...FieldFragment
   *     }
   *   }
   * }
   */
  public enum SheetFieldInstance implements Adapter<GetWorkbookSheetQuery.SheetFieldInstance> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

    @Override
    public GetWorkbookSheetQuery.SheetFieldInstance fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;

      int index;
      while (true) {
        index = reader.selectName(RESPONSE_NAMES);
        if (index == -1) {
          break;
        }
        switch (index) {
          case 0: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
        }
      }
      // Checked before the type condition, because the condition below is decided from __typename.
      Assertions.checkFieldNotMissing(__typename, "__typename");
      GetWorkbookSheetQuery.OnCalculatedField onCalculatedField = null;
      // True only when __typename is among the listed possible types, here CalculatedField. For
      // any other type, onCalculatedField stays null and no inline-fragment pass is made.
      if(BooleanExpressions.evaluate(new BooleanExpression.Element(new BPossibleTypes(new String[] { "CalculatedField"})),customScalarAdapters.getAdapterContext().variables(), __typename, customScalarAdapters.getAdapterContext(), null)) {
        // Rewinds so the inline fragment adapter reads fields from the start of this object.
        reader.rewind();
        onCalculatedField = OnCalculatedField.INSTANCE.fromJson(reader, customScalarAdapters);
      }
      // Rewinds again because the inline fragment pass may have moved the reader to the end of the
      // object.
      reader.rewind();
      FieldFragment fieldFragment = FieldFragmentImpl_ResponseAdapter.FieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);
      return new GetWorkbookSheetQuery.SheetFieldInstance(__typename, onCalculatedField, fieldFragment);
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookSheetQuery.SheetFieldInstance value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
      // Inline fragment keys are written only when parsing matched a CalculatedField, mirroring
      // the condition in fromJson.
      if (value.onCalculatedField != null) {
        OnCalculatedField.INSTANCE.toJson(writer, customScalarAdapters, value.onCalculatedField);
      }
      FieldFragmentImpl_ResponseAdapter.FieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.fieldFragment);
    }
  }

  /**
   * {
   *   fields {
   *     ...FieldFragment
   *   }
   * }
   */
  public enum OnCalculatedField implements Adapter<GetWorkbookSheetQuery.OnCalculatedField> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("fields");

    @Override
    public GetWorkbookSheetQuery.OnCalculatedField fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters)
        throws IOException {
      List<GetWorkbookSheetQuery.Field1> fields = null;
      // Reads from the reader that SheetFieldInstance has just rewound and returns at the object's
      // end, where selectName gives -1.
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0: fields = new ListAdapter<GetWorkbookSheetQuery.Field1>(new ObjectAdapter<>(Field1.INSTANCE, true)).fromJson(reader, customScalarAdapters);
          break;
          default: {
            // A CalculatedField whose response lacks a fields key fails here.
            Assertions.checkFieldNotMissing(fields, "fields");
            return new GetWorkbookSheetQuery.OnCalculatedField(fields);
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookSheetQuery.OnCalculatedField value) throws IOException {
      writer.name("fields");
      new ListAdapter<GetWorkbookSheetQuery.Field1>(new ObjectAdapter<>(Field1.INSTANCE, true)).toJson(writer, customScalarAdapters, value.fields);
    }
  }

  /**
   * {
   *   __typename
   *   ...FieldFragment
   * }
   */
  public enum Field1 implements Adapter<GetWorkbookSheetQuery.Field1> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

    @Override
    public GetWorkbookSheetQuery.Field1 fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters)
        throws IOException {
      String __typename = null;

      int index;
      while (true) {
        index = reader.selectName(RESPONSE_NAMES);
        if (index == -1) {
          break;
        }
        switch (index) {
          case 0: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
        }
      }
      // Same two-pass read as Field: the __typename pass ends at the object's end, and the rewind
      // lets the fragment adapter start over.
      reader.rewind();
      FieldFragment fieldFragment = FieldFragmentImpl_ResponseAdapter.FieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);
      Assertions.checkFieldNotMissing(__typename, "__typename");
      return new GetWorkbookSheetQuery.Field1(__typename, fieldFragment);
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookSheetQuery.Field1 value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
      FieldFragmentImpl_ResponseAdapter.FieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.fieldFragment);
    }
  }
}
