/*
 * Describes, as compiled selection lists, a query with no arguments that returns all workbooks and
 * all published datasources in one response. Both collections select the same four fields:
 * non-null `id`, nullable `name` and `projectName`, and non-null `__typename`.
 */
package almero.connector.tableau.v2.graphql.selections;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;

import java.util.Arrays;
import java.util.List;

import almero.connector.tableau.v2.graphql.type.GraphQLID;
import almero.connector.tableau.v2.graphql.type.GraphQLString;
import almero.connector.tableau.v2.graphql.type.PublishedDatasource;
import almero.connector.tableau.v2.graphql.type.Workbook;

public class InventoryQuerySelections {
  /**
   * Per-workbook selection. `__typename` is always present, so the response parser can tell which
   * concrete type it received.
   */
  private static List<CompiledSelection> __workbooks = Arrays.asList(
      new CompiledField.Builder(
          "id", new CompiledNotNullType(GraphQLID.type))
        .build(),
      new CompiledField.Builder(
          "name", GraphQLString.type)
        .build(),
      new CompiledField.Builder(
          "projectName", GraphQLString.type)
        .build(),
      new CompiledField.Builder(
          "__typename", new CompiledNotNullType(GraphQLString.type))
        .build()
      );

  /**
   * Per-published-datasource selection, with the same shape as the workbook one but a separate
   * list.
   */
  private static List<CompiledSelection> __publishedDatasources = Arrays.asList(
      new CompiledField.Builder(
          "id", new CompiledNotNullType(GraphQLID.type))
        .build(),
      new CompiledField.Builder(
          "name", GraphQLString.type)
        .build(),
      new CompiledField.Builder(
          "projectName", GraphQLString.type)
        .build(),
      new CompiledField.Builder(
          "__typename", new CompiledNotNullType(GraphQLString.type))
        .build()
      );

  /**
   * Two sibling root fields, each a non-null list of non-null elements, so an empty result is an
   * empty list rather than null.
   */
  public static List<CompiledSelection> __root = Arrays.asList(
      new CompiledField.Builder(
          "workbooks", new CompiledNotNullType(new CompiledListType(new CompiledNotNullType(Workbook.type))))
        .selections(__workbooks)
        .build(),
      new CompiledField.Builder(
          "publishedDatasources", new CompiledNotNullType(new CompiledListType(new CompiledNotNullType(PublishedDatasource.type))))
        .selections(__publishedDatasources)
        .build()
      );
}
