/*
 * Reads and writes the id and name of a tag object between JSON and TagFragment in a single pass.
 * fromJson fills locals until selectName gives no listed index, and toJson writes both fields in
 * list order inside an object the caller has already opened.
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

public class TagFragmentImpl_ResponseAdapter {
  public enum TagFragment implements Adapter<almero.connector.tableau.v2.graphql.fragment.TagFragment> {
    INSTANCE;

    /**
     * Index 0 is id and index 1 is name, matching the case numbers in fromJson.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("id", "name");

    @Override
        public almero.connector.tableau.v2.graphql.fragment.TagFragment fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      String id = null;
      String name = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 1:
          name = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          // Only id is required, so a response without it fails here, while a missing or null name
          // leaves name as null.
          default:
          Assertions.checkFieldNotMissing(id, "id");
          return new almero.connector.tableau.v2.graphql.fragment.TagFragment(id, name);
        }
      }
    }

    @Override
        public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.TagFragment value) throws IOException {
      writer.name("id");
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);

      writer.name("name");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.name);
    }
  }
}
