/*
 * Holds one upstream table read from a GraphQL response, along with the database it sits in and,
 * when that database is a server, the server's host details, as three nested value classes. All
 * fields are public and set through the constructors, and the response adapter decides which of
 * them may be null. Each class compares field by field. Each also computes its hash code and
 * string form on the first call and keeps them in volatile transient fields, so later calls skip
 * the work.
 */
package almero.connector.tableau.v2.graphql.fragment;

import com.apollographql.apollo3.api.Fragment;

import almero.connector.tableau.v2.graphql.type.TableType;

/**
 * Implements Fragment.Data so the response adapter can return it as fragment data, and its
 * equality covers all seven fields, including the nested Database.
 */
public class UpstreamTableFragment implements Fragment.Data {
  /**
   * The ID of the upstream table.
   */
  public String id;

  /**
   * The name of the upstream table.
   */
  public String name;

  /**
   * Type of this table.
   */
  public almero.connector.tableau.v2.graphql.type.TableType tableType;

  /**
   * connectionType, schema and isEmbedded are read with nullable adapters, so each may be null,
   * which is why isEmbedded is a Boolean rather than a boolean.
   */
  public String connectionType;

  public String schema;

  public Boolean isEmbedded;

  /**
   * Null when the response carries a JSON null for the database; otherwise it is compared and
   * hashed through Database's own methods.
   */
  public Database database;

  /**
   * Cached hash; transient keeps it out of Java serialization, and volatile makes a value written
   * by one thread visible to others.
   */
  private volatile transient int $hashCode;

  /**
   * A separate flag is needed because 0 is a valid hash, so $hashCode alone cannot tell "computed"
   * from "not yet computed".
   */
  private volatile transient boolean $hashCodeMemoized;

  /**
   * Null until toString first runs; the string is then kept and is not rebuilt if a public field
   * is reassigned later.
   */
  private volatile transient String $toString;

  public UpstreamTableFragment(String id, String name, TableType tableType, String connectionType, String schema,
      Boolean isEmbedded, Database database) {
    this.id = id;
    this.name = name;
    this.tableType = tableType;
    this.connectionType = connectionType;
    this.schema = schema;
    this.isEmbedded = isEmbedded;
    this.database = database;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof also admits subclasses. Each field pair counts as equal when both sides are null
    // or equals returns true, so two fragments whose fields are all null are equal.
    if (o instanceof UpstreamTableFragment) {
      UpstreamTableFragment that = (UpstreamTableFragment) o;
      return ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
          && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
          && ((this.tableType == null) ? (that.tableType == null) : this.tableType.equals(that.tableType))
          && ((this.connectionType == null) ? (that.connectionType == null) : this.connectionType.equals(that.connectionType))
          && ((this.schema == null) ? (that.schema == null) : this.schema.equals(that.schema))
          && ((this.isEmbedded == null) ? (that.isEmbedded == null) : this.isEmbedded.equals(that.isEmbedded))
          && ((this.database == null) ? (that.database == null) : this.database.equals(that.database));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Two threads may compute the hash at the same time; both get the same value, so the race only
    // repeats work. $hashCode is written before the flag, so a thread that sees the flag set also
    // sees the hash.
    if (!$hashCodeMemoized) {
      // Each field is folded in by multiplying by 1000003 and XOR-ing in its hash, with null
      // counting as 0, and int overflow wraps silently. For example, with id "a" (hash 97) the
      // first step gives 1 * 1000003 = 1000003, then 1000003 ^ 97 = 999970.
      int h = 1;
      h *= 1000003;
      h ^= (id == null) ? 0 : id.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (tableType == null) ? 0 : tableType.hashCode();
      h *= 1000003;
      h ^= (connectionType == null) ? 0 : connectionType.hashCode();
      h *= 1000003;
      h ^= (schema == null) ? 0 : schema.hashCode();
      h *= 1000003;
      h ^= (isEmbedded == null) ? 0 : isEmbedded.hashCode();
      h *= 1000003;
      h ^= (database == null) ? 0 : database.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "UpstreamTableFragment{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "tableType=" + tableType + ", "
        + "connectionType=" + connectionType + ", "
        + "schema=" + schema + ", "
        + "isEmbedded=" + isEmbedded + ", "
        + "database=" + database
        + "}";
    }
    return $toString;
  }

  /**
   * The database an upstream table belongs to; __typename holds the GraphQL type name, which the
   * adapter uses to decide whether onDatabaseServer is filled.
   */
  public static class Database {
    public String __typename;

    public String id;

    public String name;

    public String connectionType;

    /**
     * Non-null only when the adapter found __typename to be DatabaseServer; for any other type
     * name it stays null.
     */
    public OnDatabaseServer onDatabaseServer;

    private volatile transient int $hashCode;

    private volatile transient boolean $hashCodeMemoized;

    private volatile transient String $toString;

    public Database(String __typename, String id, String name, String connectionType,
        OnDatabaseServer onDatabaseServer) {
      this.__typename = __typename;
      this.id = id;
      this.name = name;
      this.connectionType = connectionType;
      this.onDatabaseServer = onDatabaseServer;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Database) {
        Database that = (Database) o;
        return ((this.__typename == null) ? (that.__typename == null) : this.__typename.equals(that.__typename))
            && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
            && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
            && ((this.connectionType == null) ? (that.connectionType == null) : this.connectionType.equals(that.connectionType))
            && ((this.onDatabaseServer == null) ? (that.onDatabaseServer == null) : this.onDatabaseServer.equals(that.onDatabaseServer));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same lazy, memoized hash as the outer class, with __typename folded in first, so
      // the type name takes part in both equality and hashing.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (__typename == null) ? 0 : __typename.hashCode();
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (connectionType == null) ? 0 : connectionType.hashCode();
        h *= 1000003;
        h ^= (onDatabaseServer == null) ? 0 : onDatabaseServer.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Database{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "connectionType=" + connectionType + ", "
          + "onDatabaseServer=" + onDatabaseServer
          + "}";
      }
      return $toString;
    }
  }

  /**
   * Server details read a second time from the same database JSON object when its type is
   * DatabaseServer, so id, name and connectionType carry the same values as the enclosing
   * Database.
   */
  public static class OnDatabaseServer {
    public String id;

    public String name;

    public String connectionType;

    public String hostName;

    /**
     * An Integer, so that a null port stays null rather than becoming 0.
     */
    public Integer port;

    private volatile transient int $hashCode;

    private volatile transient boolean $hashCodeMemoized;

    private volatile transient String $toString;

    public OnDatabaseServer(String id, String name, String connectionType, String hostName, Integer port) {
      this.id = id;
      this.name = name;
      this.connectionType = connectionType;
      this.hostName = hostName;
      this.port = port;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OnDatabaseServer) {
        OnDatabaseServer that = (OnDatabaseServer) o;
        return ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
            && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
            && ((this.connectionType == null) ? (that.connectionType == null) : this.connectionType.equals(that.connectionType))
            && ((this.hostName == null) ? (that.hostName == null) : this.hostName.equals(that.hostName))
            && ((this.port == null) ? (that.port == null) : this.port.equals(that.port));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (connectionType == null) ? 0 : connectionType.hashCode();
        h *= 1000003;
        h ^= (hostName == null) ? 0 : hostName.hashCode();
        h *= 1000003;
        h ^= (port == null) ? 0 : port.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OnDatabaseServer{"
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "connectionType=" + connectionType + ", "
          + "hostName=" + hostName + ", "
          + "port=" + port
          + "}";
      }
      return $toString;
    }
  }
}
