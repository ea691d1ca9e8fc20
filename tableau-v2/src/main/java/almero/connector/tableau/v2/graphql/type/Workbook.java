/*
 * Declares the GraphQL object type Workbook, implementing only Taggable, as returned by the
 * inventory query.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.ObjectType;

import java.util.Arrays;

public class Workbook {
  public static ObjectType type = new ObjectType.Builder("Workbook").interfaces(Arrays.asList(Taggable.type)).build();
}
