package almero.connector.tableau.v2.enums;

import almero.connector.property.PropertyValue;

/**
 * Names a field's role, Dimension or Measure, and supplies that label as a string PropertyValue.
 */
public enum MetadataType {

    DIMENSION("Dimension"),
    MEASURE("Measure");

    private final String code;

    MetadataType(String code) {
        this.code = code;
    }

    public PropertyValue getProperty() {
        return PropertyValue.string(code);
    }
}
