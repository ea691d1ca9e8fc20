/*
 * Checked exception with a message and an optional cause, which makes callers handle failed
 * GraphQL queries.
 */
package almero.connector.tableau.v2.client;

public class TableauGraphqlException extends Exception {
  public TableauGraphqlException(String message) {
    super(message);
  }

  public TableauGraphqlException(String message, Throwable cause) {
    super(message, cause);
  }
}
