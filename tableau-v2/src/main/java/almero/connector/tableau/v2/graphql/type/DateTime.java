/*
 * Declares the custom scalar DateTime, whose values map to java.lang.Object in Java.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.CustomScalarType;

public class DateTime {
  public static CustomScalarType type = new CustomScalarType("DateTime", "java.lang.Object");
}
