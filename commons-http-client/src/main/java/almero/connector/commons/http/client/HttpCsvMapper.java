/*
 * Decodes a CSV body into a list. The first row supplies the column names, and each later row is
 * bound by Jackson's CsvMapper to the element type of the requested collection type.
 */
package almero.connector.commons.http.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;

import java.io.IOException;
import java.io.InputStream;

import org.apache.hc.core5.http.HttpEntity;
import org.jetbrains.annotations.NotNull;

/**
 * Reads CSV bodies whose first line names the columns, into a list of the asked element type.
 */
public final class HttpCsvMapper implements EntityMapper {

    /**
     * Columns that the element type lacks are skipped rather than failing the read.
     */
    @NotNull private final CsvMapper mapper = CsvMapper.builder()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .build();

    private HttpCsvMapper() {
    }

    public static HttpCsvMapper of() {
        return new HttpCsvMapper();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T readEntity(@NotNull HttpEntity entity, @NotNull JavaType type) throws IOException {
        // The whole body is a list of rows, so a non-collection target is rejected before the
        // stream is opened.
        if (!type.isCollectionLikeType()) {
            throw new RestClientException("a CSV body is read into a list, not into " + type);
        }
        // withHeader() takes the column names from the first line, and try-with-resources closes
        // both the iterator and the stream. readAll() collects every remaining row into a List.
        try (InputStream in = entity.getContent();
             MappingIterator<Object> rows = mapper.readerFor(type.getContentType())
                     .with(CsvSchema.emptySchema().withHeader())
                     .readValues(in)) {
            return (T) rows.readAll();
        }
    }

    @Override
    public String prettyPrint(Object value) {
        return String.valueOf(value);
    }
}
