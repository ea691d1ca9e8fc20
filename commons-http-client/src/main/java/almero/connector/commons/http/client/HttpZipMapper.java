/*
 * Unpacks a zip body in memory into a map from each entry name to its bytes, without looking at
 * the requested type.
 */
package almero.connector.commons.http.client;

import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.hc.core5.http.HttpEntity;
import org.jetbrains.annotations.NotNull;

/**
 * Reads a zip body into its entries: each entry's name with its bytes ({@code Map<String, byte[]>}).
 */
public final class HttpZipMapper implements EntityMapper {

    private HttpZipMapper() {
    }

    public static HttpZipMapper of() {
        return new HttpZipMapper();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T readEntity(@NotNull HttpEntity entity, @NotNull JavaType type) throws IOException {
        // LinkedHashMap keeps the archive's order. A repeated name keeps its first position but
        // takes the later entry's bytes.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(entity.getContent())) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (!entry.isDirectory()) {
                    // Directories are skipped. readAllBytes stops at the end of the current entry,
                    // so each value holds exactly one file.
                    entries.put(entry.getName(), zip.readAllBytes());
                }
            }
        }
        return (T) entries;
    }

    @Override
    public String prettyPrint(Object value) {
        // Expects the map that readEntity returns and logs names with sizes, for example "{a.txt:
        // <12 bytes>}".
        return ((Map<?, ?>) value).entrySet().stream()
                .map(e -> e.getKey() + ": " + EntityMapper.printRaw(e.getValue()))
                .collect(Collectors.joining(", ", "{", "}"));
    }
}
