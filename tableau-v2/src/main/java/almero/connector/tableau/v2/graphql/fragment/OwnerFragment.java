/*
 * Holds one owner's __typename, id, name, username and email as public mutable fields. Two
 * instances are equal when all five fields match, and the hashCode and toString results are cached
 * after their first call.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Fragment;

@SuppressWarnings("warnings")
public class OwnerFragment implements Fragment.Data {
  public String __typename;

  public String id;

  public String name;

  public String username;

  public String email;

  public OwnerFragment(String __typename, String id, String name, String username, String email) {
    this.__typename = __typename;
    this.id = id;
    this.name = name;
    this.username = username;
    this.email = email;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OwnerFragment) {
      OwnerFragment that = (OwnerFragment) o;
      // Each field is compared null-safely: two nulls count as equal, while a null and a non-null
      // do not.
      return ((this.__typename == null) ? (that.__typename == null) : this.__typename.equals(that.__typename))
       && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
       && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
       && ((this.username == null) ? (that.username == null) : this.username.equals(that.username))
       && ((this.email == null) ? (that.email == null) : this.email.equals(that.email));
    }
    return false;
  }

  private transient volatile int hashCode;

  /**
   * Marks the cached hash as valid, because 0 can be a real hash value.
   */
  private transient volatile boolean hashCodeMemoized;

  @Override
  public int hashCode() {
    // The hash is computed once, so later changes to the public fields do not change the value
    // returned.
    if (!hashCodeMemoized) {
      int h = 1;
      // Multiplies by 1000003 before XOR-ing in each field's hash, with a null field contributing
      // 0. int overflow simply wraps around.
      h *= 1000003;
      h ^= this.__typename == null ? 0 : this.__typename.hashCode();
      h *= 1000003;
      h ^= this.id == null ? 0 : this.id.hashCode();
      h *= 1000003;
      h ^= this.name == null ? 0 : this.name.hashCode();
      h *= 1000003;
      h ^= this.username == null ? 0 : this.username.hashCode();
      h *= 1000003;
      h ^= this.email == null ? 0 : this.email.hashCode();
      hashCode = h;
      hashCodeMemoized = true;
    }
    return hashCode;
  }

  private transient volatile String toString;

  @Override
  public String toString() {
    // A null value means the text has not been built yet. The first call fixes the text, so later
    // changes to the fields are not shown.
    if (toString == null) {
      toString = "OwnerFragment{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "username=" + username + ", "
          + "email=" + email
          + "}";
    }
    return toString;
  }
}
