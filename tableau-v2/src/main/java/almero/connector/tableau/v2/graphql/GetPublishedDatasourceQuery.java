/*
 * Describes the getPublishedDatasource GraphQL operation to the Apollo runtime: its text,
 * identifier and name, how its single id variable is written, and how the response is read into
 * nested data classes. The query filters publishedDatasources by id, so the response holds a list
 * of matching datasources. Each datasource carries its project, dates, site, owner, tags, upstream
 * tables and datasources, and fields. Every class here compares, hashes and prints itself field by
 * field, caching the hash and the string on first use. Variables go out through
 * GetPublishedDatasourceQuery_VariablesAdapter and the response comes back through
 * GetPublishedDatasourceQuery_ResponseAdapter.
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

import almero.connector.tableau.v2.graphql.adapter.GetPublishedDatasourceQuery_ResponseAdapter;
import almero.connector.tableau.v2.graphql.adapter.GetPublishedDatasourceQuery_VariablesAdapter;
import almero.connector.tableau.v2.graphql.fragment.DatasourceFragment;
import almero.connector.tableau.v2.graphql.fragment.FieldFragment;
import almero.connector.tableau.v2.graphql.fragment.OwnerFragment;
import almero.connector.tableau.v2.graphql.fragment.TagFragment;
import almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment;
import almero.connector.tableau.v2.graphql.selections.GetPublishedDatasourceQuerySelections;

/**
 *  Get a published datasource by id.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GetPublishedDatasourceQuery implements Query<GetPublishedDatasourceQuery.Data> {
  // A fixed constant returned by id() as this operation's identifier; it does not change with the
  // id variable.
  public static final String OPERATION_ID = "d271ac8fbade50f80e67cca0aad03f372a275e8c01f446a801f688bf3759cd30";

  // The full text sent for the operation: the top-level selection, followed by every fragment it
  // uses. Each nested object selects __typename plus one fragment spread, which is why Owner, Tag,
  // UpstreamTable, UpstreamDatasource and Field below each hold a __typename and a fragment
  // object. $id is declared ID!, so under GraphQL rules the variable must have a non-null value.
  public static final String OPERATION_DOCUMENT = "query getPublishedDatasource($id: ID!) { publishedDatasources(filter: { id: $id } ) { id name description projectName vizportalUrlId createdAt updatedAt site { name } owner { __typename ...OwnerFragment } tags { __typename ...TagFragment } upstreamTables { __typename ...UpstreamTableFragment } upstreamDatasources { __typename ...DatasourceFragment } fields { __typename ...FieldFragment } } }  fragment OwnerFragment on TableauUser { __typename id name username email }  fragment TagFragment on Tag { id name }  fragment UpstreamTableFragment on DatabaseTable { id name tableType connectionType schema isEmbedded database { __typename id name connectionType ... on DatabaseServer { id name connectionType hostName port } } }  fragment DatasourceFragment on Datasource { __typename id name }  fragment DataFieldFragment on DataField { dataType }  fragment ColumnFieldFragment on ColumnField { dataType }  fragment CalculatedFieldFragment on CalculatedField { formula dataType }  fragment FieldFragment on Field { __typename id name description ...DataFieldFragment ...ColumnFieldFragment ...CalculatedFieldFragment datasource { __typename ...DatasourceFragment } upstreamColumns { id name table { __typename ...UpstreamTableFragment } } upstreamFields { __typename id name ...DataFieldFragment ...ColumnFieldFragment ...CalculatedFieldFragment datasource { __typename id name } } }";

  // Matches the operation name written at the start of OPERATION_DOCUMENT and is returned by
  // name().
  public static final String OPERATION_NAME = "getPublishedDatasource";

  // The only variable. The variables adapter writes it as the JSON member "id", and it is the only
  // field that equals and hashCode look at.
  public final String id;

  // Does no checking, so a null id is accepted here.
  public GetPublishedDatasourceQuery(String id) {
    this.id = id;
  }

  // Two queries are equal when their ids are equal, with a null id equal only to another null id.
  // The instanceof test also admits subclasses.
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (o instanceof GetPublishedDatasourceQuery) {
      GetPublishedDatasourceQuery that = (GetPublishedDatasourceQuery) o;

      return (id == null ? that.id == null : id.equals(that.id));
    }

    return false;
  }

  // Caches the hash. Both cache fields are volatile, and the value is written before the flag, so
  // a thread that sees the flag set also sees the stored value.
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  @Override
  public int hashCode() {
    // Computed on the first call only; if two threads race, both compute the same value. For a
    // null id the result is 1 * 1000003 ^ 0 = 1000003; for id "a" (hashCode 97) it is 1000003 ^ 97
    // = 999970.
    if (!$hashCodeMemoized) {
      int __h = 1;

      __h *= 1000003;
      __h ^= id == null ? 0 : id.hashCode();
      $hashCode = __h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  // Caches the first string built. The fields are public and mutable, so a change made after the
  // first call shows in neither the cached string nor the cached hash.
  private transient volatile String $toString;

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "GetPublishedDatasourceQuery{"
        + "id=" + id
        + "}";
    }
    return $toString;
  }

  // Builder's constructor is package-private, so code outside this package gets a builder only
  // through here.
  public static Builder builder() {
    return new Builder();
  }

  // Returns the constant OPERATION_ID, not the id variable field of the same name.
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

  // Writes the variables by handing this query to the variables adapter, which emits only the id
  // member.
  @Override
  public void serializeVariables(JsonWriter jsonWriter,
      CustomScalarAdapters customScalarAdapters) throws IOException {
    GetPublishedDatasourceQuery_VariablesAdapter.INSTANCE.toJson(jsonWriter, customScalarAdapters, this);
  }

  @Override
  public Adapter<Data> adapter() {
    // Reads the response through the generated Data adapter, wrapped in an ObjectAdapter.
    return new ObjectAdapter(GetPublishedDatasourceQuery_ResponseAdapter.Data.INSTANCE, false);
  }

  @Override
  public CompiledField rootField() {
    // The root of the selection tree: a field named "data" of the schema's Query type, with its
    // sub-selections taken from GetPublishedDatasourceQuerySelections.__root.
    return new CompiledField.Builder(
      "data",
      almero.connector.tableau.v2.graphql.type.Query.type
    ).selections(GetPublishedDatasourceQuerySelections.__root)
    .build();
  }

  // A mutable builder. id starts null, each id() call replaces the previous value, and build()
  // passes on whatever was last set.
  public static final class Builder {
    private String id;

    Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public GetPublishedDatasourceQuery build() {
      return new GetPublishedDatasourceQuery(id);
    }
  }

  // The top-level response. It is a list rather than a single object because the query selects
  // publishedDatasources through a filter on the id.
  public static class Data implements Query.Data {
    public List<PublishedDatasource> publishedDatasources;

    public Data(List<PublishedDatasource> publishedDatasources) {
      this.publishedDatasources = publishedDatasources;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof Data) {
        Data that = (Data) o;

        // Uses List.equals, so the lists must hold equal elements in the same order.
        return (publishedDatasources == null ? that.publishedDatasources == null : publishedDatasources.equals(that.publishedDatasources));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Same scheme as the query's hash. A null list gives 1000003, and an empty list, whose List
     * hashCode is 1, gives 1000003 ^ 1 = 1000002.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= publishedDatasources == null ? 0 : publishedDatasources.hashCode();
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
          + "publishedDatasources=" + publishedDatasources
          + "}";
      }
      return $toString;
    }
  }

  // One datasource as the query selects it, with public mutable fields set by the constructor in
  // selection order. createdAt and updatedAt are declared Object rather than a date type;
  // TableauUtils.parseDate is the helper in this document that turns such a value into an Instant.
  public static class PublishedDatasource {
    public String id;

    public String name;

    public String description;

    public String projectName;

    public String vizportalUrlId;

    public Object createdAt;

    public Object updatedAt;

    public Site site;

    public Owner owner;

    public List<Tag> tags;

    public List<UpstreamTable> upstreamTables;

    public List<UpstreamDatasource> upstreamDatasources;

    public List<Field> fields;

    /**
     * Validates nothing, so any argument may be null; equals, hashCode and toString all handle
     * null fields.
     */
    public PublishedDatasource(String id, String name, String description, String projectName,
        String vizportalUrlId, Object createdAt, Object updatedAt, Site site, Owner owner,
        List<Tag> tags, List<UpstreamTable> upstreamTables,
        List<UpstreamDatasource> upstreamDatasources, List<Field> fields) {
      this.id = id;
      this.name = name;
      this.description = description;
      this.projectName = projectName;
      this.vizportalUrlId = vizportalUrlId;
      this.createdAt = createdAt;
      this.updatedAt = updatedAt;
      this.site = site;
      this.owner = owner;
      this.tags = tags;
      this.upstreamTables = upstreamTables;
      this.upstreamDatasources = upstreamDatasources;
      this.fields = fields;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof PublishedDatasource) {
        PublishedDatasource that = (PublishedDatasource) o;

        // Equal only when all thirteen fields are pairwise equal, each null matching only null;
        // the lists are compared element by element in order.
        return (id == null ? that.id == null : id.equals(that.id))
         && (name == null ? that.name == null : name.equals(that.name))
         && (description == null ? that.description == null : description.equals(that.description))
         && (projectName == null ? that.projectName == null : projectName.equals(that.projectName))
         && (vizportalUrlId == null ? that.vizportalUrlId == null : vizportalUrlId.equals(that.vizportalUrlId))
         && (createdAt == null ? that.createdAt == null : createdAt.equals(that.createdAt))
         && (updatedAt == null ? that.updatedAt == null : updatedAt.equals(that.updatedAt))
         && (site == null ? that.site == null : site.equals(that.site))
         && (owner == null ? that.owner == null : owner.equals(that.owner))
         && (tags == null ? that.tags == null : tags.equals(that.tags))
         && (upstreamTables == null ? that.upstreamTables == null : upstreamTables.equals(that.upstreamTables))
         && (upstreamDatasources == null ? that.upstreamDatasources == null : upstreamDatasources.equals(that.upstreamDatasources))
         && (fields == null ? that.fields == null : fields.equals(that.fields));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      // Folds the thirteen fields in declaration order: multiply the running value by 1000003,
      // then XOR in the field's hash, or 0 for null. Arithmetic wraps on int overflow. Because
      // each multiply comes before the XOR, swapping the values of two fields usually changes the
      // result.
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= id == null ? 0 : id.hashCode();
        __h *= 1000003;
        __h ^= name == null ? 0 : name.hashCode();
        __h *= 1000003;
        __h ^= description == null ? 0 : description.hashCode();
        __h *= 1000003;
        __h ^= projectName == null ? 0 : projectName.hashCode();
        __h *= 1000003;
        __h ^= vizportalUrlId == null ? 0 : vizportalUrlId.hashCode();
        __h *= 1000003;
        __h ^= createdAt == null ? 0 : createdAt.hashCode();
        __h *= 1000003;
        __h ^= updatedAt == null ? 0 : updatedAt.hashCode();
        __h *= 1000003;
        __h ^= site == null ? 0 : site.hashCode();
        __h *= 1000003;
        __h ^= owner == null ? 0 : owner.hashCode();
        __h *= 1000003;
        __h ^= tags == null ? 0 : tags.hashCode();
        __h *= 1000003;
        __h ^= upstreamTables == null ? 0 : upstreamTables.hashCode();
        __h *= 1000003;
        __h ^= upstreamDatasources == null ? 0 : upstreamDatasources.hashCode();
        __h *= 1000003;
        __h ^= fields == null ? 0 : fields.hashCode();
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    @Override
    public String toString() {
      if ($toString == null) {
        // Built once from all fields; nested objects and list elements print through their own
        // toString.
        $toString = "PublishedDatasource{"
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "description=" + description + ", "
          + "projectName=" + projectName + ", "
          + "vizportalUrlId=" + vizportalUrlId + ", "
          + "createdAt=" + createdAt + ", "
          + "updatedAt=" + updatedAt + ", "
          + "site=" + site + ", "
          + "owner=" + owner + ", "
          + "tags=" + tags + ", "
          + "upstreamTables=" + upstreamTables + ", "
          + "upstreamDatasources=" + upstreamDatasources + ", "
          + "fields=" + fields
          + "}";
      }
      return $toString;
    }
  }

  // Only the site's name is selected for the datasource.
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

        // Equal when the names match, with null equal only to null.
        return (name == null ? that.name == null : name.equals(that.name));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      // A null name gives 1000003, the same as a query with a null id, since the scheme is
      // identical.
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

  // Holds the concrete __typename and the OwnerFragment data. TableauConnection dereferences this
  // object to pass ownerFragment to ContactUtils.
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

        // Both the type name and the fragment must match, each null matching only null.
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
         && (ownerFragment == null ? that.ownerFragment == null : ownerFragment.equals(that.ownerFragment));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      // Two-field fold. With both fields null the result is 1000003 * 1000003 wrapped to an int,
      // which is -721379959.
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

  // A tag: its __typename plus the id and name carried by TagFragment.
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

        // Compares the type name and then the fragment; both must match.
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
         && (tagFragment == null ? that.tagFragment == null : tagFragment.equals(that.tagFragment));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      // Same two-step fold as Owner, so a Tag and an Owner with the same field hashes hash alike.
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

  // An upstream database table: its __typename plus UpstreamTableFragment, which also carries the
  // table's database and, for a database server, its host and port.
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

        // Equal only when both the type name and the table fragment match.
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
         && (upstreamTableFragment == null ? that.upstreamTableFragment == null : upstreamTableFragment.equals(that.upstreamTableFragment));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      // Same two-field fold as Owner; with both fields null it also gives -721379959.
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= __typename == null ? 0 : __typename.hashCode();
        __h *= 1000003;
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

  // An upstream datasource: its __typename plus DatasourceFragment's id and name.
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

        // Equal only when both the type name and the datasource fragment match.
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
         && (datasourceFragment == null ? that.datasourceFragment == null : datasourceFragment.equals(that.datasourceFragment));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      // Same two-field fold as the other wrappers.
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
        $toString = "UpstreamDatasource{"
          + "__typename=" + __typename + ", "
          + "datasourceFragment=" + datasourceFragment
          + "}";
      }
      return $toString;
    }
  }

  // One field of the datasource. Its FieldFragment carries the selections shared by all field
  // kinds, plus the data-, column- and calculated-field extras that the document spreads in.
  public static class Field {
    public String __typename;

    public FieldFragment fieldFragment;

    public Field(String __typename, FieldFragment fieldFragment) {
      this.__typename = __typename;
      this.fieldFragment = fieldFragment;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof Field) {
        Field that = (Field) o;

        // Equal only when both the type name and the field fragment match.
        return (__typename == null ? that.__typename == null : __typename.equals(that.__typename))
         && (fieldFragment == null ? that.fieldFragment == null : fieldFragment.equals(that.fieldFragment));
      }

      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      // Same two-field fold as the other wrappers; the fragment's own hashCode decides most of the
      // result.
      if (!$hashCodeMemoized) {
        int __h = 1;

        __h *= 1000003;
        __h ^= __typename == null ? 0 : __typename.hashCode();
        __h *= 1000003;
        __h ^= fieldFragment == null ? 0 : fieldFragment.hashCode();
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    @Override
    public String toString() {
      // Built once; the fragment prints through its own toString.
      if ($toString == null) {
        $toString = "Field{"
          + "__typename=" + __typename + ", "
          + "fieldFragment=" + fieldFragment
          + "}";
      }
      return $toString;
    }
  }
}
