/*
 * Carries a datasource's __typename, id and name as a fragment data object compared and hashed by
 * all three. hashCode and toString keep the result of their first call, so the fields must be
 * settled before then.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Fragment;

public class DatasourceFragment implements Fragment.Data {
  public String __typename;

  /**
   * The matching response adapter requires this field, and it is also required with __typename.
   */
  public String id;

  public String name;

  public DatasourceFragment(String __typename, String id, String name) {
    this.__typename = __typename;
    this.id = id;
    this.name = name;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DatasourceFragment) {
      DatasourceFragment that = (DatasourceFragment) o;
      return ((this.__typename == null) ? (that.__typename == null) : this.__typename.equals(that.__typename))
       && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
       && ((this.name == null) ? (that.name == null) : this.name.equals(that.name));
    }
    return false;
  }

  /**
   * Paired with the flag below, this caches the hash across calls. Both are transient and
   * volatile, so a deserialized copy starts uncached, and another thread sees the hash once it
   * sees the flag.
   */
  private transient volatile int hashCode;

  private transient volatile boolean hashCodeMemoized;

  @Override
  public int hashCode() {
    if (!hashCodeMemoized) {
      int h = 1;
      // Fields are folded in the order __typename, id, name. Each step multiplies by 1000003
      // first, so swapping the values of id and name gives a different hash.
      h *= 1000003;
      h ^= this.__typename == null ? 0 : this.__typename.hashCode();
      h *= 1000003;
      h ^= this.id == null ? 0 : this.id.hashCode();
      h *= 1000003;
      h ^= this.name == null ? 0 : this.name.hashCode();
      hashCode = h;
      hashCodeMemoized = true;
    }
    return hashCode;
  }

  private transient volatile String toString;

  @Override
  public String toString() {
    if (toString == null) {
      toString = "DatasourceFragment{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name
          + "}";
    }
    return toString;
  }
}
