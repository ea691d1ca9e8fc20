/*
 * Describes each supported database engine by its identifier case rule, default port, optional
 * default schema, optional name prefix and set of feature flags, all fixed when the constant is
 * built. Callers read these through the accessors and has(). normalizeHost and unescape turn host
 * names and SQL identifiers into the form the engine expects. unescape strips one layer of
 * double-quote, bracket or backtick quoting, collapses doubled quote characters, then passes the
 * result to normalizeQuoted or normalizeUnquoted, which apply the engine's NameNorm. The only
 * state is the immutable per-constant fields.
 */
package almero.connector.commons.db;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public enum DbEngine {

    /**
     * []: ok <br/>
     * ``: ok <br/>
     * "": ok
     */
    BIGQUERY(NameNorm.SENSITIVE, 443, Feature.OPTIONAL_MULTI_DB, Feature.FIXED_PORT),
    DATABRICKS(NameNorm.LOWERCASE_ONLY, 443, Feature.MULTI_DB),
    /**
     * []: ok <br/>
     * ``: ok <br/>
     * "": ok
     */
    DB2(NameNorm.UPPERCASE, 50000),
    GREENPLUM(NameNorm.LOWERCASE, 5432, "public", Feature.DEFAULT_SCHEMA),
    /**
     * []: ok <br/>
     * ``: ok <br/>
     * "": ok
     */
    HIVE(NameNorm.SENSITIVE, 10000, Feature.NO_DB),
    MARIADB(NameNorm.LOWERCASE, 3306, Feature.NO_DB),
    MYSQL(NameNorm.LOWERCASE, 3306, Feature.MULTI_DB, Feature.NO_SCHEMA),
    NETEZZA(NameNorm.UPPERCASE, 5480),
    ORACLE(NameNorm.UPPERCASE, 1521, Feature.NO_DB),
    /**
     * []: ok <br/>
     * ``: ok <br/>
     * "": ok
     */
    POSTGRESQL(NameNorm.LOWERCASE, 5432, "public", Feature.DEFAULT_SCHEMA),
    REDSHIFT(NameNorm.LOWERCASE, 5439, "public", Feature.DEFAULT_SCHEMA),
    SNOWFLAKE(NameNorm.UPPERCASE, 443, "PUBLIC", Feature.OPTIONAL_MULTI_DB, Feature.FIXED_PORT, Feature.DEFAULT_SCHEMA),
    SQLSERVER(NameNorm.INSENSITIVE, 1433, "dbo", Feature.OPTIONAL_MULTI_DB, Feature.DEFAULT_SCHEMA),
    TERADATA(NameNorm.INSENSITIVE, 6666),
    /**
     * [], ``, "" all are supported.
     */
    TDV(NameNorm.INSENSITIVE, 9400, List.of("services", "databases"), Feature.PREFIXED, Feature.MULTI_DB, Feature.OPTIONAL_DB, Feature.OPTIONAL_SCHEMA, Feature.FIXED_PORT),
    DENODO(NameNorm.LOWERCASE, 9996, Feature.MULTI_DB, Feature.NO_SCHEMA),
    ATHENA(NameNorm.INSENSITIVE, 443, Feature.PREFIXED, Feature.MULTI_DB, Feature.NO_HOST),
    /**
     * Case-sensitive names mean unescape only removes quoting here and never changes letter case.
     */
    UNKNOWN(NameNorm.SENSITIVE, 0, Feature.MULTI_DB),
    ;

    /**
     * In unescape, LOWERCASE_ONLY lowercases both quoted and unquoted names, LOWERCASE and
     * UPPERCASE fold only unquoted names, and INSENSITIVE and SENSITIVE leave names as written.
     */
    public enum NameNorm {
        UPPERCASE,
        LOWERCASE,
        LOWERCASE_ONLY,
        INSENSITIVE,
        SENSITIVE;
    }

    public enum Feature {
        /**
         * Table names are prefixed by database and/or schema.
         */
        PREFIXED,

        /**
         * Several databases can be used.
         */
        MULTI_DB,
        /**
         * A database may be provided.
         */
        OPTIONAL_MULTI_DB,
        /**
         * The database is not always mandatory.
         */
        OPTIONAL_DB,
        /**
         * The HOST parameter must not be processed.
         */
        NO_HOST,
        /**
         * The database must not be used.
         */
        NO_DB,
        /**
         * There is no schema, so schemaName must not be used.<br/>
         */
        NO_SCHEMA,
        /**
         * Cannot modify the default port.
         */
        FIXED_PORT,

        /**
         * There is a default schema
         */
        DEFAULT_SCHEMA,
        /**
         * The schema is not always mandatory.
         */
        OPTIONAL_SCHEMA
    }

    /**
     * Every shorter constructor chains to the five-argument one, filling a null default schema and
     * an empty prefix list.
     */
    DbEngine(NameNorm norm, int defaultPort) {
        this(norm, defaultPort, null, List.of());
    }

    DbEngine(NameNorm norm, int defaultPort, Feature... feature) {
        this(norm, defaultPort, null, List.of(), feature);
    }

    DbEngine(NameNorm norm, int defaultPort, String defaultSchema, Feature... feature) {
        this(norm, defaultPort, defaultSchema, List.of(), feature);
    }

    DbEngine(NameNorm norm, int defaultPort, List<String> defaultPrefix, Feature... feature) {
        this(norm, defaultPort, null, defaultPrefix, feature);
    }

    DbEngine(NameNorm norm, int defaultPort, String defaultSchema, List<String> defaultPrefix, Feature... feature) {
        this.norm = norm;
        // The set starts empty, so a constant given no Feature arguments answers false to has()
        // for every flag, and repeated flags collapse into one entry.
        this.features = EnumSet.noneOf(Feature.class);
        Collections.addAll(features, feature);
        this.defaultPrefix = List.copyOf(defaultPrefix);
        this.defaultPort = defaultPort;
        this.defaultSchema = defaultSchema;
    }


    private final NameNorm norm;
    private final Set<Feature> features;
    private final List<String> defaultPrefix;
    private final int defaultPort;
    /**
     * This is null unless the constant passed a schema; every shown constant with a schema also
     * carries DEFAULT_SCHEMA.
     */
    private final String defaultSchema;

    public NameNorm norm() {
        return norm;
    }

    public boolean has(Feature feature) {
        return features.contains(feature);
    }

    public int defaultPort() {
        return defaultPort;
    }

    public List<String> defaultPrefix() {
        return defaultPrefix;
    }

    public String defaultSchema() {
        return defaultSchema;
    }

    private static final String SNOWFLAKE_DOMAIN = ".snowflakecomputing.com";
    private static final String BIGQUERY_DOMAIN = "bigquery.googleapis.com";

    @Nullable
    public String normalizeHost(@Nullable String host) {
        // This test comes before the null check, so BigQuery gets its host even when the input is
        // null or blank.
        if (this == BIGQUERY) {
            // BigQuery always uses its fixed host
            return BIGQUERY_DOMAIN;
        }
        if (host == null || host.isBlank()) {
            return null;
        }
        // Lowercasing happens before the suffix test, so a mixed-case full domain is recognised
        // and not extended twice. For SNOWFLAKE, "MyAcct" becomes "myacct.snowflakecomputing.com".
        // Surrounding whitespace is not trimmed.
        host = host.toLowerCase(Locale.ROOT);
        if (this == SNOWFLAKE && !host.endsWith(SNOWFLAKE_DOMAIN)) {
            host = host + SNOWFLAKE_DOMAIN;
        }
        return host;
    }

    /**
     * @param name unescape name.
     * @return the normalized name according encoding. {@code null} if no name.
     * @throws IllegalArgumentException if name is not encoded properly.
     */
    @Nullable
    public String unescape(@Nullable String name) throws IllegalArgumentException {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // Only the first character picks the quoting style. A lone quote character or a missing
        // matching closer throws, e.g. "[a" or "\"".
        final char firstChar = name.charAt(0);
        return switch (firstChar) {
            case '"' -> {
                if (name.length() == 1 || name.charAt(name.length() - 1) != '"') {
                    throw new IllegalArgumentException("sql_parser_invalid_double_quote_identifier: " + name);
                }
                // Doubled quotes inside become single, so "\"a\"\"b\"" yields a"b. An empty quoted
                // name such as "\"\"" leaves an empty string, which normalizeQuoted turns into
                // null.
                yield normalizeQuoted(name.substring(1, name.length() - 1).replace("\"\"", "\""));
            }
            case '[' -> {
                if (name.length() == 1 || name.charAt(name.length() - 1) != ']') {
                    throw new IllegalArgumentException("sql_parser_invalid_bracket_quote_identifier: " + name);
                }
                yield normalizeQuoted(name.substring(1, name.length() - 1).replace("]]", "]"));
            }
            case '`' -> {
                if (name.length() == 1 || name.charAt(name.length() - 1) != '`') {
                    throw new IllegalArgumentException("sql_parser_invalid_back_quote_identifier: " + name);
                }
                yield normalizeQuoted(name.substring(1, name.length() - 1).replace("``", "`"));
            }
            // A name not starting with a quote character goes here as written, even if it ends
            // with one. For example, "MyTable" becomes "mytable" on POSTGRESQL and "MYTABLE" on
            // ORACLE.
            default -> normalizeUnquoted(name);
        };
    }

    private String normalizeQuoted(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // Only LOWERCASE_ONLY folds quoted names. DATABRICKS turns "\"Sales\"" into "sales", while
        // POSTGRESQL keeps "Sales".
        if (norm == NameNorm.LOWERCASE_ONLY) {
            return name.toLowerCase(Locale.ROOT);
        }
        return name;
    }

    private String normalizeUnquoted(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        return switch (norm) {
            case LOWERCASE, LOWERCASE_ONLY -> name.toLowerCase(Locale.ROOT);
            case UPPERCASE -> name.toUpperCase(Locale.ROOT);
            // INSENSITIVE and SENSITIVE engines get the unquoted name back unchanged.
            default -> name;
        };
    }

}
