/*
 * Declares the GraphQL object type DatabaseTable, which implements CanHaveLabels, Certifiable,
 * Table, Taggable and Warnable.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.ObjectType;

import java.util.Arrays;

public class DatabaseTable {
  public static ObjectType type = new ObjectType.Builder("DatabaseTable").interfaces(Arrays.asList(CanHaveLabels.type, Certifiable.type, Table.type, Taggable.type, Warnable.type)).build();
}
