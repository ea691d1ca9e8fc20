package almero.connector.commons.api;

import java.net.URI;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.http.client.RestClientConfigException;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;

/**
 * The endpoint of an API, from a configured URL.
 */
public final class ApiUrl {

    private static final SimpleLogger log = SimpleLogger.of(ApiUrl.class);

    private ApiUrl() {
    }

    /**
     * @return the URL's scheme, authority and path, without a trailing slash.
     * @throws RestClientConfigException if the URL has no scheme or no host.
     */
    @NotNull public static URI normalize(@Nullable TracingContext ctx, @NotNull URI url) throws RestClientConfigException {
        // A java.net.URI has a null host when it is relative, or when its authority can't be
        // parsed as a server.
        if (url.getScheme() == null || url.getHost() == null) {
            throw log.entry("api_url_invalid scheme and host are required")
                    .context(ctx)
                    .with("url", url)
                    .exception(RestClientConfigException::new);
        }
        String path = url.getRawPath() == null ? "" : url.getRawPath().replaceAll("/+$", "");
        return URI.create(url.getScheme().toLowerCase(Locale.ROOT) + "://" + url.getRawAuthority() + path);
    }
}
