/*
 * Credentials payload that, unlike its siblings, has setters, so it stays mutable after build.
 */
package almero.connector.tableau.v2.client;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class AuthRequestCredentials {
  String personalAccessTokenName;
  /**
   * Left out of toString.
   */
  @ToString.Exclude String personalAccessTokenSecret;
  Site site;
}
