/*
 * Built-in GraphQL Int scalar, mapped to java.lang.Integer in Java.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.CustomScalarType;

public class GraphQLInt {
  public static CustomScalarType type = new CustomScalarType("Int", "java.lang.Integer");
}
