/*
 * Declares the GraphQL object type CalculatedField with five interfaces, including Field, so it
 * can appear wherever a Field is selected.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.ObjectType;

import java.util.Arrays;

public class CalculatedField {
  public static ObjectType type = new ObjectType.Builder("CalculatedField").interfaces(Arrays.asList(AnalyticsField.type, DataField.type, Field.type, FieldReferencingField.type, Node.type)).build();
}
