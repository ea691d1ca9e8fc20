/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.dataset;

/**
 * The platform's data types of a field.
 */
public enum DataType {
    Integer,
    Float,
    String,
    Timestamp,
    Date,
    Binary,
    GeoPoint,
    Boolean,
    Unknown
}
