/*
 * Describes the proxy a connection goes through. The Builder reads it from a connection
 * configuration and gives null when no proxy host is set, so callers treat null as "no proxy". The
 * host is trimmed, the port falls back to DEFAULT_PORT, and scheme, username and password are
 * passed on as read, possibly null.
 */
package almero.connector.commons.proxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.ConnectionConfiguration;

/**
 * The proxy that a connection goes through: the settings {@code proxy.scheme}, {@code proxy.host},
 * {@code proxy.port} (8080 when not set), {@code proxy.username} and {@code proxy.password}.
 */
public final class Proxy {

    public static final int DEFAULT_PORT = 8080;

    @Nullable private final String scheme;
    @NotNull private final String hostname;
    private final int port;
    @Nullable private final String username;
    @Nullable private final String password;

    private Proxy(@Nullable String scheme, @NotNull String hostname, int port, @Nullable String username, @Nullable String password) {
        this.scheme = scheme;
        this.hostname = hostname;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable public String getScheme() {
        return scheme;
    }

    @NotNull public String getHostname() {
        return hostname;
    }

    public int getPort() {
        return port;
    }

    @Nullable public String getUsername() {
        return username;
    }

    @Nullable public String getPassword() {
        return password;
    }

    public static final class Builder {
        /**
         * Must be set before build(), which reads every setting from it.
         */
        private ConnectionConfiguration configuration;

        public Builder configuration(@NotNull ConnectionConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        /**
         * @return the proxy, or {@code null} when no proxy host is set.
         */
        @Nullable public Proxy build() {
            String hostname = configuration.getString("proxy.host");
            // A missing or blank host, such as "  ", means there is no proxy at all, and the other
            // settings are not read.
            if (hostname == null || hostname.isBlank()) {
                return null;
            }
            return new Proxy(
                    configuration.getString("proxy.scheme"),
                    hostname.trim(),
                    configuration.getLongOptional("proxy.port").map(Long::intValue).orElse(DEFAULT_PORT),
                    configuration.getString("proxy.username"),
                    configuration.getString("proxy.password"));
        }
    }
}
