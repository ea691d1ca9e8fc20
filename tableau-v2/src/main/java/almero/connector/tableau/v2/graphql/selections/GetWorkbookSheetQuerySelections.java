/*
 * Describes, as compiled selection lists, a query that fetches the sheets whose id matches the
 * `id` variable, with each sheet's id, name, worksheet fields and sheet field instances. Each
 * field-like object gets `__typename` plus the shared Field fragment from
 * `FieldFragmentSelections.__root`, applied when the concrete type is one of the nine listed field
 * types. Calculated fields additionally select the fields they reference. The lists nest
 * bottom-up, so each list must be declared after the lists it uses, because Java rejects forward
 * references in static initializers.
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

import almero.connector.tableau.v2.graphql.fragment.selections.FieldFragmentSelections;
import almero.connector.tableau.v2.graphql.type.CalculatedField;
import almero.connector.tableau.v2.graphql.type.Field;
import almero.connector.tableau.v2.graphql.type.FieldDataType;
import almero.connector.tableau.v2.graphql.type.GraphQLID;
import almero.connector.tableau.v2.graphql.type.GraphQLString;
import almero.connector.tableau.v2.graphql.type.Sheet;

public class GetWorkbookSheetQuerySelections {
  /**
   * Selection for the nested `fields` of a worksheet field: only the type name and the shared
   * Field fragment, with no further nesting.
   */
  private static List<CompiledSelection> __fields = Arrays.asList(
      new CompiledField.Builder(
          "__typename", new CompiledNotNullType(GraphQLString.type))
        .build(),
      new CompiledFragment.Builder(
          "Field", Arrays.asList("BinField", "CalculatedField", "ColumnField", "CombinedField", "CombinedSetField", "DatasourceField", "GroupField", "HierarchyField", "SetField"))
        .selections(FieldFragmentSelections.__root)
        .build()
      );

  /**
   * Selection for each `worksheetFields` entry. That list is nullable and typed as
   * CalculatedField. It adds the nullable `dataType` enum and a non-null list of non-null
   * referenced fields, which are resolved through `__fields`.
   */
  private static List<CompiledSelection> __worksheetFields = Arrays.asList(
      new CompiledField.Builder(
          "__typename", new CompiledNotNullType(GraphQLString.type))
        .build(),
      new CompiledFragment.Builder(
          "Field", Arrays.asList("BinField", "CalculatedField", "ColumnField", "CombinedField", "CombinedSetField", "DatasourceField", "GroupField", "HierarchyField", "SetField"))
        .selections(FieldFragmentSelections.__root)
        .build(),
      new CompiledField.Builder(
          "dataType", FieldDataType.type)
        .build(),
      new CompiledField.Builder(
          "fields", new CompiledNotNullType(new CompiledListType(new CompiledNotNullType(Field.type))))
        .selections(__fields)
        .build()
      );

  /**
   * Same content as `__fields`, but kept as its own list for the fields reached through the
   * CalculatedField inline fragment.
   */
  private static List<CompiledSelection> __calculatedFieldFields = Arrays.asList(
      new CompiledField.Builder(
          "__typename", new CompiledNotNullType(GraphQLString.type))
        .build(),
      new CompiledFragment.Builder(
          "Field", Arrays.asList("BinField", "CalculatedField", "ColumnField", "CombinedField", "CombinedSetField", "DatasourceField", "GroupField", "HierarchyField", "SetField"))
        .selections(FieldFragmentSelections.__root)
        .build()
      );

  /**
   * Inline fragment body that applies only when a sheet field instance's concrete type is
   * CalculatedField. Its `fields` list is non-null and its elements are non-null.
   */
  private static List<CompiledSelection> __onCalculatedField = Arrays.asList(
      new CompiledField.Builder(
          "fields", new CompiledNotNullType(new CompiledListType(new CompiledNotNullType(Field.type))))
        .selections(__calculatedFieldFields)
        .build()
      );

  /**
   * Selection for each `sheetFieldInstances` entry. Every entry gets the Field fragment, and
   * CalculatedField entries also gain their referenced `fields` via `__onCalculatedField`.
   */
  private static List<CompiledSelection> __sheetFieldInstances = Arrays.asList(
      new CompiledField.Builder(
          "__typename", new CompiledNotNullType(GraphQLString.type))
        .build(),
      new CompiledFragment.Builder(
          "Field", Arrays.asList("BinField", "CalculatedField", "ColumnField", "CombinedField", "CombinedSetField", "DatasourceField", "GroupField", "HierarchyField", "SetField"))
        .selections(FieldFragmentSelections.__root)
        .build(),
      new CompiledFragment.Builder(
          "CalculatedField", Arrays.asList("CalculatedField"))
        .selections(__onCalculatedField)
        .build()
      );

  /**
   * Per-sheet selection. `id` is non-null, while `name` and both field lists may be null, so
   * callers must handle null for them.
   */
  private static List<CompiledSelection> __sheets = Arrays.asList(
      new CompiledField.Builder(
          "__typename", new CompiledNotNullType(GraphQLString.type))
        .build(),
      new CompiledField.Builder(
          "id", new CompiledNotNullType(GraphQLID.type))
        .build(),
      new CompiledField.Builder(
          "name", GraphQLString.type)
        .build(),
      new CompiledField.Builder(
          "worksheetFields", new CompiledListType(CalculatedField.type))
        .selections(__worksheetFields)
        .build(),
      new CompiledField.Builder(
          "sheetFieldInstances", new CompiledListType(Field.type))
        .selections(__sheetFieldInstances)
        .build()
      );

  /**
   * Root selection: a single `sheets` field whose `filter` argument is the map {id: $id}, bound to
   * the operation variable at request time. The result is a non-null list of non-null Sheet
   * objects.
   */
  public static List<CompiledSelection> __root = Arrays.asList(
      new CompiledField.Builder(
          "sheets", new CompiledNotNullType(new CompiledListType(new CompiledNotNullType(Sheet.type))))
        .arguments(Arrays.asList(
            new CompiledArgument.Builder(
                "filter", new ImmutableMapBuilder<String, Object>().put("id", new CompiledVariable("id")).build())
              .build()))
        .selections(__sheets)
        .build()
      );
}
