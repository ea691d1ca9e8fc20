package almero.connector.commons.util;

/**
 * A key and its value, such as an HTTP header or a query parameter.
 */
public record Pair<K, V>(K key, V value) {

    /**
     * Records compare by key and value, so a list of pairs can be searched with contains.
     */
    public static <K, V> Pair<K, V> of(K key, V value) {
        return new Pair<>(key, value);
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
