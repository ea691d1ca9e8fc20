package almero.connector.tableau.v2.client;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Model for marshalling/unmarshalling of {@link AuthRequest} and {@link AuthResponse}
 */
@AllArgsConstructor
@Data
public class Site {
  /**
   * {@code contentUrl} is the name of the site to sign-in to.
   */
  String contentUrl;
}
