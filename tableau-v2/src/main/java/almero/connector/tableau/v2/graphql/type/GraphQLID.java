/*
 * Built-in GraphQL ID scalar, mapped to java.lang.String for id fields.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.CustomScalarType;

public class GraphQLID {
  public static CustomScalarType type = new CustomScalarType("ID", "java.lang.String");
}
