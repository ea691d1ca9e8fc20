/*
 * Defines one GraphQL query that looks up workbooks by a single id, plus the typed Java objects
 * its response is read into. A caller creates the query from an id, either directly or through
 * Builder. The client then sends OPERATION_DOCUMENT under OPERATION_NAME, writes the id variable
 * through serializeVariables, and reads the response JSON into a Data with the adapter from
 * adapter(). Each Workbook nests Site, Tag, Owner, UpstreamTable, UpstreamDatasource and Sheet
 * values; four of these wrap a __typename and a fragment object. The query, Data and every nested
 * result class compare by value and cache their hash code and string form on first use.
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

import almero.connector.tableau.v2.graphql.adapter.GetWorkbookQuery_ResponseAdapter;
import almero.connector.tableau.v2.graphql.adapter.GetWorkbookQuery_VariablesAdapter;
import almero.connector.tableau.v2.graphql.fragment.DatasourceFragment;
import almero.connector.tableau.v2.graphql.fragment.OwnerFragment;
import almero.connector.tableau.v2.graphql.fragment.TagFragment;
import almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment;
import almero.connector.tableau.v2.graphql.selections.GetWorkbookQuerySelections;

/**
 *  Get a workbook by id.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GetWorkbookQuery implements Query<GetWorkbookQuery.Data> {
  // Fixed operation identifier reported by id(); it is unrelated to the workbook id held in the id
  // field.
  public static final String OPERATION_ID = "b1c42561d188d77b41f248665d5e18431596bc14735afbd5b901ec3b5a21661b";

  // Query text sent to the server. The one required variable $id filters workbooks, and the four
  // fragment definitions at the end supply the fields wrapped by Tag, Owner, UpstreamTable and
  // UpstreamDatasource. Sheets and site are selected inline. The classes below mirror this shape
  // field for field, so a change to the selection needs matching changes to them.
  public static final String OPERATION_DOCUMENT = "query getWorkbook($id: ID!) { workbooks(filter: { id: $id } ) { id name vizportalUrlId projectName description createdAt updatedAt site { name } tags { __typename ...TagFragment } owner { __typename ...OwnerFragment } upstreamTables { __typename ...UpstreamTableFragment } upstreamDatasources { __typename ...DatasourceFragment } sheets { __typename id name } } }  fragment TagFragment on Tag { id name }  fragment OwnerFragment on TableauUser { __typename id name username email }  fragment UpstreamTableFragment on DatabaseTable { id name tableType connectionType schema isEmbedded database { __typename id name connectionType ... on DatabaseServer { id name connectionType hostName port } } }  fragment DatasourceFragment on Datasource { __typename id name }";

  public static final String OPERATION_NAME = "getWorkbook";

  // Value for the $id variable. The document declares it as ID!, so it should be non-null when the
  // query is sent, but the constructor does not check this.
  public final String id;

  public GetWorkbookQuery(String id) {
    this.id = id;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (o instanceof GetWorkbookQuery) {
      GetWorkbookQuery that = (GetWorkbookQuery) o;

      return (id == null ? that.id == null : id.equals(that.id));
    }

    return false;
  }

  // Cached hash, valid only once $hashCodeMemoized is true.
  private transient volatile int $hashCode;

  // Written after $hashCode, so a thread that reads true through this volatile flag also sees the
  // stored hash.
  private transient volatile boolean $hashCodeMemoized;

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int __h = 1;

      __h *= 1000003;
      __h ^= id == null ? 0 : id.hashCode();
      $hashCode = __h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  // Cached string form; null means it has not been built yet.
  private transient volatile String $toString;

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "GetWorkbookQuery{"
        + "id=" + id
        + "}";
    }
    return $toString;
  }

  public static Builder builder() {
    return new Builder();
  }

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
  public void serializeVariables(JsonWriter jsonWriter,
      CustomScalarAdapters customScalarAdapters) throws IOException {
    GetWorkbookQuery_VariablesAdapter.INSTANCE.toJson(jsonWriter, customScalarAdapters, this);
  }

  @Override
  public Adapter<Data> adapter() {
    return new ObjectAdapter(GetWorkbookQuery_ResponseAdapter.Data.INSTANCE, false);
  }

  @Override
  public CompiledField rootField() {
    return new CompiledField.Builder(
      "data",
      almero.connector.tableau.v2.graphql.type.Query.type
    ).selections(GetWorkbookQuerySelections.__root)
    .build();
  }

  // Mutable builder with id as its only setting. Its constructor is package-private, so code
  // outside this package starts from GetWorkbookQuery.builder().
  public static final class Builder {
    private String id;

    Builder() {
    }

    /**
     * Returns this for chaining; a second call overwrites the earlier id.
     */
    public Builder id(String id) {
      this.id = id;
      return this;
    }

    /**
     * Creates a new query from the current id, which is null if id(...) was never called.
     */
    public GetWorkbookQuery build() {
      return new GetWorkbookQuery(id);
    }
  }

  // Root of the response. The document selects workbooks through a filter, so the result is a list
  // rather than a single object, and a caller needing one workbook must pick it from the list.
  public static class Data implements Query.Data {
    public List<Workbook> workbooks;

    public Data(List<Workbook> workbooks) {
      this.workbooks = workbooks;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof Data) {
        Data that = (Data) o;

        return (workbooks == null ? that.workbooks == null : workbooks.equals(that.workbooks));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= workbooks == null ? 0 : workbooks.hashCode();
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "workbooks=" + workbooks
          + "}";
      }
      return $toString;
    }
  }

  // One workbook record; its fields follow the top-level selection in the document one to one, in
  // constructor parameter order.
  public static class Workbook {
    public String id;

    public String name;

    public String vizportalUrlId;

    public String projectName;

    public String description;

    /**
     * Declared as Object, as is updatedAt, so code reading either field must check or cast the
     * runtime value.
     */
    public Object createdAt;

    public Object updatedAt;

    public Site site;

    public List<Tag> tags;

    public Owner owner;

    public List<UpstreamTable> upstreamTables;

    public List<UpstreamDatasource> upstreamDatasources;

    public List<Sheet> sheets;

    public Workbook(String id, String name, String vizportalUrlId, String projectName,
        String description, Object createdAt, Object updatedAt, Site site, List<Tag> tags,
        Owner owner, List<UpstreamTable> upstreamTables,
        List<UpstreamDatasource> upstreamDatasources, List<Sheet> sheets) {
      this.id = id;
      this.name = name;
      this.vizportalUrlId = vizportalUrlId;
      this.projectName = projectName;
      this.description = description;
      this.createdAt = createdAt;
      this.updatedAt = updatedAt;
      this.site = site;
      this.tags = tags;
      this.owner = owner;
      this.upstreamTables = upstreamTables;
      this.upstreamDatasources = upstreamDatasources;
      this.sheets = sheets;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof Workbook) {
        Workbook that = (Workbook) o;

        return (id == null ? that.id == null : id.equals(that.id))
         && (name == null ? that.name == null : name.equals(that.name))
         && (vizportalUrlId == null ? that.vizportalUrlId == null : vizportalUrlId.equals(that.vizportalUrlId))
         && (projectName == null ? that.projectName == null : projectName.equals(that.projectName))
         && (description == null ? that.description == null : description.equals(that.description))
         && (createdAt == null ? that.createdAt == null : createdAt.equals(that.createdAt))
         && (updatedAt == null ? that.updatedAt == null : updatedAt.equals(that.updatedAt))
         && (site == null ? that.site == null : site.equals(that.site))
         && (tags == null ? that.tags == null : tags.equals(that.tags))
         && (owner == null ? that.owner == null : owner.equals(that.owner))
         && (upstreamTables == null ? that.upstreamTables == null : upstreamTables.equals(that.upstreamTables))
         && (upstreamDatasources == null ? that.upstreamDatasources == null : upstreamDatasources.equals(that.upstreamDatasources))
         && (sheets == null ? that.sheets == null : sheets.equals(that.sheets));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= id == null ? 0 : id.hashCode();
        __h *= 1000003;
        __h ^= name == null ? 0 : name.hashCode();
        __h *= 1000003;
        __h ^= vizportalUrlId == null ? 0 : vizportalUrlId.hashCode();
        __h *= 1000003;
        __h ^= projectName == null ? 0 : projectName.hashCode();
        __h *= 1000003;
        __h ^= description == null ? 0 : description.hashCode();
        __h *= 1000003;
        __h ^= createdAt == null ? 0 : createdAt.hashCode();
        __h *= 1000003;
        __h ^= updatedAt == null ? 0 : updatedAt.hashCode();
        __h *= 1000003;
        __h ^= site == null ? 0 : site.hashCode();
        __h *= 1000003;
        __h ^= tags == null ? 0 : tags.hashCode();
        __h *= 1000003;
        __h ^= owner == null ? 0 : owner.hashCode();
        __h *= 1000003;
        __h ^= upstreamTables == null ? 0 : upstreamTables.hashCode();
        __h *= 1000003;
        __h ^= upstreamDatasources == null ? 0 : upstreamDatasources.hashCode();
        __h *= 1000003;
        __h ^= sheets == null ? 0 : sheets.hashCode();
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Workbook{"
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "vizportalUrlId=" + vizportalUrlId + ", "
          + "projectName=" + projectName + ", "
          + "description=" + description + ", "
          + "createdAt=" + createdAt + ", "
          + "updatedAt=" + updatedAt + ", "
          + "site=" + site + ", "
          + "tags=" + tags + ", "
          + "owner=" + owner + ", "
          + "upstreamTables=" + upstreamTables + ", "
          + "upstreamDatasources=" + upstreamDatasources + ", "
          + "sheets=" + sheets
          + "}";
      }
      return $toString;
    }
  }

  // Holds only name because the document's site selection does not request __typename.
  public static class Site {
    public String name;

    public Site(String name) {
      this.name = name;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof Site) {
        Site that = (Site) o;

        // Sites are equal when their names are equal or both null.
        return (name == null ? that.name == null : name.equals(that.name));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= name == null ? 0 : name.hashCode();
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Site{"
          + "name=" + name
          + "}";
      }
      return $toString;
    }
  }

  // __typename is the type name reported by the server, and tagFragment carries the TagFragment
  // fields id and name.
  public static class Tag {
    public String __typename;

    public TagFragment tagFragment;

    public Tag(String __typename, TagFragment tagFragment) {
      this.__typename = __typename;
      this.tagFragment = tagFragment;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof Tag) {
        Tag that = (Tag) o;

        // A null tagFragment is equal only to another null; a non-null one delegates to
        // TagFragment.equals.
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
         && (tagFragment == null ? that.tagFragment == null : tagFragment.equals(that.tagFragment));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= __typename == null ? 0 : __typename.hashCode();
        __h *= 1000003;
        __h ^= tagFragment == null ? 0 : tagFragment.hashCode();
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tag{"
          + "__typename=" + __typename + ", "
          + "tagFragment=" + tagFragment
          + "}";
      }
      return $toString;
    }
  }

  // OwnerFragment selects its own __typename, id, name, username and email, so the user data lives
  // in ownerFragment while this __typename comes from the outer selection.
  public static class Owner {
    public String __typename;

    public OwnerFragment ownerFragment;

    public Owner(String __typename, OwnerFragment ownerFragment) {
      this.__typename = __typename;
      this.ownerFragment = ownerFragment;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof Owner) {
        Owner that = (Owner) o;

        // Both the outer type name and the fragment object must match.
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
         && (ownerFragment == null ? that.ownerFragment == null : ownerFragment.equals(that.ownerFragment));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= __typename == null ? 0 : __typename.hashCode();
        __h *= 1000003;
        __h ^= ownerFragment == null ? 0 : ownerFragment.hashCode();
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Owner{"
          + "__typename=" + __typename + ", "
          + "ownerFragment=" + ownerFragment
          + "}";
      }
      return $toString;
    }
  }

  // The table's fields, including the nested database and the host and port requested only for a
  // DatabaseServer, are held in upstreamTableFragment.
  public static class UpstreamTable {
    public String __typename;

    public UpstreamTableFragment upstreamTableFragment;

    public UpstreamTable(String __typename, UpstreamTableFragment upstreamTableFragment) {
      this.__typename = __typename;
      this.upstreamTableFragment = upstreamTableFragment;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof UpstreamTable) {
        UpstreamTable that = (UpstreamTable) o;

        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
         && (upstreamTableFragment == null ? that.upstreamTableFragment == null : upstreamTableFragment.equals(that.upstreamTableFragment));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= __typename == null ? 0 : __typename.hashCode();
        __h *= 1000003;
        // Depends on UpstreamTableFragment.hashCode, so equal fragments must hash alike for
        // instances to work as set or map keys.
        __h ^= upstreamTableFragment == null ? 0 : upstreamTableFragment.hashCode();
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpstreamTable{"
          + "__typename=" + __typename + ", "
          + "upstreamTableFragment=" + upstreamTableFragment
          + "}";
      }
      return $toString;
    }
  }

  // Wraps a DatasourceFragment, which holds the datasource's __typename, id and name.
  public static class UpstreamDatasource {
    public String __typename;

    public DatasourceFragment datasourceFragment;

    public UpstreamDatasource(String __typename, DatasourceFragment datasourceFragment) {
      this.__typename = __typename;
      this.datasourceFragment = datasourceFragment;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof UpstreamDatasource) {
        UpstreamDatasource that = (UpstreamDatasource) o;

        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
         && (datasourceFragment == null ? that.datasourceFragment == null : datasourceFragment.equals(that.datasourceFragment));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= __typename == null ? 0 : __typename.hashCode();
        __h *= 1000003;
        __h ^= datasourceFragment == null ? 0 : datasourceFragment.hashCode();
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    @Override
    public String toString() {
      if ($toString == null) {
        // The fragment prints through its own toString, so its format is set by
        // DatasourceFragment.
        $toString = "UpstreamDatasource{"
          + "__typename=" + __typename + ", "
          + "datasourceFragment=" + datasourceFragment
          + "}";
      }
      return $toString;
    }
  }

  // Selected inline in the document, so id and name sit directly on this class instead of in a
  // fragment object.
  public static class Sheet {
    public String __typename;

    public String id;

    public String name;

    public Sheet(String __typename, String id, String name) {
      this.__typename = __typename;
      this.id = id;
      this.name = name;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof Sheet) {
        Sheet that = (Sheet) o;

        // Compares all three fields, treating two nulls as equal.
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
         && (id == null ? that.id == null : id.equals(that.id))
         && (name == null ? that.name == null : name.equals(that.name));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      // With all three fields null, the hash is 1000003 cubed wrapped to an int: 1000003, then
      // -721379959, then 583896283.
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= __typename == null ? 0 : __typename.hashCode();
        __h *= 1000003;
        __h ^= id == null ? 0 : id.hashCode();
        __h *= 1000003;
        __h ^= name == null ? 0 : name.hashCode();
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    @Override
    public String toString() {
      // Cached after the first call, like the other result classes.
      if ($toString == null) {
        $toString = "Sheet{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name
          + "}";
      }
      return $toString;
    }
  }
}
