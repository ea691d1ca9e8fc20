/*
 * Holds one site's connection settings in final fields that are set once through the
 * Lombok-generated builder and read through generated getters. Any field left unset on the builder
 * stays null, and maxRetries stays zero.
 */
package almero.connector.tableau.v2;

import java.net.URI;

import lombok.Builder;
import lombok.Getter;

import almero.connector.commons.api.TrustStoreConfig;
import almero.connector.commons.proxy.Proxy;
import almero.connector.tableau.v2.client.AuthConfig;

/**
 * The configuration of one site's connection.
 */
@Builder
@Getter
public final class TableauConfig {
    private final String connectionCode;
    private final URI endpoint;
    private final String site;
    /**
     * The timeout is a boxed Long, so it can be null when it is not set.
     */
    private final Long timeout;
    private final Proxy proxy;
    private final TrustStoreConfig trustStoreConfig;
    private final AuthConfig auth;
    private final int maxRetries;
}
