/*
 * Tests RestClient against a JDK HttpServer started on a free loopback port for each test. The
 * server records every request as method, URI and body in requests, then lets the current
 * responder write the answer. Tests set responder, usually through answer(), before each call. The
 * default client points at base()/root/, and tests that need another client setup close it and
 * build their own. Assertions on requests and on decoded values show how paths, queries, bodies,
 * formats, timeouts, cookies, status codes and authentication come out.
 */
package almero.connector.commons.http.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import almero.connector.commons.http.client.auth.AuthHandler;
import almero.connector.commons.json.JsonParsingException;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.util.Pair;
import almero.connector.commons.xml.XmlDeserializationException;

class RestClientTest {

    public static class Item {
        public String name;
        public int size;
    }

    interface Responder {
        void respond(HttpExchange exchange, String body) throws IOException;
    }

    /**
     * newConnector also makes this context current on the test thread.
     */
    private final TracingContext ctx = TracingContext.newConnector("test");
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private Responder responder;
    private RestClient client;

    @BeforeEach
    void start() throws IOException {
        // Port 0 lets the system pick a free port, which base() reads back after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The entry ends with a space when the body is empty, which is why expected GET
            // entries end in " ".
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            // responder must be set before the client calls, or this handler fails.
            responder.respond(exchange, body);
            exchange.close();
        });
        server.start();
        // The trailing "/root/" is the prefix every path of the default client is placed under.
        client = RestClient.builder(ctx, "test").endpoint(base() + "/root/").build();
    }

    @AfterEach
    void stop() throws IOException {
        client.close();
        server.stop(0);
    }

    private String base() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().add("Content-Type", contentType);
        }
        // For the JDK server, -1 means no body and 0 would mean chunked, so an empty body is sent
        // as -1 and the write of zero bytes that follows adds nothing.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    private void answer(int status, String contentType, String body) {
        // Fixes the status, type and body for every following request until responder is replaced.
        responder = (exchange, request) -> send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void getsIntoAClassAlongThePath() {
        // The extra "unknown" field must not make decoding fail.
        answer(200, "application/json", "{\"name\":\"a\",\"size\":2,\"unknown\":true}");
        // The path's leading slash does not escape the endpoint: "/api/3.9/items" lands at
        // "/root/api/3.9/items".
        Item item = client.get(ctx, "/api/3.9/items", Item.class);
        assertEquals("a", item.name);
        assertEquals(2, item.size);
        assertEquals("GET /root/api/3.9/items ", requests.get(0));
    }

    @Test
    void getsIntoATypeReferenceWithQueryParameters() {
        // A vendor "+json" type with a charset is still read as JSON.
        answer(200, "application/vnd.test+json; charset=UTF-8", "[{\"name\":\"a\"},{\"name\":\"b\"}]");
        List<Item> items = client.get(ctx, "items", List.of(Pair.of("q", "x y"), Pair.of("n", "2")), new TypeReference<List<Item>>() { });
        assertEquals(List.of("a", "b"), items.stream().map(i -> i.name).toList());
        // Parameters keep their order, and the space in "x y" is sent as %20.
        assertEquals("GET /root/items?q=x%20y&n=2 ", requests.get(0));
    }

    @Test
    void headGivesTheHeaders() {
        responder = (exchange, body) -> {
            exchange.getResponseHeaders().add("X-Count", "3");
            exchange.sendResponseHeaders(200, -1);
        };
        RestResponse response = client.head(RestRequest.builder(RestResponse.class).ctx(ctx).path("items").build());
        assertEquals(200, response.getStatusCode());
        // The JDK server stores header names with only the first letter capitalised, so "X-Count"
        // comes back as "X-count".
        assertTrue(response.getHeaders().contains(Pair.of("X-count", "3")));
        assertEquals("HEAD /root/items ", requests.get(0));
    }

    @Test
    void postsJson() {
        responder = (exchange, body) -> send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        Item sent = new Item();
        sent.name = "posted";
        assertEquals("posted", client.post(ctx, "items", sent, Item.class).name);
        // size is sent as 0 because an unset int field still serialises.
        assertEquals("POST /root/items {\"name\":\"posted\",\"size\":0}", requests.get(0));
    }

    @Test
    void postsFormEncoded() {
        answer(204, null, "");
        // With FORM_ENCODED the map becomes "user=a+b" (a space is sent as +), and a 204 read as
        // Void gives null.
        assertNull(client.post(ctx, "form", Map.of("user", "a b"), Void.class, RestOptions.FORM_ENCODED));
        assertEquals("POST /root/form user=a+b", requests.get(0));
    }

    @Test
    void postsAndReadsXml() {
        responder = (exchange, body) -> send(exchange, 200, "text/xml", body.getBytes(StandardCharsets.UTF_8));
        Item sent = new Item();
        sent.name = "x";
        sent.size = 4;
        Item item = client.post(ctx, "xml", sent, Item.class, RestOptions.XML);
        assertEquals("x", item.name);
        assertEquals(4, item.size);
        // The XML root element is named after the class, Item.
        assertTrue(requests.get(0).contains("<Item><name>x</name><size>4</size></Item>"));
    }

    @Test
    void decodesEachResponseFormat() throws IOException {
        // "Zoë" checks that non-ASCII text survives the decoding of each format.
        answer(200, "application/x-yaml", "name: Zoë\nsize: 3\n");
        assertEquals("Zoë", client.get(ctx, "yaml", Item.class).name);
        // An "+xml" type such as atom is read as XML.
        answer(200, "application/atom+xml", "<Item><name>Zoë</name></Item>");
        assertEquals("Zoë", client.get(ctx, "atom", Item.class).name);
        // The CSV header row names the fields, so the second data row becomes size 2.
        answer(200, "text/csv", "name,size\na,1\nb,2\n");
        List<Item> rows = client.get(ctx, "csv", new TypeReference<List<Item>>() { });
        assertEquals(2, rows.get(1).size);
        answer(200, "text/plain", "hello");
        assertEquals("hello", client.get(ctx, "text", String.class));
        answer(200, "application/octet-stream", "raw");
        assertArrayEquals("raw".getBytes(StandardCharsets.UTF_8), client.get(ctx, "bytes", byte[].class));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("A".getBytes(StandardCharsets.UTF_8));
        }
        responder = (exchange, body) -> send(exchange, 200, "application/zip", zip.toByteArray());
        // A zip answer read as a map gives each entry's name with its bytes.
        Map<String, byte[]> entries = client.get(ctx, "zip", new TypeReference<Map<String, byte[]>>() { });
        assertArrayEquals("A".getBytes(StandardCharsets.UTF_8), entries.get("a.txt"));
        answer(200, "image/png", "?");
        // An image type asked for as a String has no decoder and fails as a RestClientException.
        assertThrows(RestClientException.class, () -> client.get(ctx, "png", String.class));
    }

    @Test
    void downloadsAFile() throws IOException {
        answer(200, "application/pdf", "%PDF");
        // DOWNLOAD_FILE with Path.class writes the body to a file, which the test then deletes
        // itself.
        Path file = client.get(ctx, "file", Path.class, RestOptions.DOWNLOAD_FILE);
        assertEquals("%PDF", Files.readString(file));
        Files.delete(file);
    }

    @Test
    void givesTheRawResponse() {
        answer(201, "application/json", "{not json");
        // Asking for RestResponse skips decoding, so the malformed JSON and the 201 status come
        // back untouched.
        RestResponse response = client.get(ctx, "raw", RestResponse.class);
        assertEquals(201, response.getStatusCode());
        assertEquals("{not json", new String(response.getBody(), StandardCharsets.UTF_8));
    }

    @Test
    void keepsCookiesWhenEnabled() throws IOException {
        client.close();
        // This client's endpoint has no path, so requests go to the server root.
        client = RestClient.builder(ctx, "test").endpoint(URI.create(base())).enableCookies(true).build();
        responder = (exchange, body) -> {
            exchange.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/");
            send(exchange, 200, "text/plain", ("cookie:" + exchange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8));
        };
        client.get(ctx, "login", String.class);
        // The cookie was set as "session" and is found as "SESSION", so the lookup ignores case.
        assertEquals("s1", client.getCookie("SESSION"));
        assertEquals("cookie:session=s1", client.get(ctx, "again", String.class));
        // A request with its own timeout still carries the stored cookie.
        assertEquals("cookie:session=s1", client.get(RestRequest.builder(String.class).ctx(ctx).path("again").timeout(3000L).build()));
    }

    @Test
    void aRequestTimeoutReplacesTheClients() throws IOException {
        responder = (exchange, body) -> {
            try {
                // Sleeps 700 ms, longer than the short timeouts below and shorter than the long
                // ones.
                Thread.sleep(700);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
            send(exchange, 200, "text/plain", "late".getBytes(StandardCharsets.UTF_8));
        };
        client.close();
        client = RestClient.builder(ctx, "test").endpoint(base()).timeout(300L).build();
        // The client allows 300 ms but the request allows 3000 ms, and the request's timeout wins,
        // so the 700 ms answer arrives.
        assertEquals("late", client.get(RestRequest.builder(String.class).ctx(ctx).path("slow").timeout(3000L).build()));
        client.close();
        client = RestClient.builder(ctx, "test").endpoint(base()).timeout(5000L).build();
        RestRequest<String> hasty = RestRequest.builder(String.class).ctx(ctx).path("slow").timeout(200L).build();
        // The client allows 5000 ms but the request only 200 ms, so the call fails with the socket
        // timeout as its cause.
        assertEquals(SocketTimeoutException.class, assertThrows(RestClientException.class, () -> client.get(hasty)).getCause().getClass());
        client.close();
        client = RestClient.builder(ctx, "test").endpoint(base()).timeout(5000L).enableCookies(true).build();
        // The same request timeout holds when cookies are enabled.
        assertThrows(RestClientException.class, () -> client.get(hasty));
        // Without a request timeout the client's 5000 ms applies and the slow answer gets through.
        assertEquals("late", client.get(ctx, "slow", String.class));
    }

    @Test
    void mapsStatusCodesToExceptions() {
        // 418 and 503 have no dedicated class here and map to the generic client and server
        // errors; 304 is not an error status and becomes a RestClientException.
        Map<Integer, Class<? extends RestException>> expected = Map.of(
                401, HttpUnauthorizedException.class,
                403, HttpForbiddenException.class,
                404, HttpNotFoundException.class,
                409, HttpConflictException.class,
                429, HttpTooManyRequestsException.class,
                418, HttpClientException.class,
                503, HttpServerException.class,
                304, RestClientException.class);
        expected.forEach((status, exception) -> {
            // 304 gets an empty body, so send() passes -1 and the 304 goes out without a body.
            answer(status, "text/plain", status == 304 ? "" : "error");
            assertEquals(exception, assertThrows(RestException.class, () -> client.get(ctx, "fail", String.class)).getClass());
        });
    }

    @Test
    void retriesOnceAfterUnauthorized() {
        List<String> signIns = new ArrayList<>();
        AuthHandler handler = new AuthHandler() {
            // Issued lazily as "token" plus the number of sign-ins so far, and cleared by reset()
            // so that the next call signs in again.
            private String token;

            @Override
            public List<Pair<String, String>> authenticationHeaders(TracingContext ctx, RestClient client) {
                if (token == null) {
                    token = "token" + signIns.size();
                    signIns.add(token);
                }
                return List.of(Pair.of("X-Auth", token));
            }

            @Override
            public List<Pair<String, String>> authenticationParams(TracingContext ctx, RestClient client) {
                return List.of(Pair.of("key", "secret-key"));
            }

            @Override
            public boolean retryOnUnauthorized() {
                return true;
            }

            @Override
            public void reset() {
                token = null;
            }
        };
        RestClient authClient = RestClient.builder(ctx, "test").endpoint(base()).authHandler(handler).build();
        responder = (exchange, body) -> {
            // Only token0 is refused: the first call gets 401, the client resets and retries once
            // with token1, which gets 200.
            boolean valid = !"token0".equals(exchange.getRequestHeaders().getFirst("X-Auth"));
            send(exchange, valid ? 200 : 401, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        };
        assertEquals("ok", authClient.get(ctx, "secret", String.class));
        assertEquals(List.of("token0", "token1"), signIns);
        // The handler's parameter is added to the query even though the call named none.
        assertEquals("GET /secret?key=secret-key ", requests.get(0));

        // Every call now gets 401: token1 is refused, reset gives token2, which is refused too,
        // and no third try follows. That makes 3 sign-ins and 2 more requests, 4 in all.
        answer(401, "text/plain", "no");
        String message = assertThrows(HttpUnauthorizedException.class, () -> authClient.get(ctx, "secret", String.class)).getMessage();
        // The failure message shows the request line but keeps the handler's parameter value out
        // of it.
        assertTrue(message.contains("http_request=GET /secret?key=") && !message.contains("secret-key"), message);
        assertEquals(3, signIns.size());
        assertEquals(4, requests.size());
        answer(200, "text/plain", "open");
        // NO_AUTH leaves the handler out entirely, so no new sign-in happens.
        assertEquals("open", authClient.get(ctx, "public", String.class, RestOptions.NO_AUTH));
        assertEquals(3, signIns.size());
    }

    @Test
    void refusesABodyThatDoesNotParse() {
        answer(200, "application/json", "{\"name\":");
        // The parse exceptions carry the raw body, here the cut-off JSON and XML.
        assertEquals("{\"name\":", assertThrows(JsonParsingException.class, () -> client.get(ctx, "json", Item.class)).getBody());
        answer(200, "application/xml", "<Item><name>");
        assertEquals("<Item><name>", assertThrows(XmlDeserializationException.class, () -> client.get(ctx, "xml", Item.class)).getBody());
    }

    @Test
    void refusesAnEndpointWithoutSchemeOrHost() {
        // An endpoint without a scheme fails in endpoint() itself, and a builder with no endpoint
        // fails in build().
        assertThrows(RestClientConfigException.class, () -> RestClient.builder(ctx, "test").endpoint("localhost/api"));
        assertThrows(RestClientConfigException.class, () -> RestClient.builder(ctx, "test").build());
    }
}
