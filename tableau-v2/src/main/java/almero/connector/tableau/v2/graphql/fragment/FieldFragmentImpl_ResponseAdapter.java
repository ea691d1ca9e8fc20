/*
 * Converts between JSON response objects and the FieldFragment model, with one singleton enum
 * adapter for the top-level type and one for each nested type: Datasource, Table, UpstreamColumn,
 * UpstreamField and Datasource1. Each fromJson walks the object's keys through RESPONSE_NAMES,
 * decodes strings with the string adapters and nested objects with other adapters in this file,
 * then checks the required fields and builds the model. Where a type carries fragments, the reader
 * is rewound and the same object is read again by a fragment adapter whenever __typename matches
 * that fragment's type list. Each toJson writes the same keys in a fixed order, then writes any
 * present fragments into the same object.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.Assertions;
import com.apollographql.apollo3.api.BPossibleTypes;
import com.apollographql.apollo3.api.BooleanExpression;
import com.apollographql.apollo3.api.BooleanExpressions;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"unchecked", "unused", "ArraysAsListWithZeroOrOneArgument", "RedundantCast"})
public class FieldFragmentImpl_ResponseAdapter {
  // Adapter for the top-level FieldFragment. Its fromJson may rewind the reader, so the reader it
  // is given must support rewinding over the current object.
  public enum FieldFragment implements Adapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment> {
    INSTANCE;

    /**
     * The position of each name in this list is its case number in the switch in fromJson, so
     * reordering or inserting a name must be matched there.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename", "id", "name", "description", "datasource", "upstreamColumns", "upstreamFields");

    @Override
    public almero.connector.tableau.v2.graphql.fragment.FieldFragment fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      // Each value stays null until its key is seen. Keys may arrive in any order, and an absent
      // key leaves its value null.
      String __typename = null;
      String id = null;
      String name = null;
      String description = null;
      almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource datasource = null;
      List<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamColumn> upstreamColumns = null;
      List<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamField> upstreamFields = null;
      // selectName yields the position of the current key in RESPONSE_NAMES. Any result other than
      // 0 to 6 reaches default and ends the loop.
      outer: while(true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters); break;
          case 1: id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters); break;
          // Only name and description go through the nullable string adapter, so they are the only
          // string values here that accept JSON null.
          case 2: name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters); break;
          case 3: description = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters); break;
          // The buffered flag is true because Datasource.fromJson rewinds the reader. Across this
          // file, only the adapters whose fromJson calls rewind (Datasource, Table and
          // UpstreamField) are wrapped with true.
          case 4: datasource = new com.apollographql.apollo3.api.NullableAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource>(new com.apollographql.apollo3.api.ObjectAdapter<>(Datasource.INSTANCE, true)).fromJson(reader, customScalarAdapters); break;
          // The list itself is required and is checked after the loop, but each element may be
          // null. upstreamFields below has the same shape.
          case 5: upstreamColumns = new com.apollographql.apollo3.api.ListAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamColumn>(new com.apollographql.apollo3.api.NullableAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamColumn>(new com.apollographql.apollo3.api.ObjectAdapter<>(UpstreamColumn.INSTANCE, false))).fromJson(reader, customScalarAdapters); break;
          case 6: upstreamFields = new com.apollographql.apollo3.api.ListAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamField>(new com.apollographql.apollo3.api.NullableAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamField>(new com.apollographql.apollo3.api.ObjectAdapter<>(UpstreamField.INSTANCE, true))).fromJson(reader, customScalarAdapters); break;
          default: break outer;
        }
      }
      // Fails when __typename was absent, so the type conditions below always see a value.
      Assertions.checkFieldNotMissing(__typename, "__typename");
      almero.connector.tableau.v2.graphql.fragment.DataFieldFragment dataFieldFragment = null;
      if (__typename != null) {
        // Evaluates true when __typename is one of the listed type names. Example: "ColumnField"
        // matches this condition and the ColumnField one below, so dataFieldFragment and
        // columnFieldFragment are filled and calculatedFieldFragment stays null. "BinField" fills
        // only dataFieldFragment, and a type outside the list leaves all three null.
        BooleanExpression.Element condition0 = new BooleanExpression.Element(new BPossibleTypes("BinField", "CalculatedField", "ColumnField", "GroupField"));
        boolean booleanExpression0 = BooleanExpressions.evaluate(condition0, customScalarAdapters.getAdapterContext().variables(), __typename, customScalarAdapters.getAdapterContext(), null);
        if (booleanExpression0) {
          // The loop above has already consumed the object's keys, so the reader is moved back for
          // the fragment adapter to read the same object from its start.
          reader.rewind();
          dataFieldFragment = DataFieldFragmentImpl_ResponseAdapter.DataFieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);
        }
      }
      // This check is independent of the one above, so a ColumnField object is read once for each
      // of the two fragments it matches.
      almero.connector.tableau.v2.graphql.fragment.ColumnFieldFragment columnFieldFragment = null;
      if (__typename != null) {
        BooleanExpression.Element condition0 = new BooleanExpression.Element(new BPossibleTypes("ColumnField"));
        boolean booleanExpression0 = BooleanExpressions.evaluate(condition0, customScalarAdapters.getAdapterContext().variables(), __typename, customScalarAdapters.getAdapterContext(), null);
        if (booleanExpression0) {
          reader.rewind();
          columnFieldFragment = ColumnFieldFragmentImpl_ResponseAdapter.ColumnFieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);
        }
      }
      // Follows the same pattern for CalculatedField. Because each matching check rewinds on its
      // own, one object can be re-read up to two times.
      almero.connector.tableau.v2.graphql.fragment.CalculatedFieldFragment calculatedFieldFragment = null;
      if (__typename != null) {
        BooleanExpression.Element condition0 = new BooleanExpression.Element(new BPossibleTypes("CalculatedField"));
        boolean booleanExpression0 = BooleanExpressions.evaluate(condition0, customScalarAdapters.getAdapterContext().variables(), __typename, customScalarAdapters.getAdapterContext(), null);
        if (booleanExpression0) {
          reader.rewind();
          calculatedFieldFragment = CalculatedFieldFragmentImpl_ResponseAdapter.CalculatedFieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);
        }
      }
      // These checks run only after the fragment reads, so a missing id is reported after those
      // reads have run. name, description and datasource may stay null.
      Assertions.checkFieldNotMissing(id, "id");
      Assertions.checkFieldNotMissing(upstreamColumns, "upstreamColumns");
      Assertions.checkFieldNotMissing(upstreamFields, "upstreamFields");
      // Any fragment whose type condition did not match is passed as null.
      return new almero.connector.tableau.v2.graphql.fragment.FieldFragment(__typename, id, name, description, datasource, upstreamColumns, upstreamFields, dataFieldFragment, columnFieldFragment, calculatedFieldFragment);
    }

    /**
     * Writes only name/value pairs and opens no object itself, so the caller supplies the
     * enclosing braces. The keys follow the order of RESPONSE_NAMES.
     */
    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.FieldFragment value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);

      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);

      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);

      writer.name("description");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.description);

      writer.name("datasource");
      // Uses the same adapter chain as fromJson, so a null datasource is written as JSON null.
      new com.apollographql.apollo3.api.NullableAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource>(new com.apollographql.apollo3.api.ObjectAdapter<>(Datasource.INSTANCE, true)).toJson(writer, customScalarAdapters, value.datasource);

      writer.name("upstreamColumns");
      new com.apollographql.apollo3.api.ListAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamColumn>(new com.apollographql.apollo3.api.NullableAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamColumn>(new com.apollographql.apollo3.api.ObjectAdapter<>(UpstreamColumn.INSTANCE, false))).toJson(writer, customScalarAdapters, value.upstreamColumns);

      writer.name("upstreamFields");
      new com.apollographql.apollo3.api.ListAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamField>(new com.apollographql.apollo3.api.NullableAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamField>(new com.apollographql.apollo3.api.ObjectAdapter<>(UpstreamField.INSTANCE, true))).toJson(writer, customScalarAdapters, value.upstreamFields);

      // Fragments are written into this same object without a key of their own. A null fragment,
      // as left when __typename did not match, writes nothing.
      if (value.dataFieldFragment != null) {
        DataFieldFragmentImpl_ResponseAdapter.DataFieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.dataFieldFragment);
      }
      if (value.columnFieldFragment != null) {
        ColumnFieldFragmentImpl_ResponseAdapter.ColumnFieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.columnFieldFragment);
      }
      if (value.calculatedFieldFragment != null) {
        CalculatedFieldFragmentImpl_ResponseAdapter.CalculatedFieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.calculatedFieldFragment);
      }
    }
  }

  // Unlike the other adapters here, this one reads its DatasourceFragment for every type, with no
  // __typename condition, and always writes it back.
  public enum Datasource implements Adapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource> {
    INSTANCE;

    /**
     * Only __typename is selected directly. All other keys of the object are left to the fragment
     * adapter after the rewind.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

    @Override
    public almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      outer: while(true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters); break;
          default: break outer;
        }
      }
      // The rewind and fragment read happen before the __typename check, so the fragment is parsed
      // even when the check below then fails.
      reader.rewind();
      almero.connector.tableau.v2.graphql.fragment.DatasourceFragment datasourceFragment = DatasourceFragmentImpl_ResponseAdapter.DatasourceFragment.INSTANCE.fromJson(reader, customScalarAdapters);
      Assertions.checkFieldNotMissing(__typename, "__typename");
      return new almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource(__typename, datasourceFragment);
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);

      // datasourceFragment is passed with no null test. fromJson always sets it, so values built
      // by this adapter always carry one.
      DatasourceFragmentImpl_ResponseAdapter.DatasourceFragment.INSTANCE.toJson(writer, customScalarAdapters, value.datasourceFragment);
    }
  }

  // Used for UpstreamColumn.table in this file. An UpstreamTableFragment is attached only when
  // __typename is DatabaseTable; otherwise that part stays null.
  public enum Table implements Adapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.Table> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

    @Override
    public almero.connector.tableau.v2.graphql.fragment.FieldFragment.Table fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      outer: while(true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters); break;
          default: break outer;
        }
      }
      // Runs before the condition, so a missing __typename fails without any rewind.
      Assertions.checkFieldNotMissing(__typename, "__typename");
      almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment upstreamTableFragment = null;
      if (__typename != null) {
        // Example: "DatabaseTable" rewinds the reader and reads the fragment, while any other type
        // keeps upstreamTableFragment null and returns only __typename.
        BooleanExpression.Element condition0 = new BooleanExpression.Element(new BPossibleTypes("DatabaseTable"));
        boolean booleanExpression0 = BooleanExpressions.evaluate(condition0, customScalarAdapters.getAdapterContext().variables(), __typename, customScalarAdapters.getAdapterContext(), null);
        if (booleanExpression0) {
          reader.rewind();
          upstreamTableFragment = UpstreamTableFragmentImpl_ResponseAdapter.UpstreamTableFragment.INSTANCE.fromJson(reader, customScalarAdapters);
        }
      }
      return new almero.connector.tableau.v2.graphql.fragment.FieldFragment.Table(__typename, upstreamTableFragment);
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.FieldFragment.Table value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);

      // Mirrors fromJson: the fragment part is emitted only when it was read.
      if (value.upstreamTableFragment != null) {
        UpstreamTableFragmentImpl_ResponseAdapter.UpstreamTableFragment.INSTANCE.toJson(writer, customScalarAdapters, value.upstreamTableFragment);
      }
    }
  }

  // Has no __typename and no fragments, so it never rewinds. For that reason its ObjectAdapter is
  // built with buffered set to false.
  public enum UpstreamColumn implements Adapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamColumn> {
    INSTANCE;

    /**
     * Indexes 0 to 2 match the cases below. Only id is required.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("id", "name", "table");

    @Override
    public almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamColumn fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String id = null;
      String name = null;
      almero.connector.tableau.v2.graphql.fragment.FieldFragment.Table table = null;
      outer: while(true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0: id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters); break;
          case 1: name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters); break;
          // table may be null. When present, its object is buffered because Table.fromJson may
          // rewind.
          case 2: table = new com.apollographql.apollo3.api.NullableAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.Table>(new com.apollographql.apollo3.api.ObjectAdapter<>(Table.INSTANCE, true)).fromJson(reader, customScalarAdapters); break;
          default: break outer;
        }
      }
      // name and table stay null when they are absent or JSON null.
      Assertions.checkFieldNotMissing(id, "id");
      return new almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamColumn(id, name, table);
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamColumn value) throws IOException {
      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);

      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);

      writer.name("table");
      // A null table is written as JSON null. Otherwise the Table adapter writes __typename and,
      // when present, the fragment's keys.
      new com.apollographql.apollo3.api.NullableAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.Table>(new com.apollographql.apollo3.api.ObjectAdapter<>(Table.INSTANCE, true)).toJson(writer, customScalarAdapters, value.table);
    }
  }

  // Reads the same way as the top-level FieldFragment adapter: the same key loop, the same three
  // type conditions and the same rewinds. It differs in having a datasource of type Datasource1
  // and no upstream lists.
  public enum UpstreamField implements Adapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamField> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename", "id", "name", "datasource");

    @Override
    public almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamField fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      String id = null;
      String name = null;
      almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource1 datasource = null;
      outer: while(true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters); break;
          case 1: id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters); break;
          case 2: name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters); break;
          // Datasource1 reads plain keys only and never rewinds, so no buffering is requested.
          case 3: datasource = new com.apollographql.apollo3.api.NullableAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource1>(new com.apollographql.apollo3.api.ObjectAdapter<>(Datasource1.INSTANCE, false)).fromJson(reader, customScalarAdapters); break;
          default: break outer;
        }
      }
      Assertions.checkFieldNotMissing(__typename, "__typename");
      almero.connector.tableau.v2.graphql.fragment.DataFieldFragment dataFieldFragment = null;
      if (__typename != null) {
        // Uses the same type conditions as the top-level adapter. For example, "CalculatedField"
        // yields dataFieldFragment and calculatedFieldFragment, with columnFieldFragment left
        // null.
        BooleanExpression.Element condition0 = new BooleanExpression.Element(new BPossibleTypes("BinField", "CalculatedField", "ColumnField", "GroupField"));
        boolean booleanExpression0 = BooleanExpressions.evaluate(condition0, customScalarAdapters.getAdapterContext().variables(), __typename, customScalarAdapters.getAdapterContext(), null);
        if (booleanExpression0) {
          reader.rewind();
          dataFieldFragment = DataFieldFragmentImpl_ResponseAdapter.DataFieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);
        }
      }
      almero.connector.tableau.v2.graphql.fragment.ColumnFieldFragment columnFieldFragment = null;
      if (__typename != null) {
        BooleanExpression.Element condition0 = new BooleanExpression.Element(new BPossibleTypes("ColumnField"));
        boolean booleanExpression0 = BooleanExpressions.evaluate(condition0, customScalarAdapters.getAdapterContext().variables(), __typename, customScalarAdapters.getAdapterContext(), null);
        if (booleanExpression0) {
          reader.rewind();
          columnFieldFragment = ColumnFieldFragmentImpl_ResponseAdapter.ColumnFieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);
        }
      }
      almero.connector.tableau.v2.graphql.fragment.CalculatedFieldFragment calculatedFieldFragment = null;
      if (__typename != null) {
        BooleanExpression.Element condition0 = new BooleanExpression.Element(new BPossibleTypes("CalculatedField"));
        boolean booleanExpression0 = BooleanExpressions.evaluate(condition0, customScalarAdapters.getAdapterContext().variables(), __typename, customScalarAdapters.getAdapterContext(), null);
        if (booleanExpression0) {
          reader.rewind();
          calculatedFieldFragment = CalculatedFieldFragmentImpl_ResponseAdapter.CalculatedFieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);
        }
      }
      // Only __typename and id are required. name, datasource and the fragments may be null.
      Assertions.checkFieldNotMissing(id, "id");
      return new almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamField(__typename, id, name, datasource, dataFieldFragment, columnFieldFragment, calculatedFieldFragment);
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.FieldFragment.UpstreamField value) throws IOException {
      // Writes __typename, id, name and datasource in that order, then any present fragments into
      // the same object.
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);

      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);

      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);

      writer.name("datasource");
      new com.apollographql.apollo3.api.NullableAdapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource1>(new com.apollographql.apollo3.api.ObjectAdapter<>(Datasource1.INSTANCE, false)).toJson(writer, customScalarAdapters, value.datasource);

      if (value.dataFieldFragment != null) {
        DataFieldFragmentImpl_ResponseAdapter.DataFieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.dataFieldFragment);
      }
      if (value.columnFieldFragment != null) {
        ColumnFieldFragmentImpl_ResponseAdapter.ColumnFieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.columnFieldFragment);
      }
      if (value.calculatedFieldFragment != null) {
        CalculatedFieldFragmentImpl_ResponseAdapter.CalculatedFieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.calculatedFieldFragment);
      }
    }
  }

  // Handles a flat object of __typename, id and name with no fragments. __typename and id must be
  // present, and name may be null.
  public enum Datasource1 implements Adapter<almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource1> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename", "id", "name");

    @Override
    public almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource1 fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      String id = null;
      String name = null;
      outer: while(true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0: __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters); break;
          case 1: id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters); break;
          case 2: name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters); break;
          default: break outer;
        }
      }
      // Both checks run after the loop, so the order of keys in the JSON does not matter.
      Assertions.checkFieldNotMissing(__typename, "__typename");
      Assertions.checkFieldNotMissing(id, "id");
      return new almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource1(__typename, id, name);
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.FieldFragment.Datasource1 value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);

      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);

      writer.name("name");
      // name goes through the nullable adapter, so a null name is written as JSON null.
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);
    }
  }
}
