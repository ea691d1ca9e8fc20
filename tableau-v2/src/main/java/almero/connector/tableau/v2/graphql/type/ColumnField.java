/*
 * Declares the GraphQL object type ColumnField with four interfaces, including Field, so Field
 * fragments apply to it.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.ObjectType;

import java.util.Arrays;

public class ColumnField {
  public static ObjectType type = new ObjectType.Builder("ColumnField").interfaces(Arrays.asList(AnalyticsField.type, DataField.type, Field.type, Node.type)).build();
}
