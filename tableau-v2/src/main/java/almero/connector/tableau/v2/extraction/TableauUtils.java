package almero.connector.tableau.v2.extraction;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;

public class TableauUtils {
  private static final SimpleLogger log = SimpleLogger.of(TableauUtils.class);

  /**
   * @return a filter that keeps the first item of each key.
   */
  public static <T> Predicate<T> distinctByKey(Function<? super T, ?> key) {
    // The set lives in the returned predicate. Use one predicate per stream, or keys seen earlier
    // are dropped. Keys must not be null.
    Set<Object> seen = ConcurrentHashMap.newKeySet();
    return item -> seen.add(key.apply(item));
  }

  /**
   * @return the instant of a {@code DateTime} scalar (ISO-8601 text), or {@code null} when there is none or it
   * can't be read.
   */
  @Nullable
  public static Instant parseDate(TracingContext ctx, @Nullable Object value) {
    if (value == null) {
      return null;
    }
    try {
      // Text without a UTC offset fails to parse here and gives null.
      return OffsetDateTime.parse(value.toString()).toInstant();
    } catch (DateTimeParseException e) {
      log.entry("tableau_invalid_date").context(ctx).with("value", value).warn();
      return null;
    }
  }
}
