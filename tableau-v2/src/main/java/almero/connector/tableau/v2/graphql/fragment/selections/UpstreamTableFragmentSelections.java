/*
 * Describes what is read for a database table: its id, name, table type, connection type, schema,
 * whether it is embedded, and its database. The database is expanded through __database, which
 * adds host name and port only when it is a DatabaseServer. The private lists sit above __root so
 * that they are initialised before __root is built.
 */
package almero.connector.tableau.v2.graphql.fragment.selections;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;

import java.util.Arrays;
import java.util.List;

public class UpstreamTableFragmentSelections {
  /**
   * Server details, read only when the database's __typename is DatabaseServer. port is a nullable
   * integer, so a missing port has to be allowed.
   */
  private static List<CompiledSelection> __onDatabaseServer = Arrays.asList(
      new CompiledField.Builder("id", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLID.type)).build(),
      new CompiledField.Builder("name", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("connectionType", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("hostName", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("port", almero.connector.tableau.v2.graphql.type.GraphQLInt.type).build()
  );

  /**
   * __typename is what decides whether the DatabaseServer fragment applies. For any other kind of
   * database, only id, name and connectionType are returned.
   */
  private static List<CompiledSelection> __database = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledField.Builder("id", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLID.type)).build(),
      new CompiledField.Builder("name", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("connectionType", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledFragment.Builder("DatabaseServer", Arrays.asList("DatabaseServer")).
          selections(__onDatabaseServer)
          .build()
  );

  /**
   * Besides id, tableType is the only non-null field. database is nullable, so when it is absent
   * none of __database is read.
   */
  public static List<CompiledSelection> __root = Arrays.asList(
      new CompiledField.Builder("id", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLID.type)).build(),
      new CompiledField.Builder("name", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("tableType", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.TableType.type)).build(),
      new CompiledField.Builder("connectionType", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("schema", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("isEmbedded", almero.connector.tableau.v2.graphql.type.GraphQLBoolean.type).build(),
      new CompiledField.Builder("database", almero.connector.tableau.v2.graphql.type.Database.type).
          selections(__database)
          .build()
  );
}
