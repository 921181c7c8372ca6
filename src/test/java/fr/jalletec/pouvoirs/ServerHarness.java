package fr.jalletec.pouvoirs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

// Lance le plugin sur le serveur stand-in, comme un serveur le charge (plugin.yml puis Main), et le pilote par la console
abstract class ServerHarness {

    @TempDir
    File dir;
    Console console;
    Main plugin;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    /**
     * Length of the output already returned by run, so each call gives only what was printed after
     * it.
     */
    private int mark;

    // config.yml : vérification des mises à jour sur ce poste (port fermé), puis les lignes données
    String start(String... config) {
        writeConfig("update-url: http://127.0.0.1:9/update.json\n" + String.join("\n", config));
        return boot();
    }

    String boot() {
        // Each boot writes to the same buffer, so mark keeps its place across a second boot.
        console = new Console(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            plugin = (Main) console.load(getClass().getClassLoader());
        } catch (Exception e) {
            // Wraps the checked load failure so callers declare no exception.
            throw new IllegalStateException(e);
        }
        return run();
    }

    void writeConfig(String text) {
        try {
            File config = file("config.yml");
            config.getParentFile().mkdirs();
            Files.writeString(config.toPath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    File file(String name) {
        // Must match the data folder that Server.enablePlugin builds from the name in plugin.yml.
        return new File(dir, "plugins/SuperPowers/" + name);
    }

    String read(String name) throws IOException {
        return Files.readString(file(name).toPath());
    }

    // Exécute les lignes de console et rend ce qu'elles ont affiché
    String run(String... lines) {
        for (String line : lines) {
            console.run(line);
        }
        String all = bytes.toString(StandardCharsets.UTF_8);
        String out = all.substring(mark);
        mark = all.length();
        return out;
    }

    // Un temps restant dépend de la vitesse de la machine : le motif prend les valeurs voisines
    static boolean has(String out, String regex) {
        return Pattern.compile(regex).matcher(out).find();
    }

    Player player(String name) {
        return console.getServer().getPlayer(name);
    }

    String power(String name) {
        // null when the player has no selected power.
        return plugin.getPowerManager().getSelectedPower(player(name)) == null ? null
                : plugin.getPowerManager().getSelectedPower(player(name)).getName();
    }

    int count(String name, Material type) {
        // Empty slots come back as null and are skipped; stacks of the same type add up.
        return Arrays.stream(player(name).getInventory().getContents()).filter(Objects::nonNull)
                .filter(item -> item.getType() == type).mapToInt(item -> item.getAmount()).sum();
    }
}
