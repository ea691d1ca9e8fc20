/*
 * Registers the GraphQL interface Warnable, listed by Column, DatabaseTable and
 * PublishedDatasource.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.InterfaceType;

public class Warnable {
  public static InterfaceType type = new InterfaceType.Builder("Warnable").build();
}
