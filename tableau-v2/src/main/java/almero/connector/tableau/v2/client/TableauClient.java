/*
 * Wraps an Apollo GraphQL client to run four read queries against a Tableau server: the inventory,
 * one workbook, one sheet and one published datasource, each done synchronously. Every public
 * method logs its start and then goes through the shared private executor. That executor blocks
 * for the reply, retries network failures up to the configured count, tolerates a lone metadata
 * backfill error, and turns any other failure into a checked TableauGraphqlException. The public
 * methods rewrap that exception as the unchecked TableauClientException. The workbook and
 * datasource lookups require exactly one match, while the sheet lookup returns empty instead.
 * Closing this client closes the wrapped Apollo client.
 */
package almero.connector.tableau.v2.client;

import com.apollographql.apollo3.ApolloCall;
import com.apollographql.apollo3.ApolloClient;
import com.apollographql.apollo3.api.ApolloResponse;
import com.apollographql.apollo3.api.Query;
import com.apollographql.apollo3.exception.ApolloNetworkException;
import com.apollographql.apollo3.rx3.Rx3Apollo;

import java.io.Closeable;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.tableau.v2.graphql.GetPublishedDatasourceQuery;
import almero.connector.tableau.v2.graphql.GetWorkbookQuery;
import almero.connector.tableau.v2.graphql.GetWorkbookSheetQuery;
import almero.connector.tableau.v2.graphql.InventoryQuery;

/**
 * Client to query tableau server.
 */
public class TableauClient implements Closeable {
    private static final SimpleLogger log = SimpleLogger.of(TableauClient.class);

    @NotNull
    private final ApolloClient apolloClient;

    /**
     * Number of extra attempts allowed after the first network failure, so a value of 2 allows up
     * to 3 calls; zero or a negative value disables retrying.
     */
    private final int maxRetries;

    /**
     * {@code apolloClient} is the apollo client
     */
    public TableauClient(
            @NotNull final ApolloClient client,
            final int maxRetries
    ) {
        // The null check fails here at construction, with the message "client", rather than on the
        // first query.
        this.apolloClient = Objects.requireNonNull(client, "client");
        this.maxRetries = maxRetries;
    }

    /**
     * Starts the retry countdown from the configured maximum; every public method enters through
     * this overload.
     */
    private <T extends Query.Data> T executeGraphqlQuery(TracingContext ctx, Query<T> query) throws TableauGraphqlException {
        return executeGraphqlQuery(ctx, query, maxRetries);
    }

    /**
     * Runs one query attempt and calls itself again on a network failure with one fewer retry, so
     * each attempt logs its own start and measures time from that start.
     */
    private <T extends Query.Data> T executeGraphqlQuery(TracingContext ctx, Query<T> query, int remainingRetries)
            throws TableauGraphqlException {

        log.entry("tableau_graphql_query_start")
                .context(ctx)
                .with("operation", query.name())
                .info();

        Instant startTime = Instant.now();

        try {
            ApolloCall<T> request = apolloClient.query(query);
            // Blocks the calling thread until the single response or an error arrives, which is
            // what makes every public method synchronous.
            ApolloResponse<T> response = Rx3Apollo.single(request).blockingGet();
            // A response can carry data and errors together, so the errors are inspected before
            // the data is returned.
            if (response.hasErrors() && response.errors != null) {
                // An error whose extensions hold the code BACKFILL_RUNNING is treated as the
                // metadata store still being rebuilt; it only adds a warning here.
                boolean backFillRunning = response.errors.stream()
                        .anyMatch(TableauClient::isBackfillRunning);

                if (backFillRunning) {
                    log.entry("tableau_graphql_query_metadata_refresh_running")
                            .context(ctx)
                            .startTime(startTime)
                            .with("query_name", query.name())
                            .body("The Metadata API is re-indexing after a quarterly release.\n" +
                                    "See: https://kb.tableau.com/articles/Issue/error-still-creating-the-metadata-api-store-results-from-the-query-might-be-incomplete-at-this-time-querying-the-metadata-api")
                            .body("errors", () -> stringify(response.errors))
                            .warn();
                }

                // only ignore reindex error if it is the only error
                if (!backFillRunning || response.errors.size() > 1) {
                    // Reached when no error is a backfill error, or when the list holds more than
                    // one error even if all of them are backfill errors. A single backfill error
                    // on its own falls through, and the possibly incomplete data is returned. This
                    // exception is checked, so the RuntimeException handler below does not catch
                    // it.
                    throw log.entry("tableau_graphql_query_errors")
                            .context(ctx)
                            .startTime(startTime)
                            .with("query_name", query.name())
                            .body("errors", () -> stringify(response.errors))
                            .exception(TableauGraphqlException::new);
                }


            }

            log.entry("tableau_graphql_query_success")
                    .context(ctx)
                    .startTime(startTime)
                    .with("query_name", query.name())
                    .info();

            log.entry("tableau_graphql_query_success_body")
                    .context(ctx)
                    .with("response_body", response.data)
                    .debug();

            // Returned as is, without a null check.
            return response.data;
        } catch (ApolloNetworkException e) {
            // ApolloNetworkException is caught before the generic handler so that only network
            // failures are retried. Example with maxRetries 2: attempts run with 2, 1 and 0
            // remaining, and the third failure lands in the else branch and throws, after three
            // calls in total.
            if (remainingRetries > 0) {
                log.entry("tableau_graphql_query_timeout")
                        .with("query_name", query.name())
                        .with("remaining_retries", remainingRetries)
                        .warn();
                return executeGraphqlQuery(ctx, query, remainingRetries - 1);
            } else {
                // The message reports the configured maximum, not how many attempts this call
                // made, and the network exception becomes the cause.
                throw log.entry(String.format("tableau_graphql_network_timeout request still failing after %d retries", maxRetries))
                        .context(ctx)
                        .startTime(startTime)
                        .with("query_name", query.name())
                        .exception(e, TableauGraphqlException::new);
            }
        } catch (RuntimeException e) {
            // Any other unchecked failure, from the Apollo call or from reading the response, is
            // wrapped at once without retrying.
            throw log.entry("tableau_graphql_query_failure")
                    .context(ctx)
                    .startTime(startTime)
                    .with("query_name", query.name())
                    .exception(e, TableauGraphqlException::new);
        }
    }

    /**
     * Joins the string form of each error with the platform line separator, giving an empty string
     * for an empty list; it is passed as a supplier, so it runs only when the entry is built.
     */
    private static String stringify(List<com.apollographql.apollo3.api.Error> errors) {
        StringJoiner joiner = new StringJoiner(System.lineSeparator());
        for (var err : errors) {
            joiner.add(err.toString());
        }
        return joiner.toString();
    }

    /**
     * Errors with no extensions, or whose code entry is missing or different, do not count as a
     * backfill.
     */
    private static boolean isBackfillRunning(com.apollographql.apollo3.api.Error error) {
        Map<String, Object> extensions = error.getExtensions();
        return extensions != null && "BACKFILL_RUNNING".equals(extensions.get("code"));
    }

    /**
     * Inventory query.
     */
    @NotNull
    public InventoryQuery.Data inventory(TracingContext ctx) {
        log.entry("tableau_client_inventory")
                .context(ctx)
                .info();

        try {
            // A TableauGraphqlException is logged and rethrown as an unchecked
            // TableauClientException that carries it as the cause.
            return executeGraphqlQuery(ctx, new InventoryQuery());
        } catch (TableauGraphqlException e) {
            throw log.entry("tableau_client_inventory_failure")
                    .context(ctx)
                    .exception(e, TableauClientException::new);
        }
    }

    /**
     * {@code getWorkbook(ctx,id)} gets a workbook.
     *
     * @param ctx tracing context
     * @param id  the id of the workbook
     * @return the matching workbook.
     */
    public GetWorkbookQuery.Workbook getWorkbook(TracingContext ctx, String id) {
        log.entry("tableau_client_get_workbook_info")
                .context(ctx)
                .with("id", id)
                .info();

        try {
            GetWorkbookQuery.Data data = executeGraphqlQuery(ctx, new GetWorkbookQuery(id));
            // Zero or several matches throw IllegalArgumentException, which the catch below does
            // not handle, so callers see it unwrapped rather than as a TableauClientException.
            if (data.workbooks.size() != 1) {
                throw log.entry("tableau_wrong_workbook_size")
                        .with("workbook_size", data.workbooks.size())
                        .exception(IllegalArgumentException::new);
            }
            return data.workbooks.get(0);
        } catch (TableauGraphqlException e) {
            throw log.entry("tableau_client_get_workbook_info_failure")
                    .context(ctx)
                    .exception(e, TableauClientException::new);
        }
    }

    /**
     * Get workbook sheet. Should be used to get its nested datasources.
     *
     * @param ctx tracing context
     * @param id  the id to get
     * @return the matching sheet if present.
     */
    public Optional<GetWorkbookSheetQuery.Sheet> getWorkbookSheet(TracingContext ctx, String id) {
        log.entry("tableau_client_get_workbook_sheet")
                .context(ctx)
                .with("id", id)
                .info();

        try {
            GetWorkbookSheetQuery.Data data =
                    executeGraphqlQuery(ctx, new GetWorkbookSheetQuery(id));
            // Unlike the workbook and datasource lookups, a count other than one is only logged as
            // a warning and reported as an empty result.
            if (data.sheets.size() != 1) {
                log.entry("tableau_wrong_sheet_size")
                        .with("sheet_id", id)
                        .with("sheet_size", data.sheets.size())
                        .warn();
                return Optional.empty();
            }
            return Optional.of(data.sheets.get(0));
        } catch (TableauGraphqlException e) {
            throw log.entry("tableau_client_get_workbook_sheet_failure")
                    .context(ctx)
                    .exception(e, TableauClientException::new);
        }
    }

    /**
     * Get a datasource lineage by its id.
     *
     * @param ctx tracing context
     * @param id  datasource id to get
     * @return the corresponding datasource.
     */
    @NotNull
    public GetPublishedDatasourceQuery.PublishedDatasource getPublishedDatasource(TracingContext ctx, String id) {
        log.entry("tableau_client_get_published_datasource_lineage")
                .context(ctx)
                .with("id", id)
                .info();

        try {
            GetPublishedDatasourceQuery.Data data =
                    executeGraphqlQuery(ctx, new GetPublishedDatasourceQuery(id));
            // Same exactly-one rule as getWorkbook, and here too the IllegalArgumentException
            // escapes unwrapped.
            if (data.publishedDatasources.size() != 1) {
                throw log.entry("tableau_wrong_published_datasource_size")
                        .with("workbook_size", data.publishedDatasources.size())
                        .exception(IllegalArgumentException::new);
            }
            return data.publishedDatasources.get(0);
        } catch (TableauGraphqlException e) {
            throw log.entry("tableau_client_get_published_datasource_lineage_failure")
                    .context(ctx)
                    .exception(e, TableauClientException::new);
        }
    }

    @Override
    public void close() {
        // Shuts down the wrapped Apollo client, so any query made through this instance afterwards
        // goes to a closed client.
        apolloClient.close();
    }

}
