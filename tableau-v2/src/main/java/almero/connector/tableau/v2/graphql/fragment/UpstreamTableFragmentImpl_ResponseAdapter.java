/*
 * Converts an upstream table between JSON and UpstreamTableFragment through three stateless enum
 * adapters that nest. The table adapter hands its database field to the Database adapter, which
 * hands the same JSON object on to the OnDatabaseServer adapter when the type name matches
 * DatabaseServer. Each fromJson reads fields by name into locals until selectName gives no listed
 * index, then checks the required ones and builds the value. Each toJson writes the fields in list
 * order. Opening and closing the nested database object is left to the wrapping ObjectAdapter, not
 * to these enums.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.Assertions;
import com.apollographql.apollo3.api.BPossibleTypes;
import com.apollographql.apollo3.api.BooleanExpression;
import com.apollographql.apollo3.api.BooleanExpressions;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.NullableAdapter;
import com.apollographql.apollo3.api.ObjectAdapter;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import almero.connector.tableau.v2.graphql.type.TableType;
import almero.connector.tableau.v2.graphql.type.adapter.TableType_ResponseAdapter;

public class UpstreamTableFragmentImpl_ResponseAdapter {
  public enum UpstreamTableFragment implements Adapter<almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment> {
    INSTANCE;

    /**
     * The case numbers in this adapter's fromJson follow this order, from 0 for id through 6 for
     * database.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("id", "name", "tableType", "connectionType", "schema", "isEmbedded", "database");

    @Override
        public almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String id = null;
      String name = null;
      TableType tableType = null;
      String connectionType = null;
      String schema = null;
      Boolean isEmbedded = null;
      almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.Database database = null;
      // Each listed name found sets its local, and a name that appears twice keeps the later
      // value.
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 1:
          name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 2:
          // tableType is decoded by the generated adapter for TableType and is required below,
          // unlike the nullable strings around it.
          tableType = TableType_ResponseAdapter.INSTANCE.fromJson(reader, customScalarAdapters);
          break;
          case 3:
          connectionType = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 4:
          schema = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 5:
          isEmbedded = Adapters.NullableBooleanAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 6:
          // A JSON null stays null through NullableAdapter. Otherwise ObjectAdapter opens the
          // nested object and, with buffering on, reads it into memory first, which is what lets
          // the Database adapter rewind it later.
          database = new NullableAdapter<almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.Database>(new ObjectAdapter<almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.Database>(Database.INSTANCE, true)).fromJson(reader, customScalarAdapters);
          break;
          default:
          // id and tableType are the required fields; if either is missing, checkFieldNotMissing
          // fails and no fragment is returned.
          Assertions.checkFieldNotMissing(id, "id");
          Assertions.checkFieldNotMissing(tableType, "tableType");
          return new almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment(id, name, tableType, connectionType, schema, isEmbedded, database);
        }
      }
    }

    @Override
        public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment value) throws IOException {
      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);

      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);

      writer.name("tableType");
      TableType_ResponseAdapter.INSTANCE.toJson(writer, customScalarAdapters, value.tableType);

      writer.name("connectionType");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.connectionType);

      writer.name("schema");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.schema);

      writer.name("isEmbedded");
      Adapters.NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isEmbedded);

      writer.name("database");
      // Wrapped the same way as when reading, so the writer gets either a nested object or a JSON
      // null for the database.
      new NullableAdapter<almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.Database>(new ObjectAdapter<almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.Database>(Database.INSTANCE, true)).toJson(writer, customScalarAdapters, value.database);
    }
  }

  public enum Database implements Adapter<almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.Database> {
    INSTANCE;

    /**
     * hostName and port are not listed here, because only the OnDatabaseServer adapter reads them,
     * on its second pass over the same object.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename", "id", "name", "connectionType");

    @Override
        public almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.Database fromJson(
        JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      String id = null;
      String name = null;
      String connectionType = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 1:
          id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 2:
          name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 3:
          connectionType = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          default:
          // __typename must be present before the inline fragment check can use it, so it is
          // asserted first and id is checked afterwards.
          Assertions.checkFieldNotMissing(__typename, "__typename");
          almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.OnDatabaseServer onDatabaseServer = null;
          // Re-read the object for the DatabaseServer inline fragment when the typename matches
          if (BooleanExpressions.evaluate(new BooleanExpression.Element(new BPossibleTypes("DatabaseServer")), customScalarAdapters.getAdapterContext().variables(), __typename, customScalarAdapters.getAdapterContext(), null)) {
            // The first pass has already consumed the object's fields, so the reader goes back to
            // the start of the object and OnDatabaseServer picks out its own five names. For
            // example, a database with __typename DatabaseServer and port 1000 gets an
            // onDatabaseServer with port 1000, while any other type name leaves it null.
            reader.rewind();
            onDatabaseServer = OnDatabaseServer.INSTANCE.fromJson(reader, customScalarAdapters);
          }
          Assertions.checkFieldNotMissing(id, "id");
          return new almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.Database(__typename, id, name, connectionType, onDatabaseServer);
        }
      }
    }

    @Override
        public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.Database value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);

      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);

      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);

      writer.name("connectionType");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.connectionType);

      // Written into the same open object rather than a nested one, mirroring how fromJson read
      // both sets of fields from a single object, so id, name and connectionType are written a
      // second time by this call.
      if (value.onDatabaseServer != null)  {
        OnDatabaseServer.INSTANCE.toJson(writer, customScalarAdapters, value.onDatabaseServer);
      }
    }
  }

  /**
   * Second-pass reader for a database object whose type name is DatabaseServer; its name list
   * leaves out __typename, which only the Database adapter reads.
   */
  public enum OnDatabaseServer implements Adapter<almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.OnDatabaseServer> {
    INSTANCE;

    private static final List<String> RESPONSE_NAMES = Arrays.asList("id", "name", "connectionType", "hostName", "port");

    @Override
        public almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.OnDatabaseServer fromJson(
        JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException {
      String id = null;
      String name = null;
      String connectionType = null;
      String hostName = null;
      Integer port = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 1:
          name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 2:
          connectionType = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 3:
          hostName = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 4:
          // port is read as a nullable Int, so a JSON null or an absent port leaves it null.
          port = Adapters.NullableIntAdapter.fromJson(reader, customScalarAdapters);
          break;
          default:
          // Only id is required for the server details; the other four fields may stay null.
          Assertions.checkFieldNotMissing(id, "id");
          return new almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.OnDatabaseServer(id, name, connectionType, hostName, port);
        }
      }
    }

    @Override
        public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.UpstreamTableFragment.OnDatabaseServer value) throws IOException {
      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);

      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);

      writer.name("connectionType");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.connectionType);

      writer.name("hostName");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.hostName);

      writer.name("port");
      Adapters.NullableIntAdapter.toJson(writer, customScalarAdapters, value.port);
    }
  }
}
