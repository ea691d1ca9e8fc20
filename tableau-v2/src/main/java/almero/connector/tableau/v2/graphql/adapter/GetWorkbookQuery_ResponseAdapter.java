/*
 * Converts the JSON response of the workbook GraphQL query into GetWorkbookQuery model objects and
 * back. Data reads the top-level workbooks array and passes each element to Workbook, which hands
 * site, tags, owner, upstream tables, upstream datasources and sheets to the nested enum adapters.
 * Each fromJson loops on reader.selectName against its RESPONSE_NAMES list and stores each matched
 * value in a local. On the default branch it checks the required fields and builds the model. Tag,
 * Owner, UpstreamTable and UpstreamDatasource read only __typename themselves, then rewind so a
 * fragment adapter can reread the same object. Each toJson writes the same fields in list order.
 */
package almero.connector.tableau.v2.graphql.adapter;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.Assertions;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.ListAdapter;
import com.apollographql.apollo3.api.NullableAdapter;
import com.apollographql.apollo3.api.ObjectAdapter;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import almero.connector.tableau.v2.graphql.GetWorkbookQuery;
import almero.connector.tableau.v2.graphql.fragment.DatasourceFragment;
import almero.connector.tableau.v2.graphql.fragment.DatasourceFragmentImpl_ResponseAdapter;
import almero.connector.tableau.v2.graphql.fragment.OwnerFragment;
import almero.connector.tableau.v2.graphql.fragment.OwnerFragmentImpl_ResponseAdapter;
import almero.connector.tableau.v2.graphql.fragment.TagFragment;
import almero.connector.tableau.v2.graphql.fragment.TagFragmentImpl_ResponseAdapter;
import almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment;
import almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragmentImpl_ResponseAdapter;

/**
 * Holds one stateless enum singleton per selection level of the query; the only state each one
 * keeps is its constant RESPONSE_NAMES list, so the instances can be shared freely.
 */
public class GetWorkbookQuery_ResponseAdapter {
  public enum Data implements Adapter<GetWorkbookQuery.Data> {
    INSTANCE;

    /**
     * Positions in this list are the case labels in fromJson, so reordering or inserting a name
     * shifts every case and must be mirrored there.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("workbooks");

    @Override
    public GetWorkbookQuery.Data fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
      List<GetWorkbookQuery.Workbook> _workbooks = null;
      while (true) {
        // Any result other than 0, including the one reported at the end of the object, falls into
        // default, so the loop returns exactly once per object.
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          // The false flag reads each workbook straight from the stream without buffering, because
          // Workbook never rewinds the reader.
          _workbooks = new ListAdapter<GetWorkbookQuery.Workbook>(new ObjectAdapter<GetWorkbookQuery.Workbook>(Workbook.INSTANCE, false)).fromJson(reader, customScalarAdapters);
          break;
          default: {
            // Throws when no workbooks key was seen; an empty array passes and gives an empty
            // list.
            Assertions.checkFieldNotMissing(_workbooks, "workbooks");
            return new GetWorkbookQuery.Data(
              _workbooks
            );
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookQuery.Data value) throws IOException {
      // Only the field is written; this method neither begins nor ends an enclosing object.
      writer.name("workbooks");
      new ListAdapter<GetWorkbookQuery.Workbook>(new ObjectAdapter<GetWorkbookQuery.Workbook>(Workbook.INSTANCE, false)).toJson(writer, customScalarAdapters, value.workbooks);
    }
  }

  public enum Workbook implements Adapter<GetWorkbookQuery.Workbook> {
    INSTANCE;

    /**
     * Thirteen names map to cases 0 through 12; for example a key vizportalUrlId sits at index 2,
     * so selectName returns 2 and case 2 stores it.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("id", "name", "vizportalUrlId", "projectName", "description", "createdAt", "updatedAt", "site", "tags", "owner", "upstreamTables", "upstreamDatasources", "sheets");

    @Override
    public GetWorkbookQuery.Workbook fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
      // Locals start as null so the default branch can tell absent fields apart; if a key appears
      // twice, the later value overwrites the earlier one.
      String _id = null;
      String _name = null;
      String _vizportalUrlId = null;
      String _projectName = null;
      String _description = null;
      Object _createdAt = null;
      Object _updatedAt = null;
      GetWorkbookQuery.Site _site = null;
      List<GetWorkbookQuery.Tag> _tags = null;
      GetWorkbookQuery.Owner _owner = null;
      List<GetWorkbookQuery.UpstreamTable> _upstreamTables = null;
      List<GetWorkbookQuery.UpstreamDatasource> _upstreamDatasources = null;
      List<GetWorkbookQuery.Sheet> _sheets = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          _id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 1:
          // name, projectName and description use the nullable adapter and are never checked in
          // the default branch, so they may end up null in the model.
          _name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 2:
          _vizportalUrlId = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 3:
          _projectName = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 4:
          _description = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 5:
          // AnyAdapter keeps the timestamp as a generic JSON value typed Object; no date parsing
          // happens here, so callers must interpret it.
          _createdAt = Adapters.AnyAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 6:
          _updatedAt = Adapters.AnyAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 7:
          _site = new ObjectAdapter<GetWorkbookQuery.Site>(Site.INSTANCE, false).fromJson(reader, customScalarAdapters);
          break;
          case 8:
          // Tag elements use a buffered object adapter (true) because Tag.fromJson rewinds the
          // reader; the elements are not wrapped in NullableAdapter, unlike the upstream lists.
          _tags = new ListAdapter<GetWorkbookQuery.Tag>(new ObjectAdapter<GetWorkbookQuery.Tag>(Tag.INSTANCE, true)).fromJson(reader, customScalarAdapters);
          break;
          case 9:
          // Owner is a single buffered object for the same rewind reason as tags.
          _owner = new ObjectAdapter<GetWorkbookQuery.Owner>(Owner.INSTANCE, true).fromJson(reader, customScalarAdapters);
          break;
          case 10:
          // Each element is wrapped in NullableAdapter, so a null entry in upstreamTables becomes
          // a null list element instead of being passed to the object adapter.
          _upstreamTables = new ListAdapter<GetWorkbookQuery.UpstreamTable>(new NullableAdapter<GetWorkbookQuery.UpstreamTable>(new ObjectAdapter<GetWorkbookQuery.UpstreamTable>(UpstreamTable.INSTANCE, true))).fromJson(reader, customScalarAdapters);
          break;
          case 11:
          // Same element handling as upstreamTables: entries may be null, and non-null ones are
          // buffered and decoded through the datasource fragment.
          _upstreamDatasources = new ListAdapter<GetWorkbookQuery.UpstreamDatasource>(new NullableAdapter<GetWorkbookQuery.UpstreamDatasource>(new ObjectAdapter<GetWorkbookQuery.UpstreamDatasource>(UpstreamDatasource.INSTANCE, true))).fromJson(reader, customScalarAdapters);
          break;
          case 12:
          // Sheets are read unbuffered because Sheet reads all its fields directly and never
          // rewinds.
          _sheets = new ListAdapter<GetWorkbookQuery.Sheet>(new ObjectAdapter<GetWorkbookQuery.Sheet>(Sheet.INSTANCE, false)).fromJson(reader, customScalarAdapters);
          break;
          default: {
            // Only these ten fields are enforced, and the first failed check throws, so no partly
            // built Workbook is returned.
            Assertions.checkFieldNotMissing(_id, "id");
            Assertions.checkFieldNotMissing(_vizportalUrlId, "vizportalUrlId");
            Assertions.checkFieldNotMissing(_createdAt, "createdAt");
            Assertions.checkFieldNotMissing(_updatedAt, "updatedAt");
            Assertions.checkFieldNotMissing(_site, "site");
            Assertions.checkFieldNotMissing(_tags, "tags");
            Assertions.checkFieldNotMissing(_owner, "owner");
            Assertions.checkFieldNotMissing(_upstreamTables, "upstreamTables");
            Assertions.checkFieldNotMissing(_upstreamDatasources, "upstreamDatasources");
            Assertions.checkFieldNotMissing(_sheets, "sheets");
            return new GetWorkbookQuery.Workbook(
              _id,
              _name,
              _vizportalUrlId,
              _projectName,
              _description,
              _createdAt,
              _updatedAt,
              _site,
              _tags,
              _owner,
              _upstreamTables,
              _upstreamDatasources,
              _sheets
            );
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookQuery.Workbook value) throws IOException {
      // Fields are written in RESPONSE_NAMES order with the same adapter wrappers used when
      // reading, mirroring fromJson field for field.
      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);
      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);
      writer.name("vizportalUrlId");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.vizportalUrlId);
      writer.name("projectName");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.projectName);
      writer.name("description");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.description);
      writer.name("createdAt");
      Adapters.AnyAdapter.toJson(writer, customScalarAdapters, value.createdAt);
      writer.name("updatedAt");
      Adapters.AnyAdapter.toJson(writer, customScalarAdapters, value.updatedAt);
      writer.name("site");
      new ObjectAdapter<GetWorkbookQuery.Site>(Site.INSTANCE, false).toJson(writer, customScalarAdapters, value.site);
      writer.name("tags");
      // The tag list is written with the same buffered element adapter that reads it.
      new ListAdapter<GetWorkbookQuery.Tag>(new ObjectAdapter<GetWorkbookQuery.Tag>(Tag.INSTANCE, true)).toJson(writer, customScalarAdapters, value.tags);
      writer.name("owner");
      new ObjectAdapter<GetWorkbookQuery.Owner>(Owner.INSTANCE, true).toJson(writer, customScalarAdapters, value.owner);
      writer.name("upstreamTables");
      // Null elements in the list are written through NullableAdapter rather than reaching the
      // object adapter.
      new ListAdapter<GetWorkbookQuery.UpstreamTable>(new NullableAdapter<GetWorkbookQuery.UpstreamTable>(new ObjectAdapter<GetWorkbookQuery.UpstreamTable>(UpstreamTable.INSTANCE, true))).toJson(writer, customScalarAdapters, value.upstreamTables);
      writer.name("upstreamDatasources");
      new ListAdapter<GetWorkbookQuery.UpstreamDatasource>(new NullableAdapter<GetWorkbookQuery.UpstreamDatasource>(new ObjectAdapter<GetWorkbookQuery.UpstreamDatasource>(UpstreamDatasource.INSTANCE, true))).toJson(writer, customScalarAdapters, value.upstreamDatasources);
      writer.name("sheets");
      new ListAdapter<GetWorkbookQuery.Sheet>(new ObjectAdapter<GetWorkbookQuery.Sheet>(Sheet.INSTANCE, false)).toJson(writer, customScalarAdapters, value.sheets);
    }
  }

  public enum Site implements Adapter<GetWorkbookQuery.Site> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("name");

    @Override
    public GetWorkbookQuery.Site fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
      String _name = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          _name = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          default: {
            // The site's only field is required, so a site object without name throws here.
            Assertions.checkFieldNotMissing(_name, "name");
            return new GetWorkbookQuery.Site(
              _name
            );
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookQuery.Site value) throws IOException {
      writer.name("name");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.name);
    }
  }

  public enum Tag implements Adapter<GetWorkbookQuery.Tag> {
    INSTANCE;

    /**
     * Only __typename is read directly; every other key in the tag object is left for the fragment
     * adapter after the rewind.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

    @Override
    public GetWorkbookQuery.Tag fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          default: {
            // Moves back to the start of the current object, which the buffered ObjectAdapter
            // chosen by Workbook makes possible, so the fragment adapter sees every key again.
            // Example: for {"__typename":"Tag","name":"x"} the first pass stores "Tag", and the
            // second pass hands the whole object to TagFragment.
            reader.rewind();
            TagFragment _tagFragment = TagFragmentImpl_ResponseAdapter.TagFragment.INSTANCE.fromJson(reader, customScalarAdapters);
            // The typename check runs after the fragment read, so an error from the fragment
            // surfaces before a missing __typename is reported.
            Assertions.checkFieldNotMissing(__typename, "__typename");
            return new GetWorkbookQuery.Tag(
              __typename,
              _tagFragment
            );
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookQuery.Tag value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
      // The fragment writes its fields into the same object right after __typename, so the output
      // is one flat object rather than a nested one.
      TagFragmentImpl_ResponseAdapter.TagFragment.INSTANCE.toJson(writer, customScalarAdapters, value.tagFragment);
    }
  }

  public enum Owner implements Adapter<GetWorkbookQuery.Owner> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

    @Override
    public GetWorkbookQuery.Owner fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          default: {
            // Same two-pass scheme as Tag: rewind, then OwnerFragment rereads the buffered owner
            // object.
            reader.rewind();
            OwnerFragment _ownerFragment = OwnerFragmentImpl_ResponseAdapter.OwnerFragment.INSTANCE.fromJson(reader, customScalarAdapters);
            Assertions.checkFieldNotMissing(__typename, "__typename");
            return new GetWorkbookQuery.Owner(
              __typename,
              _ownerFragment
            );
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookQuery.Owner value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
      // As with tags, the owner fragment's fields follow __typename in the same object.
      OwnerFragmentImpl_ResponseAdapter.OwnerFragment.INSTANCE.toJson(writer, customScalarAdapters, value.ownerFragment);
    }
  }

  public enum UpstreamTable implements Adapter<GetWorkbookQuery.UpstreamTable> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

    @Override
    public GetWorkbookQuery.UpstreamTable fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          default: {
            // Same two-pass scheme; the buffered upstream table object is reread by
            // UpstreamTableFragment.
            reader.rewind();
            UpstreamTableFragment _upstreamTableFragment = UpstreamTableFragmentImpl_ResponseAdapter.UpstreamTableFragment.INSTANCE.fromJson(reader, customScalarAdapters);
            Assertions.checkFieldNotMissing(__typename, "__typename");
            return new GetWorkbookQuery.UpstreamTable(
              __typename,
              _upstreamTableFragment
            );
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookQuery.UpstreamTable value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
      // The fragment's fields are written flat after __typename, matching how fromJson reads them.
      UpstreamTableFragmentImpl_ResponseAdapter.UpstreamTableFragment.INSTANCE.toJson(writer, customScalarAdapters, value.upstreamTableFragment);
    }
  }

  public enum UpstreamDatasource implements Adapter<GetWorkbookQuery.UpstreamDatasource> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

    @Override
    public GetWorkbookQuery.UpstreamDatasource fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          default: {
            reader.rewind();
            // Upstream datasources are decoded by the DatasourceFragment adapter after the rewind.
            DatasourceFragment _datasourceFragment = DatasourceFragmentImpl_ResponseAdapter.DatasourceFragment.INSTANCE.fromJson(reader, customScalarAdapters);
            Assertions.checkFieldNotMissing(__typename, "__typename");
            return new GetWorkbookQuery.UpstreamDatasource(
              __typename,
              _datasourceFragment
            );
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookQuery.UpstreamDatasource value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
      // The datasource fragment's fields are written after __typename into the same object.
      DatasourceFragmentImpl_ResponseAdapter.DatasourceFragment.INSTANCE.toJson(writer, customScalarAdapters, value.datasourceFragment);
    }
  }

  public enum Sheet implements Adapter<GetWorkbookQuery.Sheet> {
    INSTANCE;

    /**
     * Sheet reads all three fields itself, so it needs no rewind, which is why Workbook wraps it
     * unbuffered.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename", "id", "name");

    @Override
    public GetWorkbookQuery.Sheet fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      String _id = null;
      String _name = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 1:
          _id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 2:
          _name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          default: {
            // __typename and id are required while name may be absent or null; for example
            // {"__typename":"Sheet","id":"s1"} yields a Sheet with a null name.
            Assertions.checkFieldNotMissing(__typename, "__typename");
            Assertions.checkFieldNotMissing(_id, "id");
            return new GetWorkbookQuery.Sheet(
              __typename,
              _id,
              _name
            );
          }
        }
      }
    }

    @Override
    public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        GetWorkbookQuery.Sheet value) throws IOException {
      // Writes the three fields in the order of RESPONSE_NAMES, with the nullable adapter for name
      // so a null name is written as JSON null.
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);
      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);
    }
  }
}
