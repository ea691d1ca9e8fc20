/*
 * Registers the GraphQL interface Certifiable, listed by DatabaseTable and PublishedDatasource.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.InterfaceType;

public class Certifiable {
  public static InterfaceType type = new InterfaceType.Builder("Certifiable").build();
}
