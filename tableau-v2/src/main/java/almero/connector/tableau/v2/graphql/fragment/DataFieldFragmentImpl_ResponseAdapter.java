/*
 * Maps the dataType member of a JSON object to and from DataFieldFragment through a stateless enum
 * singleton. fromJson picks members by index from a one-name list and returns when the lookup
 * gives any other result. toJson writes the same member. The enclosing object boundaries are left
 * to the caller.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.NullableAdapter;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import almero.connector.tableau.v2.graphql.type.FieldDataType;
import almero.connector.tableau.v2.graphql.type.adapter.FieldDataType_ResponseAdapter;

public class DataFieldFragmentImpl_ResponseAdapter {
  public enum DataFieldFragment implements Adapter<almero.connector.tableau.v2.graphql.fragment.DataFieldFragment> {
    INSTANCE;

    /**
     * The switch relies on "dataType" being at index 0 of this list.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("dataType");

    @Override
        public almero.connector.tableau.v2.graphql.fragment.DataFieldFragment fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      // Initialised to null so that a response without dataType still builds a fragment, with a
      // null field.
      FieldDataType dataType = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          dataType = new NullableAdapter<FieldDataType>(FieldDataType_ResponseAdapter.INSTANCE).fromJson(reader, customScalarAdapters);
          break;
          // Any lookup result other than 0 ends the read and builds the fragment from what was
          // collected.
          default:
          return new almero.connector.tableau.v2.graphql.fragment.DataFieldFragment(dataType);
        }
      }
    }

    @Override
        public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.DataFieldFragment value) throws IOException {
      // The member name must be written before its value; the NullableAdapter writes JSON null
      // when value.dataType is null.
      writer.name("dataType");
      new NullableAdapter<FieldDataType>(FieldDataType_ResponseAdapter.INSTANCE).toJson(writer, customScalarAdapters, value.dataType);
    }
  }
}
