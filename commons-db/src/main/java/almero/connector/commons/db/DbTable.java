/*
 * Holds where one database table lives, with each part run through its DbEngine when it is built.
 * The Builder only stores raw values, which may be quoted. build() then unescapes the names, drops
 * the parts that the engine's features rule out, and fills in the default schema, host, port and
 * prefix. It also rejects any table the engine can't name. Every field is final and is set only
 * from build(), so two builders given differently quoted or cased input for the same table produce
 * equal parts for DbReferenceFactory.
 */
package almero.connector.commons.db;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table of a database, each part of its name normalized by the rules of its {@link DbEngine}.
 */
public final class DbTable {

    @NotNull private final DbEngine engine;
    /**
     * Host and port are null when the engine has NO_HOST. Otherwise the port is the engine's
     * default when none was given or when the engine has FIXED_PORT.
     */
    @Nullable private final String host;
    @Nullable private final Integer port;
    @NotNull private final List<String> prefix;
    /**
     * Database is null under NO_DB, or when it was not given and the engine allows that. Schema is
     * null under NO_SCHEMA, or when it was not given, the engine has no default schema and marks
     * it OPTIONAL_SCHEMA.
     */
    @Nullable private final String database;
    @Nullable private final String schema;
    @NotNull private final String table;

    /**
     * Private, so every instance comes through Builder.build() and has passed its checks.
     */
    private DbTable(@NotNull DbEngine engine, @Nullable String host, @Nullable Integer port, @NotNull List<String> prefix,
                    @Nullable String database, @Nullable String schema, @NotNull String table) {
        this.engine = engine;
        this.host = host;
        this.port = port;
        this.prefix = prefix;
        this.database = database;
        this.schema = schema;
        this.table = table;
    }

    public static Builder builder(@NotNull DbEngine engine) {
        return new Builder(engine);
    }

    @NotNull public DbEngine getEngine() {
        return engine;
    }

    @Nullable public String getHost() {
        return host;
    }

    @Nullable public Integer getPort() {
        return port;
    }

    /**
     * @return the engine's default prefix of table names when its names are {@link DbEngine.Feature#PREFIXED}, else empty.
     */
    @NotNull public List<String> getPrefix() {
        return prefix;
    }

    @Nullable public String getDatabase() {
        return database;
    }

    @Nullable public String getSchema() {
        return schema;
    }

    @NotNull public String getTable() {
        return table;
    }

    @Override
    public String toString() {
        // Used in the messages of DbReferenceFactory's exceptions; a missing part prints as
        // "null".
        return engine + "://" + host + ":" + port + "/" + prefix + "/" + database + "/" + schema + "/" + table;
    }

    /**
     * Setters store values without any check; all checks run in build(). The port is held as an
     * Integer so that build() can tell "never set" (null) apart from a given number.
     */
    public static final class Builder {

        @NotNull private final DbEngine engine;
        private String host;
        private Integer port;
        private String database;
        private String schema;
        private String table;

        private Builder(@NotNull DbEngine engine) {
            this.engine = engine;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder database(String database) {
            this.database = database;
            return this;
        }

        public Builder schema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder table(String table) {
            this.table = table;
            return this;
        }

        /**
         * @throws IllegalArgumentException if the engine can't name this table: no table name, a badly quoted name,
         * or a part that the engine requires and lacks.
         */
        @NotNull public DbTable build() throws IllegalArgumentException {
            // A null result, for a missing or badly quoted name such as "\"open", means no table
            // name. The table is the one part that every engine needs.
            String tableName = engine.unescape(table);
            if (tableName == null) {
                throw new IllegalArgumentException("db_table_missing_table: " + engine);
            }
            // Under NO_DB any given database is discarded, so an Oracle table built with
            // database("orcl") still has no database.
            String databaseName = engine.has(DbEngine.Feature.NO_DB) ? null : engine.unescape(database);
            // A database is required only when the engine is MULTI_DB and not OPTIONAL_DB. For
            // example, MySQL with no database throws here.
            if (databaseName == null && engine.has(DbEngine.Feature.MULTI_DB) && !engine.has(DbEngine.Feature.OPTIONAL_DB)) {
                throw new IllegalArgumentException("db_table_missing_database: " + engine + " " + tableName);
            }
            String schemaName = engine.has(DbEngine.Feature.NO_SCHEMA) ? null : engine.unescape(schema);
            // The default is filled in before the check below, so a Postgres table with no schema
            // gets "public" instead of failing.
            if (schemaName == null && engine.has(DbEngine.Feature.DEFAULT_SCHEMA)) {
                schemaName = engine.defaultSchema();
            }
            // A missing schema fails only when the engine has schemas, no default for them, and
            // does not mark them optional. Oracle with no schema is one such case.
            if (schemaName == null && !engine.has(DbEngine.Feature.NO_SCHEMA) && !engine.has(DbEngine.Feature.OPTIONAL_SCHEMA)) {
                throw new IllegalArgumentException("db_table_missing_schema: " + engine + " " + tableName);
            }
            // NO_HOST clears both host and port, whatever the builder was given.
            boolean noHost = engine.has(DbEngine.Feature.NO_HOST);
            return new DbTable(
                    engine,
                    noHost ? null : engine.normalizeHost(host),
                    noHost ? null : port == null || engine.has(DbEngine.Feature.FIXED_PORT) ? engine.defaultPort() : port,
                    engine.has(DbEngine.Feature.PREFIXED) ? engine.defaultPrefix() : List.of(),
                    databaseName,
                    schemaName,
                    tableName);
        }
    }
}
