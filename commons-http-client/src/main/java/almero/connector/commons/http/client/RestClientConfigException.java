package almero.connector.commons.http.client;

/**
 * A REST client's configuration that can't be used.
 */
public class RestClientConfigException extends RestException {

    public RestClientConfigException(String message) {
        super(message);
    }

    public RestClientConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param configRead whether the configuration was read, so the setting is named in the message.
     */
    public static void throwConfigException(boolean configRead, String key, String message) throws RestClientConfigException {
        // Before the configuration is read there is no setting to point at, so the message goes
        // out without the key.
        throw new RestClientConfigException(configRead ? message + " (setting '" + key + "')" : message);
    }
}
