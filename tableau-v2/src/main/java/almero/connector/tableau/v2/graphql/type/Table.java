/*
 * Registers the GraphQL interface Table, which DatabaseTable lists among its interfaces.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.InterfaceType;

public class Table {
  public static InterfaceType type = new InterfaceType.Builder("Table").build();
}
