/*
 * Converts between the members of a JSON object and CalculatedFieldFragment through a stateless
 * enum singleton. fromJson reads members by name into locals and builds the object once the name
 * lookup gives a result outside the list. toJson writes the same two names in the same order.
 * Neither method begins or ends the object, so the caller must already be positioned inside it.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.NullableAdapter;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import almero.connector.tableau.v2.graphql.type.FieldDataType;
import almero.connector.tableau.v2.graphql.type.adapter.FieldDataType_ResponseAdapter;

public class CalculatedFieldFragmentImpl_ResponseAdapter {
  public enum CalculatedFieldFragment implements Adapter<almero.connector.tableau.v2.graphql.fragment.CalculatedFieldFragment> {
    INSTANCE;

    /**
     * The order is significant: selectName returns an index into this list, and switch cases 0 and
     * 1 depend on "formula" being first and "dataType" second.
     */
    private static final List<String> RESPONSE_NAMES = Arrays.asList("formula", "dataType");

    @Override
        public almero.connector.tableau.v2.graphql.fragment.CalculatedFieldFragment fromJson(JsonReader reader,
        CustomScalarAdapters customScalarAdapters) throws IOException {
      // The locals start as null, so any member missing from the response leaves that field null
      // in the built object.
      String formula = null;
      FieldDataType dataType = null;
      while (true) {
        switch (reader.selectName(RESPONSE_NAMES)) {
          case 0:
          formula = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters);
          break;
          case 1:
          // Wrapping the enum adapter in NullableAdapter lets a JSON null come through as a null
          // dataType instead of reaching the enum adapter.
          dataType = new NullableAdapter<FieldDataType>(FieldDataType_ResponseAdapter.INSTANCE).fromJson(reader, customScalarAdapters);
          break;
          // Any index other than 0 or 1 leaves the loop and returns whatever has been read so far;
          // no field is required here.
          default:
          return new almero.connector.tableau.v2.graphql.fragment.CalculatedFieldFragment(formula, dataType);
        }
      }
    }

    @Override
        public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
        almero.connector.tableau.v2.graphql.fragment.CalculatedFieldFragment value) throws IOException {
      writer.name("formula");
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.formula);

      writer.name("dataType");
      new NullableAdapter<FieldDataType>(FieldDataType_ResponseAdapter.INSTANCE).toJson(writer, customScalarAdapters, value.dataType);
    }
  }
}
