/*
 * Exercises DbTable.Builder across several engines: how each one normalizes names and hosts, which
 * defaults it fills in, and which parts its features drop or require. It then checks that
 * DbReferenceFactory gives equal references for tables that differ only in quoting, case, or an
 * explicit port equal to the default, and different ones for different hosts or for a column
 * versus its table.
 */
package almero.connector.commons.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class DbTableTest {

    @Test
    void normalizesNamesAndHostByEngine() {
        // Postgres lowers the host and unquoted names, but a double-quoted name keeps its case and
        // loses its quotes.
        DbTable postgres = DbTable.builder(DbEngine.POSTGRESQL).host("DB.Example.com").database("Sales").schema("Public").table("\"Orders\"").build();
        assertEquals("db.example.com", postgres.getHost());
        assertEquals("sales", postgres.getDatabase());
        assertEquals("public", postgres.getSchema());
        assertEquals("Orders", postgres.getTable());

        // Snowflake raises unquoted names to upper case, accepts square brackets and backticks as
        // quotes, and expands a bare account name into a full host.
        DbTable snowflake = DbTable.builder(DbEngine.SNOWFLAKE).host("Acme").database("sales").schema("[raw]").table("`x`").build();
        assertEquals("acme.snowflakecomputing.com", snowflake.getHost());
        assertEquals("SALES", snowflake.getDatabase());
        assertEquals("raw", snowflake.getSchema());
        assertEquals("x", snowflake.getTable());

        // A doubled quote inside a quoted name unescapes to one quote. Databricks lowers even a
        // quoted name, and BigQuery replaces any given host with its own.
        assertEquals("a\"b", DbTable.builder(DbEngine.SQLSERVER).schema("s").table("\"a\"\"b\"").build().getTable());
        assertEquals("mixed", DbTable.builder(DbEngine.DATABRICKS).database("d").schema("s").table("`Mixed`").build().getTable());
        assertEquals("bigquery.googleapis.com", DbTable.builder(DbEngine.BIGQUERY).host("other").schema("s").table("t").build().getHost());
    }

    @Test
    void appliesEngineDefaults() {
        // With no port or schema given, Postgres fills in 5432 and "public" and has an empty
        // prefix.
        DbTable postgres = DbTable.builder(DbEngine.POSTGRESQL).table("t").build();
        assertEquals(5432, postgres.getPort());
        assertEquals("public", postgres.getSchema());
        assertEquals(List.of(), postgres.getPrefix());
        // An explicit port is kept, unless the engine has FIXED_PORT: Snowflake turns 8443 into
        // 443.
        assertEquals(15432, DbTable.builder(DbEngine.POSTGRESQL).port(15432).table("t").build().getPort());
        assertEquals(443, DbTable.builder(DbEngine.SNOWFLAKE).port(8443).table("t").build().getPort());
        assertEquals("dbo", DbTable.builder(DbEngine.SQLSERVER).table("t").build().getSchema());
        assertEquals(List.of("services", "databases"), DbTable.builder(DbEngine.TDV).table("t").build().getPrefix());
    }

    @Test
    void followsEngineFeatures() {
        // Each engine drops what its features exclude: Oracle drops the database and raises the
        // schema to upper case, MySQL drops the schema, and Athena drops host and port even when
        // they are set.
        DbTable oracle = DbTable.builder(DbEngine.ORACLE).database("orcl").schema("hr").table("emp").build();
        assertNull(oracle.getDatabase());
        assertEquals("HR", oracle.getSchema());
        DbTable mysql = DbTable.builder(DbEngine.MYSQL).database("shop").schema("ignored").table("t").build();
        assertNull(mysql.getSchema());
        DbTable athena = DbTable.builder(DbEngine.ATHENA).host("h").port(1).database("d").schema("s").table("t").build();
        assertNull(athena.getHost());
        assertNull(athena.getPort());
        // Snowflake may lack a database and TDV may lack a schema without failing.
        assertNull(DbTable.builder(DbEngine.SNOWFLAKE).table("t").build().getDatabase());
        assertNull(DbTable.builder(DbEngine.TDV).table("t").build().getSchema());
    }

    @Test
    void rejectsTablesTheEngineCannotName() {
        // Cases in order: no table, an unclosed quote in the table, an unclosed bracket in the
        // schema, MySQL without a database, and Oracle without a schema.
        assertThrows(IllegalArgumentException.class, () -> DbTable.builder(DbEngine.POSTGRESQL).schema("s").build());
        assertThrows(IllegalArgumentException.class, () -> DbTable.builder(DbEngine.POSTGRESQL).table("\"open").build());
        assertThrows(IllegalArgumentException.class, () -> DbTable.builder(DbEngine.POSTGRESQL).schema("[s").table("t").build());
        assertThrows(IllegalArgumentException.class, () -> DbTable.builder(DbEngine.MYSQL).table("t").build());
        assertThrows(IllegalArgumentException.class, () -> DbTable.builder(DbEngine.ORACLE).table("t").build());
    }

    @Test
    void referencesCompareByNormalizedTable() {
        DbReferenceFactory factory = new DbReferenceFactory("tableau-v2", "prod");
        // The two tables differ in host case, in an explicit default port, in a quoted schema
        // versus the default one, and in the case of unquoted names, yet they normalize to the
        // same parts.
        DbTable quoted = DbTable.builder(DbEngine.POSTGRESQL).host("DB").port(5432).database("Sales").schema("\"public\"").table("orders").build();
        DbTable plain = DbTable.builder(DbEngine.POSTGRESQL).host("db").database("sales").table("ORDERS").build();
        assertEquals(factory.sourceDatasetReference(quoted), factory.sourceDatasetReference(plain));
        assertEquals(factory.sourceFieldReference(quoted, "Amount"), factory.sourceFieldReference(plain, "amount"));
        // A field reference adds a column property, so it never equals the reference of its own
        // table.
        assertNotEquals(factory.sourceDatasetReference(plain), factory.sourceFieldReference(plain, "amount"));
        DbTable otherHost = DbTable.builder(DbEngine.POSTGRESQL).host("db2").database("sales").table("orders").build();
        assertNotEquals(factory.sourceDatasetReference(plain), factory.sourceDatasetReference(otherHost));
        // A badly quoted column name makes sourceFieldReference throw.
        assertThrows(IllegalArgumentException.class, () -> factory.sourceFieldReference(plain, "\"bad"));
    }
}
