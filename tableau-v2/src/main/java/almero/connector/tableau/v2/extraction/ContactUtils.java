/*
 * Turns an owner fragment into a contact list: at most one contact with the role Owner, built from
 * the owner's email and name, and only when the email passes the shared validity check.
 */
package almero.connector.tableau.v2.extraction;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import almero.connector.contact.Contact;
import almero.connector.jdk.ConnectorBuilders;
import almero.connector.tableau.v2.graphql.fragment.OwnerFragment;

public class ContactUtils {

  @NotNull
  public static List<Contact> extractContacts(OwnerFragment owner) {

    // A null owner, a null email or an invalid email each yield an empty list rather than null.
    return Optional.ofNullable(owner)
        .map(
            o ->
                Optional.ofNullable(o.email)
                    .filter(ConnectorBuilders::isValidEmail)
                    .map(email -> Contact.of(email, o.name, null, "Owner"))
                    .stream()
                    .collect(Collectors.toList()))
        .orElseGet(ArrayList::new);
  }
}
