/*
 * Holds a tag's id and name as a fragment data object compared by both fields. hashCode and
 * toString cache their first result, so both fields must be set before either is called.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Fragment;

public class TagFragment implements Fragment.Data {
  public String id;

  public String name;

  public TagFragment(String id, String name) {
    this.id = id;
    this.name = name;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TagFragment) {
      TagFragment that = (TagFragment) o;
      return ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
       && ((this.name == null) ? (that.name == null) : this.name.equals(that.name));
    }
    return false;
  }

  private transient volatile int hashCode;

  /**
   * The boolean flag lets a computed hash of 0 stay cached; because it is transient, serialization
   * does not carry the cache over.
   */
  private transient volatile boolean hashCodeMemoized;

  @Override
  public int hashCode() {
    if (!hashCodeMemoized) {
      // With id and name both null: 1 * 1000003 = 1000003, XOR 0, then times 1000003 wraps to
      // -721379959, and XOR 0 leaves it unchanged.
      int h = 1;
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
      toString = "TagFragment{"
          + "id=" + id + ", "
          + "name=" + name
          + "}";
    }
    return toString;
  }
}
