/*
 * Converts an owner object of a GraphQL response between JSON and the OwnerFragment value, in both
 * directions, through one stateless enum singleton. fromJson reads fields by name into locals and
 * builds the value once the reader gives no further listed name, and toJson writes the same five
 * fields back in a fixed order. Neither method opens or closes the JSON object, so the caller must
 * already have the reader or writer positioned inside it.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.Assertions;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class OwnerFragmentImpl_ResponseAdapter {
  public enum OwnerFragment implements Adapter<almero.connector.tableau.v2.graphql.fragment.OwnerFragment> {
    INSTANCE;

    /**
     * Order matters: selectName returns a position in this list, and the case numbers in fromJson
     * depend on it, so adding or moving a name means renumbering those cases.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("__typename", "id", "name", "username", "email");

    @Override
        public almero.connector.tableau.v2.graphql.fragment.OwnerFragment fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String __typename = null;
      String id = null;
      String name = null;
      String username = null;
      String email = null;
      // Fields may arrive in any order, and each one found overwrites its local, so a name that
      // appears twice keeps the later value.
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
          username = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 4:
          email = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          // Reached when selectName gives no listed index. At that point __typename and id must be
          // non-null or checkFieldNotMissing fails, while name, username and email simply stay
          // null when absent.
          default:
          Assertions.checkFieldNotMissing(__typename, "__typename");
          Assertions.checkFieldNotMissing(id, "id");
          return new almero.connector.tableau.v2.graphql.fragment.OwnerFragment(__typename, id, name, username, email);
        }
      }
    }

    @Override
        public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.OwnerFragment value) throws IOException {
      writer.name("__typename");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename);

      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);

      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);

      writer.name("username");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.username);

      writer.name("email");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.email);
    }
  }
}
