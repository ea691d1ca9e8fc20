/*
 * Registers the GraphQL interface Taggable, listed by Sheet, Workbook and others.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.InterfaceType;

public class Taggable {
  public static InterfaceType type = new InterfaceType.Builder("Taggable").build();
}
