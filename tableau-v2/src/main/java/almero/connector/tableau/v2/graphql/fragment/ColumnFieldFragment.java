/*
 * Wraps a single FieldDataType as a value-compared fragment data object. hashCode and toString
 * keep their first result, so dataType must be set before either is called.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Fragment;

import almero.connector.tableau.v2.graphql.type.FieldDataType;

public class ColumnFieldFragment implements Fragment.Data {
  public FieldDataType dataType;

  public ColumnFieldFragment(FieldDataType dataType) {
    this.dataType = dataType;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ColumnFieldFragment) {
      ColumnFieldFragment that = (ColumnFieldFragment) o;
      return ((this.dataType == null) ? (that.dataType == null) : this.dataType.equals(that.dataType));
    }
    return false;
  }

  private transient volatile int hashCode;

  /**
   * This flag is written after hashCode, inside hashCode(). Through the volatile read, a thread
   * that sees it true also sees the stored hash. The flag also lets a hash of 0 count as cached.
   */
  private transient volatile boolean hashCodeMemoized;

  @Override
  public int hashCode() {
    if (!hashCodeMemoized) {
      // With dataType null: 1 * 1000003 = 1000003, and XOR 0 leaves 1000003.
      int h = 1;
      h *= 1000003;
      h ^= this.dataType == null ? 0 : this.dataType.hashCode();
      hashCode = h;
      hashCodeMemoized = true;
    }
    return hashCode;
  }

  private transient volatile String toString;

  @Override
  public String toString() {
    if (toString == null) {
      toString = "ColumnFieldFragment{"
          + "dataType=" + dataType
          + "}";
    }
    return toString;
  }
}
