/*
 * Jackson builds this through the Lombok builder; the empty prefix maps the JSON member "token" to
 * the builder's token() method. The token is left out of the toString output.
 */
package almero.connector.tableau.v2.client;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Model for unmarshalling the credentials of an {@link AuthResponse}.
 */
@JsonDeserialize(builder = AuthResponseCredentials.AuthResponseCredentialsBuilder.class)
@Getter
@EqualsAndHashCode
@ToString
@Builder
public final class AuthResponseCredentials {
  @ToString.Exclude private final String token;

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class AuthResponseCredentialsBuilder {}
}
