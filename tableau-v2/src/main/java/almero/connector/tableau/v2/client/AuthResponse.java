/*
 * Immutable authentication reply that Jackson builds through the Lombok builder rather than a
 * constructor.
 */
package almero.connector.tableau.v2.client;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@JsonDeserialize(builder = AuthResponse.AuthResponseBuilder.class)
@Getter
@EqualsAndHashCode
@ToString
@Builder
public final class AuthResponse {
  private final AuthResponseCredentials credentials;

  /**
   * The empty prefix matches Lombok's builder methods, which take the field names, such as
   * credentials(...).
   */
  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class AuthResponseBuilder {}
}
