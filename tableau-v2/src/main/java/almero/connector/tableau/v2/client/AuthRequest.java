/*
 * Immutable request body holding one credentials object, made through the Lombok builder.
 */
package almero.connector.tableau.v2.client;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder
public final class AuthRequest {
  private final AuthRequestCredentials credentials;
}
