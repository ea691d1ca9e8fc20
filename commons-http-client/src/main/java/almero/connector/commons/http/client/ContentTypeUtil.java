package almero.connector.commons.http.client;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.jetbrains.annotations.NotNull;

/**
 * The content types that {@link RestClient} decodes.
 */
public final class ContentTypeUtil {

    /**
     * Only subtypes with a "+json" suffix match, such as "application/vnd.api+json;
     * charset=utf-8". Plain "application/json" has no "+" and does not match. Case is ignored.
     */
    public static final Pattern REGEX_APPLICATION_JSON = Pattern.compile("^application/[^;/]*\\+json(;.*)?$", Pattern.CASE_INSENSITIVE);
    public static final Pattern REGEX_APPLICATION_YAML = Pattern.compile("^application/[^;/]*\\+yaml(;.*)?$", Pattern.CASE_INSENSITIVE);
    public static final List<ContentType> ALL_YAML_TYPES = List.of(
            ContentType.create("application/yaml"),
            ContentType.create("application/x-yaml"),
            ContentType.create("text/yaml"),
            ContentType.create("text/x-yaml"));
    public static final ContentType APPLICATION_ZIP = ContentType.create("application/zip");
    public static final ContentType TEXT_CSV = ContentType.create("text/csv");
    public static final ContentType OCTET_STREAM = ContentType.APPLICATION_OCTET_STREAM;
    public static final ContentType PLAIN_TEXT = ContentType.TEXT_PLAIN;

    private ContentTypeUtil() {
    }

    /**
     * @return the content type of the entity; an entity that has none is read as a stream of bytes.
     */
    @NotNull public static ContentType contentType(@NotNull HttpEntity entity) {
        String contentType = entity.getContentType();
        // A missing or blank Content-Type header is read as application/octet-stream.
        return contentType == null || contentType.isBlank() ? OCTET_STREAM : ContentType.parse(contentType);
    }

    /**
     * @return the parts of a mime type's subtype: {@code application/atom+xml} gives {@code atom} and {@code xml}.
     */
    @NotNull public static Set<String> subTypeSet(@NotNull String mimeType) {
        // Without a slash, indexOf gives -1 and the whole string is split.
        // "application/vnd.api+json" gives vnd, api and json.
        int slash = mimeType.indexOf('/');
        return Arrays.stream(mimeType.substring(slash + 1).toLowerCase(Locale.ROOT).split("[+.]")).collect(Collectors.toSet());
    }
}
