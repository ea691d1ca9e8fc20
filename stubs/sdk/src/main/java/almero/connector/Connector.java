/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector;

import org.pf4j.ExtensionPoint;

/**
 * A connector: the platform finds it through pf4j and opens a connection from one connection's settings.
 */
public interface Connector extends ExtensionPoint {

    String getConnectorId();

    Connection newConnection(ConnectionConfiguration configuration);
}
