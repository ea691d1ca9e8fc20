/*
 * Turns the result of the GraphQL inventory query for one site into ItemRef objects, then into
 * ItemInventory records. The of method maps workbooks and published datasources separately,
 * tagging each with the given site. It takes the type from each record's __typename and requires
 * the full set of fields checked by buildInventoryRef. itemInventory then flattens both lists into
 * one, with workbooks first.
 */
package almero.connector.tableau.v2.inventory;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import almero.connector.common.ItemInventory;
import almero.connector.tableau.v2.graphql.InventoryQuery;

public class TableauInventory {

    private final List<ItemRef> workbooks;
    private final List<ItemRef> publishedDatasources;

    private TableauInventory(List<ItemRef> workbooks, List<ItemRef> publishedDatasources) {
        this.workbooks = workbooks;
        this.publishedDatasources = publishedDatasources;
    }

    /**
     * The same site value is stamped on every reference. A record missing its id, project name or
     * name causes buildInventoryRef to throw NullPointerException, which aborts the whole
     * conversion.
     */
    public static TableauInventory of(InventoryQuery.Data clientInventory, String site) {

        final var workbooks =
                clientInventory.workbooks.stream()
                        .map(
                                workbook ->
                                        ItemRef.builder()
                                                .site(site)
                                                .type(ItemType.valueOf(workbook.__typename.toUpperCase(Locale.ROOT)))
                                                .id(workbook.id)
                                                .projectName(workbook.projectName)
                                                .itemName(workbook.name)
                                                .buildInventoryRef())
                        .collect(Collectors.toList());

        // Mapped exactly like the workbooks; the type again comes from each record's own
        // __typename rather than a fixed value.
        final var publishedDatasources =
                clientInventory.publishedDatasources.stream()
                        .map(
                                datasource ->
                                        ItemRef.builder()
                                                .site(site)
                                                .type(ItemType.valueOf(datasource.__typename.toUpperCase(Locale.ROOT)))
                                                .id(datasource.id)
                                                .projectName(datasource.projectName)
                                                .itemName(datasource.name)
                                                .buildInventoryRef())
                        .collect(Collectors.toList());

        return new TableauInventory(workbooks, publishedDatasources);
    }

    /**
     * Builds a new list on each call, keeping the query order within each group: every workbook
     * first, then every published datasource.
     */
    public List<ItemInventory> itemInventory() {
        return Stream.of(workbooks, publishedDatasources)
                .flatMap(Collection::stream)
                .map(ItemRef::toItemInventory)
                .collect(Collectors.toList());
    }
}
