/*
 * Turns a connection's TLS settings into JDK TLS objects. The Builder trims the values, treats
 * blank ones as unset, and build() returns null when nothing was set. createTrustManagers either
 * returns a single manager that accepts every chain, or loads the configured key store into the
 * default TrustManagerFactory. createSSLContext and createSSLSocketFactory are built on top of it,
 * and createHostnameVerifier follows the same bypass flag. Loading and setup failures are logged
 * with the store's path and type, never its password, and rethrown as RestClientConfigException.
 */
package almero.connector.commons.api;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.Nullable;

import almero.connector.commons.http.client.RestClientConfigException;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;

/**
 * The TLS settings of a connection ({@code tls.truststore.type}, {@code .password}, {@code .path} and
 * {@code tls.bypass_certificate_validation}): the trust store to check servers with, or no check at all.
 */
public final class TrustStoreConfig {

    private static final SimpleLogger log = SimpleLogger.of(TrustStoreConfig.class);

    /**
     * Both checks return without throwing, so every chain passes. The list of accepted issuers is
     * empty.
     */
    private static final X509TrustManager TRUST_ALL = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /**
     * Each is null when it was unset or blank.
     */
    @Nullable private final String storeType;
    @Nullable private final String storePassword;
    @Nullable private final String storePath;
    private final boolean bypassValidation;

    private TrustStoreConfig(Builder builder) {
        storeType = builder.storeType;
        storePassword = builder.storePassword;
        storePath = builder.storePath;
        bypassValidation = builder.bypassValidation;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isBypassValidation() {
        return bypassValidation;
    }

    @Nullable public String getStorePath() {
        return storePath;
    }

    @Nullable public String getStoreType() {
        return storeType;
    }

    /**
     * @return managers that trust every certificate when validation is bypassed, else those of the trust store
     * (the JDK's own when no path is set).
     */
    public TrustManager[] createTrustManagers(@Nullable TracingContext ctx) {
        // Bypass takes precedence: when it is on, the store settings are never read.
        if (bypassValidation) {
            return new TrustManager[] {TRUST_ALL};
        }
        try {
            // When no path is set, the store stays null, and TrustManagerFactory.init(null) falls
            // back to the JDK's default trust store. Without an explicit type, the platform's
            // default key store type is used.
            KeyStore store = null;
            if (storePath != null) {
                store = KeyStore.getInstance(storeType != null ? storeType : KeyStore.getDefaultType());
                try (InputStream in = Files.newInputStream(Path.of(storePath))) {
                    // A null password is passed when none is configured.
                    store.load(in, storePassword != null ? storePassword.toCharArray() : null);
                }
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(store);
            return factory.getTrustManagers();
        } catch (IOException | GeneralSecurityException e) {
            // A missing file, an unknown type, a wrong format or a wrong password all end up here,
            // as IOException or GeneralSecurityException.
            throw log.entry("truststore_load_failed")
                    .context(ctx)
                    .with("tls.truststore.path", storePath)
                    .with("tls.truststore.type", storeType)
                    .exception(e, RestClientConfigException::new);
        }
    }

    public SSLContext createSSLContext(@Nullable TracingContext ctx) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the JDK pick its default.
            context.init(null, createTrustManagers(ctx), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw log.entry("ssl_context_failed").context(ctx).exception(e, RestClientConfigException::new);
        }
    }

    public SSLSocketFactory createSSLSocketFactory(@Nullable TracingContext ctx) {
        // Each call builds a new SSLContext, and so loads the trust store again.
        return createSSLContext(ctx).getSocketFactory();
    }

    /**
     * @return a verifier that accepts every host when validation is bypassed, else {@code null} (the default one).
     */
    @Nullable public HostnameVerifier createHostnameVerifier() {
        // A null result leaves the caller's default hostname check in place.
        return bypassValidation ? (host, session) -> true : null;
    }

    public static final class Builder {
        private String storeType;
        private String storePassword;
        private String storePath;
        private boolean bypassValidation;
        /**
         * Records whether the bypass setting was given at all, since the boolean alone can't tell
         * an explicit "false" from an unset value.
         */
        private boolean set;

        public Builder storeType(@Nullable String storeType) {
            this.storeType = blankToNull(storeType);
            return this;
        }

        public Builder storePassword(@Nullable String storePassword) {
            this.storePassword = blankToNull(storePassword);
            return this;
        }

        public Builder storePath(@Nullable String storePath) {
            this.storePath = blankToNull(storePath);
            return this;
        }

        public Builder bypassValidation(@Nullable String bypassValidation) {
            // Only "true", in any case, gives true: "yes" gives false but still counts as set.
            this.bypassValidation = Boolean.parseBoolean(blankToNull(bypassValidation));
            // The flag is OR-ed in, so once a non-blank value has been given, build() returns a
            // config even if a later call passes a blank one.
            set |= blankToNull(bypassValidation) != null;
            return this;
        }

        /**
         * @return the configuration, or {@code null} when no setting is set.
         */
        @Nullable public TrustStoreConfig build() {
            // Example: setting only a password still gives a config, which has no path and
            // therefore uses the JDK's default trust store.
            return set || storeType != null || storePassword != null || storePath != null ? new TrustStoreConfig(this) : null;
        }

        private static String blankToNull(@Nullable String value) {
            // Whitespace is trimmed only from non-blank values: "  " becomes null, and " jks "
            // becomes "jks".
            return value == null || value.isBlank() ? null : value.trim();
        }
    }
}
