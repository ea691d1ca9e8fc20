/*
 * Declares the GraphQL object type TableauSite, with no interfaces declared.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.ObjectType;

public class TableauSite {
  public static ObjectType type = new ObjectType.Builder("TableauSite").build();
}
