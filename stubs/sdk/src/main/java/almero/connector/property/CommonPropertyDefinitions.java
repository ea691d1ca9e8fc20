/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.property;

/**
 * Properties that every connector may set.
 */
public final class CommonPropertyDefinitions {

    public static final UrlPropertyDefinition ACCESS_URL = new UrlPropertyDefinition("Access URL");

    private CommonPropertyDefinitions() {
    }
}
