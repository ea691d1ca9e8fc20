/*
 * Models the GraphQL TableType enum as a class rather than a Java enum, with one shared instance
 * per known value plus UNKNOWN__ for any other raw string. Values the client does not list can
 * then still be parsed. safeValueOf turns raw strings from responses into these instances, and the
 * static type lists the known names for the Apollo runtime.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.EnumType;

import java.util.Arrays;

/**
 * <p>
 * The type of a table.
 * <p>
 *     Values not known by the client you are using are automatically handled to the enumeration type UNKNOWN__.
 */
public class TableType {
  public static EnumType type = new EnumType("TableType", Arrays.asList(
    "CALCULATEDINSIGHT",
    "DATABASETABLE",
    "DATALAKE",
    "DATAMODEL"));

  public static TableType CALCULATEDINSIGHT = new TableType("CALCULATEDINSIGHT");

  public static TableType DATABASETABLE = new TableType("DATABASETABLE");

  public static TableType DATALAKE = new TableType("DATALAKE");

  public static TableType DATAMODEL = new TableType("DATAMODEL");

  public String rawValue;

  public TableType(String rawValue) {
    this.rawValue = rawValue;
  }

  /**
   * Known names return the shared constants, so == works for them. Any other string, such as
   * "VIEW", yields a new UNKNOWN__ that keeps the raw text. A null argument makes the switch throw
   * NullPointerException.
   */
  public static TableType safeValueOf(String rawValue) {
    switch (rawValue) {
      case "CALCULATEDINSIGHT": return CALCULATEDINSIGHT;
      case "DATABASETABLE": return DATABASETABLE;
      case "DATALAKE": return DATALAKE;
      case "DATAMODEL": return DATAMODEL;
      default: return new UNKNOWN__(rawValue);
    }
  }

  public static class UNKNOWN__ extends TableType {
    public UNKNOWN__(String rawValue) {
      super(rawValue);
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    private transient volatile String $toString;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Any two UNKNOWN__ instances compare equal whatever their rawValue, and hashCode returns
      // the constant 1 to stay consistent with that.
      if (o instanceof UNKNOWN__) {
        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int __h = 1;
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UNKNOWN__{}";
      }
      return $toString;
    }
  }
}
