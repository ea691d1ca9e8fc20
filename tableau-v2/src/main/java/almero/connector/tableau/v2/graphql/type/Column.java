/*
 * Declares the GraphQL object type Column, which implements CanHaveLabels, Node, Taggable and
 * Warnable.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.ObjectType;

import java.util.Arrays;

public class Column {
  public static ObjectType type = new ObjectType.Builder("Column").interfaces(Arrays.asList(CanHaveLabels.type, Node.type, Taggable.type, Warnable.type)).build();
}
