/*
 * Builds a Tableau connection from its configuration, for either one site or a space-separated
 * list of sites. newConnection calls extractSiteHolders, which takes the single-site or multi-site
 * path. Both paths turn each site's settings into a TableauConfig through loadConfiguration.
 * newTableauClient then uses that config to build a REST client, sign in once, and wire an Apollo
 * GraphQL client over OkHttp with the same proxy, TLS and timeout settings. In single-site mode
 * any failure throws. In multi-site mode a site whose client fails with an unauthorized or client
 * error is dropped, and newConnection throws only when no site is left.
 */
package almero.connector.tableau.v2;

import com.apollographql.apollo3.ApolloClient;
import com.apollographql.apollo3.network.http.DefaultHttpEngine;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.pf4j.Extension;

import almero.connector.Connection;
import almero.connector.ConnectionConfiguration;
import almero.connector.Connector;
import almero.connector.commons.api.ApiUrl;
import almero.connector.commons.api.TrustStoreConfig;
import almero.connector.commons.db.DbReferenceFactory;
import almero.connector.commons.http.client.HttpUnauthorizedException;
import almero.connector.commons.http.client.RestClient;
import almero.connector.commons.http.client.RestOptions;
import almero.connector.commons.http.client.auth.AuthHandler;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.proxy.Proxy;
import almero.connector.commons.util.Pair;
import almero.connector.commons.util.StringUtil;
import almero.connector.exception.InvalidConfigurationException;
import almero.connector.tableau.v2.client.ApolloHttpHandler;
import almero.connector.tableau.v2.client.AuthConfig;
import almero.connector.tableau.v2.client.ServerInfo;
import almero.connector.tableau.v2.client.ServerInfoResponse;
import almero.connector.tableau.v2.client.TableauAuthHandler;
import almero.connector.tableau.v2.client.TableauClient;
import almero.connector.tableau.v2.client.TableauClientException;
import almero.connector.tableau.v2.client.TrustAllCertificates;

/**
 * Registered as a plugin extension so the host can find it as a Connector; it keeps only static
 * constants, so each newConnection call builds everything afresh.
 */
@Extension
public class TableauConnector implements Connector {
    private static final SimpleLogger log = SimpleLogger.of(TableauConnector.class);

    /**
     * Requested without authentication and only to log server version details; a failure here
     * never stops client creation.
     */
    private static final String SERVER_INFO_RESOURCE = "/api/3.9/serverinfo";

    public static final String TABLEAU_API_NAME = "tableau";

    public static final String AUTH_RESOURCE_PATH = "/api/3.9/auth/signin";

    /**
     * Resolved against the endpoint in the same way as the sign-in path, giving the GraphQL server
     * URL for Apollo.
     */
    public static final String GRAPHQL_RESOURCE = "/api/metadata/graphql";

    /**
     * Applied to the OkHttp read, call and write timeouts when connection.timeout is absent; the
     * RestClient is given the raw, possibly null, timeout instead.
     */
    public static final long DEFAULT_OKHTTP_TIMEOUT_IN_MILLIS = 10_000L;

    /**
     * Used when connection.max_retries is absent and handed to TableauClient.
     */
    public static final int DEFAULT_MAX_RETRIES = 3;

    @Override
    public String getConnectorId() {
        // Also passed to DbReferenceFactory together with the connection name.
        return "tableau-v2";
    }

    @Override
    public Connection newConnection(@NotNull ConnectionConfiguration configuration) {
        final String name = configuration.getConnectionName();

        // One tracing context per connection, threaded through every helper so that all log
        // entries and exceptions for this connection share it.
        final TracingContext ctx = TracingContext.newConnector(name);
        log.entry("tableau_new_connector").context(ctx).info();

        final DbReferenceFactory dbReferenceFactory = new DbReferenceFactory(getConnectorId(), name);

        List<SiteHolder> siteHolders = extractSiteHolders(configuration, ctx, name);

        // In practice reached only in multi-site mode, because the single-site path already throws
        // when it gets no holder; the list is empty when every listed site was dropped or the list
        // held only spaces.
        if (siteHolders.isEmpty()) {
            throw log.entry("tableau_no_valid_site_connections").context(ctx).exception(TableauClientException::new);
        }

        return new TableauConnection(name, siteHolders, configuration.getConnectionCode(), dbReferenceFactory);
    }

    @NotNull
    private List<SiteHolder> extractSiteHolders(@NotNull ConnectionConfiguration configuration,
                                                TracingContext ctx,
                                                String name) {
        // Check for multi-sites
        final Boolean multiSites = configuration.getBooleanOptional("connection.multi_sites.enabled").orElse(false);

        // Initialize clients
        if (multiSites) {
            log.entry("tableau_multi_sites_enabled")
                    .context(ctx)
                    .debug();

            // In multi-site mode the list is mandatory, and a missing key throws
            // InvalidConfigurationException.
            String sites = configuration.getStringOptional("connection.multi_sites.list")
                    .orElseThrow(() -> log.entry("tableau_multi_sites_incorrect_configuration connection.multi_sites.list must be provided")
                            .exception(InvalidConfigurationException::new));

            // Splits on single spaces, so "a  b" gives ["a", "", "b"] and the filter keeps a and
            // b; list order is kept, and a site listed twice yields two holders.
            return Arrays.stream(sites.split(" "))
                    .filter(site -> !site.isEmpty())
                    .map(site -> initializeMultiSites(configuration, site, ctx, name))
                    .flatMap(Optional::stream)
                    .collect(Collectors.toList());
        } else {
            log.entry("tableau_single_site")
                    .context(ctx)
                    .debug();

            // Wraps the one holder in a list; an empty result becomes
            // InvalidConfigurationException.
            return initializeSingleConnection(configuration, ctx, name)
                    .map(List::of)
                    .orElseThrow(() -> log.entry("tableau_single_site_connection_failed")
                            .context(ctx).exception(InvalidConfigurationException::new));
        }
    }

    private Optional<SiteHolder> initializeSingleConnection(@NotNull ConnectionConfiguration configuration,
                                                            TracingContext ctx,
                                                            final String name) {
        // The site is not checked here; loadConfiguration turns a null site into an empty string.
        String site = configuration.getString("connection.site");

        String siteUrl = configuration.getStringOptional("connection.url")
                .orElseThrow(() -> log.entry("tableau_single_site_incorrect_configuration missing 'connection.url'")
                        .context(ctx)
                        .exception(InvalidConfigurationException::new));

        String tokenName = configuration.getStringOptional("connection.token.name").orElseThrow(() -> log.entry("tableau_single_site_incorrect_configuration missing 'connection.token.name'")
                .context(ctx)
                .exception(InvalidConfigurationException::new));

        String tokenSecret = configuration.getStringOptional("connection.token.secret").orElseThrow(() -> log.entry("tableau_single_site_incorrect_configuration missing 'connection.token.secret'")
                .context(ctx)
                .exception(InvalidConfigurationException::new));

        TableauConfig config = loadConfiguration(ctx,
                configuration,
                name,
                siteUrl,
                site,
                tokenName,
                tokenSecret);

        // An unauthorized response is rethrown as InvalidConfigurationException so a bad token
        // reads as a configuration error; a TableauClientException from newTableauClient passes
        // through unchanged.
        try {
            Optional<TableauClient> clientOpt = newTableauClient(ctx, config, site);
            return clientOpt.map(client -> new SiteHolder(site, client, config));
        } catch (HttpUnauthorizedException e) {
            throw log.entry("tableau_single_site_client_failed invalid token")
                    .context(ctx)
                    .with("site", site)
                    .exception(e, InvalidConfigurationException::new);
        }
    }

    private Optional<SiteHolder> initializeMultiSites(@NotNull ConnectionConfiguration configuration,
                                                      final String site,
                                                      TracingContext ctx,
                                                      final String name) {
        log.entry("tableau_multi_site")
                .context(ctx)
                .with("site", site)
                .debug();

        // Each site reads its own URL and token keys, built from the site name by
        // TableauConfiguration.
        final String siteUrlKey = TableauConfiguration.multiSitesUrl(site);
        final String siteTokenNameKey = TableauConfiguration.multiSitesTokenName(site);
        final String siteTokenSecretKey = TableauConfiguration.multiSitesTokenSecret(site);

        final String siteUrl = configuration.getString(siteUrlKey);
        final String siteTokenName = configuration.getString(siteTokenNameKey);
        final String siteTokenSecret = configuration.getString(siteTokenSecretKey);

        // If the noneEmpty check fails for the site, URL, token name or token secret, this site is
        // skipped and the other sites still load.
        if (!StringUtil.noneEmpty(site, siteUrl, siteTokenName, siteTokenSecret)) {
            log
                    .entry("tableau_multi_sites_incorrect_configuration missing site configuration '" + siteUrlKey + "', '" + siteTokenNameKey + "' or '" + siteTokenSecretKey + "'")
                    .with("site", site)
                    .exception(InvalidConfigurationException::new);

            return Optional.empty();
        }

        TableauConfig config = loadConfiguration(ctx,
                configuration,
                name,
                siteUrl,
                site,
                siteTokenName,
                siteTokenSecret);

        // Unlike the single-site path, both unauthorized and client errors drop only this site,
        // leaving newConnection to decide whether any site remains.
        try {
            Optional<TableauClient> clientOpt = newTableauClient(ctx, config, site);
            return clientOpt.map(client -> new SiteHolder(site, client, config));
        } catch (HttpUnauthorizedException | TableauClientException e) {
            return Optional.empty();
        }
    }

    @SuppressWarnings("deprecation")
    private TableauConfig loadConfiguration(@NotNull TracingContext ctx,
                                            @NotNull ConnectionConfiguration configuration,
                                            String connectionName,
                                            String url,
                                            @Nullable String nullableSite,
                                            String tokenName,
                                            String tokenSecret) {

        // The URL is normalized first so that the sign-in path is resolved against the normalized
        // endpoint.
        final URI endpoint = getEndpoint(ctx, url, nullableSite);

        // A null site becomes an empty string for the auth config, the logs and the TableauConfig.
        final String site = Optional.ofNullable(nullableSite).orElse("");

        final AuthConfig authConfig = AuthConfig.builder()
                .endpoint(endpoint.resolve(AUTH_RESOURCE_PATH))
                .site(site)
                .tokenName(tokenName)
                .tokenSecret(tokenSecret)
                .build();

        // Stays null when absent; TableauConfig carries the null, and newTableauClient then falls
        // back to DEFAULT_OKHTTP_TIMEOUT_IN_MILLIS for OkHttp.
        final Long timeout = configuration.getLongOptional("connection.timeout").orElse(null);
        if (timeout != null) {
            log.entry("tableau_timeout_config")
                    .context(ctx)
                    .with("site", site)
                    .with("custom_http_client_timeout", timeout)
                    .info();
        }

        final Proxy proxy = Proxy.builder().configuration(configuration).build();

        // Logs only whether a proxy and proxy credentials exist, never their values.
        log.entry("tableau_config")
                .context(ctx)
                .with("site", site)
                .with("endpoint", endpoint)
                .with("proxy", proxy != null)
                .with("proxy_with_credentials", proxy != null && proxy.getUsername() != null)
                .info();

        // All four TLS settings are read as strings, including the bypass flag.
        final TrustStoreConfig trustStoreConfig = TrustStoreConfig.builder()
                .storeType(configuration.getString("tls.truststore.type"))
                .storePassword(configuration.getString("tls.truststore.password"))
                .storePath(configuration.getString("tls.truststore.path"))
                .bypassValidation(configuration.getString("tls.bypass_certificate_validation"))
                .build();

        // The truststore password is left out of the log entry.
        if (trustStoreConfig != null) {
            log.entry("tableau_truststore_config")
                    .context(ctx)
                    .with("site", site)
                    .with("tls.bypass_certificate_validation", trustStoreConfig.isBypassValidation())
                    .with("tls.truststore.path", trustStoreConfig.getStorePath())
                    .with("tls.truststore.type", trustStoreConfig.getStoreType())
                    .info();
        }

        // The Long setting is narrowed with intValue, e.g. 5 becomes 5; when absent, the default
        // of 3 is used.
        final int maxRetries = configuration.getLongOptional("connection.max_retries").map(Long::intValue).orElse(DEFAULT_MAX_RETRIES);

        return TableauConfig.builder()
                .connectionCode(connectionName)
                .endpoint(endpoint)
                .site(site)
                .timeout(timeout)
                .proxy(proxy)
                .trustStoreConfig(trustStoreConfig)
                .auth(authConfig)
                .maxRetries(maxRetries)
                .build();
    }

    private URI getEndpoint(TracingContext ctx, String url, String site) {
        try {
            // Any failure, including a malformed URL that URI rejects, becomes
            // InvalidConfigurationException carrying the site and URL.
            return ApiUrl.normalize(ctx, new URI(url));
        } catch (Exception e) {
            throw log.entry("tableau_new_connector_url_invalid")
                    .context(ctx)
                    .with("site", site)
                    .with("url", url)
                    .exception(e, InvalidConfigurationException::new);
        }
    }

    private Optional<TableauClient> newTableauClient(TracingContext ctx, TableauConfig config, String site) {
        try {
            // This one REST client serves the server-info call, the sign-in, and the Apollo
            // interceptor.
            final RestClient restClient =
                    RestClient.builder(ctx, TABLEAU_API_NAME)
                            .endpoint(config.getEndpoint())
                            .proxy(config.getProxy())
                            .trustStoreConfig(config.getTrustStoreConfig())
                            .timeout(config.getTimeout())
                            .build();

            // Try to log some meta-information on the server (this is not mandatory)
            try {
                // Sent with NO_AUTH because it runs before sign-in.
                final ServerInfoResponse response = restClient.get(ctx,
                        SERVER_INFO_RESOURCE,
                        ServerInfoResponse.class,
                        RestOptions.NO_AUTH);
                if (Objects.nonNull(response)) {
                    final ServerInfo serverInfo = response.getServerInfo();
                    log.entry("tableau_client_server_info")
                            .context(ctx)
                            .with("site", site)
                            .with("rest_api_version", serverInfo.getRestApiVersion())
                            .with("product_version", serverInfo.getProductVersion().getValue())
                            .with("product_version_build", serverInfo.getProductVersion().getBuild())
                            .info();
                } else {
                    log.entry("tableau_client_server_info_missing")
                            .context(ctx)
                            .with("site", site)
                            .with("path", SERVER_INFO_RESOURCE)
                            .warn();
                }
            } catch (Exception e) {
                // Logged quietly and ignored, so an unreachable or unexpected server-info response
                // does not block the connection.
                log.entry("tableau_client_server_info_failed")
                        .context(ctx)
                        .with("site", site)
                        .with("path", SERVER_INFO_RESOURCE)
                        .quiet()
                        .warn(e);
            }

            final AuthHandler authHandler = new TableauAuthHandler(config.getAuth());
            // Signs in once up front so that a bad token fails now rather than on the first
            // GraphQL query; an empty header list is treated as failure.
            final List<Pair<String, String>> authToken = authHandler.authenticationHeaders(ctx, restClient);
            if (authToken.isEmpty()) {
                throw log.entry("tableau_client_auth_token_invalid")
                        .context(ctx)
                        .with("site", site)
                        .exception(TableauClientException::new);
            }
            // The interceptor gets the same REST client and auth handler, and is added to the
            // Apollo client below.
            final ApolloHttpHandler authInterceptor = new ApolloHttpHandler(restClient, authHandler);
            final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

            // GraphQL traffic goes through OkHttp rather than the RestClient, so the proxy is
            // applied again here.
            final Proxy proxy = config.getProxy();
            if (proxy != null) {
                final String scheme = proxy.getScheme();
                final java.net.Proxy.Type proxyType;
                // A null scheme or any scheme other than "socks" (case-insensitive) gives HTTP,
                // e.g. "SOCKS" gives SOCKS but "socks5" gives HTTP.
                if (scheme == null) {
                    proxyType = java.net.Proxy.Type.HTTP;
                } else if (scheme.toLowerCase(Locale.ROOT).equals("socks")) {
                    proxyType = java.net.Proxy.Type.SOCKS;
                } else {
                    proxyType = java.net.Proxy.Type.HTTP;
                }
                okHttpBuilder.proxy(new java.net.Proxy(proxyType, new InetSocketAddress(proxy.getHostname(), proxy.getPort())));

                final String username = proxy.getUsername();
                // A null password becomes an empty string, so a proxy with only a username still
                // gets a basic credential.
                final String password = Objects.nonNull(proxy.getPassword()) ? proxy.getPassword() : "";
                if (username != null) {
                    final String credential = Credentials.basic(username, password);
                    // When the proxy challenges a request, it is sent again with the
                    // Proxy-Authorization header added.
                    okHttpBuilder.proxyAuthenticator((route, response) -> response.request().newBuilder()
                            .header("Proxy-Authorization", credential)
                            .build());
                }
            }

            final TrustStoreConfig trustStoreConfig = config.getTrustStoreConfig();
            if (trustStoreConfig != null) {
                TrustManager[] trustManagers = trustStoreConfig.createTrustManagers(ctx);

                // When bypass is set, the trust managers from the store are created and then
                // replaced.
                if (trustStoreConfig.isBypassValidation()) {
                    trustManagers = TrustAllCertificates.values();
                }

                // Only the first X509TrustManager is used; if there is none, the SSL socket
                // factory is not set and OkHttp keeps its defaults.
                Stream.of(trustManagers)
                        .filter(tm -> tm instanceof X509TrustManager)
                        .map(tm -> (X509TrustManager) tm).findFirst()
                        .ifPresent(trustManager -> okHttpBuilder.sslSocketFactory(trustStoreConfig.createSSLSocketFactory(ctx), trustManager));

                // A null verifier leaves OkHttp's default hostname verification in place.
                final HostnameVerifier hostnameVerifier = trustStoreConfig.createHostnameVerifier();
                if (hostnameVerifier != null) {
                    okHttpBuilder.hostnameVerifier(hostnameVerifier);
                }
            }

            // E.g. with no connection.timeout, the read, call and write timeouts are all 10000 ms;
            // the connect timeout is not set here.
            long timeout = Optional.ofNullable(config.getTimeout())
                    .orElse(DEFAULT_OKHTTP_TIMEOUT_IN_MILLIS);

            okHttpBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
            okHttpBuilder.callTimeout(timeout, TimeUnit.MILLISECONDS);
            okHttpBuilder.writeTimeout(timeout, TimeUnit.MILLISECONDS);

            final ApolloClient apolloClient = new ApolloClient.Builder()
                    .serverUrl(config.getEndpoint().resolve(GRAPHQL_RESOURCE).toString())
                    .httpEngine(new DefaultHttpEngine(okHttpBuilder.build()))
                    .addHttpInterceptor(authInterceptor)
                    .build();
            // The configured retry count is handed to TableauClient.
            return Optional.of(new TableauClient(apolloClient, config.getMaxRetries()));
        } catch (HttpUnauthorizedException e) {
            // An unauthorized error is logged and rethrown as is, not wrapped, so callers can
            // treat bad tokens separately.
            log.entry("tableau_client_connection_failed invalid token")
                    .context(ctx)
                    .with("site", site)
                    .error(e);
            throw e;
        } catch (RuntimeException e) {
            // Any other runtime failure, including the TableauClientException from the empty-token
            // check, is wrapped in TableauClientException with the site attached.
            throw log.entry("tableau_client_failed")
                    .context(ctx)
                    .with("site", site)
                    .exception(e, TableauClientException::new);
        }
    }
}
