/*
 * Stand-in for Tableau Server, which can't be had here: just enough of its REST API (server info, sign-in with a
 * personal access token) and of its Metadata API (GraphQL) for the connector's own code to run against it.
 * What it serves comes from a content file, in the shape that the Metadata API answers.
 */
package almero.stubs.tableauserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.StreamSupport;

/**
 * Serves, on localhost only:
 * <ul>
 *   <li>{@code GET /api/3.9/serverinfo}: the content's {@code serverInfo};</li>
 *   <li>{@code POST /api/3.9/auth/signin}: checks a personal access token against the tokens of the site named by
 *   {@code credentials.site.contentUrl} ({@code ""} is the default site) and answers a fresh token, or 401;</li>
 *   <li>{@code POST /api/metadata/graphql}: 401 unless {@code X-Tableau-Auth} holds a token it gave; answers the
 *   operations {@code inventory}, {@code getWorkbook}, {@code getWorkbookSheet} and {@code getPublishedDatasource}
 *   from that token's site, and any other operation with a GraphQL error.</li>
 * </ul>
 */
public final class TableauServer implements Closeable {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final JsonNode content;
    // the tokens given at sign-in, with their site
    private final Map<String, JsonNode> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;

    private TableauServer(JsonNode content, int port) throws IOException {
        this.content = content;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/3.9/serverinfo", handler("GET", this::serverInfo));
        server.createContext("/api/3.9/auth/signin", handler("POST", this::signIn));
        server.createContext("/api/metadata/graphql", handler("POST", this::graphql));
        server.start();
    }

    /**
     * Starts the server on the port (0 for a free one) with the content of the file.
     */
    public static TableauServer start(int port, Path contentFile) throws IOException {
        return new TableauServer(JSON.readTree(contentFile.toFile()), port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java -jar tableau-server.jar <port> <content.json>");
            System.exit(2);
        }
        TableauServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Tableau Server stand-in listening on http://localhost:" + server.port());
    }

    private interface Answer {
        /**
         * @return the status and the JSON body of the answer.
         */
        Map.Entry<Integer, JsonNode> answer(HttpExchange exchange, JsonNode body);
    }

    private static HttpHandler handler(String method, Answer answer) {
        return exchange -> {
            try (exchange) {
                if (!method.equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    return;
                }
                byte[] request = exchange.getRequestBody().readAllBytes();
                Map.Entry<Integer, JsonNode> response = answer.answer(exchange, request.length == 0 ? JSON.nullNode() : JSON.readTree(request));
                byte[] body = JSON.writeValueAsBytes(response.getValue());
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(response.getKey(), body.length);
                exchange.getResponseBody().write(body);
            } catch (IOException | RuntimeException e) {
                System.err.println("tableau-server: " + exchange.getRequestURI() + ": " + e);
                throw e;
            }
        };
    }

    private Map.Entry<Integer, JsonNode> serverInfo(HttpExchange exchange, JsonNode body) {
        return Map.entry(200, JSON.createObjectNode().set("serverInfo", content.path("serverInfo")));
    }

    private Map.Entry<Integer, JsonNode> signIn(HttpExchange exchange, JsonNode body) {
        JsonNode credentials = body.path("credentials");
        String contentUrl = credentials.path("site").path("contentUrl").asText("");
        for (JsonNode site : content.path("sites")) {
            if (!contentUrl.equals(site.path("contentUrl").asText())) {
                continue;
            }
            for (JsonNode token : site.path("tokens")) {
                if (token.path("name").asText().equals(credentials.path("personalAccessTokenName").asText())
                        && token.path("secret").asText().equals(credentials.path("personalAccessTokenSecret").asText())) {
                    String authToken = UUID.randomUUID().toString();
                    sessions.put(authToken, site);
                    ObjectNode answer = JSON.createObjectNode();
                    ObjectNode signedIn = answer.putObject("credentials").put("token", authToken);
                    signedIn.putObject("site").put("id", site.path("id").asText()).put("contentUrl", contentUrl);
                    signedIn.putObject("user").put("id", token.path("userId").asText());
                    return Map.entry(200, answer);
                }
            }
        }
        return error(401, "Signin Error: invalid personal access token or site '" + contentUrl + "'");
    }

    private Map.Entry<Integer, JsonNode> graphql(HttpExchange exchange, JsonNode body) {
        JsonNode site = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-Tableau-Auth")));
        if (site == null) {
            return error(401, "Authentication required");
        }
        String id = body.path("variables").path("id").asText();
        String operation = body.path("operationName").asText();
        ObjectNode data = JSON.createObjectNode();
        switch (operation) {
            case "inventory" -> {
                data.set("workbooks", site.path("workbooks"));
                data.set("publishedDatasources", site.path("publishedDatasources"));
            }
            case "getWorkbook" -> data.set("workbooks", withId(site.path("workbooks"), id));
            case "getWorkbookSheet" -> data.set("sheets", withId(
                    JSON.createArrayNode().addAll(StreamSupport.stream(site.path("workbooks").spliterator(), false)
                            .flatMap(workbook -> StreamSupport.stream(workbook.path("sheets").spliterator(), false))
                            .toList()), id));
            case "getPublishedDatasource" -> data.set("publishedDatasources", withId(site.path("publishedDatasources"), id));
            default -> {
                ObjectNode answer = JSON.createObjectNode();
                answer.putArray("errors").addObject().put("message", "Unknown operation '" + operation + "'");
                return Map.entry(200, answer);
            }
        }
        return Map.entry(200, JSON.createObjectNode().set("data", data));
    }

    private static ArrayNode withId(JsonNode items, String id) {
        ArrayNode found = JSON.createArrayNode();
        items.forEach(item -> {
            if (id.equals(item.path("id").asText())) {
                found.add(item);
            }
        });
        return found;
    }

    private static Map.Entry<Integer, JsonNode> error(int status, String message) {
        ObjectNode answer = JSON.createObjectNode();
        answer.putObject("error").put("code", String.valueOf(status)).put("summary", message);
        return Map.entry(status, answer);
    }
}
