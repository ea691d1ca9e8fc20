package almero.connector.commons.itemidentifier;

/**
 * An item identifier that the connector can't read.
 */
public class InvalidItemIdentifierException extends IllegalArgumentException {

    /**
     * An IllegalArgumentException, so handlers of bad arguments catch it too.
     */
    public InvalidItemIdentifierException(String message) {
        super(message);
    }
}
