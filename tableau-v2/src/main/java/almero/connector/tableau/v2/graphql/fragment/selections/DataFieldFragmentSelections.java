/*
 * Describes the selection shared by BinField, CalculatedField, ColumnField and GroupField through
 * the DataField fragment, which is just the nullable dataType.
 */
package almero.connector.tableau.v2.graphql.fragment.selections;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;

import java.util.Arrays;
import java.util.List;

public class DataFieldFragmentSelections {
  public static List<CompiledSelection> __root = Arrays.asList(
      new CompiledField.Builder("dataType", almero.connector.tableau.v2.graphql.type.FieldDataType.type).build()
  );
}
