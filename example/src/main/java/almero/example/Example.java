/*
 * The platform's part, played by a short example: the data-catalog platform can't be had here. It finds the
 * connector the way the platform does (pf4j, from the @Extension index on the class path), opens a connection from
 * a properties file, prints the inventory and every extracted dataset, and closes the connection.
 */
package almero.example;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.pf4j.DefaultPluginManager;
import org.pf4j.PluginManager;

import almero.connector.Connection;
import almero.connector.ConnectionConfiguration;
import almero.connector.Connector;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemInventory;
import almero.connector.contact.Contact;
import almero.connector.dataset.Dataset;
import almero.connector.field.Field;
import almero.connector.property.PropertyValue;

/**
 * {@code java -jar example.jar <connection.properties>}: the properties hold the connection's {@code name}, its
 * {@code code} and the connector's settings.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) throws IOException {
        // Exit status 2 marks a usage error; the other failures below exit with 1.
        if (args.length != 1) {
            System.err.println("usage: java -jar example.jar <connection.properties>");
            System.exit(2);
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(args[0]))) {
            properties.load(reader);
        }
        // Copies every key into a plain map so that name and code can be taken out and the rest
        // passed on as the connector's settings.
        Map<String, String> settings = new HashMap<>();
        properties.stringPropertyNames().forEach(key -> settings.put(key, properties.getProperty(key)));
        // Removing the two keys keeps them out of the settings; a file without them yields null
        // here, which is passed to the configuration and printed as "null".
        String name = settings.remove("name");
        String code = settings.remove("code");
        ConnectionConfiguration configuration = new ConnectionConfiguration(name, code, settings);

        PluginManager pluginManager = new DefaultPluginManager();
        List<Connector> connectors = pluginManager.getExtensions(Connector.class);
        if (connectors.isEmpty()) {
            System.err.println("no connector found on the class path");
            System.exit(1);
        }
        // With several connectors on the class path, only the first in the returned list is used.
        Connector connector = connectors.get(0);
        System.out.println("Connector " + connector.getConnectorId() + ", connection " + name + " (" + code + ")");

        Connection connection;
        try {
            connection = connector.newConnection(configuration);
        } catch (RuntimeException e) {
            System.err.println("The connector refused the connection: " + e.getMessage());
            System.exit(1);
            // System.exit does not return, but the compiler can't tell, so this return is what
            // lets connection count as definitely assigned below.
            return;
        }
        // The connection is closed when the block ends, even if inventory or an extract throws.
        try (connection) {
            List<ItemInventory> inventory = connection.inventory();
            System.out.println();
            System.out.println("Inventory: " + inventory.size() + " items");
            // Every item's label and identifier are printed before any extraction starts, so the
            // whole inventory listing comes first.
            inventory.forEach(item -> System.out.println("  " + text(item.label().properties()) + "  " + text(item.identifier())));
            // One extract call per inventory item, in inventory order; the first failing extract
            // ends the run, with the connection still closed.
            for (ItemInventory item : inventory) {
                print(connection.extract(item.identifier()));
            }
        }
    }

    /**
     * Prints one extracted dataset: its name and identifier, description, properties, contacts,
     * then each field with the identifiers of the source fields it comes from, then the
     * identifiers of its source datasets.
     */
    private static void print(Dataset dataset) {
        System.out.println();
        System.out.println("Dataset " + dataset.name() + "  " + text(dataset.identifier()));
        System.out.println("  description: " + dataset.description());
        System.out.println("  properties: " + text(dataset.properties()));
        for (Contact contact : dataset.contacts()) {
            System.out.println("  contact: " + contact.role() + " " + contact.name() + " <" + contact.email() + ">");
        }
        System.out.println("  fields:");
        for (Field field : dataset.fields()) {
            System.out.println("    " + field.nativeIndex() + ". " + field.name() + ": " + field.dataType() + " (" + field.nativeType() + ") "
                    + text(field.properties()));
            field.sourceFields().forEach(source -> System.out.println("         from " + text(source.identifier())));
        }
        System.out.println("  source datasets:");
        dataset.sourceDatasets().forEach(source -> System.out.println("    " + text(source.identifier())));
    }

    private static String text(ItemIdentifier identifier) {
        return text(identifier.getIdentificationProperties());
    }

    private static String text(List<IdentificationProperty> properties) {
        // Each property becomes key=value and the results are joined in list order, so keys a and
        // b with values 1 and 2 give "[a=1, b=2]"; an empty list gives "[]".
        return properties.stream().map(p -> p.getKey() + "=" + p.getValue()).collect(Collectors.joining(", ", "[", "]"));
    }

    private static String text(Map<String, PropertyValue> properties) {
        // Same shape with braces, using each PropertyValue's getValue; entries come in the map's
        // own iteration order, and an empty map gives "{}".
        return properties.entrySet().stream().map(p -> p.getKey() + "=" + p.getValue().getValue()).collect(Collectors.joining(", ", "{", "}"));
    }
}
