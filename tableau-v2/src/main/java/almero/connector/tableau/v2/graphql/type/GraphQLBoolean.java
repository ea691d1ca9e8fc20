/*
 * Built-in GraphQL Boolean scalar, mapped to java.lang.Boolean in Java.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.CustomScalarType;

public class GraphQLBoolean {
  public static CustomScalarType type = new CustomScalarType("Boolean", "java.lang.Boolean");
}
