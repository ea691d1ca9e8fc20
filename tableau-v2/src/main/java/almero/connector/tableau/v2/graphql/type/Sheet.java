/*
 * Declares the GraphQL object type Sheet, implementing Taggable and View; it is the element type
 * of `sheets`.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.ObjectType;

import java.util.Arrays;

public class Sheet {
  public static ObjectType type = new ObjectType.Builder("Sheet").interfaces(Arrays.asList(Taggable.type, View.type)).build();
}
