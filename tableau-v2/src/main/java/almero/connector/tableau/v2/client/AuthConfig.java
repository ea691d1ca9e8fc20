/*
 * Immutable, builder-made settings for signing in: endpoint, site and a named personal access
 * token.
 */
package almero.connector.tableau.v2.client;

import java.net.URI;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Builder
@Getter
@EqualsAndHashCode
@ToString
public final class AuthConfig {
  public static final String DEFAULT_SITE = "";

  private final URI endpoint;
  private final String site;
  private final String tokenName;
  /**
   * Kept out of toString but still part of equals and hashCode.
   */
  @ToString.Exclude private final String tokenSecret;
}
