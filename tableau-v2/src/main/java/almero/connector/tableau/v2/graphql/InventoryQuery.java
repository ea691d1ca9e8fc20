/*
 * Describes a GraphQL query with no variables that selects the workbooks and publishedDatasources
 * root fields, each entry with id, name and projectName. It lets the Apollo runtime send the query
 * and parse the answer into Data holding Workbook and PublishedDatasource lists. Because there are
 * no variables, all instances are interchangeable: equals, hashCode and toString ignore instance
 * state, and serializeVariables writes nothing. The response classes cache hashCode and toString
 * on first use, so their public fields are meant to stay unchanged afterwards.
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

import almero.connector.tableau.v2.graphql.adapter.InventoryQuery_ResponseAdapter;
import almero.connector.tableau.v2.graphql.selections.InventoryQuerySelections;

public class InventoryQuery implements Query<InventoryQuery.Data> {
  public static final String OPERATION_ID = "20f059a586c152eb06c3a411f55e8985d1b348d24dec77899bbbe1d3636e39f1";

  /**
   * No filter or arguments are passed. __typename is selected last in each block, matching its
   * last place in the Workbook and PublishedDatasource constructors.
   */
  public static final String OPERATION_DOCUMENT = "query inventory { workbooks { id name projectName __typename } publishedDatasources { id name projectName __typename } }";

  public static final String OPERATION_NAME = "inventory";

  public InventoryQuery() {
  }

  private transient volatile String toStringCache;

  private transient volatile int hashCodeCache;

  private transient volatile boolean hashCodeMemoized;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any InventoryQuery equals any other, since there is no variable to compare.
    if (o instanceof InventoryQuery) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!hashCodeMemoized) {
      // With no fields to fold in, the hash is always 1, which is consistent with every instance
      // being equal.
      int h = 1;
      hashCodeCache = h;
      hashCodeMemoized = true;
    }
    return hashCodeCache;
  }

  @Override
  public String toString() {
    if (toStringCache == null) {
      toStringCache = "InventoryQuery{}";
    }
    return toStringCache;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public String id() {
    // Operation identifier constant, the same for every instance.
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

  /**
   * Nothing needs writing because the document declares no variables.
   */
  @Override
  public void serializeVariables(JsonWriter writer, CustomScalarAdapters customScalarAdapters) throws IOException {
    // do nothing
  }

  @Override
  public Adapter<Data> adapter() {
    // Each call makes a new ObjectAdapter around the shared Data response adapter, which produces
    // Data from the reply.
    return new ObjectAdapter<>(InventoryQuery_ResponseAdapter.Data.INSTANCE, false);
  }

  @Override
  public CompiledField rootField() {
    // Root field named data of the schema Query type, carrying this operation's selections from
    // InventoryQuerySelections.__root.
    return new CompiledField.Builder(
        "data",
        almero.connector.tableau.v2.graphql.type.Query.type
    )
        .selections(InventoryQuerySelections.__root)
        .build();
  }

  /**
   * build() takes no input and returns a new query each time, and all of these are equal to one
   * another.
   */
  public static final class Builder {
    Builder() {
    }

    public InventoryQuery build() {
      return new InventoryQuery();
    }
  }

  /**
   * Parsed reply holding the two root lists; equals and hashCode treat either list being null as a
   * distinct value.
   */
  public static class Data implements Query.Data {
    public List<Workbook> workbooks;

    public List<PublishedDatasource> publishedDatasources;

    public Data(List<Workbook> workbooks, List<PublishedDatasource> publishedDatasources) {
      this.workbooks = workbooks;
      this.publishedDatasources = publishedDatasources;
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
        // Both lists must match element by element, in order.
        return (workbooks == null ? that.workbooks == null : workbooks.equals(that.workbooks))
          && (publishedDatasources == null ? that.publishedDatasources == null : publishedDatasources.equals(that.publishedDatasources));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= workbooks == null ? 0 : workbooks.hashCode();
        h *= 1000003;
        h ^= publishedDatasources == null ? 0 : publishedDatasources.hashCode();
        hashCodeCache = h;
        hashCodeMemoized = true;
      }
      return hashCodeCache;
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "Data{"
          + "workbooks=" + workbooks + ", "
          + "publishedDatasources=" + publishedDatasources
          + "}";
      }
      return toStringCache;
    }
  }

  /**
   * One workbook entry; equality and the hash use all four fields, including __typename.
   */
  public static class Workbook {
    public String id;

    public String name;

    public String projectName;

    public String __typename;

    public Workbook(String id, String name, String projectName, String __typename) {
      this.id = id;
      this.name = name;
      this.projectName = projectName;
      this.__typename = __typename;
    }

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Workbook) {
        Workbook that = (Workbook) o;
        return (id == null ? that.id == null : id.equals(that.id))
          && (name == null ? that.name == null : name.equals(that.name))
          && (projectName == null ? that.projectName == null : projectName.equals(that.projectName))
          && (__typename == null ? that.__typename == null : __typename.equals(that.__typename));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        // Each round multiplies by 1000003 and xors in the next field's hash, with null counting
        // as 0. Int overflow simply wraps, and the order is id, name, projectName, __typename.
        h *= 1000003;
        h ^= id == null ? 0 : id.hashCode();
        h *= 1000003;
        h ^= name == null ? 0 : name.hashCode();
        h *= 1000003;
        h ^= projectName == null ? 0 : projectName.hashCode();
        h *= 1000003;
        h ^= __typename == null ? 0 : __typename.hashCode();
        hashCodeCache = h;
        hashCodeMemoized = true;
      }
      return hashCodeCache;
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "Workbook{"
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "projectName=" + projectName + ", "
          + "__typename=" + __typename
          + "}";
      }
      return toStringCache;
    }
  }

  /**
   * Same shape and rules as Workbook but a separate class, so a Workbook and a PublishedDatasource
   * holding identical values are never equal.
   */
  public static class PublishedDatasource {
    public String id;

    public String name;

    public String projectName;

    public String __typename;

    public PublishedDatasource(String id, String name, String projectName, String __typename) {
      this.id = id;
      this.name = name;
      this.projectName = projectName;
      this.__typename = __typename;
    }

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeMemoized;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PublishedDatasource) {
        PublishedDatasource that = (PublishedDatasource) o;
        // Every field is compared null-safely, so two entries that differ only in projectName, one
        // being null, are not equal.
        return (id == null ? that.id == null : id.equals(that.id))
          && (name == null ? that.name == null : name.equals(that.name))
          && (projectName == null ? that.projectName == null : projectName.equals(that.projectName))
          && (__typename == null ? that.__typename == null : __typename.equals(that.__typename));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= id == null ? 0 : id.hashCode();
        h *= 1000003;
        h ^= name == null ? 0 : name.hashCode();
        h *= 1000003;
        h ^= projectName == null ? 0 : projectName.hashCode();
        h *= 1000003;
        h ^= __typename == null ? 0 : __typename.hashCode();
        hashCodeCache = h;
        hashCodeMemoized = true;
      }
      return hashCodeCache;
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        // For id "ds1", name "Sales", projectName null and __typename "PublishedDatasource", this
        // gives PublishedDatasource{id=ds1, name=Sales, projectName=null,
        // __typename=PublishedDatasource}.
        toStringCache = "PublishedDatasource{"
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "projectName=" + projectName + ", "
          + "__typename=" + __typename
          + "}";
      }
      return toStringCache;
    }
  }
}
