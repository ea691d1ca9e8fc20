/*
 * Describes one GraphQL operation that fetches the sheets matching a given id, together with the
 * fields each sheet uses, and gives the Apollo runtime what it needs to send the operation and
 * read the answer. A caller creates an instance with the sheet id, either directly or through
 * Builder. The runtime then reads the text from document(), writes the id through
 * serializeVariables, and uses the adapter from adapter() to parse the reply. The result is a Data
 * tree of Sheet, WorksheetField, Field, SheetFieldInstance, OnCalculatedField and Field1 objects.
 * Every class here except Builder caches its hashCode and toString result on first use, so its
 * fields are meant to stay unchanged after that.
 */
package almero.connector.tableau.v2.graphql;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.ObjectAdapter;
import com.apollographql.apollo3.api.Query;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;
import java.util.List;

import almero.connector.tableau.v2.graphql.adapter.GetWorkbookSheetQuery_ResponseAdapter;
import almero.connector.tableau.v2.graphql.adapter.GetWorkbookSheetQuery_VariablesAdapter;
import almero.connector.tableau.v2.graphql.fragment.FieldFragment;
import almero.connector.tableau.v2.graphql.selections.GetWorkbookSheetQuerySelections;
import almero.connector.tableau.v2.graphql.type.FieldDataType;

public class GetWorkbookSheetQuery implements Query<GetWorkbookSheetQuery.Data> {
  public static final String OPERATION_ID = "a37b3ed2020fa2f381a616685913fdf42a0698c9a4c6463b0ec234c0bf45b7e0";

  /**
   * Full text sent to the server: one query that takes a required $id and filters sheets by it,
   * with the whole FieldFragment family of fragments appended so that every spread it uses is
   * defined. worksheetFields and sheetFieldInstances both spread FieldFragment, but only
   * CalculatedField instances get nested fields, through the inline fragment. The nested classes
   * below mirror this shape, so a change to the selections here needs matching changes in Sheet,
   * WorksheetField, SheetFieldInstance and their children.
   */
  public static final String OPERATION_DOCUMENT = "query getWorkbookSheet($id: ID!) { sheets(filter: { id: $id } ) { __typename id name worksheetFields { __typename ...FieldFragment dataType fields { __typename ...FieldFragment } } sheetFieldInstances { __typename ...FieldFragment ... on CalculatedField { fields { __typename ...FieldFragment } } } } }  fragment DataFieldFragment on DataField { dataType }  fragment ColumnFieldFragment on ColumnField { dataType }  fragment CalculatedFieldFragment on CalculatedField { formula dataType }  fragment DatasourceFragment on Datasource { __typename id name }  fragment UpstreamTableFragment on DatabaseTable { id name tableType connectionType schema isEmbedded database { __typename id name connectionType ... on DatabaseServer { id name connectionType hostName port } } }  fragment FieldFragment on Field { __typename id name description ...DataFieldFragment ...ColumnFieldFragment ...CalculatedFieldFragment datasource { __typename ...DatasourceFragment } upstreamColumns { id name table { __typename ...UpstreamTableFragment } } upstreamFields { __typename id name ...DataFieldFragment ...ColumnFieldFragment ...CalculatedFieldFragment datasource { __typename id name } } }";

  public static final String OPERATION_NAME = "getWorkbookSheet";

  /**
   * Value for the $id variable, written by the variables adapter during serializeVariables. It is
   * the only state that equals, hashCode and toString look at.
   */
  public final String id;

  public GetWorkbookSheetQuery(String id) {
    this.id = id;
  }

  /**
   * Built on the first toString call and then reused. transient keeps it out of Java
   * serialization, and volatile lets other threads see the value once it is written.
   */
  private transient volatile String toStringCache;

  private transient volatile int hashCodeCache;

  /**
   * A separate flag is needed because 0 is a valid hash and so cannot mark "not yet computed".
   */
  private transient volatile boolean hashCodeMemoized;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GetWorkbookSheetQuery) {
      GetWorkbookSheetQuery that = (GetWorkbookSheetQuery) o;
      // Null-safe: two queries with null ids are equal; otherwise String.equals decides.
      return id == null ? that.id == null : id.equals(that.id);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Two threads arriving before the flag is set may both compute h. They get the same result
    // because id is final, and the cache is written before the flag, so a reader that sees true
    // also finds the value.
    if (!hashCodeMemoized) {
      int h = 1;
      // Multiply-then-xor for each field, seeded with 1. For a null id, h becomes 1 * 1000003 ^ 0
      // = 1000003; for a non-null id it is 1000003 ^ id.hashCode().
      h *= 1000003;
      h ^= id == null ? 0 : id.hashCode();
      hashCodeCache = h;
      hashCodeMemoized = true;
    }
    return hashCodeCache;
  }

  @Override
  public String toString() {
    if (toStringCache == null) {
      // For id "sheet-1" this yields GetWorkbookSheetQuery{id=sheet-1}; a null id prints as
      // id=null.
      toStringCache = "GetWorkbookSheetQuery{"
          + "id=" + id
          + "}";
    }
    return toStringCache;
  }

  /**
   * The Builder starts with id unset, so calling build() without id(...) gives a query whose id is
   * null.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns the fixed operation identifier constant, not the sheet id held in the field of the
   * same name. The result is the same for every instance.
   */
  @Override
  public String id() {
    return OPERATION_ID;
  }

  @Override
  public String document() {
    return OPERATION_DOCUMENT;
  }

  @Override
  public String name() {
    return OPERATION_NAME;
  }

  @Override
  public void serializeVariables(JsonWriter writer, CustomScalarAdapters customScalarAdapters) throws IOException {
    GetWorkbookSheetQuery_VariablesAdapter.INSTANCE.toJson(writer, customScalarAdapters, this);
  }

  @Override
  public Adapter<Data> adapter() {
    // Each call makes a new ObjectAdapter around the shared Data response adapter instance, which
    // turns the reply's data object into a Data tree.
    return new ObjectAdapter<>(GetWorkbookSheetQuery_ResponseAdapter.Data.INSTANCE, false);
  }

  @Override
  public CompiledField rootField() {
    // Describes the root of the response as a field named data of the schema Query type, with this
    // operation's selection tree taken from GetWorkbookSheetQuerySelections.__root.
    return new CompiledField.Builder(
        "data",
        almero.connector.tableau.v2.graphql.type.Query.type
    )
        .selections(GetWorkbookSheetQuerySelections.__root)
        .build();
  }

  /**
   * Fluent builder. Its constructor is package-private, so code outside this package gets one
   * through builder().
   */
  public static final class Builder {
    private String id;

    Builder() {
    }

    /**
     * Returns the same builder so calls can be chained; a later call overwrites an earlier id.
     */
    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public GetWorkbookSheetQuery build() {
      return new GetWorkbookSheetQuery(id);
    }
  }

  /**
   * Top of the parsed reply: the sheets list from the query's single root selection.
   */
  public static class Data implements Query.Data {
    /**
     * Public and non-final, so it can be reassigned. It must not change after hashCode or toString
     * has run, because their cached results are never recomputed.
     */
    public List<Sheet> sheets;

    public Data(List<Sheet> sheets) {
      this.sheets = sheets;
    }

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Delegates to List.equals, so sheets are compared element by element, in order.
        return sheets == null ? that.sheets == null : sheets.equals(that.sheets);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // List.hashCode combines each Sheet's hashCode, and each of those is itself cached on
        // first use.
        h ^= sheets == null ? 0 : sheets.hashCode();
        hashCodeCache = h;
        hashCodeMemoized = true;
      }
      return hashCodeCache;
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "Data{"
          + "sheets=" + sheets
          + "}";
      }
      return toStringCache;
    }
  }

  /**
   * One sheet from the reply. Constructor parameters follow the selection order in the document:
   * __typename, id, name, worksheetFields, sheetFieldInstances.
   */
  public static class Sheet {
    public String __typename;

    public String id;

    public String name;

    public List<WorksheetField> worksheetFields;

    public List<SheetFieldInstance> sheetFieldInstances;

    public Sheet(String __typename, String id, String name, List<WorksheetField> worksheetFields,
        List<SheetFieldInstance> sheetFieldInstances) {
      this.__typename = __typename;
      this.id = id;
      this.name = name;
      this.worksheetFields = worksheetFields;
      this.sheetFieldInstances = sheetFieldInstances;
    }

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Sheet) {
        Sheet that = (Sheet) o;
        // All five fields must match, each compared null-safely, so two sheets with the same id
        // but different names are not equal.
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
          && (id == null ? that.id == null : id.equals(that.id))
          && (name == null ? that.name == null : name.equals(that.name))
          && (worksheetFields == null ? that.worksheetFields == null : worksheetFields.equals(that.worksheetFields))
          && (sheetFieldInstances == null ? that.sheetFieldInstances == null : sheetFieldInstances.equals(that.sheetFieldInstances));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        // Same multiply-and-xor fold as the query class, one round per field in declaration order;
        // reordering the rounds changes the hash values produced.
        int h = 1;
        h *= 1000003;
        h ^= __typename == null ? 0 : __typename.hashCode();
        h *= 1000003;
        h ^= id == null ? 0 : id.hashCode();
        h *= 1000003;
        h ^= name == null ? 0 : name.hashCode();
        h *= 1000003;
        h ^= worksheetFields == null ? 0 : worksheetFields.hashCode();
        h *= 1000003;
        h ^= sheetFieldInstances == null ? 0 : sheetFieldInstances.hashCode();
        hashCodeCache = h;
        hashCodeMemoized = true;
      }
      return hashCodeCache;
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        // Nested lists print through their elements' toString, so one call renders and caches the
        // whole subtree below this sheet.
        toStringCache = "Sheet{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "worksheetFields=" + worksheetFields + ", "
          + "sheetFieldInstances=" + sheetFieldInstances
          + "}";
      }
      return toStringCache;
    }
  }

  /**
   * One entry of a sheet's worksheetFields: the shared FieldFragment data sits in fieldFragment,
   * and dataType and fields are selected directly beside the spread.
   */
  public static class WorksheetField {
    public String __typename;

    /**
     * Held as a FieldDataType rather than a raw String.
     */
    public FieldDataType dataType;

    /**
     * Child fields of this worksheet field, each carrying its own FieldFragment.
     */
    public List<Field> fields;

    public FieldFragment fieldFragment;

    public WorksheetField(String __typename, FieldDataType dataType,
        List<Field> fields, FieldFragment fieldFragment) {
      this.__typename = __typename;
      this.dataType = dataType;
      this.fields = fields;
      this.fieldFragment = fieldFragment;
    }

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WorksheetField) {
        WorksheetField that = (WorksheetField) o;
        // __typename takes part in equality, so two entries with identical data but different
        // reported types are not equal.
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
          && (dataType == null ? that.dataType == null : dataType.equals(that.dataType))
          && (fields == null ? that.fields == null : fields.equals(that.fields))
          && (fieldFragment == null ? that.fieldFragment == null : fieldFragment.equals(that.fieldFragment));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename == null ? 0 : __typename.hashCode();
        h *= 1000003;
        h ^= dataType == null ? 0 : dataType.hashCode();
        h *= 1000003;
        h ^= fields == null ? 0 : fields.hashCode();
        h *= 1000003;
        h ^= fieldFragment == null ? 0 : fieldFragment.hashCode();
        hashCodeCache = h;
        hashCodeMemoized = true;
      }
      return hashCodeCache;
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "WorksheetField{"
          + "__typename=" + __typename + ", "
          + "dataType=" + dataType + ", "
          + "fields=" + fields + ", "
          + "fieldFragment=" + fieldFragment
          + "}";
      }
      return toStringCache;
    }
  }

  /**
   * Element type of WorksheetField.fields. It has the same shape as Field1 but is a distinct class
   * because the two lists come from different places in the selection.
   */
  public static class Field {
    public String __typename;

    public FieldFragment fieldFragment;

    public Field(String __typename, FieldFragment fieldFragment) {
      this.__typename = __typename;
      this.fieldFragment = fieldFragment;
    }

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Field) {
        Field that = (Field) o;
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
          && (fieldFragment == null ? that.fieldFragment == null : fieldFragment.equals(that.fieldFragment));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename == null ? 0 : __typename.hashCode();
        h *= 1000003;
        h ^= fieldFragment == null ? 0 : fieldFragment.hashCode();
        hashCodeCache = h;
        hashCodeMemoized = true;
      }
      return hashCodeCache;
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "Field{"
          + "__typename=" + __typename + ", "
          + "fieldFragment=" + fieldFragment
          + "}";
      }
      return toStringCache;
    }
  }

  /**
   * One entry of sheetFieldInstances: fieldFragment holds the spread shared by all field types,
   * and onCalculatedField holds what the "... on CalculatedField" inline fragment selects.
   */
  public static class SheetFieldInstance {
    public String __typename;

    /**
     * equals, hashCode and toString handle this as possibly null, so callers reaching the nested
     * fields through it should check it first.
     */
    public OnCalculatedField onCalculatedField;

    public FieldFragment fieldFragment;

    public SheetFieldInstance(String __typename, OnCalculatedField onCalculatedField,
        FieldFragment fieldFragment) {
      this.__typename = __typename;
      this.onCalculatedField = onCalculatedField;
      this.fieldFragment = fieldFragment;
    }

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SheetFieldInstance) {
        SheetFieldInstance that = (SheetFieldInstance) o;
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
          && (onCalculatedField == null ? that.onCalculatedField == null : onCalculatedField.equals(that.onCalculatedField))
          && (fieldFragment == null ? that.fieldFragment == null : fieldFragment.equals(that.fieldFragment));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename == null ? 0 : __typename.hashCode();
        h *= 1000003;
        h ^= onCalculatedField == null ? 0 : onCalculatedField.hashCode();
        h *= 1000003;
        h ^= fieldFragment == null ? 0 : fieldFragment.hashCode();
        hashCodeCache = h;
        hashCodeMemoized = true;
      }
      return hashCodeCache;
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "SheetFieldInstance{"
          + "__typename=" + __typename + ", "
          + "onCalculatedField=" + onCalculatedField + ", "
          + "fieldFragment=" + fieldFragment
          + "}";
      }
      return toStringCache;
    }
  }

  /**
   * Data of the CalculatedField inline fragment, which selects only the nested fields list.
   */
  public static class OnCalculatedField {
    public List<Field1> fields;

    public OnCalculatedField(List<Field1> fields) {
      this.fields = fields;
    }

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OnCalculatedField) {
        OnCalculatedField that = (OnCalculatedField) o;
        // Null-safe list comparison, element by element in order.
        return fields == null ? that.fields == null : fields.equals(that.fields);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= fields == null ? 0 : fields.hashCode();
        hashCodeCache = h;
        hashCodeMemoized = true;
      }
      return hashCodeCache;
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "OnCalculatedField{"
          + "fields=" + fields
          + "}";
      }
      return toStringCache;
    }
  }

  /**
   * Element type of OnCalculatedField.fields. It matches Field member for member, but a Field and
   * a Field1 are never equal, because each equals checks instanceof its own class.
   */
  public static class Field1 {
    public String __typename;

    public FieldFragment fieldFragment;

    public Field1(String __typename, FieldFragment fieldFragment) {
      this.__typename = __typename;
      this.fieldFragment = fieldFragment;
    }

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Field1) {
        Field1 that = (Field1) o;
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
          && (fieldFragment == null ? that.fieldFragment == null : fieldFragment.equals(that.fieldFragment));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename == null ? 0 : __typename.hashCode();
        h *= 1000003;
        h ^= fieldFragment == null ? 0 : fieldFragment.hashCode();
        hashCodeCache = h;
        hashCodeMemoized = true;
      }
      return hashCodeCache;
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "Field1{"
          + "__typename=" + __typename + ", "
          + "fieldFragment=" + fieldFragment
          + "}";
      }
      return toStringCache;
    }
  }
}
