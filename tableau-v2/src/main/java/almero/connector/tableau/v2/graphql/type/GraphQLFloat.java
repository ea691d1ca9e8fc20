/*
 * Built-in GraphQL Float scalar, mapped to java.lang.Double in Java.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.CustomScalarType;

public class GraphQLFloat {
  public static CustomScalarType type = new CustomScalarType("Float", "java.lang.Double");
}
