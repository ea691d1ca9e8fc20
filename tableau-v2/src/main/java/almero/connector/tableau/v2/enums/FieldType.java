/*
 * Decides the almero DataType of a Tableau GraphQL field. parse(FieldDataType) maps a raw type
 * name onto a constant, and each constant carries its DataType. parse(FieldFragment) first tries
 * the field's own fragments. If none is present, it tries the first upstream field. Otherwise it
 * returns UNKNOWN.
 */
package almero.connector.tableau.v2.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import almero.connector.dataset.DataType;
import almero.connector.tableau.v2.graphql.fragment.CalculatedFieldFragment;
import almero.connector.tableau.v2.graphql.fragment.ColumnFieldFragment;
import almero.connector.tableau.v2.graphql.fragment.DataFieldFragment;
import almero.connector.tableau.v2.graphql.fragment.FieldFragment;
import almero.connector.tableau.v2.graphql.type.FieldDataType;

public enum FieldType {
    INTEGER(DataType.Integer),
    REAL(DataType.Float),
    STRING(DataType.String),
    DATETIME(DataType.Timestamp),
    DATE(DataType.Date),
    TUPLE(DataType.Binary),
    SPATIAL(DataType.GeoPoint),
    BOOLEAN(DataType.Boolean),
    TABLE(DataType.Binary),
    UNKNOWN(DataType.Unknown);

    /**
     * The map is keyed by constant name, so a raw value matches only if it equals a name exactly,
     * for example "REAL".
     */
    private static final Map<String, FieldType> VALUES =
            Collections.unmodifiableMap(Arrays.stream(values()).collect(Collectors.toMap(Enum::name, Function.identity())));

    private final DataType almeroType;

    FieldType(DataType almeroType) {
        this.almeroType = almeroType;
    }

    public static FieldType parse(FieldDataType value) {
        // value must be non-null. "REAL" gives REAL, and getAlmeroType then gives Float; an
        // unlisted name gives UNKNOWN.
        return VALUES.getOrDefault(value.rawValue, UNKNOWN);
    }

    public static FieldType parse(FieldFragment fieldFragment) {
        Optional<FieldType> primaryFieldType = FieldType.parse(fieldFragment.dataFieldFragment,
                fieldFragment.columnFieldFragment, fieldFragment.calculatedFieldFragment);
        // The upstream type is computed even when the primary type is present, but it is used only
        // if the field itself has no fragment.
        Optional<FieldType> sourceFieldType = extractTypeFromSourceField(fieldFragment);

        // A present fragment whose raw type is unlisted still yields Optional.of(UNKNOWN). In that
        // case the upstream field is not consulted.
        return primaryFieldType.or(() -> sourceFieldType).orElse(UNKNOWN);
    }

    @NotNull
    private static Optional<FieldType> extractTypeFromSourceField(FieldFragment fieldFragment) {
        // Only the first upstream field is examined. A null or empty list gives an empty result.
        return (fieldFragment.upstreamFields == null || fieldFragment.upstreamFields.isEmpty()) ?
                Optional.empty() : FieldType.parse(fieldFragment.upstreamFields.get(0).dataFieldFragment,
                fieldFragment.upstreamFields.get(0).columnFieldFragment,
                fieldFragment.upstreamFields.get(0).calculatedFieldFragment);
    }

    private static Optional<FieldType> parse(DataFieldFragment dataFieldFragment,
                                             ColumnFieldFragment columnFieldFragment,
                                             CalculatedFieldFragment calculatedFieldFragment) {
        // Precedence is calculated, then data, then column fragment; the first non-null one
        // decides.
        if (calculatedFieldFragment != null) {
            return Optional.of(FieldType.parse(calculatedFieldFragment.dataType));
        }
        if (dataFieldFragment != null) {
            return Optional.of(FieldType.parse(dataFieldFragment.dataType));
        }
        if (columnFieldFragment != null) {
            return Optional.of(FieldType.parse(columnFieldFragment.dataType));
        }
        return Optional.empty();
    }

    public DataType getAlmeroType() {
        return almeroType;
    }
}
