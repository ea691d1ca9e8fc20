/*
 * Maps the GraphQL enum FieldDataType onto a Java class with one shared constant per known value.
 * `safeValueOf` turns a raw server string into the matching constant and wraps any other string in
 * a fresh `UNKNOWN__`. The base class does not override equals, so known values compare by
 * identity. That works because `safeValueOf` always returns the shared constants for them.
 */
package almero.connector.tableau.v2.graphql.type;

import com.apollographql.apollo3.api.EnumType;

import java.util.Arrays;

/**
 * <p>
 * The data type of a column or a field.
 * <p>
 *     Values not known by the client you are using are automatically handled to the enumeration type UNKNOWN__.
 */
public class FieldDataType {
  /**
   * Schema-level enum descriptor; its ten names match the ten constants and the ten switch cases
   * below.
   */
  public static EnumType type = new EnumType("FieldDataType", Arrays.asList(
    "BOOLEAN",
    "DATE",
    "DATETIME",
    "INTEGER",
    "REAL",
    "SPATIAL",
    "STRING",
    "TABLE",
    "TUPLE",
    "UNKNOWN"));

  public static FieldDataType BOOLEAN = new FieldDataType("BOOLEAN");

  public static FieldDataType DATE = new FieldDataType("DATE");

  public static FieldDataType DATETIME = new FieldDataType("DATETIME");

  /**
   * Integer numeric type
   */
  public static FieldDataType INTEGER = new FieldDataType("INTEGER");

  /**
   * Float, numeric approximate type
   */
  public static FieldDataType REAL = new FieldDataType("REAL");

  /**
   * A spatial object such as a geographical point or a polygon
   */
  public static FieldDataType SPATIAL = new FieldDataType("SPATIAL");

  /**
   * Alphanumeric string type (expected)
   */
  public static FieldDataType STRING = new FieldDataType("STRING");

  public static FieldDataType TABLE = new FieldDataType("TABLE");

  public static FieldDataType TUPLE = new FieldDataType("TUPLE");

  public static FieldDataType UNKNOWN = new FieldDataType("UNKNOWN");

  /**
   * Raw string as sent by the server, kept as-is, even for unrecognised values.
   */
  public String rawValue;

  public FieldDataType(String rawValue) {
    this.rawValue = rawValue;
  }

  /**
   * Throws NullPointerException on null, as any Java switch on a String does. The string "UNKNOWN"
   * maps to the constant UNKNOWN, not to `UNKNOWN__`. For example, "GEO" yields a new `UNKNOWN__`
   * with rawValue "GEO".
   */
  public static FieldDataType safeValueOf(String rawValue) {
    switch (rawValue) {
      case "BOOLEAN": return BOOLEAN;
      case "DATE": return DATE;
      case "DATETIME": return DATETIME;
      case "INTEGER": return INTEGER;
      case "REAL": return REAL;
      case "SPATIAL": return SPATIAL;
      case "STRING": return STRING;
      case "TABLE": return TABLE;
      case "TUPLE": return TUPLE;
      case "UNKNOWN": return UNKNOWN;
      default: return new UNKNOWN__(rawValue);
    }
  }

  /**
   * Holder for values outside the ten known names. Each call to `safeValueOf` creates a new
   * instance.
   */
  public static class UNKNOWN__ extends FieldDataType {
    public UNKNOWN__(String rawValue) {
      super(rawValue);
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    private transient volatile String $toString;

    /**
     * Any two `UNKNOWN__` instances compare equal, whatever their rawValue. For example, wrappers
     * for "GEO" and "XYZ" are equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UNKNOWN__) {
        return true;
      }
      return false;
    }

    /**
     * Hash is the constant 1, memoized on first call, which keeps it consistent with the equals
     * rule above.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int __h = 1;
        $hashCode = __h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The string omits rawValue and is always "UNKNOWN__{}", so logs need rawValue read directly.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UNKNOWN__{}";
      }
      return $toString;
    }
  }
}
