/*
 * Serves one connector connection over one or more Tableau sites, each held with its own client
 * and config. inventory() asks every site's client for its inventory and merges the items into one
 * list. extract() parses the item identifier, picks the holder whose site matches, and branches on
 * the item type to fetch a workbook or a published datasource through that site's client. Each
 * branch turns the response into a Dataset through the extraction helpers. A fresh tracing context
 * is created for each call and passed to every client call and log entry, and close() closes every
 * site's client.
 */
package almero.connector.tableau.v2;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.Connection;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemInventory;
import almero.connector.commons.db.DbReferenceFactory;
import almero.connector.commons.itemidentifier.InvalidItemIdentifierException;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.dataset.Dataset;
import almero.connector.property.PropertyDefinition;
import almero.connector.tableau.v2.client.TableauClient;
import almero.connector.tableau.v2.extraction.ContactUtils;
import almero.connector.tableau.v2.extraction.IdentifierUtils;
import almero.connector.tableau.v2.extraction.MetaDataUtils;
import almero.connector.tableau.v2.extraction.PublishedDatasourceUtils;
import almero.connector.tableau.v2.extraction.WorkbookUtils;
import almero.connector.tableau.v2.graphql.GetPublishedDatasourceQuery;
import almero.connector.tableau.v2.graphql.GetWorkbookQuery;
import almero.connector.tableau.v2.graphql.GetWorkbookSheetQuery;
import almero.connector.tableau.v2.inventory.ItemRef;
import almero.connector.tableau.v2.inventory.TableauInventory;

/**
 * A connection to one or several sites of a Tableau Server: their inventory, and the extraction of their
 * workbooks and published datasources.
 */
public class TableauConnection implements Connection {
    private static final SimpleLogger log = SimpleLogger.of(TableauConnection.class);

    private final String name;
    /**
     * Fixed at construction and never changed afterwards; extract() looks a site up here by name.
     */
    private final List<SiteHolder> siteHolders;
    private final String connectionCode;
    private final DbReferenceFactory dbReferenceFactory;

    public TableauConnection(String name, List<SiteHolder> siteHolders, String connectionCode, DbReferenceFactory dbReferenceFactory) {
        this.name = name;
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not
        // reach this connection. It throws NullPointerException on a null list or a null holder.
        this.siteHolders = List.copyOf(siteHolders);
        this.connectionCode = connectionCode;
        // Failing here makes a missing factory show up at construction rather than during the
        // first extraction. The name and connectionCode are not checked and may be null.
        this.dbReferenceFactory = Objects.requireNonNull(dbReferenceFactory);
    }

    @Override
    public List<ItemInventory> inventory() {
        // A new context for every inventory run, so all client calls and log entries of the run
        // share it.
        final TracingContext ctx = TracingContext.newConnector(name);
        log.entry("tableau_inventory").context(ctx).with("connection_code", connectionCode).info();
        // Each site's items follow one another in the order of siteHolders, and each item is
        // tagged with its holder's site. With no holders the result is an empty list.
        return siteHolders.stream()
                .flatMap(holder -> TableauInventory.of(holder.getClient().inventory(ctx), holder.getSite()).itemInventory().stream())
                .collect(Collectors.toList());
    }

    @Override
    public Dataset extract(ItemIdentifier id) {
        final TracingContext ctx = TracingContext.newConnector(name);
        final ItemRef itemRef = ItemRef.parse(ctx, id);
        log.entry("tableau_extract").context(ctx).with("connection_code", connectionCode).with("item", itemRef).info();
        // Sites are matched with Objects.equals, so a null site matches only a holder whose site
        // is null, and the first holder wins when two share a site. For an unknown site the log
        // entry builds the InvalidItemIdentifierException that orElseThrow throws.
        final SiteHolder holder = siteHolders.stream()
                .filter(h -> Objects.equals(h.getSite(), itemRef.getSite()))
                .findFirst()
                .orElseThrow(() -> log.entry("tableau_extract_unknown_site")
                        .context(ctx)
                        .with("site", itemRef.getSite())
                        .exception(InvalidItemIdentifierException::new));
        // A switch expression over the enum without a default compiles only while every constant
        // has a case, so a new item type needs a branch here.
        return switch (itemRef.getType()) {
            case WORKBOOK -> extractWorkbook(ctx, holder, itemRef);
            case PUBLISHEDDATASOURCE -> extractPublishedDatasource(ctx, holder, itemRef);
        };
    }

    @NotNull
    private Dataset extractWorkbook(TracingContext ctx, SiteHolder holder, ItemRef itemRef) {
        final TableauClient client = holder.getClient();
        final GetWorkbookQuery.Workbook workbook = client.getWorkbook(ctx, itemRef.getId());
        final List<GetWorkbookSheetQuery.Sheet> sheets = workbook.sheets.stream()
                .map(sheet -> client.getWorkbookSheet(ctx, sheet.id))
                .flatMap(Optional::stream)
                .collect(Collectors.toList());
        // External source datasets come before internal ones in the list. workbook.owner is
        // dereferenced for contacts, so it must not be null.
        return Dataset.builder()
                .identifier(IdentifierUtils.getIdentifier(itemRef))
                .name(workbook.name)
                .description(workbook.description)
                .fields(WorkbookUtils.extractWorkbookFields(dbReferenceFactory, holder.getSite(), sheets, workbook.id))
                .sourceDatasets(Stream.concat(
                                WorkbookUtils.extractExternalSourceDatasets(workbook, dbReferenceFactory).stream(),
                                WorkbookUtils.extractInternalSourceDatasets(holder.getSite(), workbook).stream())
                        .collect(Collectors.toList()))
                .properties(MetaDataUtils.extractMetaData(holder.getConfig(), ctx, workbook))
                .contacts(ContactUtils.extractContacts(workbook.owner.ownerFragment))
                .build();
    }

    @NotNull
    private Dataset extractPublishedDatasource(TracingContext ctx, SiteHolder holder, ItemRef itemRef) {
        // Unlike a workbook, a datasource needs only this single query; its fields and upstream
        // sources all come from the one response. datasource.owner is dereferenced below and must
        // not be null.
        final GetPublishedDatasourceQuery.PublishedDatasource datasource = holder.getClient().getPublishedDatasource(ctx, itemRef.getId());
        return Dataset.builder()
                .identifier(IdentifierUtils.getIdentifier(itemRef))
                .name(datasource.name)
                .description(datasource.description)
                .fields(PublishedDatasourceUtils.extractFields(datasource, dbReferenceFactory, holder.getSite(), datasource.id))
                .sourceDatasets(PublishedDatasourceUtils.extractSourceDatasets(datasource, dbReferenceFactory, holder.getSite()))
                .properties(MetaDataUtils.extractMetaData(holder.getConfig(), ctx, datasource))
                .contacts(ContactUtils.extractContacts(datasource.owner.ownerFragment))
                .build();
    }

    @Override
    public Set<PropertyDefinition> getProperties() {
        return TableauMetadata.propertyDefinitionSet();
    }

    @Override
    public void close() {
        // Closes each site's client in list order.
        siteHolders.forEach(holder -> holder.getClient().close());
    }
}
