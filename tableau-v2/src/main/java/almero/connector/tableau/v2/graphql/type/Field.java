/*
 * Registers the GraphQL interface Field, the element type of the field lists in queries.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.InterfaceType;

public class Field {
  public static InterfaceType type = new InterfaceType.Builder("Field").build();
}
