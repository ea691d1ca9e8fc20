package almero.connector.tableau.v2;

/**
 * The keys of one site's settings when several sites are connected ({@code connection.multi_sites.enabled}).
 */
public final class TableauConfiguration {

    private static final String MULTI_SITES_PREFIX = "connection.multi_sites.";

    private TableauConfiguration() {
    }

    /**
     * The site name goes in verbatim, e.g. "sales" gives "connection.multi_sites.sales.url". Since
     * the site list is split on spaces, a name never holds one.
     */
    public static String multiSitesUrl(String site) {
        return MULTI_SITES_PREFIX + site + ".url";
    }

    public static String multiSitesTokenName(String site) {
        return MULTI_SITES_PREFIX + site + ".token.name";
    }

    public static String multiSitesTokenSecret(String site) {
        return MULTI_SITES_PREFIX + site + ".token.secret";
    }
}
