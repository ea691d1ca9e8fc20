/*
 * Describes, as Apollo compiled selections, what is read for any field object: its id, name and
 * description, type-specific data such as data type and formula, its datasource, and the columns
 * and fields it derives from. The public __root is the entry point, and each private list is the
 * nested selection of one object-valued field, referenced by name from a later list. Static fields
 * initialise in declaration order, so each private list must stay above the list that uses it, or
 * that reference would read null.
 */
package almero.connector.tableau.v2.graphql.fragment.selections;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;

import java.util.Arrays;
import java.util.List;

public class FieldFragmentSelections {
  /**
   * The field's own datasource. __typename is read so the runtime can tell whether the object is
   * an EmbeddedDatasource or a PublishedDatasource, the only types on which the Datasource
   * fragment applies.
   */
  private static List<CompiledSelection> __datasource = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledFragment.Builder("Datasource", Arrays.asList("EmbeddedDatasource", "PublishedDatasource")).
          selections(DatasourceFragmentSelections.__root)
          .build()
  );

  /**
   * The table behind an upstream column. The DatabaseTable fragment applies only when __typename
   * is DatabaseTable; for any other kind of table just __typename comes back.
   */
  private static List<CompiledSelection> __table = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledFragment.Builder("DatabaseTable", Arrays.asList("DatabaseTable")).
          selections(UpstreamTableFragmentSelections.__root)
          .build()
  );

  /**
   * Each upstream column yields its non-null id, its name and its table, expanded through __table.
   */
  private static List<CompiledSelection> __upstreamColumns = Arrays.asList(
      new CompiledField.Builder("id", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLID.type)).build(),
      new CompiledField.Builder("name", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("table", almero.connector.tableau.v2.graphql.type.Table.type).
          selections(__table)
          .build()
  );

  /**
   * A shallow datasource for upstream fields: only __typename, id and name, without the Datasource
   * fragment that __datasource applies.
   */
  private static List<CompiledSelection> __datasource1 = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledField.Builder("id", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLID.type)).build(),
      new CompiledField.Builder("name", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build()
  );

  /**
   * Repeats the type-conditioned fragments of __root. For example, an upstream CalculatedField
   * matches both DataField and CalculatedField and yields dataType plus formula, while a
   * GroupField matches only DataField and yields dataType alone. Upstream fields have no upstream
   * lists of their own, so nesting stops here.
   */
  private static List<CompiledSelection> __upstreamFields = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledField.Builder("id", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLID.type)).build(),
      new CompiledField.Builder("name", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledFragment.Builder("DataField", Arrays.asList("BinField", "CalculatedField", "ColumnField", "GroupField")).
          selections(DataFieldFragmentSelections.__root)
          .build(),
      new CompiledFragment.Builder("ColumnField", Arrays.asList("ColumnField")).
          selections(ColumnFieldFragmentSelections.__root)
          .build(),
      new CompiledFragment.Builder("CalculatedField", Arrays.asList("CalculatedField")).
          selections(CalculatedFieldFragmentSelections.__root)
          .build(),
      new CompiledField.Builder("datasource", almero.connector.tableau.v2.graphql.type.Datasource.type).
          selections(__datasource1)
          .build()
  );

  /**
   * upstreamColumns and upstreamFields are non-null lists whose elements may be null, so readers
   * must skip null entries. datasource itself is nullable.
   */
  public static List<CompiledSelection> __root = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledField.Builder("id", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLID.type)).build(),
      new CompiledField.Builder("name", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("description", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledFragment.Builder("DataField", Arrays.asList("BinField", "CalculatedField", "ColumnField", "GroupField")).
          selections(DataFieldFragmentSelections.__root)
          .build(),
      new CompiledFragment.Builder("ColumnField", Arrays.asList("ColumnField")).
          selections(ColumnFieldFragmentSelections.__root)
          .build(),
      new CompiledFragment.Builder("CalculatedField", Arrays.asList("CalculatedField")).
          selections(CalculatedFieldFragmentSelections.__root)
          .build(),
      new CompiledField.Builder("datasource", almero.connector.tableau.v2.graphql.type.Datasource.type).
          selections(__datasource)
          .build(),
      new CompiledField.Builder("upstreamColumns", new CompiledNotNullType(new CompiledListType(almero.connector.tableau.v2.graphql.type.Column.type))).
          selections(__upstreamColumns)
          .build(),
      new CompiledField.Builder("upstreamFields", new CompiledNotNullType(new CompiledListType(almero.connector.tableau.v2.graphql.type.Field.type))).
          selections(__upstreamFields)
          .build()
  );
}
