/*
 * Writes the variables of a GetPublishedDatasourceQuery as JSON for the Apollo runtime. It
 * supports only writing, since variables are sent and never read back.
 */
package almero.connector.tableau.v2.graphql.adapter;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.Adapters;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;

import almero.connector.tableau.v2.graphql.GetPublishedDatasourceQuery;

public enum GetPublishedDatasourceQuery_VariablesAdapter implements Adapter<GetPublishedDatasourceQuery> {
  INSTANCE;

  @Override
  public GetPublishedDatasourceQuery fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws
      IOException {
    // Variables are only ever written, so reading one back is rejected outright.
    throw new IllegalStateException("Input type used in output position");
  }

  @Override
  public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
      GetPublishedDatasourceQuery value) throws IOException {
    // Writes just the name/value pair without opening or closing an object, so the caller must
    // already have begun the enclosing JSON object.
    writer.name("id");
    Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id);
  }
}
