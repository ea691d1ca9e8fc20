/*
 * Declares the GraphQL object type PublishedDatasource with five interfaces, including Datasource,
 * as returned by the inventory query.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.ObjectType;

import java.util.Arrays;

public class PublishedDatasource {
  public static ObjectType type = new ObjectType.Builder("PublishedDatasource").interfaces(Arrays.asList(CanHaveLabels.type, Certifiable.type, Datasource.type, Taggable.type, Warnable.type)).build();
}
