/*
 * Describes the query that looks up workbooks whose id matches the id variable. For each one it
 * reads the workbook's metadata, site name, tags, owner, upstream tables and datasources, and its
 * sheets. Nested objects are expanded through shared fragment selection classes, with __typename
 * read beside each fragment so the runtime can tell whether it applies. Each private list feeds
 * __workbooks and then __root, so the lists must stay declared in this order for static
 * initialisation to see them filled.
 */
package almero.connector.tableau.v2.graphql.selections;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledFragment;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;
import com.apollographql.apollo3.api.ImmutableMapBuilder;

import java.util.Arrays;
import java.util.List;

import almero.connector.tableau.v2.graphql.fragment.selections.DatasourceFragmentSelections;
import almero.connector.tableau.v2.graphql.fragment.selections.OwnerFragmentSelections;
import almero.connector.tableau.v2.graphql.fragment.selections.TagFragmentSelections;
import almero.connector.tableau.v2.graphql.fragment.selections.UpstreamTableFragmentSelections;

public class GetWorkbookQuerySelections {
  /**
   * Only the site's non-null name is read.
   */
  private static List<CompiledSelection> __site = Arrays.asList(
      new CompiledField.Builder("name", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build()
  );

  /**
   * Tags use the Tag fragment from TagFragmentSelections, guarded by __typename.
   */
  private static List<CompiledSelection> __tags = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledFragment.Builder("Tag", Arrays.asList("Tag")).
          selections(TagFragmentSelections.__root)
          .build()
  );

  /**
   * The owner fragment is conditioned on TableauUser, which is the declared type of owner.
   */
  private static List<CompiledSelection> __owner = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledFragment.Builder("TableauUser", Arrays.asList("TableauUser")).
          selections(OwnerFragmentSelections.__root)
          .build()
  );

  /**
   * Upstream tables share UpstreamTableFragmentSelections with the datasource query and with the
   * tables behind field columns.
   */
  private static List<CompiledSelection> __upstreamTables = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledFragment.Builder("DatabaseTable", Arrays.asList("DatabaseTable")).
          selections(UpstreamTableFragmentSelections.__root)
          .build()
  );

  /**
   * The Datasource fragment applies to EmbeddedDatasource and PublishedDatasource objects.
   */
  private static List<CompiledSelection> __upstreamDatasources = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledFragment.Builder("Datasource", Arrays.asList("EmbeddedDatasource", "PublishedDatasource")).
          selections(DatasourceFragmentSelections.__root)
          .build()
  );

  /**
   * Sheets read no fragment, only __typename, id and name.
   */
  private static List<CompiledSelection> __sheets = Arrays.asList(
      new CompiledField.Builder("__typename", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledField.Builder("id", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLID.type)).build(),
      new CompiledField.Builder("name", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build()
  );

  /**
   * createdAt and updatedAt are non-null here, unlike in the published datasource query.
   * upstreamTables and upstreamDatasources are non-null lists whose elements may be null, while
   * tags and sheets are declared to hold no null elements, so readers must null-check entries only
   * in the upstream lists.
   */
  private static List<CompiledSelection> __workbooks = Arrays.asList(
      new CompiledField.Builder("id", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLID.type)).build(),
      new CompiledField.Builder("name", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("vizportalUrlId", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.GraphQLString.type)).build(),
      new CompiledField.Builder("projectName", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("description", almero.connector.tableau.v2.graphql.type.GraphQLString.type).build(),
      new CompiledField.Builder("createdAt", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.DateTime.type)).build(),
      new CompiledField.Builder("updatedAt", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.DateTime.type)).build(),
      new CompiledField.Builder("site", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.TableauSite.type)).
          selections(__site)
          .build(),
      new CompiledField.Builder("tags", new CompiledNotNullType(new CompiledListType(new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.Tag.type)))).
          selections(__tags)
          .build(),
      new CompiledField.Builder("owner", new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.TableauUser.type)).
          selections(__owner)
          .build(),
      new CompiledField.Builder("upstreamTables", new CompiledNotNullType(new CompiledListType(almero.connector.tableau.v2.graphql.type.DatabaseTable.type))).
          selections(__upstreamTables)
          .build(),
      new CompiledField.Builder("upstreamDatasources", new CompiledNotNullType(new CompiledListType(almero.connector.tableau.v2.graphql.type.PublishedDatasource.type))).
          selections(__upstreamDatasources)
          .build(),
      new CompiledField.Builder("sheets", new CompiledNotNullType(new CompiledListType(new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.Sheet.type)))).
          selections(__sheets)
          .build()
  );

  /**
   * The filter argument maps id to the query's id variable, so the workbook id is supplied when
   * the query is executed rather than fixed here. The response is a non-null list that is empty
   * when no workbook matches.
   */
  public static List<CompiledSelection> __root = Arrays.asList(
      new CompiledField.Builder("workbooks", new CompiledNotNullType(new CompiledListType(new CompiledNotNullType(almero.connector.tableau.v2.graphql.type.Workbook.type)))).
          arguments(Arrays.asList(new CompiledArgument.Builder("filter", new ImmutableMapBuilder<String, Object>()
              .put("id",new CompiledVariable("id"))
              .build()).build()))
          .selections(__workbooks)
          .build()
  );
}
