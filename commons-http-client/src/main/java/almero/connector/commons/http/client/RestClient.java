/*
 * Builds one pooled Apache HTTP client from the builder's endpoint, proxy, trust store, cookie and
 * timeout settings, then runs GET, HEAD and POST requests described by RestRequest through that
 * client. Every public request method funnels into execute, which optionally runs an
 * authentication loop, then prepareUri and prepareHeaders assemble the request, and call sends it,
 * turns non-2xx statuses into typed exceptions and picks a body mapper from the response content
 * type. When cookies are enabled, one cookie store is shared by the client-wide context and by any
 * per-call context, so getCookie sees cookies from every call. A Builder must be given an
 * endpoint, directly or through a configuration, before build succeeds.
 */
package almero.connector.commons.http.client;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.hc.client5.http.auth.AuthScope;
import org.apache.hc.client5.http.auth.UsernamePasswordCredentials;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpHead;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequest;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.cookie.BasicCookieStore;
import org.apache.hc.client5.http.cookie.Cookie;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.impl.routing.DefaultProxyRoutePlanner;
import org.apache.hc.client5.http.protocol.HttpClientContext;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.HttpStatus;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.hc.core5.net.URIBuilder;
import org.apache.hc.core5.util.TimeValue;
import org.apache.hc.core5.util.Timeout;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.ConnectionConfiguration;
import almero.connector.commons.api.ApiUrl;
import almero.connector.commons.api.TrustStoreConfig;
import almero.connector.commons.http.client.auth.AuthHandler;
import almero.connector.commons.json.JsonParsingException;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.proxy.Proxy;
import almero.connector.commons.util.Lazy;
import almero.connector.commons.util.ObjectUtil;
import almero.connector.commons.util.Pair;
import almero.connector.commons.xml.XmlDeserializationException;
import almero.connector.jdk.PropertyValueMap;

/**
 * Generic client used to connect to a REST API.
 *
 * The client supports:
 *
 * - configuration of endpoint, timeout, tls configuration and proxy configuration;
 * - en/disabling of cookies and http keep-alive;
 * - custom authentication handlers;
 * - transparent encoding/decoding (JSON, Plain-text, File, ...);
 * - download of files;
 * - logging of requests and responses;
 *
 */
public class RestClient implements Closeable {

    // Log key of the HTTP request line
    private static final String HTTP_REQUEST_KEY = "http_request";
    // Log key of the HTTP response status code
    private static final String HTTP_STATUS_KEY = "http_status";

    /**
     * Header names whose values maskHeaders replaces with "***" before request headers are logged;
     * the comparison ignores case, so "authorization" is masked too.
     */
    private static final List<String> SENSITIVE_HEADERS_KEY = List.of(
            "Authorization",
            "Proxy-Authorization",
            "Cookie",
            "Set-Cookie",
            "X-Api-Key",
            "X-Amz-Security-Token",
            "X-Amz-Credential",
            "X-Amz-Signature",
            "X-Amz-Date",
            "X-CSRF-Token",
            "X-Auth-Token",
            "X-Access-Token",
            "X-Refresh-Token",
            "X-Api-Secret"
    );
    /**
     * Mappers are static and shared by every client instance; readObjectBody picks one per
     * response by content type, and prepareBody uses only the JSON and XML ones to write request
     * bodies.
     */
    @NotNull private static final SimpleLogger log = SimpleLogger.of(RestClient.class);
    @NotNull private static final HttpJsonMapper jsonMapper = HttpJsonMapper.of();
    @NotNull private static final HttpYamlMapper yamlMapper = HttpYamlMapper.of();
    @NotNull private static final HttpXmlMapper xmlMapper = HttpXmlMapper.of();
    @NotNull private static final HttpZipMapper zipMapper = HttpZipMapper.of();
    @NotNull private static final HttpCsvMapper csvMapper = HttpCsvMapper.of();
    @NotNull private static final HttpOctetStreamMapper octetMapper = HttpOctetStreamMapper.of();
    @NotNull private static final HttpPlainTextMapper textMapper = HttpPlainTextMapper.of();

    /**
     * Prefix of every log key written by this client, as in apiName + "_request", and the prefix
     * of temporary files created by readFileBody.
     */
    @NotNull private final String apiName;
    /**
     * Default base URI; prepareUri uses it only when the request carries no base of its own.
     */
    @NotNull private final URI endpoint;
    @NotNull private final CloseableHttpClient client;
    @Nullable private final AuthHandler authHandler;
    /**
     * Null when cookies are disabled, in which case getCookie always returns null and calls
     * without per-request timing overrides pass a null context to the client.
     */
    @Nullable private final HttpClientContext context;
    /**
     * Client-wide timeout in milliseconds, applied at once as connect, connection-request and
     * response timeout; null leaves the library defaults.
     */
    @Nullable private final Long timeout;
    @Nullable private final Long keepAlive;

    private RestClient(@NotNull Builder builder) {
        apiName = Objects.requireNonNull(builder.apiName);
        endpoint = Objects.requireNonNull(builder.endpoint);
        authHandler = builder.authHandler;
        // A context exists only when cookies are enabled; its request config is left unset, so the
        // client's default config still applies to calls that use it.
        context = builder.enableCookies ? HttpClientContext.create() : null;
        if (context != null) {
            // the store that a call with a context of its own shares too
            context.setCookieStore(new BasicCookieStore());
        }
        timeout = builder.timeout;
        keepAlive = builder.keepAlive;
        HttpClientBuilder clientBuilder = HttpClients.custom();
        Proxy proxy = builder.proxy;
        // With a proxy, every request is routed through it; credentials are registered only when
        // both username and password are non-null, otherwise the proxy is used without
        // authentication.
        if (proxy != null) {
            HttpHost proxyHost = new HttpHost(proxy.getScheme(), proxy.getHostname(), proxy.getPort());
            DefaultProxyRoutePlanner routePlanner = new DefaultProxyRoutePlanner(proxyHost);
            clientBuilder.setRoutePlanner(routePlanner);
            String username = proxy.getUsername();
            String password = proxy.getPassword();
            if (username != null && password != null) {
                BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();
                // The auth scope is the proxy host, so these credentials are matched only against
                // challenges from that host.
                credsProvider.setCredentials(
                        new AuthScope(proxyHost),
                        new UsernamePasswordCredentials(username, password.toCharArray())
                );
                clientBuilder.setDefaultCredentialsProvider(credsProvider);
            }
        }
        TrustStoreConfig trustStoreConfig = builder.trustStoreConfig;
        // A custom pooling connection manager is built only when a trust store is configured;
        // without one the client keeps the manager that HttpClients.custom builds by default.
        if (trustStoreConfig != null) {
            SSLContext sslContext = trustStoreConfig.createSSLContext(builder.ctx);
            HostnameVerifier hostnameVerifier = trustStoreConfig.createHostnameVerifier();
            SSLConnectionSocketFactory sslConnectionSocketFactory =
                    new SSLConnectionSocketFactory(sslContext, hostnameVerifier);
            PoolingHttpClientConnectionManager cm = PoolingHttpClientConnectionManagerBuilder.create()
                    .setSSLSocketFactory(sslConnectionSocketFactory)
                    .build();
            clientBuilder.setConnectionManager(cm);
        }

        // Cookies are ignored only when both cookie support is off and the auth handler does not
        // need cookies; in every other case the strict spec applies, for example an auth handler
        // that needs cookies turns them on even with enableCookies false, though getCookie then
        // still returns null because no context was created.
        RequestConfig.Builder requestConfig = RequestConfig.custom().setCookieSpec(
                !builder.enableCookies && (authHandler == null || !authHandler.needsCookies()) ?
                    "ignore" : "strict"
        );
        // One value serves three timeouts, e.g. timeout 5000 gives a 5 s connect, 5 s pool wait
        // and 5 s response wait.
        if (timeout != null) {
            requestConfig.setConnectTimeout(Timeout.ofMilliseconds(timeout))
                .setConnectionRequestTimeout(Timeout.ofMilliseconds(timeout))
                .setResponseTimeout(Timeout.ofMilliseconds(timeout));
        }
        if (keepAlive != null) {
            requestConfig.setConnectionKeepAlive(Timeout.ofMilliseconds(keepAlive));
        }
        clientBuilder.setDefaultRequestConfig(requestConfig.build());

        // The client is built once and shared by all calls from this instance; close releases it.
        client = clientBuilder.build();
    }

    /**
     * Returns the value of a cookie, or null when cookies are disabled or the cookie is absent.
     */
    @Nullable public String getCookie(String key) {
        // Cookie names are matched ignoring case, and when the store holds several cookies of that
        // name, for instance for different paths, the first one in store order wins.
        return context != null ? context.getCookieStore().getCookies().stream()
            .filter(c -> key.equalsIgnoreCase(c.getName()))
            .findFirst()
            .map(Cookie::getValue).orElse(null) : null;
    }

    /**
     * Entry point for building a client; ctx is kept by the builder for endpoint normalization and
     * trust store setup.
     */
    public static Builder builder(@NotNull TracingContext ctx, String apiName) {
        return new Builder(ctx, apiName);
    }

    /**
     * Fetch a REST resource.
     *
     * @see RestRequest provide a more flexible way to fetch a resource.
     * @see RestResponse contains the full REST response.
     *
     * @param ctx the logging context.
     * @param resourcePath the request path, appended to the configured endpoint.
     * @param responseType the type of the expected response - the response is deserialized into this type.
     * @param options optional rest client options.
     * @param <T> the type of the expected response.
     * @return the response.
     *
     * @throws RestException if the request fail with/without a response.
     */
    @Nullable public <T> T get(
            @NotNull TracingContext ctx,
            @NotNull String resourcePath,
            @Nullable Class<T> responseType,
            RestOptions... options
    ) throws RestException {
        // Wraps the arguments into a RestRequest and delegates to get(RestRequest), so
        // authentication, URI building and error mapping are the same as for a hand-built request.
        return get(
                RestRequest.builder(responseType)
                        .ctx(ctx)
                        .path(resourcePath)
                        .options(options)
                        .build()
        );
    }

    /**
     * Fetch a REST resource.
     *
     * @see RestRequest provide a more flexible way to fetch a resource.
     * @see RestResponse contains the full REST response.
     *
     * @param ctx the logging context.
     * @param resourcePath the request path, appended to the configured endpoint.
     * @param responseType the reference type of the expected response - the response is deserialized into this type.
     * @param options optional rest client options.
     * @param <T> the type of the expected response.
     * @return the response.
     *
     * @throws RestException if the request fail with/without a response.
     */
    @Nullable public <T> T get(
            @NotNull TracingContext ctx,
            @NotNull String resourcePath,
            @Nullable TypeReference<T> responseType,
            RestOptions... options
    ) throws RestException {
        // Same as the Class overload but takes a TypeReference, which lets a generic result such
        // as a list of objects be deserialized with its element type.
        return get(
                RestRequest.builder(responseType)
                        .ctx(ctx)
                        .path(resourcePath)
                        .options(options)
                        .build()
        );
    }

    /**
     * Fetch a REST resource.
     *
     * @see RestRequest provide a more flexible way to fetch a resource.
     * @see RestResponse contains the full REST response.
     *
     * @param ctx the logging context.
     * @param resourcePath the request path, appended to the configured endpoint.
     * @param queryParams the query parameters.
     * @param responseType the type of the expected response - the response is deserialized into this type.
     * @param options optional rest client options.
     * @param <T> the type of the expected response.
     * @return the response.
     *
     * @throws RestException if the request fail with/without a response.
     */
    @Nullable public <T> T get(
            @NotNull TracingContext ctx,
            @NotNull String resourcePath,
            @NotNull List<Pair<String, String>> queryParams,
            @Nullable Class<T> responseType,
            RestOptions... options
    ) throws RestException {
        // The query parameters end up after any authentication parameters in the final URI,
        // because prepareUri adds the auth parameters first.
        return get(
                RestRequest.builder(responseType)
                        .ctx(ctx)
                        .path(resourcePath)
                        .queryParams(queryParams)
                        .options(options)
                        .build()
        );
    }

    /**
     * Fetch a REST resource.
     *
     * @see RestRequest provide a more flexible way to fetch a resource.
     * @see RestResponse contains the full REST response.
     *
     * @param ctx the logging context.
     * @param resourcePath the request path, appended to the configured endpoint.
     * @param queryParams the query parameters.
     * @param responseType the reference type of the expected response - the response is deserialized into this type.
     * @param options optional rest client options.
     * @param <T> the type of the expected response.
     * @return the response.
     *
     * @throws RestException if the request fail with/without a response.
     */
    @Nullable public <T> T get(
            @NotNull TracingContext ctx,
            @NotNull String resourcePath,
            @NotNull List<Pair<String, String>> queryParams,
            @Nullable TypeReference<T> responseType,
            RestOptions... options
    ) throws RestException {
        // Generic-type variant of the query-parameter overload; it also delegates to
        // get(RestRequest).
        return get(
                RestRequest.builder(responseType)
                        .ctx(ctx)
                        .path(resourcePath)
                        .queryParams(queryParams)
                        .options(options)
                        .build()
        );
    }

    /**
     * Fetch HTTP headers.
     */
    @Nullable public <T> T head(@NotNull RestRequest<T> restRequest) {
        // Runs through the same pipeline as GET; asking for RestResponse as the response type
        // returns the status code and headers through createRawRestResponse.
        return execute(restRequest, HttpHead::new);
    }

    /**
     * Fetch an REST resource.
     *
     * @see RestRequest provide a more flexible way to fetch a resource.
     * @see RestResponse contains the full REST response.
     *
     * @param restRequest any HTTP REST GET request.
     * @return the response.
     *
     * @throws RestException if the request fail with/without a response.
     */
    @Nullable public <T> T get(@NotNull RestRequest<T> restRequest) {
        // The constructor reference builds the GET request from the URI that prepareUri produced.
        return execute(restRequest, HttpGet::new);
    }

    /**
     * Post some data with an optional response.
     *
     * @param ctx the logging context.
     * @param resourcePath the request path, appended to the configured endpoint.
     * @param requestBody the body to post.
     * @param responseType the type of the expected response - the response is deserialized into this type.
     * @param options optional rest client options.
     * @param <T> the type of the expected response.
     * @return the response.
     *
     * @throws RestException if the request fail with/without a response.
     */
    @Nullable public <T> T post(
            @NotNull TracingContext ctx,
            @NotNull String resourcePath,
            @NotNull Object requestBody,
            @Nullable Class<T> responseType,
            RestOptions... options
    ) {
        // Convenience form that builds a RestRequest and delegates to post(RestRequest, Object).
        return post(
                RestRequest.builder(responseType)
                        .ctx(ctx)
                        .path(resourcePath)
                        .options(options)
                        .build(),
                requestBody
        );
    }

    /**
     * Post some data with an optional response.
     *
     * @param ctx the logging context.
     * @param resourcePath the request path, appended to the configured endpoint.
     * @param requestBody the body to post.
     * @param responseType the type reference of the expected response - the response is deserialized into this type.
     * @param options optional rest client options.
     * @param <T> the type of the expected response.
     * @return the response.
     *
     * @throws RestException if the request fail with/without a response.
     */
    @Nullable public <T> T post(
            @NotNull TracingContext ctx,
            @NotNull String resourcePath,
            @NotNull Object requestBody,
            @Nullable TypeReference<T> responseType,
            RestOptions... options
    ) {
        // Generic-type variant of the convenience POST; the body is serialized the same way.
        return post(
                RestRequest.builder(responseType)
                        .ctx(ctx)
                        .path(resourcePath)
                        .options(options)
                        .build(),
                requestBody
        );
    }

    /**
     * POST data with an optional response. The `requestBody` is serialized depending on the request options.
     *
     * @param restRequest any HTTP REST POST request.
     * @param requestBody the body of the request.
     * @param <T> the type of the expected response.
     * @return the server's response.
     * @throws RestException if an error occurs.
     */
    @Nullable public <T> T post(@NotNull RestRequest<T> restRequest, @NotNull Object requestBody) {
        // The body is serialized inside this function, which the authentication loop applies once
        // per attempt, so a retried POST serializes and sends the body again.
        return execute(restRequest, uri -> {
            final HttpPost request = new HttpPost(uri);
            request.setEntity(prepareBody(restRequest.ctx(), requestBody, restRequest.options()));
            return request;
        });
    }

    /**
     * Form encoding takes precedence over XML, and XML over the JSON default; e.g. a Map {a=1,
     * b=null} with FORM_ENCODED becomes the form body a=1&b= because null keys and values turn
     * into empty strings, while a non-Map body with FORM_ENCODED is logged with its class name and
     * rejected with RestClientException.
     */
    private HttpEntity prepareBody(@Nullable TracingContext ctx, @NotNull Object requestBody, Set<RestOptions> options) {
        if (options.contains(RestOptions.FORM_ENCODED)) {
            if (requestBody instanceof Map) {
                @SuppressWarnings("unchecked") List<BasicNameValuePair> body = ((Map< ? , ?>) requestBody).entrySet().stream().map(e -> new BasicNameValuePair(
                    Objects.toString(e.getKey(), ""),
                    Objects.toString(e.getValue(), ""))).collect(Collectors.toList());
                return new UrlEncodedFormEntity(body, StandardCharsets.UTF_8);
            } else {
                throw log.entry(apiName + "_restapi_post_form_encoded_body_not_map")
                    .context(ctx)
                    .with("body_class", requestBody.getClass().getName())
                    .exception(RestClientException::new);
            }
        } else if (options.contains(RestOptions.XML) || options.contains(RestOptions.XML_QUERY)) {
            // XML_QUERY also selects XML for the request body, not only the XML option.
            return xmlMapper.writeAsEntity(requestBody);
        } else {
            return jsonMapper.writeAsEntity(requestBody);
        }
    }

    /**
     * Authentication is skipped when the client has no handler or when the request carries
     * NO_AUTH, letting the handler fetch its own tokens through this client without recursing.
     */
    @Nullable private <T> T execute(@NotNull RestRequest<T> restRequest, @NotNull Function<URI, HttpUriRequest> requestBuilder) {
        if (authHandler != null && !restRequest.options().contains(RestOptions.NO_AUTH)) {
            return authenticatePrepareAndCall(restRequest, requestBuilder);
        }
        return prepareAndCall(restRequest, requestBuilder);
    }

    /**
     * No authentication parameters exist here, so the empty list leaves the logged request line
     * unmasked.
     */
    @Nullable private <T> T prepareAndCall(@NotNull RestRequest<T> restRequest, @NotNull Function<URI, HttpUriRequest> requestBuilder) {
        URI uri = prepareUri(restRequest, Collections.emptyList());
        HttpUriRequest request = requestBuilder.apply(uri);
        prepareHeaders(restRequest, request);
        return call(restRequest.ctx(), request, restRequest.responseType(), restRequest.options(), restRequest.timeout(), restRequest.keepAlive(), Collections.emptyList());
    }

    /**
     * Makes at most two attempts: when the handler allows a retry, the first 401 resets the
     * handler and the loop rebuilds the request with fresh parameters and headers; a second 401,
     * or a first one without retry, is rethrown. Other exceptions leave the loop at once.
     */
    @Nullable private <T> T authenticatePrepareAndCall(@NotNull RestRequest<T> restRequest, @NotNull Function<URI, HttpUriRequest> requestBuilder) {
        Objects.requireNonNull(authHandler, "authHandler");
        boolean retry = authHandler.retryOnUnauthorized();
        // noinspection InfiniteLoopStatement
        while (true) {
            // Parameters and headers are fetched again on each pass so that values produced after
            // reset are used; the handler receives this client and may issue requests with it.
            List<Pair<String, String>> authParams = authHandler.authenticationParams(restRequest.ctx(), this);
            URI uri = prepareUri(restRequest, authParams);
            HttpUriRequest request = requestBuilder.apply(uri);
            prepareHeaders(restRequest, request);
            for (Pair<String, String> header : authHandler.authenticationHeaders(restRequest.ctx(), this)) {
                request.addHeader(header.getKey(), header.getValue());
            }
            try {
                // The authentication parameters are passed on so that maskParams hides their
                // values in the logged request line.
                return call(restRequest.ctx(), request, restRequest.responseType(), restRequest.options(), restRequest.timeout(), restRequest.keepAlive(), authParams);
            } catch (HttpUnauthorizedException e) {
                if (retry) {
                    // Clearing the flag before reset ensures the loop ends after exactly one more
                    // attempt.
                    retry = false;
                    authHandler.reset();
                } else {
                    throw e;
                }
            }
        }
    }

    @NotNull private <T> URI prepareUri(@NotNull RestRequest<T> restRequest, @NotNull List<Pair<String, String>> authParams) {
        URI base = ObjectUtil.defaultTo(restRequest.base(), endpoint);
        URIBuilder uriBuilder = new URIBuilder(base);
        uriBuilder.appendPathSegments(restRequest.path());
        for (Pair<String, String> p : authParams) {
            uriBuilder.addParameter(p.getKey(), p.getValue());
        }
        for (Pair<String, String> p : restRequest.queryParams()) {
            uriBuilder.addParameter(p.getKey(), p.getValue());
        }
        // Normalization runs before the trailing-slash check, so the check sees the normalized
        // path.
        uriBuilder.normalizeSyntax();
        try {
            String path = uriBuilder.getPath();
            // With PATH_TRAILING_SLASH, "/api/items" becomes "/api/items/"; a path already ending
            // in a slash, or a null path, is left as is.
            if (restRequest.options().contains(RestOptions.PATH_TRAILING_SLASH) && path != null && !path.endsWith("/")) {
                uriBuilder.setPath(path + "/");
            }
            return uriBuilder.build();
        } catch (URISyntaxException e) {
            // A malformed URI is logged with the builder's text and rethrown as
            // RestClientException carrying the cause.
            throw log.entry(apiName + "_restapi_prepare_uri_error")
                .context(restRequest.ctx())
                .with("uri", uriBuilder.toString())
                .exception(e, RestClientException::new);
        }
    }

    /**
     * Request headers are added first and then exactly one Accept header is added, so an Accept
     * header supplied by the request is sent alongside the computed one rather than replacing it.
     */
    private <T> void prepareHeaders(@NotNull RestRequest<T> restRequest, @NotNull HttpUriRequest request) {
        for (Pair<String, String> header : restRequest.headers()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        List<AcceptedType> acceptedTypes = restRequest.accept();
        // The default Accept follows the options: DOWNLOAD_FILE accepts any type, XML or
        // XML_RESPONSE accepts the two XML types joined by a comma, and everything else asks for
        // JSON.
        if (acceptedTypes.isEmpty()) {
            Set<RestOptions> options = restRequest.options();
            if (options.contains(RestOptions.DOWNLOAD_FILE)) {
                acceptedTypes = Collections.singletonList(AcceptedType.ANY);
            } else if (options.contains(RestOptions.XML) || options.contains(RestOptions.XML_RESPONSE)) {
                acceptedTypes = Arrays.asList(AcceptedType.APPLICATION_XML, AcceptedType.TEXT_XML);
            } else {
                acceptedTypes = Collections.singletonList(AcceptedType.JSON);
            }
        }
        request.addHeader("Accept", acceptedTypes.stream().map(Object::toString).collect(Collectors.joining(",")));
    }

    @Nullable private <T> T call(
            @Nullable TracingContext ctx,
            @NotNull HttpUriRequest request,
            @NotNull JavaType responseType,
            Set<RestOptions> options,
            Long requestTimeout,
            Long requestKeepAlive,
            @NotNull List<Pair<String, String>> authParams
    ) {
        // Computed lazily so the masked request line is built only when a log entry actually
        // renders it.
        Lazy<String> requestLine = Lazy.of(() -> request.getMethod() + " " + maskParams(request.getRequestUri(), authParams));
        Instant startTime = Instant.now();
        final HttpClientContext httpContext;
        // A timeout or keep-alive on the request gets a fresh context with that config, so the
        // override applies to this call only; without overrides the shared client context,
        // possibly null, is used.
        if (requestTimeout != null || requestKeepAlive != null) {
            // a context of its own, so that this request's config is not left on the client's; the cookies stay shared
            httpContext = HttpClientContext.create();
            if (context != null) {
                // Sharing the store means cookies set by this call are still visible to getCookie
                // and to later calls.
                httpContext.setCookieStore(context.getCookieStore());
            }
            RequestConfig.Builder requestConfig = RequestConfig.copy(httpContext.getRequestConfigOrDefault());
            if (requestTimeout != null) {
                requestConfig.setConnectTimeout(Timeout.ofMilliseconds(requestTimeout));
                requestConfig.setConnectionRequestTimeout(Timeout.ofMilliseconds(requestTimeout));
                requestConfig.setResponseTimeout(Timeout.ofMilliseconds(requestTimeout));
            }
            if (requestKeepAlive != null) {
                requestConfig.setConnectionKeepAlive(TimeValue.ofMilliseconds(requestKeepAlive));
            }
            httpContext.setRequestConfig(requestConfig.build());
        } else {
            httpContext = context;
        }
        // Headers are logged through maskHeaders so sensitive values appear as "***".
        log.entry(apiName + "_request")
                .context(ctx)
                .with("request", requestLine)
                .with("headers", maskHeaders(request.getHeaders()))
                .with("options", options)
                .with("requestTimeout", requestTimeout)
                .with("requestKeepAlive", requestKeepAlive)
                .trace();
        // The response is closed on every path, and the inner finally drains the entity first so
        // the pooled connection can be reused.
        try (CloseableHttpResponse response = client.execute(request, httpContext)) {
            try {
                int statusCode = response.getCode();
                // Status codes 200 to 299 count as success; every other code is turned into an
                // exception below.
                if (HttpStatus.SC_SUCCESS <= statusCode && statusCode < HttpStatus.SC_REDIRECTION) {
                    log.entry(apiName + "_restapi_call_success")
                        .context(ctx)
                        .startTime(startTime)
                        .with(HTTP_STATUS_KEY, String.valueOf(statusCode))
                        .with(HTTP_REQUEST_KEY, requestLine)
                        .info();
                } else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
                        // This exception is what authenticatePrepareAndCall catches to reset
                        // credentials and retry once.
                        throw log.entry(apiName + "_restapi_call_unauthorized")
                            .context(ctx)
                            .startTime(startTime)
                            .with(HTTP_REQUEST_KEY, requestLine)
                            .exception(HttpUnauthorizedException::new);
                } else if (statusCode == HttpStatus.SC_FORBIDDEN) {
                    throw log.entry(apiName + "_restapi_call_forbidden")
                        .context(ctx)
                        .startTime(startTime)
                        .with(HTTP_REQUEST_KEY, requestLine)
                        .exception(HttpForbiddenException::new);
                } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                    throw log.entry(apiName + "_restapi_call_not_found")
                        .context(ctx)
                        .startTime(startTime)
                        .with(HTTP_REQUEST_KEY, requestLine)
                        .exception(HttpNotFoundException::new);
                } else if (statusCode == HttpStatus.SC_CONFLICT) {
                    throw log.entry(apiName + "_restapi_call_conflict")
                        .context(ctx)
                        .startTime(startTime)
                        .with(HTTP_REQUEST_KEY, requestLine)
                        .exception(HttpConflictException::new);
                } else if (statusCode == HttpStatus.SC_TOO_MANY_REQUESTS) {
                    throw log.entry(apiName + "_restapi_call_too_many_request")
                        .context(ctx)
                        .startTime(startTime)
                        .with(HTTP_REQUEST_KEY, requestLine)
                        .exception(HttpTooManyRequestsException::new);
                } else if (HttpStatus.SC_CLIENT_ERROR <= statusCode && statusCode < HttpStatus.SC_SERVER_ERROR) {
                    // Reached by 4xx codes other than 401, 403, 404, 409 and 429, for example 422;
                    // the body is read as text so the log shows the server's error message.
                    HttpEntity entity = response.getEntity();
                    String errorMessage = entity != null ? EntityUtils.toString(entity) : null;
                    throw log.entry(apiName + "_restapi_call_client_error")
                        .context(ctx).startTime(startTime)
                        .with(HTTP_STATUS_KEY, statusCode)
                        .with(HTTP_REQUEST_KEY, requestLine)
                        .body(errorMessage)
                        .exception(HttpClientException::new);
                } else if (HttpStatus.SC_SERVER_ERROR <= statusCode && statusCode < 600) {
                    // Any status from 500 to 599 lands here, with its body logged the same way as
                    // for client errors.
                    HttpEntity entity = response.getEntity();
                    String errorMessage = entity != null ? EntityUtils.toString(entity) : null;
                    throw log.entry(apiName + "_restapi_call_server_error")
                        .context(ctx)
                        .startTime(startTime)
                        .with(HTTP_STATUS_KEY, statusCode)
                        .with(HTTP_REQUEST_KEY, requestLine)
                        .body(errorMessage)
                        .exception(HttpServerException::new);
                } else {
                    // Anything left, such as a 1xx or an unfollowed 3xx or a code of 600 or more,
                    // is reported as an unknown status.
                    throw log.entry(apiName + "_restapi_call_unknown_status")
                        .context(ctx)
                        .startTime(startTime)
                        .with(HTTP_STATUS_KEY, statusCode)
                        .with(HTTP_REQUEST_KEY, requestLine)
                        .exception(RestClientException::new);
                }
                // A RestResponse result bypasses the no-content check, so status, headers and raw
                // bytes are returned even for a 204.
                if (responseType.getRawClass() == RestResponse.class) {
                    return (T) createRawRestResponse(ctx, requestLine, response);
                } else {
                    HttpEntity entity = response.getEntity();
                    // Any of these three conditions yields null regardless of the requested type,
                    // e.g. a 204 reply to a request for a Map returns null rather than an empty
                    // map.
                    if (statusCode == HttpStatus.SC_NO_CONTENT || responseType.getRawClass() == Void.class || entity == null) {
                        log.entry(apiName + "_restapi_response_no_content")
                            .context(ctx)
                            .with(HTTP_REQUEST_KEY, requestLine)
                            .trace();
                        return null;
                    } else {
                        // DOWNLOAD_FILE replaces content-type based mapping entirely; the
                        // requested type must then be a Path, File or String.
                        if (options.contains(RestOptions.DOWNLOAD_FILE)) {
                            return readFileBody(ctx, requestLine, entity, responseType);
                        } else {
                            return readObjectBody(ctx, requestLine, entity, responseType, options);
                        }
                    }
                }
            } finally {
                // ensure reuse of connection on next request
                EntityUtils.consume(response.getEntity());
            }
        } catch (IOException e) {
            // Connection failures and errors while reading or writing the entity are wrapped into
            // RestClientException with the elapsed time logged.
            throw log.entry(apiName + "_restapi_call_failure")
                .context(ctx)
                .startTime(startTime)
                .with(HTTP_REQUEST_KEY, requestLine)
                .exception(e, RestClientException::new);
        } catch (ParseException e) {
            // ParseException comes from reading an entity as text, e.g. an error body with a
            // malformed content type header.
            throw log.entry(apiName + "_restapi_response_invalid_http_response")
                .context(ctx)
                .with(HTTP_REQUEST_KEY, requestLine)
                .exception(e, RestClientException::new);
        }
    }

    /**
     * Headers are kept in response order, duplicates included, and the body is read fully into
     * memory or left null when there is no entity.
     */
    private RestResponse createRawRestResponse(@Nullable TracingContext ctx, Supplier<String> requestLine, @NotNull CloseableHttpResponse response) {
        try {
            return RestResponse.builder()
                .statusCode(response.getCode())
                .headers(Arrays.stream(response.getHeaders()).map((h) -> Pair.of(h.getName(), h.getValue())).collect(Collectors.toList()))
                .body(response.getEntity() != null ? EntityUtils.toByteArray(response.getEntity()) : null)
                .build();
        } catch (IOException e) {
            throw log.entry(apiName + "_restapi_call_failure")
                .context(ctx)
                .with(HTTP_REQUEST_KEY, requestLine)
                .exception(e, RestClientException::new);
        }
    }

    /**
     * Mappers are tried in a fixed order and the first match wins: JSON, YAML, XML, ZIP, CSV,
     * octet-stream, plain text; so a request with the XML option that receives application/json is
     * still read as JSON, since the JSON test comes first.
     */
    @Nullable private <T> T readObjectBody(@Nullable TracingContext ctx, @NotNull Supplier<String> requestLine, @NotNull HttpEntity entity, @NotNull JavaType responseType, @NotNull Set<RestOptions> options) throws IOException, ParseException {
        try {
            ContentType contentType = ContentTypeUtil.contentType(entity);
            final EntityMapper mapper;
            if (isJsonResponse(contentType)) {
                mapper = jsonMapper;
            } else if (isYamlResponse(contentType)) {
                mapper = yamlMapper;
            } else if (isXmlResponse(contentType, options)) {
                mapper = xmlMapper;
            } else if (isZipResponse(contentType)) {
                mapper = zipMapper;
            } else if (isCsvResponse(contentType)) {
                mapper = csvMapper;
            } else if (isOctetStreamResponse(contentType)) {
                mapper = octetMapper;
            } else if (isPlainTextResponse(contentType)) {
                mapper = textMapper;
            } else {
                // The body is read for this debug entry only when NO_BODY_LOG is absent, and only
                // if the entry is actually rendered.
                if(!options.contains(RestOptions.NO_BODY_LOG)){
                    log.entry(apiName + "_rest_api_unsupported_content_type")
                            .with("content_type", contentType.getMimeType())
                            .body(() -> {
                                try {
                                    return EntityUtils.toString(entity);
                                } catch (IOException | ParseException ioException) {
                                    return "<Failed to read body>";
                                }
                            }).debug();
                }
                // Unsupported content always fails the call, whether or not the body was logged.
                throw new RestClientException(String.format("Unsupported content of type '%s'", contentType.getMimeType()));
            }
            T result = mapper.readEntity(entity, responseType);
            // Parsed results are logged pretty-printed at trace level, replaced by "[REDACTED]"
            // when NO_BODY_LOG is set.
            log.entry(apiName + "_restapi_response_content")
                    .context(ctx)
                    .with(HTTP_REQUEST_KEY, requestLine)
                    .body(() -> options.contains(RestOptions.NO_BODY_LOG) ? "[REDACTED]" : mapper.prettyPrint(result))
                    .trace();
            return result;
        } catch (JsonParsingException e) {
            // The raw body is logged unless NO_BODY_LOG is set and a body exists; the original
            // exception is then rethrown unchanged for the caller.
            log.entry(apiName + "_restapi_response_invalid_json_format")
                .context(ctx)
                .with(HTTP_REQUEST_KEY, requestLine)
                .body(() -> e.getBody() == null || !options.contains(RestOptions.NO_BODY_LOG) ? e.getBody() : "[REDACTED]")
                .debug(e);
            throw e;
        } catch (XmlDeserializationException e) {
            // Same logging and rethrow rule as for JSON failures, applied to XML deserialization
            // errors.
            log.entry(apiName + "_restapi_response_invalid_xml_format")
                .context(ctx)
                .with(HTTP_REQUEST_KEY, requestLine)
                .body(() -> e.getBody() == null || !options.contains(RestOptions.NO_BODY_LOG) ? e.getBody() : "[REDACTED]")
                .debug(e);
            throw e;
        }
    }

    /**
     * Renders headers as "Name: value" pairs joined by ", ", e.g. Authorization and Accept headers
     * become "Authorization: ***, Accept: text/plain".
     */
    private String maskHeaders(Header[] headers) {
        return Arrays.stream(headers)
                .map(header -> {
                    String headerName = header.getName();
                    // header names are case-insensitive
                    String headerValue = SENSITIVE_HEADERS_KEY.stream().anyMatch(headerName::equalsIgnoreCase) ? "***" : header.getValue();
                    return headerName + ": " + headerValue;
                })
                .collect(Collectors.joining(", "));
    }

    /**
     * Hides the values of the given parameter names in a logged URI; with no parameters, or when
     * the URI cannot be parsed, the input is returned untouched.
     */
    private String maskParams(String requestUri, List<Pair<String, String>> params) {
        if (params.isEmpty()) {
            return requestUri;
        }
        try {
            URIBuilder uriBuilder = new URIBuilder(requestUri);
            // setParameter replaces every value of that name with a single masked value rather
            // than masking each occurrence in place.
            params.forEach(p -> uriBuilder.setParameter(p.getKey(), "***"));
            return uriBuilder.toString();
        } catch (URISyntaxException e) {
            return requestUri;
        }
    }

    /**
     * Matches the exact JSON mime type or, through the regex, any content type string it accepts;
     * the regex is tested against the full string, parameters included.
     */
    private boolean isJsonResponse(ContentType contentType) {
        return ContentType.APPLICATION_JSON.isSameMimeType(contentType) ||
            ContentTypeUtil.REGEX_APPLICATION_JSON.matcher(contentType.toString()).matches();
    }

    /**
     * YAML is recognized by any mime type in the known YAML set or by the YAML regex.
     */
    private boolean isYamlResponse(ContentType contentType) {
        return ContentTypeUtil.ALL_YAML_TYPES.stream()
            .anyMatch(applicationYaml -> applicationYaml.isSameMimeType(contentType)) ||
            ContentTypeUtil.REGEX_APPLICATION_YAML.matcher(contentType.toString()).matches();
    }

    /**
     * The XML or XML_RESPONSE option forces the XML mapper for any content type that the JSON and
     * YAML checks did not claim first.
     */
    private boolean isXmlResponse(@NotNull ContentType contentType, @NotNull Set<RestOptions> options) {
        if (options.contains(RestOptions.XML) || options.contains(RestOptions.XML_RESPONSE)) {
            return true;
        } else {
            // We accept anything with xml in the subtype part
            String mimeType = contentType.getMimeType();
            // Otherwise XML is chosen only when the subtype parts of the mime type include "xml".
            return ContentTypeUtil.subTypeSet(mimeType).contains("xml");
        }
    }

    /**
     * Compares the mime type only, ignoring parameters such as charset.
     */
    private boolean isZipResponse(ContentType contentType) {
        return ContentTypeUtil.APPLICATION_ZIP.isSameMimeType(contentType);
    }

    /**
     * Public, unlike the other detectors; it compares only the mime type against the CSV type.
     */
    public boolean isCsvResponse(ContentType contentType) {
        return ContentTypeUtil.TEXT_CSV.isSameMimeType(contentType);
    }

    /**
     * Also public; matches only the octet-stream mime type.
     */
    public boolean isOctetStreamResponse(ContentType contentType) {
        return ContentTypeUtil.OCTET_STREAM.isSameMimeType(contentType);
    }

    /**
     * Matches only the plain-text mime type, so other text subtypes fall through to the
     * unsupported-content error.
     */
    private boolean isPlainTextResponse(ContentType contentType) {
        return ContentTypeUtil.PLAIN_TEXT.isSameMimeType(contentType);
    }

    /**
     * Path or File results stream the body into a new temporary file named with apiName and
     * ".download", which the caller then owns; a String result reads the whole body as text; any
     * other type is rejected with RestClientException.
     */
    private <T> T readFileBody(@Nullable TracingContext ctx, @NotNull Supplier<String> requestLine, @NotNull HttpEntity entity, @NotNull JavaType responseType) {
        try {
            Class<?> rawClass = responseType.getRawClass();
            if (rawClass.equals(Path.class) || rawClass.equals(File.class)) {
                Path path = Files.createTempFile(apiName, ".download");
                try (OutputStream outStream = Files.newOutputStream(path)) {
                    entity.writeTo(outStream);
                }
                // The same file is returned either as a File or as a Path, matching the requested
                // type.
                return (T) (rawClass.equals(File.class) ? path.toFile() : path);
            } else if (rawClass.equals(String.class)) {
                return (T) EntityUtils.toString(entity);
            } else {
                throw log.entry(apiName + "_restapi_download_invalid_response_type")
                    .context(ctx)
                    .with(HTTP_REQUEST_KEY, requestLine)
                    .exception(RestClientException::new);
            }
        } catch (IOException | ParseException e) {
            throw log.entry(apiName + "_restapi_download_file_failed")
                .context(ctx)
                .with(HTTP_REQUEST_KEY, requestLine)
                .exception(e, RestClientException::new);
        }
    }

    /**
     * Closing the client releases the client and its connections; calls made after close are not
     * expected to succeed.
     */
    @Override
    public void close() throws IOException {
        client.close();
    }

    /**
     * Collects settings through chained setters; nothing is validated until build, except that
     * endpoint values are parsed and normalized as soon as they are set.
     */
    public final static class Builder {

        @NotNull private final TracingContext ctx;
        private final String apiName;
        private URI endpoint;
        private AuthHandler authHandler;
        private TrustStoreConfig trustStoreConfig;
        private Proxy proxy;
        private boolean enableCookies;
        /**
         * Passed to throwConfigException so a missing endpoint can be reported differently
         * depending on whether a configuration was read.
         */
        private boolean configRead;
        private Long timeout;
        private Long keepAlive;

        private Builder(@NotNull TracingContext ctx, String apiName) {
            this.ctx = ctx;
            this.apiName = Objects.requireNonNull(apiName);
        }

        /**
         * Reads only "connection.url"; a missing key leaves the endpoint unchanged, while an
         * unparsable value fails through endpoint(String).
         */
        public Builder configuration(@NotNull ConnectionConfiguration configuration) {
            configRead = true;
            configuration.getStringOptional("connection.url").ifPresent(this::endpoint);
            return this;
        }

        /**
         * Reads only the API endpoint property; an absent value leaves any earlier endpoint in
         * place.
         */
        public Builder configuration(@NotNull PropertyValueMap configuration) {
            configRead = true;
            configuration.get(RestClientConfiguration.API_ENDPOINT).ifPresent(this::endpoint);
            return this;
        }

        /**
         * An unparsable string is reported as RestClientConfigException rather than
         * URISyntaxException.
         */
        public Builder endpoint(String value) throws RestClientConfigException {
            try {
                return endpoint(new URI(value));
            } catch (URISyntaxException e) {
                throw new RestClientConfigException("endpoint must be an URI");
            }
        }

        public Builder endpoint(URI value) throws RestClientConfigException {
            // The stored endpoint is the normalized form, not the raw value given.
            endpoint = ApiUrl.normalize(ctx, value);
            return this;
        }

        public Builder trustStoreConfig(TrustStoreConfig trustStoreConfig) {
            this.trustStoreConfig = trustStoreConfig;
            return this;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder authHandler(AuthHandler authHandler) {
            this.authHandler = authHandler;
            return this;
        }

        public Builder enableCookies(boolean enableCookies) {
            this.enableCookies = enableCookies;
            return this;
        }

        /**
         * Value in milliseconds; null leaves the library defaults in place.
         */
        public Builder timeout(Long value) {
            timeout = value;
            return this;
        }

        /**
         * Keep-alive in milliseconds for pooled connections; null keeps the default.
         */
        public Builder keepAlive(Long value) {
            keepAlive = value;
            return this;
        }

        /**
         * A missing endpoint is reported through throwConfigException; the constructor's
         * requireNonNull also rejects a null endpoint.
         */
        @NotNull public RestClient build() {

            if (endpoint == null) {
                RestClientConfigException.throwConfigException(configRead, RestClientConfiguration.API_ENDPOINT, "endpoint must be defined");
            }

            return new RestClient(this);
        }
    }
}
