package almero.connector.tableau.v2.inventory;

/**
 * The kinds of items inventoried, labelled by their GraphQL {@code __typename}.
 */
public enum ItemType {
    /**
     * Each label must match the __typename the server sends. The tests expect these labels, for
     * example "Workbook", as the datasource_type identifier value.
     */
    WORKBOOK("Workbook"),
    PUBLISHEDDATASOURCE("PublishedDatasource");

    private final String label;

    ItemType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
