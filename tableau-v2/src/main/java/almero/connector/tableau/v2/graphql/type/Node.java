/*
 * Registers the GraphQL interface Node, listed by CalculatedField, Column and ColumnField.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.InterfaceType;

public class Node {
  public static InterfaceType type = new InterfaceType.Builder("Node").build();
}
