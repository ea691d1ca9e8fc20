package almero.connector.tableau.v2.client;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Value;

/**
 * Immutable value that Jackson builds through the Lombok builder. JSON property names map to
 * builder methods that have no "with" prefix.
 */
@Builder
@Value
@JsonDeserialize(builder = ServerInfoResponse.ServerInfoResponseBuilder.class)
public class ServerInfoResponse {

  ServerInfo serverInfo;

  // needed by Lombok/Jackson to avoid this: Cannot construct instance of almero.connector.tableau.v2.client.ServerInfoResponse (no Creators, like default construct, exist)
  @JsonPOJOBuilder(withPrefix = "")
  public static class ServerInfoResponseBuilder {
    // this is strictly for Jackson to attach to Lombok
  }
}
