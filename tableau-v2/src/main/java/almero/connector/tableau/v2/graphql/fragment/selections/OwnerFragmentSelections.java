/*
 * Describes five selected fields for an owner object as compiled selections. Only __typename and
 * id are marked not-null.
 */
package almero.connector.tableau.v2.graphql.fragment.selections;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;

import java.util.Arrays;
import java.util.List;

public class OwnerFragmentSelections {
  /**
   * id is typed GraphQLID, and the other four are GraphQLString. name, username and email carry no
   * not-null wrapper, so a null value is allowed for each.
   */
  public static List<CompiledSelection> __root = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledField.Builder("id", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLID.type)).build(),
      new CompiledField.Builder("name", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("username", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("email", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build()
  );
}
