/*
 * Immutable server description with the REST API version and a nested ProductVersion, which
 * Jackson deserializes through its own builder.
 */
package almero.connector.tableau.v2.client;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@JsonDeserialize(builder = ServerInfo.ServerInfoBuilder.class)
@Getter
@EqualsAndHashCode
@ToString
@Builder
public final class ServerInfo {
  private final String restApiVersion;
  private final ProductVersion productVersion;

  /**
   * The empty prefix lets Jackson call restApiVersion(...) and productVersion(...) directly on the
   * Lombok builder.
   */
  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class ServerInfoBuilder {}
}
