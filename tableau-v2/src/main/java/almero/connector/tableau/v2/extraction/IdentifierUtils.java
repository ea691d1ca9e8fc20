/*
 * Builds item identifiers as ordered lists of identification properties: an optional site, the id,
 * the datasource type and an optional field key. The published and workbook overloads only fix the
 * datasource type label and delegate to the four-argument builder. getIdentifier(ItemRef) builds
 * the same shape from an inventory reference, without a field key.
 */
package almero.connector.tableau.v2.extraction;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.tableau.v2.graphql.fragment.DatasourceFragment;
import almero.connector.tableau.v2.inventory.ItemRef;
import almero.connector.tableau.v2.inventory.ItemType;

public class IdentifierUtils {

  public static final String SITE = "site";
  public static final String ID = "id";
  public static final String DATASOURCE_TYPE_PROPERTY = "datasource_type";

  public static ItemIdentifier getIdentifier(ItemRef itemRef) {
    var site = itemRef.getSite();
    var datasourceId = itemRef.getId();
    var itemType = itemRef.getType();

    List<IdentificationProperty> identificationProperties = new ArrayList<>();
    // Site is added only when non-null, while id and type are always added, so this identifier has
    // two or three properties.
    Optional.ofNullable(site).ifPresent(s -> identificationProperties.add(IdentificationProperty.of(SITE,s)));
    identificationProperties.add(IdentificationProperty.of(ID, datasourceId));
    identificationProperties.add(IdentificationProperty.of(DATASOURCE_TYPE_PROPERTY, itemType.getLabel()));

    return ItemIdentifier.of(identificationProperties);
  }

  public static ItemIdentifier getIdentifierOfPublished(String site, DatasourceFragment datasource) {
    return getIdentifierOfPublished(site, datasource.id, null);
  }

  public static ItemIdentifier getIdentifierOfPublished(String site, String datasourceId, String fieldId) {
    return getIdentifier(site, datasourceId, fieldId, ItemType.PUBLISHEDDATASOURCE.getLabel());
  }

  public static ItemIdentifier getIdentifierOfWorkbook(String site, String datasourceId) {
    return getIdentifierOfWorkbook(site, datasourceId, null);
  }

  public static ItemIdentifier getIdentifierOfWorkbook(String site, String datasourceId, String fieldId) {
    return getIdentifier(site, datasourceId, fieldId, ItemType.WORKBOOK.getLabel());
  }

  /**
   * Property order is site, id, datasource_type, field_key. For example, site s1, datasource d1
   * and field f1 with the workbook label give four properties in that order.
   */
  public static ItemIdentifier getIdentifier(String site, String datasourceId, String fieldId, String datasourceType) {
    List<IdentificationProperty> properties = new ArrayList<>();
    Optional.ofNullable(site).ifPresent(s -> properties.add(IdentificationProperty.of(SITE, s)));
    properties.add(IdentificationProperty.of(ID, datasourceId));
    properties.add(IdentificationProperty.of(DATASOURCE_TYPE_PROPERTY, datasourceType));

    // isNotEmpty skips both null and empty field ids. The dataset-level overloads pass null, so
    // their identifiers carry no field_key.
    if (StringUtils.isNotEmpty(fieldId)) {
      properties.add(IdentificationProperty.of("field_key", fieldId));
    }

    return ItemIdentifier.of(properties);
  }
}
