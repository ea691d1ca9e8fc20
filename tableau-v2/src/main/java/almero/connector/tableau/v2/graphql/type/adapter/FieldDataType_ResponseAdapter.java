/*
 * Converts FieldDataType values to and from their GraphQL JSON string form. Reading takes the next
 * JSON string and resolves it through safeValueOf, and writing emits the constant's rawValue.
 */
package almero.connector.tableau.v2.graphql.type.adapter;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;

import almero.connector.tableau.v2.graphql.type.FieldDataType;

public enum FieldDataType_ResponseAdapter implements Adapter<FieldDataType> {
  /**
   * The adapter has no state, so this single instance can be shared by all callers.
   */
  INSTANCE;

  @Override
  public FieldDataType fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException  {
    String rawValue = reader.nextString();
    return FieldDataType.safeValueOf(rawValue);
  }

  @Override
  public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters,
      FieldDataType value) throws IOException {
    writer.value(value.rawValue);
  }
}
