/* Stand-in for the data-catalog platform's SDK: written from the connector's own calls, not the platform's code. */
package almero.connector.contact;

/**
 * A person linked to a dataset, with the role they have.
 */
public record Contact(String email, String name, String phone, String role) {

    public static Contact of(String email, String name, String phone, String role) {
        return new Contact(email, name, phone, role);
    }
}
