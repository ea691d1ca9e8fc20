/*
 * Converts between the JSON response of the published-datasource GraphQL query and the
 * GetPublishedDatasourceQuery model objects, in both directions, through the Apollo Adapter
 * interface. Data reads the top-level array and hands each element to PublishedDatasource, which
 * reads its scalar keys itself and passes site, owner, tags, upstream tables, upstream datasources
 * and fields to the nested adapters below. Apart from Site, each nested adapter reads only
 * __typename, then rewinds the reader and lets a fragment adapter parse the same object again.
 * Every adapter is a stateless single-constant enum, so INSTANCE can be shared, and the enclosing
 * ObjectAdapter, not these methods, opens and closes each JSON object.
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

import org.jetbrains.annotations.NotNull;
import almero.connector.tableau.v2.graphql.GetPublishedDatasourceQuery;
import almero.connector.tableau.v2.graphql.fragment.DatasourceFragment;
import almero.connector.tableau.v2.graphql.fragment.DatasourceFragmentImpl_ResponseAdapter;
import almero.connector.tableau.v2.graphql.fragment.FieldFragment;
import almero.connector.tableau.v2.graphql.fragment.FieldFragmentImpl_ResponseAdapter;
import almero.connector.tableau.v2.graphql.fragment.OwnerFragment;
import almero.connector.tableau.v2.graphql.fragment.OwnerFragmentImpl_ResponseAdapter;
import almero.connector.tableau.v2.graphql.fragment.TagFragment;
import almero.connector.tableau.v2.graphql.fragment.TagFragmentImpl_ResponseAdapter;
import almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment;
import almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragmentImpl_ResponseAdapter;

/**
 * Groups the adapters only; it has no state or methods of its own.
 */
public class GetPublishedDatasourceQuery_ResponseAdapter {

    public enum Data implements Adapter<GetPublishedDatasourceQuery.Data> {
        INSTANCE;

        /**
         * The position of a key in this list is the number selectName returns and the case label
         * that handles it, so a new key needs an entry here and a case with the same index.
         */
        private static final List<String> RESPONSE_NAMES = Arrays.asList("publishedDatasources");

        @NotNull
        @Override
        public GetPublishedDatasourceQuery.Data fromJson(@NotNull JsonReader reader, @NotNull CustomScalarAdapters customScalarAdapters) throws IOException {
            // Starts as null so that checkFieldNotMissing can tell whether the key was ever seen.
            List<GetPublishedDatasourceQuery.PublishedDatasource> _publishedDatasources = null;
            // Each pass handles one matched key and the loop leaves only through the return in
            // default; if a key repeats, the later value overwrites the earlier one.
            while (true) {
                switch (reader.selectName(RESPONSE_NAMES)) {
                    case 0:
                        // The false flag means the elements are not buffered, which is enough
                        // because PublishedDatasource.fromJson never rewinds.
                        _publishedDatasources = new ListAdapter(new ObjectAdapter(PublishedDatasource.INSTANCE, false)).fromJson(reader, customScalarAdapters);
                        break;
                    default:
                        // A response without publishedDatasources fails here instead of yielding a
                        // Data with a null list; an empty array passes, since only null is
                        // rejected.
                        Assertions.checkFieldNotMissing(_publishedDatasources, "publishedDatasources");
                        return new GetPublishedDatasourceQuery.Data(_publishedDatasources);
                }
            }
        }

        /**
         * Writes the key and value but no object braces, so the caller must already have begun the
         * surrounding object; keys come out in this fixed order whatever order they were read in.
         */
        @Override
        public void toJson(@NotNull JsonWriter writer, @NotNull CustomScalarAdapters customScalarAdapters, @NotNull GetPublishedDatasourceQuery.Data value) throws IOException {
            writer.name("publishedDatasources");
            new ListAdapter<>(new ObjectAdapter(PublishedDatasource.INSTANCE, false)).toJson(writer, customScalarAdapters, value.publishedDatasources);
        }
    }

    public enum PublishedDatasource implements Adapter<GetPublishedDatasourceQuery.PublishedDatasource> {
        INSTANCE;

        /**
         * Thirteen keys, indexed 0 to 12, matching the case labels below one for one.
         */
        private static final List<String> RESPONSE_NAMES = Arrays.asList("id", "name", "description", "projectName", "vizportalUrlId", "createdAt", "updatedAt", "site", "owner", "tags", "upstreamTables", "upstreamDatasources", "fields");

        @NotNull
        @Override
        public GetPublishedDatasourceQuery.PublishedDatasource fromJson(@NotNull JsonReader reader, @NotNull CustomScalarAdapters customScalarAdapters) throws IOException {
            String _id = null;
            String _name = null;
            String _description = null;
            String _projectName = null;
            String _vizportalUrlId = null;
            // createdAt and updatedAt are typed Object because NullableAnyAdapter reads them
            // untyped; no date conversion happens in this adapter.
            Object _createdAt = null;
            Object _updatedAt = null;
            GetPublishedDatasourceQuery.Site _site = null;
            GetPublishedDatasourceQuery.Owner _owner = null;
            List<GetPublishedDatasourceQuery.Tag> _tags = null;
            List<GetPublishedDatasourceQuery.UpstreamTable> _upstreamTables = null;
            List<GetPublishedDatasourceQuery.UpstreamDatasource> _upstreamDatasources = null;
            List<GetPublishedDatasourceQuery.Field> _fields = null;
            while (true) {
                switch (reader.selectName(RESPONSE_NAMES)) {
                    case 0:
                        // id and vizportalUrlId use the non-null StringAdapter, so a JSON null for
                        // either fails during the read, while name, description and projectName
                        // accept null.
                        _id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    case 1:
                        _name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    case 2:
                        _description = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    case 3:
                        _projectName = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    case 4:
                        _vizportalUrlId = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    case 5:
                        _createdAt = Adapters.NullableAnyAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    case 6:
                        _updatedAt = Adapters.NullableAnyAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    case 7:
                        // Site is read without buffering because Site.fromJson never rewinds;
                        // owner and the four lists pass true because their adapters call
                        // reader.rewind, which relies on the object having been buffered.
                        _site = (GetPublishedDatasourceQuery.Site) new ObjectAdapter(Site.INSTANCE, false).fromJson(reader, customScalarAdapters);
                        break;
                    case 8:
                        _owner = (GetPublishedDatasourceQuery.Owner) new ObjectAdapter(Owner.INSTANCE, true).fromJson(reader, customScalarAdapters);
                        break;
                    case 9:
                        // Each list element goes through a buffered ObjectAdapter, so every tag
                        // object is buffered on its own before Tag.fromJson rewinds within it.
                        _tags = new ListAdapter(new ObjectAdapter(Tag.INSTANCE, true)).fromJson(reader, customScalarAdapters);
                        break;
                    case 10:
                        _upstreamTables = new ListAdapter(new ObjectAdapter(UpstreamTable.INSTANCE, true)).fromJson(reader, customScalarAdapters);
                        break;
                    case 11:
                        _upstreamDatasources = new ListAdapter(new ObjectAdapter(UpstreamDatasource.INSTANCE, true)).fromJson(reader, customScalarAdapters);
                        break;
                    case 12:
                        _fields = new ListAdapter(new ObjectAdapter(Field.INSTANCE, true)).fromJson(reader, customScalarAdapters);
                        break;
                    // Only the eight non-nullable keys are checked; the five nullable ones (name,
                    // description, projectName, createdAt, updatedAt) may be absent from the JSON
                    // and simply stay null.
                    default:
                        Assertions.checkFieldNotMissing(_id, "id");
                        Assertions.checkFieldNotMissing(_vizportalUrlId, "vizportalUrlId");
                        Assertions.checkFieldNotMissing(_site, "site");
                        Assertions.checkFieldNotMissing(_owner, "owner");
                        Assertions.checkFieldNotMissing(_tags, "tags");
                        Assertions.checkFieldNotMissing(_upstreamTables, "upstreamTables");
                        Assertions.checkFieldNotMissing(_upstreamDatasources, "upstreamDatasources");
                        Assertions.checkFieldNotMissing(_fields, "fields");
                        // Arguments follow the constructor order, not the order of RESPONSE_NAMES,
                        // so reordering that list does not change this call.
                        return new GetPublishedDatasourceQuery.PublishedDatasource(_id, _name, _description, _projectName, _vizportalUrlId, _createdAt, _updatedAt, _site, _owner, _tags, _upstreamTables, _upstreamDatasources, _fields);
                }
            }
        }

        /**
         * Uses for each key the same adapter and buffering flag as fromJson, so the two methods
         * stay symmetric; a change to one side needs the same change on the other.
         */
        @Override
        public void toJson(@NotNull JsonWriter writer, @NotNull CustomScalarAdapters customScalarAdapters, @NotNull GetPublishedDatasourceQuery.PublishedDatasource value) throws IOException {
            writer.name("id");
            Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);
            writer.name("name");
            Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);
            writer.name("description");
            Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.description);
            writer.name("projectName");
            Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.projectName);
            writer.name("vizportalUrlId");
            Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.vizportalUrlId);
            writer.name("createdAt");
            Adapters.NullableAnyAdapter.toJson(writer, customScalarAdapters, value.createdAt);
            writer.name("updatedAt");
            Adapters.NullableAnyAdapter.toJson(writer, customScalarAdapters, value.updatedAt);
            writer.name("site");
            new ObjectAdapter(Site.INSTANCE, false).toJson(writer, customScalarAdapters, value.site);
            writer.name("owner");
            new ObjectAdapter(Owner.INSTANCE, true).toJson(writer, customScalarAdapters, value.owner);
            writer.name("tags");
            new ListAdapter<>(new ObjectAdapter(Tag.INSTANCE, true)).toJson(writer, customScalarAdapters, value.tags);
            writer.name("upstreamTables");
            new ListAdapter<>(new ObjectAdapter(UpstreamTable.INSTANCE, true)).toJson(writer, customScalarAdapters, value.upstreamTables);
            writer.name("upstreamDatasources");
            new ListAdapter<>(new ObjectAdapter(UpstreamDatasource.INSTANCE, true)).toJson(writer, customScalarAdapters, value.upstreamDatasources);
            writer.name("fields");
            new ListAdapter<>(new ObjectAdapter(Field.INSTANCE, true)).toJson(writer, customScalarAdapters, value.fields);
        }
    }

    /**
     * The only nested adapter here that reads all its keys itself, with no fragment; its single
     * name key is required.
     */
    public enum Site implements Adapter<GetPublishedDatasourceQuery.Site> {
        INSTANCE;

        private static final List<String> RESPONSE_NAMES = Arrays.asList("name");

        @NotNull
        @Override
        public GetPublishedDatasourceQuery.Site fromJson(@NotNull JsonReader reader, @NotNull CustomScalarAdapters customScalarAdapters) throws IOException {
            // Null until the name key is read, so a Site object without it fails the check below.
            String _name = null;
            while (true) {
                switch (reader.selectName(RESPONSE_NAMES)) {
                    case 0:
                        _name = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    default:
                        Assertions.checkFieldNotMissing(_name, "name");
                        return new GetPublishedDatasourceQuery.Site(_name);
                }
            }
        }

        /**
         * Writes only the name key; the braces come from the ObjectAdapter that wraps this
         * adapter.
         */
        @Override
        public void toJson(@NotNull JsonWriter writer, @NotNull CustomScalarAdapters customScalarAdapters, @NotNull GetPublishedDatasourceQuery.Site value) throws IOException {
            writer.name("name");
            Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.name);
        }
    }

    /**
     * Reads __typename directly and leaves every other owner key to the OwnerFragment adapter,
     * which parses the same JSON object a second time.
     */
    public enum Owner implements Adapter<GetPublishedDatasourceQuery.Owner> {
        INSTANCE;

        private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

        @NotNull
        @Override
        public GetPublishedDatasourceQuery.Owner fromJson(@NotNull JsonReader reader, @NotNull CustomScalarAdapters customScalarAdapters) throws IOException {
            // Double underscore because the JSON key itself starts with one; the local just
            // mirrors it.
            String __typename = null;
            while (true) {
                switch (reader.selectName(RESPONSE_NAMES)) {
                    case 0:
                        __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    default:
                        OwnerFragment _ownerFragment = null;
                        // By now the loop has consumed keys from this object; rewinding returns
                        // the reader to the object's first key so the fragment adapter sees all of
                        // them. For example, with {"__typename":"T","name":"n"} the loop takes
                        // __typename at index 0 and stops once no listed key remains, and after
                        // the rewind the fragment adapter starts again at __typename.
                        reader.rewind();
                        _ownerFragment = OwnerFragmentImpl_ResponseAdapter.OwnerFragment.INSTANCE.fromJson(reader, customScalarAdapters);

                        // Checked after the fragment read, so a parse failure inside the fragment
                        // surfaces before a missing-__typename failure.
                        Assertions.checkFieldNotMissing(__typename, "__typename");
                        return new GetPublishedDatasourceQuery.Owner(__typename, _ownerFragment);
                }
            }
        }

        /**
         * The order of steps matters only for key order in the output: __typename first, then the
         * fragment's keys.
         */
        @Override
        public void toJson(@NotNull JsonWriter writer, @NotNull CustomScalarAdapters customScalarAdapters, @NotNull GetPublishedDatasourceQuery.Owner value) throws IOException {
            writer.name("__typename");
            Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
            // Called with no preceding writer.name, so whatever the fragment adapter writes lands
            // as keys of this same object beside __typename.
            OwnerFragmentImpl_ResponseAdapter.OwnerFragment.INSTANCE.toJson(writer, customScalarAdapters, value.ownerFragment);
        }
    }

    /**
     * Same two-pass pattern as Owner, with the TagFragment adapter reading everything after
     * __typename.
     */
    public enum Tag implements Adapter<GetPublishedDatasourceQuery.Tag> {
        INSTANCE;

        private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

        @NotNull
        @Override
        public GetPublishedDatasourceQuery.Tag fromJson(@NotNull JsonReader reader, @NotNull CustomScalarAdapters customScalarAdapters) throws IOException {
            String __typename = null;
            while (true) {
                switch (reader.selectName(RESPONSE_NAMES)) {
                    case 0:
                        __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    default:
                        TagFragment _tagFragment = null;
                        // Without this rewind the fragment adapter would start where the loop
                        // stopped and miss the keys already passed.
                        reader.rewind();
                        _tagFragment = TagFragmentImpl_ResponseAdapter.TagFragment.INSTANCE.fromJson(reader, customScalarAdapters);

                        Assertions.checkFieldNotMissing(__typename, "__typename");
                        return new GetPublishedDatasourceQuery.Tag(__typename, _tagFragment);
                }
            }
        }

        @Override
        public void toJson(@NotNull JsonWriter writer, @NotNull CustomScalarAdapters customScalarAdapters, @NotNull GetPublishedDatasourceQuery.Tag value) throws IOException {
            writer.name("__typename");
            Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
            // As with Owner, the fragment's keys are added to this object rather than nested under
            // a key of their own.
            TagFragmentImpl_ResponseAdapter.TagFragment.INSTANCE.toJson(writer, customScalarAdapters, value.tagFragment);
        }
    }

    /**
     * Same two-pass pattern, delegating to the UpstreamTableFragment adapter.
     */
    public enum UpstreamTable implements Adapter<GetPublishedDatasourceQuery.UpstreamTable> {
        INSTANCE;

        private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

        @NotNull
        @Override
        public GetPublishedDatasourceQuery.UpstreamTable fromJson(@NotNull JsonReader reader, @NotNull CustomScalarAdapters customScalarAdapters) throws IOException {
            String __typename = null;
            while (true) {
                switch (reader.selectName(RESPONSE_NAMES)) {
                    case 0:
                        __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    default:
                        UpstreamTableFragment _upstreamTableFragment = null;
                        // Moves the reader back to the first key of the current table object
                        // before the second pass.
                        reader.rewind();
                        _upstreamTableFragment = UpstreamTableFragmentImpl_ResponseAdapter.UpstreamTableFragment.INSTANCE.fromJson(reader, customScalarAdapters);

                        Assertions.checkFieldNotMissing(__typename, "__typename");
                        return new GetPublishedDatasourceQuery.UpstreamTable(__typename, _upstreamTableFragment);
                }
            }
        }

        @Override
        public void toJson(@NotNull JsonWriter writer, @NotNull CustomScalarAdapters customScalarAdapters, @NotNull GetPublishedDatasourceQuery.UpstreamTable value) throws IOException {
            writer.name("__typename");
            Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
            // The fragment writes its keys straight into this object after __typename.
            UpstreamTableFragmentImpl_ResponseAdapter.UpstreamTableFragment.INSTANCE.toJson(writer, customScalarAdapters, value.upstreamTableFragment);
        }
    }

    /**
     * Same two-pass pattern, delegating to the DatasourceFragment adapter and storing its result
     * as datasourceFragment.
     */
    public enum UpstreamDatasource implements Adapter<GetPublishedDatasourceQuery.UpstreamDatasource> {
        INSTANCE;

        private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

        @NotNull
        @Override
        public GetPublishedDatasourceQuery.UpstreamDatasource fromJson(@NotNull JsonReader reader, @NotNull CustomScalarAdapters customScalarAdapters) throws IOException {
            String __typename = null;
            while (true) {
                switch (reader.selectName(RESPONSE_NAMES)) {
                    case 0:
                        __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    default:
                        DatasourceFragment _datasourceFragment = null;
                        // Moves the reader back to the first key of the current
                        // upstream-datasource object before the second pass.
                        reader.rewind();
                        _datasourceFragment = DatasourceFragmentImpl_ResponseAdapter.DatasourceFragment.INSTANCE.fromJson(reader, customScalarAdapters);

                        Assertions.checkFieldNotMissing(__typename, "__typename");
                        return new GetPublishedDatasourceQuery.UpstreamDatasource(__typename, _datasourceFragment);
                }
            }
        }

        @Override
        public void toJson(@NotNull JsonWriter writer, @NotNull CustomScalarAdapters customScalarAdapters, @NotNull GetPublishedDatasourceQuery.UpstreamDatasource value) throws IOException {
            writer.name("__typename");
            Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
            // The fragment writes its keys straight into this object after __typename.
            DatasourceFragmentImpl_ResponseAdapter.DatasourceFragment.INSTANCE.toJson(writer, customScalarAdapters, value.datasourceFragment);
        }
    }

    /**
     * Same two-pass pattern, delegating to the FieldFragment adapter for everything but
     * __typename.
     */
    public enum Field implements Adapter<GetPublishedDatasourceQuery.Field> {
        INSTANCE;

        private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename");

        @NotNull
        @Override
        public GetPublishedDatasourceQuery.Field fromJson(@NotNull JsonReader reader, @NotNull CustomScalarAdapters customScalarAdapters) throws IOException {
            String __typename = null;
            while (true) {
                switch (reader.selectName(RESPONSE_NAMES)) {
                    case 0:
                        __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
                        break;
                    default:
                        FieldFragment _fieldFragment = null;
                        // Moves the reader back to the first key of the current field object
                        // before the second pass.
                        reader.rewind();
                        _fieldFragment = FieldFragmentImpl_ResponseAdapter.FieldFragment.INSTANCE.fromJson(reader, customScalarAdapters);

                        Assertions.checkFieldNotMissing(__typename, "__typename");
                        // Missing __typename fails here even when the fragment read succeeded,
                        // since the model requires it.
                        return new GetPublishedDatasourceQuery.Field(__typename, _fieldFragment);
                }
            }
        }

        @Override
        public void toJson(@NotNull JsonWriter writer, @NotNull CustomScalarAdapters customScalarAdapters, @NotNull GetPublishedDatasourceQuery.Field value) throws IOException {
            writer.name("__typename");
            Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
            // The fragment writes its keys straight into this object after __typename.
            FieldFragmentImpl_ResponseAdapter.FieldFragment.INSTANCE.toJson(writer, customScalarAdapters, value.fieldFragment);
        }
    }
}
