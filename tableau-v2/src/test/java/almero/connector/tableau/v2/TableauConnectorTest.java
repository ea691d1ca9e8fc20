/*
 * Runs TableauConnector end to end over HTTP. A stub Tableau server, started once per class from a
 * JSON content file, serves the inventory, extraction, multi-site and configuration tests. Small
 * HttpServers built inside single tests give scripted GraphQL answers to check error handling and
 * signing in again after a 401. The last test calls ApolloHttpHandler directly with an interceptor
 * chain that suspends. Every test shares the static server, so startServer must run first, and
 * each test closes its Connection through try-with-resources.
 */
package almero.connector.tableau.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.apollographql.apollo3.api.http.HttpMethod;
import com.apollographql.apollo3.api.http.HttpRequest;
import com.apollographql.apollo3.api.http.HttpResponse;
import com.apollographql.apollo3.network.http.HttpInterceptorChain;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import almero.connector.Connection;
import almero.connector.ConnectionConfiguration;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemInventory;
import almero.connector.common.ItemReference;
import almero.connector.commons.http.client.RestClient;
import almero.connector.commons.http.client.auth.AuthHandler;
import almero.connector.commons.itemidentifier.InvalidItemIdentifierException;
import almero.connector.commons.log.TracingContext;
import almero.connector.contact.Contact;
import almero.connector.dataset.DataType;
import almero.connector.dataset.Dataset;
import almero.connector.exception.InvalidConfigurationException;
import almero.connector.field.Field;
import almero.connector.property.PropertyValue;
import almero.connector.tableau.v2.client.ApolloHttpHandler;
import almero.connector.tableau.v2.client.AuthConfig;
import almero.connector.tableau.v2.client.TableauAuthHandler;
import almero.connector.tableau.v2.client.TableauClientException;
import almero.stubs.tableauserver.TableauServer;

class TableauConnectorTest {

    private static TableauServer server;

    @BeforeAll
    static void startServer() throws IOException {
        // Port 0 lets the OS choose a free port, which port() reports later. The relative content
        // path is resolved against the JVM working directory.
        server = TableauServer.start(0, Path.of("../stubs/tableau-server/content.json"));
    }

    @AfterAll
    static void stopServer() {
        server.close();
    }

    private static String url() {
        // There is no trailing slash here: connectSalesSite adds one, while the multi-site
        // settings and connect(HttpServer) use a bare base URL.
        return "http://localhost:" + server.port();
    }

    private static Connection connect(Map<String, String> settings) {
        return new TableauConnector().newConnection(new ConnectionConfiguration("tableau", "TAB", settings));
    }

    private static Connection connectSalesSite() {
        return connect(Map.of("connection.url", url() + "/", "connection.site", "sales",
                "connection.token.name", "catalog-sales", "connection.token.secret", "sales-site-secret"));
    }

    /**
     * Pairs consecutive arguments as key and value, so identifier("site", "sales", "id", "x")
     * gives site=sales then id=x. An odd count throws ArrayIndexOutOfBoundsException at
     * keyValues[i + 1].
     */
    private static ItemIdentifier identifier(String... keyValues) {
        List<IdentificationProperty> properties = new java.util.ArrayList<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.add(IdentificationProperty.of(keyValues[i], keyValues[i + 1]));
        }
        return ItemIdentifier.of(properties);
    }

    private static Map<String, Field> byName(Dataset dataset) {
        // Collectors.toMap throws IllegalStateException on a duplicate key, so a dataset with two
        // fields of the same name fails the test here.
        return dataset.fields().stream().collect(Collectors.toMap(Field::name, Function.identity()));
    }

    /**
     * Points at a table, or at one of its columns when a column name is given. Only column[0] is
     * used, and any further names are ignored.
     */
    private static ItemReference dbReference(String engine, String host, String port, String database, String schema, String table, String... column) {
        return ItemReference.of(identifier(column.length == 0
                ? new String[] {"engine", engine, "host", host, "port", port, "database", database, "schema", schema, "table", table}
                : new String[] {"engine", engine, "host", host, "port", port, "database", database, "schema", schema, "table", table, "column", column[0]}));
    }

    @Test
    void takesTheInventoryOfASite() {
        try (Connection connection = connectSalesSite()) {
            List<ItemInventory> inventory = connection.inventory();
            // assertEquals on lists also checks order: the two workbooks come first, then the
            // published datasource.
            assertEquals(List.of(identifier("site", "sales", "id", "wb-sales", "datasource_type", "Workbook"),
                            identifier("site", "sales", "id", "wb-orders", "datasource_type", "Workbook"),
                            identifier("site", "sales", "id", "pd-sales", "datasource_type", "PublishedDatasource")),
                    inventory.stream().map(ItemInventory::identifier).toList());
            // The label of the third item carries type, project name and name, in that order.
            assertEquals(List.of(IdentificationProperty.of("type", "PublishedDatasource"), IdentificationProperty.of("project_name", "Finance"),
                    IdentificationProperty.of("name", "Sales Data")), inventory.get(2).label().properties());
            assertTrue(connection.getProperties().contains(TableauMetadata.FORMULA));
        }
    }

    @Test
    void extractsAWorkbook() {
        try (Connection connection = connectSalesSite()) {
            Dataset workbook = connection.extract(identifier("site", "sales", "id", "wb-sales", "datasource_type", "Workbook"));
            assertEquals("Sales Overview", workbook.name());
            // Fields come back in this order, and the calculated field from the datasource also
            // shows up in the workbook.
            assertEquals(List.of("Region", "Revenue to target", "Revenue", "Amount with tax"), workbook.fields().stream().map(Field::name).toList());
            Map<String, Field> fields = byName(workbook);
            Field region = fields.get("Region");
            assertEquals(DataType.String, region.dataType());
            assertEquals("STRING", region.nativeType());
            // A workbook field that comes from a published datasource is referenced by that
            // datasource's identifier extended with field_key.
            assertEquals(List.of(ItemReference.of(identifier("site", "sales", "id", "pd-sales", "datasource_type", "PublishedDatasource", "field_key", "f-region"))), region.sourceFields());
            Field ratio = fields.get("Revenue to target");
            assertEquals(DataType.Float, ratio.dataType());
            // A calculated field carries its formula and the Measure type as properties.
            assertEquals(PropertyValue.string("SUM([Revenue]) / SUM([Target])"), ratio.properties().get("Formula"));
            assertEquals(PropertyValue.string("Measure"), ratio.properties().get("Type"));
            // Revenue traces straight to a warehouse column, and its Type is Dimension rather than
            // Measure.
            assertEquals(List.of(dbReference("SNOWFLAKE", "acme.snowflakecomputing.com", "443", "ANALYTICS", "PUBLIC", "TARGETS", "REVENUE")),
                    fields.get("Revenue").sourceFields());
            assertEquals(PropertyValue.string("Dimension"), fields.get("Revenue").properties().get("Type"));
            // containsAll checks neither order nor extra entries, so the workbook may have further
            // source datasets.
            assertTrue(workbook.sourceDatasets().containsAll(List.of(
                    dbReference("SNOWFLAKE", "acme.snowflakecomputing.com", "443", "ANALYTICS", "PUBLIC", "TARGETS"),
                    ItemReference.of(identifier("site", "sales", "id", "pd-sales", "datasource_type", "PublishedDatasource")))));
            Map<String, PropertyValue> properties = workbook.properties();
            assertEquals(PropertyValue.string("Finance"), properties.get("Project"));
            // The access URL is built on the base URL without the trailing slash given at connect,
            // followed by the site and workbook path as the stub serves them.
            assertEquals(URI.create(url() + "/#/site/Sales/workbooks/201/views"), properties.get("Access URL").getValue());
            assertEquals(Instant.parse("2024-02-01T08:00:00Z"), properties.get("Created at").getValue());
            assertEquals(List.of("finance", "weekly"), properties.get("Tags").getValue());
            // A single contact with the Owner role, and a null third argument.
            assertEquals(List.of(Contact.of("ada@example.com", "Ada Lovelace", null, "Owner")), workbook.contacts());
        }
    }

    @Test
    void extractsAPublishedDatasource() {
        try (Connection connection = connectSalesSite()) {
            Dataset datasource = connection.extract(identifier("site", "sales", "id", "pd-sales", "datasource_type", "PublishedDatasource"));
            Map<String, Field> fields = byName(datasource);
            assertEquals(DataType.Float, fields.get("Amount").dataType());
            assertEquals("REAL", fields.get("Amount").nativeType());
            // A plain column maps to a reference that names engine, host, port, database, schema,
            // table and column.
            assertEquals(List.of(dbReference("POSTGRESQL", "pg.example.com", "5432", "sales", "public", "orders", "amount")), fields.get("Amount").sourceFields());
            Field withTax = fields.get("Amount with tax");
            assertEquals(PropertyValue.string("[Amount] * 1.2"), withTax.properties().get("Formula"));
            // A calculated field inside a datasource points at another field of the same
            // datasource through field_key.
            assertEquals(List.of(ItemReference.of(identifier("site", "sales", "id", "pd-sales", "datasource_type", "PublishedDatasource", "field_key", "f-amount"))), withTax.sourceFields());
            // assertEquals is used here, so the datasource must have exactly this one source
            // dataset.
            assertEquals(List.of(dbReference("POSTGRESQL", "pg.example.com", "5432", "sales", "public", "orders")), datasource.sourceDatasets());
            assertEquals(List.of("certified"), datasource.properties().get("Tags").getValue());
            assertEquals("ada@example.com", datasource.contacts().get(0).email());
        }
    }

    @Test
    void connectsToSeveralSitesLeavingOutThoseThatFail() {
        // The map is a mutable HashMap copy so that the site list can be changed at the later put.
        // The list is space-separated, and ghost has a secret the server refuses.
        Map<String, String> settings = new HashMap<>(Map.of(
                "connection.multi_sites.enabled", "true",
                "connection.multi_sites.list", "marketing ghost",
                TableauConfiguration.multiSitesUrl("marketing"), url(),
                TableauConfiguration.multiSitesTokenName("marketing"), "catalog-marketing",
                TableauConfiguration.multiSitesTokenSecret("marketing"), "marketing-site-secret",
                TableauConfiguration.multiSitesUrl("ghost"), url(),
                TableauConfiguration.multiSitesTokenName("ghost"), "catalog-sales",
                TableauConfiguration.multiSitesTokenSecret("ghost"), "wrong"));
        // Connecting succeeds even though ghost fails to sign in, and only the marketing site's
        // items appear in the inventory.
        try (Connection connection = connect(settings)) {
            List<ItemInventory> inventory = connection.inventory();
            ItemIdentifier campaigns = identifier("site", "marketing", "id", "wb-campaigns", "datasource_type", "Workbook");
            assertEquals(List.of(campaigns), inventory.stream().map(ItemInventory::identifier).toList());
            Dataset dataset = connection.extract(campaigns);
            assertEquals(List.of(dbReference("POSTGRESQL", "pg.example.com", "5432", "marketing", "marketing", "campaigns", "clicks")),
                    dataset.fields().get(0).sourceFields());
            assertEquals(DataType.Integer, dataset.fields().get(0).dataType());
        }
        // Once only the failing site is left, connect itself throws TableauClientException instead
        // of giving a connection with no sites.
        settings.put("connection.multi_sites.list", "ghost");
        assertThrows(TableauClientException.class, () -> connect(settings));
    }

    @Test
    void refusesAMissingUrlOrARefusedToken() {
        // A missing URL and a refused token both give InvalidConfigurationException for a single
        // site, unlike the multi-site case above.
        assertThrows(InvalidConfigurationException.class,
                () -> connect(Map.of("connection.token.name", "catalog-sales", "connection.token.secret", "sales-site-secret")));
        assertThrows(InvalidConfigurationException.class,
                () -> connect(Map.of("connection.url", url(), "connection.token.name", "catalog-sales", "connection.token.secret", "wrong")));
    }

    @Test
    void refusesAnIdentifierWithoutId() {
        try (Connection connection = connectSalesSite()) {
            // An identifier without id is rejected at extract, even though site and
            // datasource_type are present.
            assertThrows(InvalidItemIdentifierException.class, () -> connection.extract(identifier("site", "sales", "datasource_type", "Workbook")));
        }
    }

    /**
     * A Tableau Server of the test's own, for the answers that the stand-in never gives: each sign-in gives the
     * token {@code token-N}; the Metadata API answers with {@code graphql}, given the token sent.
     */
    private static HttpServer ownServer(AtomicInteger signIns, Function<String, Map.Entry<Integer, String>> graphql) throws IOException {
        // The server is bound to loopback on a free port, and a backlog of 0 lets the system pick
        // its default.
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each sign-in raises signIns first, so the first token is token-1, the second token-2,
        // and so on.
        own.createContext("/api/3.9/auth/signin", exchange -> send(exchange, 200,
                "{\"credentials\":{\"token\":\"token-" + signIns.incrementAndGet() + "\"}}"));
        own.createContext("/api/metadata/graphql", exchange -> {
            // The token sent in X-Tableau-Auth selects the answer, and Headers.getFirst gives null
            // when the header is absent.
            Map.Entry<Integer, String> answer = graphql.apply(exchange.getRequestHeaders().getFirst("X-Tableau-Auth"));
            send(exchange, answer.getKey(), answer.getValue());
        });
        own.start();
        return own;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        // sendResponseHeaders needs the length in bytes, not characters, so the body is encoded
        // first. The headers must be sent before writing the body.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        // Closing the exchange ends the response so that the client sees a complete body.
        exchange.close();
    }

    private static Connection connect(HttpServer own) {
        // With retries set to 0, the call-counting test expects exactly one GraphQL request per
        // inventory call.
        return connect(Map.of("connection.url", "http://localhost:" + own.getAddress().getPort(),
                "connection.token.name", "n", "connection.token.secret", "s", "connection.max_retries", "0"));
    }

    @Test
    void failsOnGraphqlErrorsButNotOnALoneBackfillRunning() throws IOException {
        // An empty data object that the first two answers share.
        String empty = "\"data\":{\"workbooks\":[],\"publishedDatasources\":[]}";
        String backfill = "{\"message\":\"still creating the store\",\"extensions\":{\"code\":\"BACKFILL_RUNNING\"}}";
        // The answers are keyed by call number. The first holds only a backfill error and must
        // pass with an empty inventory. The second adds one more error, and the third has errors
        // and no data, so both must throw.
        Map<Integer, String> answers = Map.of(
                1, "{" + empty + ",\"errors\":[" + backfill + "]}",
                2, "{" + empty + ",\"errors\":[" + backfill + ",{\"message\":\"other\"}]}",
                3, "{\"errors\":[{\"message\":\"Syntax error\"}]}");
        AtomicInteger call = new AtomicInteger();
        // The answer ignores the token and depends only on how many GraphQL calls have been made
        // so far.
        HttpServer own = ownServer(new AtomicInteger(), token -> Map.entry(200, answers.get(call.incrementAndGet())));
        try (Connection connection = connect(own)) {
            assertEquals(List.of(), connection.inventory());
            assertThrows(TableauClientException.class, connection::inventory);
            assertThrows(TableauClientException.class, connection::inventory);
        } finally {
            // Stopping in finally releases the port even when an assertion fails. An argument of 0
            // means no wait for open exchanges.
            own.stop(0);
        }
    }

    @Test
    void signsInAgainWhenTheMetadataApiAnswers401() throws IOException {
        AtomicInteger signIns = new AtomicInteger();
        // Only token-1 gets a 401. After the connector signs in again with token-2, the same query
        // returns one workbook.
        HttpServer own = ownServer(signIns, token -> "token-1".equals(token)
                ? Map.entry(401, "{}")
                : Map.entry(200, "{\"data\":{\"workbooks\":[{\"__typename\":\"Workbook\",\"id\":\"w\",\"name\":\"W\",\"projectName\":\"P\"}],\"publishedDatasources\":[]}}"));
        try (Connection connection = connect(own)) {
            // No site is configured, so the identifier carries no site property.
            assertEquals(List.of(identifier("id", "w", "datasource_type", "Workbook")), connection.inventory().stream().map(ItemInventory::identifier).toList());
            // One sign-in happens when connecting, as the refused-token case above shows, and the
            // 401 causes exactly one more.
            assertEquals(2, signIns.get());
        } finally {
            own.stop(0);
        }
    }

    @Test
    void waitsForAMetadataCallThatSuspends() throws IOException {
        AuthHandler authHandler = new TableauAuthHandler(AuthConfig.builder().endpoint(URI.create(url() + TableauConnector.AUTH_RESOURCE_PATH))
                .site("sales").tokenName("catalog-sales").tokenSecret("sales-site-secret").build());
        HttpResponse answer = new HttpResponse.Builder(200).build();
        // The chain never answers inline: it schedules the response on another thread after 100 ms
        // and returns COROUTINE_SUSPENDED, Kotlin's marker for a suspended call.
        HttpInterceptorChain suspending = (request, continuation) -> {
            CompletableFuture.delayedExecutor(100, TimeUnit.MILLISECONDS).execute(() -> continuation.resumeWith(answer));
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        };
        // The caller's continuation drops whatever it is resumed with. The result must therefore
        // come back as intercept's return value.
        Continuation<HttpResponse> caller = new Continuation<>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        try (RestClient restClient = RestClient.builder(TracingContext.newConnector("test"), "tableau").endpoint(url()).build()) {
            // assertSame requires that intercept waits for the suspended chain and returns the
            // very response object resumed later, not the suspension marker.
            assertSame(answer, new ApolloHttpHandler(restClient, authHandler)
                    .intercept(new HttpRequest.Builder(HttpMethod.Post, url() + TableauConnector.GRAPHQL_RESOURCE).build(), suspending, caller));
        }
    }
}
