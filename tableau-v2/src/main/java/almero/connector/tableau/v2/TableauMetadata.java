/*
 * Defines the property definitions for Tableau items (project, workbook, access URL, creation and
 * update times, tags, formula and type) and gathers them into one set.
 */
package almero.connector.tableau.v2;

import java.util.Set;

import almero.connector.property.CommonPropertyDefinitions;
import almero.connector.property.InstantPropertyDefinition;
import almero.connector.property.PropertyDefinition;
import almero.connector.property.StringPropertyDefinition;
import almero.connector.property.TagPropertyDefinition;
import almero.connector.property.UrlPropertyDefinition;

public class TableauMetadata {
    public static final StringPropertyDefinition PROJECT = new StringPropertyDefinition("Project");

    public static final StringPropertyDefinition WORKBOOK = new StringPropertyDefinition("Workbook");

    /**
     * Reuses the common access-URL definition instead of declaring a new one.
     */
    public static final UrlPropertyDefinition WORKBOOK_URL = CommonPropertyDefinitions.ACCESS_URL;

    public static final InstantPropertyDefinition CREATED_AT = new InstantPropertyDefinition("Created at");

    public static final InstantPropertyDefinition UPDATED_AT = new InstantPropertyDefinition("Updated at");

    public static final TagPropertyDefinition TAGS = new TagPropertyDefinition("Tags");

    public static final StringPropertyDefinition FORMULA = new StringPropertyDefinition("Formula");

    public static final StringPropertyDefinition TYPE = new StringPropertyDefinition("Type");

    public static Set<PropertyDefinition> propertyDefinitionSet() {
        // Set.of returns an immutable set and throws IllegalArgumentException on duplicate
        // elements, so adding a constant equal to an existing one would make this call fail.
        return Set.of(PROJECT, WORKBOOK, WORKBOOK_URL, CREATED_AT, UPDATED_AT, TAGS, TYPE, FORMULA);
    }
}
