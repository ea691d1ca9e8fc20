package almero.connector.tableau.v2;

import lombok.AllArgsConstructor;
import lombok.Getter;

import almero.connector.tableau.v2.client.TableauClient;

/**
 * One connected site: its name ({@code null} or empty for the default site), its client and its configuration.
 */
@AllArgsConstructor
@Getter
public final class SiteHolder {
    /**
     * Matched with Objects.equals against an item's site in TableauConnection.extract, so null and
     * "" count as different sites.
     */
    private final String site;
    private final TableauClient client;
    private final TableauConfig config;
}
