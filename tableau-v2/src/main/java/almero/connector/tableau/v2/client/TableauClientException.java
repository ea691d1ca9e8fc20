/*
 * Unchecked exception with a message and an optional cause, thrown by the client's public query
 * methods.
 */
package almero.connector.tableau.v2.client;

public class TableauClientException extends RuntimeException {
  public TableauClientException(String message) {
    super(message);
  }

  public TableauClientException(String message, Throwable cause) {
    super(message, cause);
  }
}
