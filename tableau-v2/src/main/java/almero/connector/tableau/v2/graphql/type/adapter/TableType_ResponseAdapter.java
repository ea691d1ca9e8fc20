/*
 * Reads and writes TableType values as GraphQL JSON strings. Incoming strings are resolved with
 * safeValueOf, and outgoing values are written as their rawValue.
 */
package almero.connector.tableau.v2.graphql.type.adapter;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;

import java.io.IOException;

import almero.connector.tableau.v2.graphql.type.TableType;

public enum TableType_ResponseAdapter implements Adapter<TableType> {
  /**
   * The adapter holds no fields, so one shared instance serves every call.
   */
  INSTANCE;

  @Override
  public TableType fromJson(JsonReader reader, CustomScalarAdapters customScalarAdapters) throws IOException  {
    String rawValue = reader.nextString();
    return TableType.safeValueOf(rawValue);
  }

  @Override
  public void toJson(JsonWriter writer, CustomScalarAdapters customScalarAdapters, TableType value)
      throws IOException {
    writer.value(value.rawValue);
  }
}
