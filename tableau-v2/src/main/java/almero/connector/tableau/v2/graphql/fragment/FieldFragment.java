/*
 * Models one field node: identity strings, a wrapper for its datasource, the upstream columns and
 * fields it derives from, and three type-specific fragments, any of which may be null. The nested
 * classes mirror the nested objects. Datasource and Table pair a __typename with a fragment,
 * UpstreamColumn points to a Table, and UpstreamField repeats the field-level fragments with a
 * flat Datasource1. Every class compares, hashes and prints by all of its fields, recursing into
 * nested objects and lists, and caches hashCode and toString on first use. A tree must therefore
 * be fully built before it is hashed or printed.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Fragment;

import java.util.List;

public class FieldFragment implements Fragment.Data {
  /**
   * Kept as an ordinary string field; equals and hashCode include it like every other field.
   */
  public String __typename;

  public String id;

  public String name;

  public String description;

  /**
   * A wrapper object rather than a DatasourceFragment directly, so its own __typename also takes
   * part in equality.
   */
  public Datasource datasource;

  /**
   * List equality compares element by element in order, so the same columns in a different order
   * make two FieldFragments unequal and usually change the hash.
   */
  public List<UpstreamColumn> upstreamColumns;

  /**
   * May be null or empty; null equals only null, and an empty list is not equal to null.
   */
  public List<UpstreamField> upstreamFields;

  /**
   * The three type-specific fragments sit side by side, and each may be null. Each is compared
   * with its own equals, and two null references count as a match.
   */
  public DataFieldFragment dataFieldFragment;

  public ColumnFieldFragment columnFieldFragment;

  public CalculatedFieldFragment calculatedFieldFragment;

  /**
   * Stores every argument as given, including the list references. A list changed after
   * construction changes this object's equality while any cached hash stays as first computed.
   */
  public FieldFragment(String __typename, String id, String name, String description,
      Datasource datasource, List<UpstreamColumn> upstreamColumns,
      List<UpstreamField> upstreamFields, DataFieldFragment dataFieldFragment,
      ColumnFieldFragment columnFieldFragment, CalculatedFieldFragment calculatedFieldFragment) {
    this.__typename = __typename;
    this.id = id;
    this.name = name;
    this.description = description;
    this.datasource = datasource;
    // The reference is kept, not copied, so this field shares the caller's list.
    this.upstreamColumns = upstreamColumns;
    this.upstreamFields = upstreamFields;
    this.dataFieldFragment = dataFieldFragment;
    this.columnFieldFragment = columnFieldFragment;
    this.calculatedFieldFragment = calculatedFieldFragment;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FieldFragment) {
      FieldFragment that = (FieldFragment) o;
      // Compares field by field in declaration order and stops at the first mismatch. Nested
      // objects and lists are compared deeply through their own equals.
      return ((this.__typename == null) ? (that.__typename == null) : this.__typename.equals(that.__typename))
       && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
       && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
       && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
       && ((this.datasource == null) ? (that.datasource == null) : this.datasource.equals(that.datasource))
       && ((this.upstreamColumns == null) ? (that.upstreamColumns == null) : this.upstreamColumns.equals(that.upstreamColumns))
       && ((this.upstreamFields == null) ? (that.upstreamFields == null) : this.upstreamFields.equals(that.upstreamFields))
       && ((this.dataFieldFragment == null) ? (that.dataFieldFragment == null) : this.dataFieldFragment.equals(that.dataFieldFragment))
       && ((this.columnFieldFragment == null) ? (that.columnFieldFragment == null) : this.columnFieldFragment.equals(that.columnFieldFragment))
       && ((this.calculatedFieldFragment == null) ? (that.calculatedFieldFragment == null) : this.calculatedFieldFragment.equals(that.calculatedFieldFragment));
    }
    return false;
  }

  private transient volatile int hashCode;

  /**
   * The flag, rather than a zero check, marks the cache, because the ten-field fold can produce 0.
   */
  private transient volatile boolean hashCodeMemoized;

  @Override
  public int hashCode() {
    if (!hashCodeMemoized) {
      int h = 1;
      // Ten rounds of multiplying by 1000003 and XORing a field's hash. A null field adds 0 but
      // still takes a multiply step, so each field's position affects the result.
      h *= 1000003;
      h ^= this.__typename == null ? 0 : this.__typename.hashCode();
      h *= 1000003;
      h ^= this.id == null ? 0 : this.id.hashCode();
      h *= 1000003;
      h ^= this.name == null ? 0 : this.name.hashCode();
      h *= 1000003;
      h ^= this.description == null ? 0 : this.description.hashCode();
      h *= 1000003;
      h ^= this.datasource == null ? 0 : this.datasource.hashCode();
      h *= 1000003;
      h ^= this.upstreamColumns == null ? 0 : this.upstreamColumns.hashCode();
      h *= 1000003;
      h ^= this.upstreamFields == null ? 0 : this.upstreamFields.hashCode();
      h *= 1000003;
      h ^= this.dataFieldFragment == null ? 0 : this.dataFieldFragment.hashCode();
      h *= 1000003;
      h ^= this.columnFieldFragment == null ? 0 : this.columnFieldFragment.hashCode();
      h *= 1000003;
      h ^= this.calculatedFieldFragment == null ? 0 : this.calculatedFieldFragment.hashCode();
      hashCode = h;
      hashCodeMemoized = true;
    }
    return hashCode;
  }

  private transient volatile String toString;

  @Override
  public String toString() {
    // Nested objects and lists print through their own toString, and those cache as well. The
    // whole text is fixed at the first call, so later changes anywhere in the tree are not
    // reflected.
    if (toString == null) {
      toString = "FieldFragment{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "description=" + description + ", "
          + "datasource=" + datasource + ", "
          + "upstreamColumns=" + upstreamColumns + ", "
          + "upstreamFields=" + upstreamFields + ", "
          + "dataFieldFragment=" + dataFieldFragment + ", "
          + "columnFieldFragment=" + columnFieldFragment + ", "
          + "calculatedFieldFragment=" + calculatedFieldFragment
          + "}";
    }
    return toString;
  }

  /**
   * Pairs the datasource's __typename with its DatasourceFragment. Two instances are equal only
   * when both parts match, with null on both sides counting as equal.
   */
  public static class Datasource {
    public String __typename;

    /**
     * May be null; equals and hashCode treat a null fragment as matching only another null and as
     * contributing 0 to the hash.
     */
    public DatasourceFragment datasourceFragment;

    public Datasource(String __typename, DatasourceFragment datasourceFragment) {
      this.__typename = __typename;
      this.datasourceFragment = datasourceFragment;
    }

    /**
     * The instanceof check means only Datasource instances can match; a Datasource1 with the same
     * data never does.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Datasource) {
        Datasource that = (Datasource) o;
        return ((this.__typename == null) ? (that.__typename == null) : this.__typename.equals(that.__typename))
         && ((this.datasourceFragment == null) ? (that.datasourceFragment == null) : this.datasourceFragment.equals(that.datasourceFragment));
      }
      return false;
    }

    private transient volatile int hashCode;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public int hashCode() {
      // Two multiply-XOR rounds. With both fields null the result is -721379959, the wrapped value
      // of 1000003 * 1000003.
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename == null ? 0 : this.__typename.hashCode();
        h *= 1000003;
        h ^= this.datasourceFragment == null ? 0 : this.datasourceFragment.hashCode();
        hashCode = h;
        hashCodeMemoized = true;
      }
      return hashCode;
    }

    private transient volatile String toString;

    /**
     * Caches on first call; the embedded DatasourceFragment text comes from that fragment's own
     * cached toString.
     */
    @Override
    public String toString() {
      if (toString == null) {
        toString = "Datasource{"
            + "__typename=" + __typename + ", "
            + "datasourceFragment=" + datasourceFragment
            + "}";
      }
      return toString;
    }
  }

  /**
   * One upstream column, identified by id and name and linked to its Table wrapper. It has no
   * __typename of its own, unlike the other nested wrappers.
   */
  public static class UpstreamColumn {
    public String id;

    public String name;

    /**
     * A null table equals only another null table. Otherwise comparison goes through Table.equals,
     * which includes the table's __typename.
     */
    public Table table;

    public UpstreamColumn(String id, String name, Table table) {
      this.id = id;
      this.name = name;
      this.table = table;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Matches on id, name and table together, so two columns with the same id but different
      // names are unequal.
      if (o instanceof UpstreamColumn) {
        UpstreamColumn that = (UpstreamColumn) o;
        return ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.table == null) ? (that.table == null) : this.table.equals(that.table));
      }
      return false;
    }

    private transient volatile int hashCode;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public int hashCode() {
      // Folds id, name and table in that order, each after a multiply by 1000003, so reordering
      // the fields in this method would change every stored hash.
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.id == null ? 0 : this.id.hashCode();
        h *= 1000003;
        h ^= this.name == null ? 0 : this.name.hashCode();
        h *= 1000003;
        h ^= this.table == null ? 0 : this.table.hashCode();
        hashCode = h;
        hashCodeMemoized = true;
      }
      return hashCode;
    }

    private transient volatile String toString;

    @Override
    public String toString() {
      if (toString == null) {
        toString = "UpstreamColumn{"
            + "id=" + id + ", "
            + "name=" + name + ", "
            + "table=" + table
            + "}";
      }
      return toString;
    }
  }

  /**
   * Wraps an upstream table as its __typename plus an UpstreamTableFragment. Equality and hashing
   * use both, with the fragment's own equals and hashCode.
   */
  public static class Table {
    public String __typename;

    /**
     * May be null, in which case it adds 0 to the hash and prints as "null".
     */
    public UpstreamTableFragment upstreamTableFragment;

    public Table(String __typename, UpstreamTableFragment upstreamTableFragment) {
      this.__typename = __typename;
      this.upstreamTableFragment = upstreamTableFragment;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Only another Table can match, and both __typename and the wrapped fragment must be equal.
      if (o instanceof Table) {
        Table that = (Table) o;
        return ((this.__typename == null) ? (that.__typename == null) : this.__typename.equals(that.__typename))
         && ((this.upstreamTableFragment == null) ? (that.upstreamTableFragment == null) : this.upstreamTableFragment.equals(that.upstreamTableFragment));
      }
      return false;
    }

    private transient volatile int hashCode;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename == null ? 0 : this.__typename.hashCode();
        h *= 1000003;
        h ^= this.upstreamTableFragment == null ? 0 : this.upstreamTableFragment.hashCode();
        hashCode = h;
        hashCodeMemoized = true;
      }
      return hashCode;
    }

    private transient volatile String toString;

    @Override
    public String toString() {
      if (toString == null) {
        toString = "Table{"
            + "__typename=" + __typename + ", "
            + "upstreamTableFragment=" + upstreamTableFragment
            + "}";
      }
      return toString;
    }
  }

  /**
   * An upstream field carrying the same identity strings and three type-specific fragments as
   * FieldFragment. It has no description or upstream lists, so the structure nests only one level
   * of fields.
   */
  public static class UpstreamField {
    public String __typename;

    public String id;

    public String name;

    /**
     * Typed as Datasource1, which holds the datasource's values directly instead of through a
     * DatasourceFragment wrapper.
     */
    public Datasource1 datasource;

    /**
     * As on FieldFragment, any of the three fragments may be null, and equality treats two nulls
     * as equal.
     */
    public DataFieldFragment dataFieldFragment;

    public ColumnFieldFragment columnFieldFragment;

    public CalculatedFieldFragment calculatedFieldFragment;

    public UpstreamField(String __typename, String id, String name, Datasource1 datasource,
        DataFieldFragment dataFieldFragment, ColumnFieldFragment columnFieldFragment,
        CalculatedFieldFragment calculatedFieldFragment) {
      this.__typename = __typename;
      this.id = id;
      this.name = name;
      this.datasource = datasource;
      this.dataFieldFragment = dataFieldFragment;
      this.columnFieldFragment = columnFieldFragment;
      this.calculatedFieldFragment = calculatedFieldFragment;
    }

    /**
     * Seven null-safe comparisons in declaration order; the first mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpstreamField) {
        UpstreamField that = (UpstreamField) o;
        return ((this.__typename == null) ? (that.__typename == null) : this.__typename.equals(that.__typename))
         && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.datasource == null) ? (that.datasource == null) : this.datasource.equals(that.datasource))
         && ((this.dataFieldFragment == null) ? (that.dataFieldFragment == null) : this.dataFieldFragment.equals(that.dataFieldFragment))
         && ((this.columnFieldFragment == null) ? (that.columnFieldFragment == null) : this.columnFieldFragment.equals(that.columnFieldFragment))
         && ((this.calculatedFieldFragment == null) ? (that.calculatedFieldFragment == null) : this.calculatedFieldFragment.equals(that.calculatedFieldFragment));
      }
      return false;
    }

    private transient volatile int hashCode;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public int hashCode() {
      // Seven multiply-XOR rounds over the same fields that equals compares, so objects that are
      // equal produce equal hashes.
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename == null ? 0 : this.__typename.hashCode();
        h *= 1000003;
        h ^= this.id == null ? 0 : this.id.hashCode();
        h *= 1000003;
        h ^= this.name == null ? 0 : this.name.hashCode();
        h *= 1000003;
        h ^= this.datasource == null ? 0 : this.datasource.hashCode();
        h *= 1000003;
        h ^= this.dataFieldFragment == null ? 0 : this.dataFieldFragment.hashCode();
        h *= 1000003;
        h ^= this.columnFieldFragment == null ? 0 : this.columnFieldFragment.hashCode();
        h *= 1000003;
        h ^= this.calculatedFieldFragment == null ? 0 : this.calculatedFieldFragment.hashCode();
        hashCode = h;
        hashCodeMemoized = true;
      }
      return hashCode;
    }

    private transient volatile String toString;

    @Override
    public String toString() {
      if (toString == null) {
        toString = "UpstreamField{"
            + "__typename=" + __typename + ", "
            + "id=" + id + ", "
            + "name=" + name + ", "
            + "datasource=" + datasource + ", "
            + "dataFieldFragment=" + dataFieldFragment + ", "
            + "columnFieldFragment=" + columnFieldFragment + ", "
            + "calculatedFieldFragment=" + calculatedFieldFragment
            + "}";
      }
      return toString;
    }
  }

  /**
   * Holds __typename, id and name directly. These are the same three fields as DatasourceFragment,
   * but in a separate class, so instances of the two never compare equal.
   */
  public static class Datasource1 {
    public String __typename;

    public String id;

    public String name;

    public Datasource1(String __typename, String id, String name) {
      this.__typename = __typename;
      this.id = id;
      this.name = name;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Both objects must be Datasource1, and all three strings must match or both be null.
      if (o instanceof Datasource1) {
        Datasource1 that = (Datasource1) o;
        return ((this.__typename == null) ? (that.__typename == null) : this.__typename.equals(that.__typename))
         && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name));
      }
      return false;
    }

    private transient volatile int hashCode;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public int hashCode() {
      // Same three-field fold as DatasourceFragment.hashCode, so equal values give the same number
      // in both classes even though equals between them is false.
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename == null ? 0 : this.__typename.hashCode();
        h *= 1000003;
        h ^= this.id == null ? 0 : this.id.hashCode();
        h *= 1000003;
        h ^= this.name == null ? 0 : this.name.hashCode();
        hashCode = h;
        hashCodeMemoized = true;
      }
      return hashCode;
    }

    private transient volatile String toString;

    @Override
    public String toString() {
      if (toString == null) {
        toString = "Datasource1{"
            + "__typename=" + __typename + ", "
            + "id=" + id + ", "
            + "name=" + name
            + "}";
      }
      return toString;
    }
  }
}
