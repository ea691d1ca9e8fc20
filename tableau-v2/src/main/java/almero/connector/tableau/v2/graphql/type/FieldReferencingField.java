/*
 * Registers the GraphQL interface FieldReferencingField, which CalculatedField lists among its
 * interfaces.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.InterfaceType;

public class FieldReferencingField {
  public static InterfaceType type = new InterfaceType.Builder("FieldReferencingField").build();
}
