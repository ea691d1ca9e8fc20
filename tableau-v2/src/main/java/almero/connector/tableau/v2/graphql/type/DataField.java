/*
 * Registers the GraphQL interface DataField, listed by CalculatedField and ColumnField.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.InterfaceType;

public class DataField {
  public static InterfaceType type = new InterfaceType.Builder("DataField").build();
}
