/*
 * Translates the connection type string Tableau reports for a data source into an almero DbEngine.
 * Each constant pairs one such string with an engine. When the class loads, a lookup map keyed by
 * those strings is built from every constant. parse resolves a string through that map and falls
 * back to UNKNOWN when nothing matches. getAlmeroDbEngine then gives the engine, which is
 * DbEngine.UNKNOWN for most constants and for the fallback.
 */
package almero.connector.tableau.v2.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import almero.connector.commons.db.DbEngine;

/**
 * The mapping is many-to-one, so several Tableau strings can yield the same engine, and an engine
 * cannot be turned back into a single constant.
 */
@SuppressWarnings("SpellCheckingInspection")
public enum ConnectionType {
    ASTERNCLUSTER("asterncluster", DbEngine.UNKNOWN),
    ATHENA("athena", DbEngine.ATHENA),
    /**
     * "aurora" and "mysql" both resolve to DbEngine.MYSQL.
     */
    AURORA("aurora", DbEngine.MYSQL),
    /**
     * The key is "awshadoophive", not the constant name; lookups go by the string, so "hadoop"
     * would give UNKNOWN.
     */
    HADOOP("awshadoophive", DbEngine.HIVE),
    AZURE_SQL_DW("azure_sql_dw", DbEngine.UNKNOWN),
    BIGQUERY("bigquery", DbEngine.BIGQUERY),
    BIGSQL("bigsql", DbEngine.UNKNOWN),
    BOX("box", DbEngine.UNKNOWN),
    /**
     * Compound keys with a colon are matched as whole strings and never split, so
     * "cloudfile:box-textscan" matches while "cloudfile:box" gives UNKNOWN.
     */
    CLOUDFILE_BOX_EXCEL_DIRECT("cloudfile:box-excel-direct", DbEngine.UNKNOWN),
    CLOUDFILE_BOX_SEMISTRUCTPASSIVESTORE_DIRECT("cloudfile:box-semistructpassivestore-direct", DbEngine.UNKNOWN),
    CLOUDFILE_BOX_TEXTSCAN("cloudfile:box-textscan", DbEngine.UNKNOWN),
    CLOUDFILE_DROPBOX_EXCEL_DIRECT("cloudfile:dropbox-excel-direct", DbEngine.UNKNOWN),
    CLOUDFILE_DROPBOX_SEMISTRUCTPASSIVESTORE_DIRECT("cloudfile:dropbox-semistructpassivestore-direct", DbEngine.UNKNOWN),
    CLOUDFILE_DROPBOX_TEXTSCAN("cloudfile:dropbox-textscan", DbEngine.UNKNOWN),
    CLOUDFILE_GOOGLEDRIVE_EXCEL_DIRECT("cloudfile:googledrive-excel-direct", DbEngine.UNKNOWN),
    CLOUDFILE_GOOGLEDRIVE_SEMISTRUCTPASSIVESTORE_DIRECT("cloudfile:googledrive-semistructpassivestore-direct", DbEngine.UNKNOWN),
    CLOUDFILE_GOOGLEDRIVE_TEXTSCAN("cloudfile:googledrive-textscan", DbEngine.UNKNOWN),
    CLOUDFILE_ONEDRIVE_EXCEL_DIRECT("cloudfile:onedrive-excel-direct", DbEngine.UNKNOWN),
    CLOUDFILE_ONEDRIVE_SEMISTRUCTPASSIVESTORE_DIRECT("cloudfile:onedrive-semistructpassivestore-direct", DbEngine.UNKNOWN),
    CLOUDFILE_ONEDRIVE_TEXTSCAN("cloudfile:onedrive-textscan", DbEngine.UNKNOWN),
    COMPOSITE("composite", DbEngine.UNKNOWN),
    CSV("csv", DbEngine.UNKNOWN),
    DATABRICKS("databricks", DbEngine.DATABRICKS),
    DATAENGINE("dataengine", DbEngine.UNKNOWN),
    DB2("db2", DbEngine.DB2),
    DENODO("denodo",DbEngine.DENODO),
    DENORMALIZED_CUBE("denormalized-cube", DbEngine.UNKNOWN),
    DRILL("drill", DbEngine.UNKNOWN),
    DROPBOX("dropbox", DbEngine.UNKNOWN),
    ESSBASE("essbase", DbEngine.UNKNOWN),
    EXASOLUTION("exasolution", DbEngine.UNKNOWN),
    EXCEL("excel", DbEngine.UNKNOWN),
    EXCEL_DIRECT("excel-direct", DbEngine.UNKNOWN),
    EXCEL_READER("excel-reader", DbEngine.UNKNOWN),
    FEDERATED("federated", DbEngine.UNKNOWN),
    FIREBIRD("firebird", DbEngine.UNKNOWN),
    GENERICJDBC("genericjdbc", DbEngine.UNKNOWN),
    GENERICODBC("genericodbc", DbEngine.UNKNOWN),
    GOOGLE_ANALYTICS("google-analytics", DbEngine.UNKNOWN),
    GOOGLE_SHEETS("google-sheets", DbEngine.UNKNOWN),
    /**
     * "googlebigquery" is a separate key from "bigquery" and resolves to DbEngine.UNKNOWN, while
     * "bigquery" resolves to DbEngine.BIGQUERY.
     */
    GOOGLEBIGQUERY("googlebigquery", DbEngine.UNKNOWN),
    GOOGLECLOUDSQL("googlecloudsql", DbEngine.UNKNOWN),
    GOOGLEDRIVE("googledrive", DbEngine.UNKNOWN),
    GREENPLUM("greenplum",DbEngine.GREENPLUM),
    HADOOPHIVE("hadoophive", DbEngine.UNKNOWN),
    HIVE("hive", DbEngine.HIVE),
    HORTONWORKSHADOOPHIVE("hortonworkshadoophive", DbEngine.UNKNOWN),
    HYPER("hyper", DbEngine.UNKNOWN),
    INMEMFEDERATING("inmemfederating", DbEngine.UNKNOWN),
    JDBC("jdbc", DbEngine.UNKNOWN),
    KOGNITIO("kognitio", DbEngine.UNKNOWN),
    MAPRHADOOPHIVE("maprhadoophive", DbEngine.UNKNOWN),
    MARIADB("mariadb", DbEngine.MARIADB),
    MARKLOGIC("marklogic", DbEngine.UNKNOWN),
    MEMSQL("memsql", DbEngine.UNKNOWN),
    MONETDB("monetdb", DbEngine.UNKNOWN),
    MONGODB("mongodb", DbEngine.UNKNOWN),
    MSACCESS("msaccess", DbEngine.UNKNOWN),
    MSOLAP("msolap", DbEngine.UNKNOWN),
    MYSQL("mysql", DbEngine.MYSQL),
    MYSQL_ODBC("mysql_odbc", DbEngine.UNKNOWN),
    NETEZZA("netezza", DbEngine.NETEZZA),
    ODATA("odata", DbEngine.UNKNOWN),
    ODBC("odbc", DbEngine.UNKNOWN),
    OGR("ogr", DbEngine.UNKNOWN),
    OGRDIRECT("ogrdirect", DbEngine.UNKNOWN),
    ONEDRIVE("onedrive", DbEngine.UNKNOWN),
    ORACLE("oracle", DbEngine.ORACLE),
    PARACCEL("paraccel", DbEngine.UNKNOWN),
    PDF("pdf", DbEngine.UNKNOWN),
    PDF_READER("pdf-reader", DbEngine.UNKNOWN),
    POSTGRES("postgres", DbEngine.POSTGRESQL),
    POWERPIVOT("powerpivot", DbEngine.UNKNOWN),
    PRESTO("presto", DbEngine.UNKNOWN),
    PROGRESSOPENEDGE("progressopenedge", DbEngine.UNKNOWN),
    REDSHIFT("redshift", DbEngine.REDSHIFT),
    REMOTE_DOMAIN("remote-domain", DbEngine.UNKNOWN),
    SALESFORCE("salesforce", DbEngine.UNKNOWN),
    SAPBW("sapbw", DbEngine.UNKNOWN),
    SAPHANA("saphana", DbEngine.UNKNOWN),
    SEMISTRUCTPASSIVESTORE("semistructpassivestore", DbEngine.UNKNOWN),
    SEMISTRUCTPASSIVESTORE_DIRECT("semistructpassivestore-direct", DbEngine.UNKNOWN),
    SHAREPOINT("sharepoint", DbEngine.UNKNOWN),
    SNOWFLAKE("snowflake", DbEngine.SNOWFLAKE),
    SPARK("spark", DbEngine.UNKNOWN),
    SPLUNK("splunk", DbEngine.UNKNOWN),
    SQLPROXY("sqlproxy", DbEngine.UNKNOWN),
    SQLSERVER("sqlserver", DbEngine.SQLSERVER),
    STAT("stat", DbEngine.UNKNOWN),
    STAT_DIRECT("stat-direct", DbEngine.UNKNOWN),
    SYBASEASE("sybasease", DbEngine.UNKNOWN),
    SYBASEIQ("sybaseiq", DbEngine.UNKNOWN),
    TBIO("tbio", DbEngine.UNKNOWN),
    TERADATA("teradata", DbEngine.TERADATA),
    TEXTCLEAN("textclean", DbEngine.UNKNOWN),
    TEXTSCAN("textscan", DbEngine.UNKNOWN),
    TEXTSCAN_READER("textscan-reader", DbEngine.UNKNOWN),
    VECTORWISE("vectorwise", DbEngine.UNKNOWN),
    VERTICA("vertica", DbEngine.UNKNOWN),
    VIZENGINE("vizengine", DbEngine.UNKNOWN),
    WEBDATA("webdata", DbEngine.UNKNOWN),
    WEBDATA_DIRECT("webdata-direct", DbEngine.UNKNOWN),
    WEBDATA_DIRECT_ANAPLAN_ANAPLAN("webdata-direct:anaplan-anaplan", DbEngine.UNKNOWN),
    WEBDATA_DIRECT_GOOGLE_ADS("webdata-direct:google-ads", DbEngine.UNKNOWN),
    WEBDATA_DIRECT_INTUIT_QUICKBOOKS("webdata-direct:intuit-quickbooks", DbEngine.UNKNOWN),
    WEBDATA_DIRECT_INTUIT_QUICKBOOKS_V3("webdata-direct:intuit-quickbooks-v3", DbEngine.UNKNOWN),
    WEBDATA_DIRECT_MARKETO_MARKETO("webdata-direct:marketo-marketo", DbEngine.UNKNOWN),
    WEBDATA_DIRECT_ORACLE_ELOQUA("webdata-direct:oracle-eloqua", DbEngine.UNKNOWN),
    /**
     * The lookup is case-sensitive, so only this exact mixed-case string matches.
     */
    WEBDATA_DIRECT_SERVICENOWITSM_SERVICENOWITSM("webdata-direct:ServiceNowITSM-ServiceNowITSM", DbEngine.UNKNOWN),
    /**
     * Serves both as the constant for the literal key "Unknown" and as parse's fallback for any
     * unmatched string.
     */
    UNKNOWN("Unknown", DbEngine.UNKNOWN);

    /**
     * This map is built once, after all constants exist. Collectors.toMap throws
     * IllegalStateException on a duplicate key, so two constants sharing a string would make the
     * enum fail to initialise. The result is wrapped as unmodifiable.
     */
    private final static Map<String, ConnectionType> VALUES = Collections.unmodifiableMap(Arrays.stream(values()).collect(Collectors.toMap(t -> t.tableauType, Function.identity())));

    /**
     * The tableauType string is read only when VALUES is built; no getter exposes it.
     */
    private final String tableauType;
    private final DbEngine almeroDbEngine;

    ConnectionType(String tableauType, DbEngine dbEngine) {
        this.tableauType = tableauType;
        this.almeroDbEngine = dbEngine;
    }

    /**
     * For example, "redshift" returns REDSHIFT, while "Redshift" and "" both return UNKNOWN.
     */
    public static ConnectionType parse(String tableauType) {
        return VALUES.getOrDefault(tableauType, UNKNOWN);
    }

    public DbEngine getAlmeroDbEngine() {
        return almeroDbEngine;
    }
}
