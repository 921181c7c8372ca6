// Stand-in du serveur Minecraft : sa console, pas le vrai serveur.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

// Démarre le serveur de test avec les plugins donnés, puis lit une commande par ligne (voir README.md)
public class Console {

    private final Server server;

    public Console(File workDir, PrintStream out) {
        server = new Server(workDir, out);
        server.enablePlugin(new PlaceholderAPIPlugin(), new PluginDescriptionFile(
                Map.of("name", "PlaceholderAPI", "version", "stand-in", "main", PlaceholderAPIPlugin.class.getName())));
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        for (String jar : args) {
            console.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Console.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!console.run(line)) {
                return;
            }
        }
        console.run("stop");
    }

    public Server getServer() {
        return server;
    }

    public JavaPlugin load(ClassLoader loader) throws Exception {
        return server.loadPlugin(loader);
    }

    // Exécute une ligne ; false après stop
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "", "#" -> { }
                case "join" -> server.join(words[1]);
                case "quit" -> server.quit(player(words[1]));
                case "op" -> player(words[1]).setOp(true);
                case "set" -> location(words, 1, world(words, 5)).getBlock().setType(Material.valueOf(words[4].toUpperCase()));
                case "block" -> server.print(location(words, 1, world(words, 4)).getBlock().toString());
                case "mob" -> server.spawnMob(location(words, 1, world(words, 4)));
                case "mobs" -> server.getMobs().forEach(mob -> server.print("mob en " + mob.getLocation()));
                case "tick" -> {
                    for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                        server.tick();
                    }
                }
                case "papi" -> server.print(PlaceholderAPI.setPlaceholders(player(words[1]), rest(words, 2)));
                case "stop" -> {
                    server.shutdown();
                    return false;
                }
                default -> {
                    if (words[0].startsWith("/")) {
                        server.dispatchCommand(server.getConsoleSender(), rest(words, 0).substring(1));
                    } else {
                        act(player(words[0]), words);
                    }
                }
            }
        } catch (RuntimeException e) {
            server.print("Ligne refusée : " + line + " (" + e + ")");
        }
        return true;
    }

    // Ce que fait un joueur : la même chose que le serveur réel pour cette action
    private void act(Player player, String[] words) {
        switch (words[1]) {
            case "click" -> {
                if (player.getOpenInventory() == null) {
                    server.print(player.getName() + " n'a aucun inventaire ouvert");
                } else {
                    call(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2])));
                }
            }
            case "sneak", "unsneak" -> {
                call(new PlayerToggleSneakEvent(player, words[1].equals("sneak")));
                player.setSneaking(words[1].equals("sneak"));
            }
            case "move" -> {
                player.teleport(location(words, 2, words.length > 5 ? words[5] : player.getWorld().getName()).setDirection(player.getLocation().getDirection()));
                call(new PlayerMoveEvent(player));
            }
            case "look" -> player.setDirection(location(words, 2, "world").toVector().subtract(player.getEyeLocation().toVector()));
            case "leftclick" -> {
                Block block = player.getTargetBlockExact(5);
                call(new PlayerInteractEvent(player, block == null ? Action.LEFT_CLICK_AIR : Action.LEFT_CLICK_BLOCK, block));
            }
            case "break" -> server.breakBlock(player, location(words, 2, words.length > 5 ? words[5] : "world").getBlock());
            case "chat" -> {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest(words, 2));
                call(event);
                // The line is printed even when a listener cancelled the event, whereas a Bukkit
                // server then sends no chat message.
                server.print("[chat] " + String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
            }
            case "fall" -> {
                EntityDamageEvent event = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL);
                call(event);
                if (!event.isCancelled()) {
                    player.setHealth(player.getHealth() - 4);
                    server.print(player.getName() + " prend 4 dégâts de chute");
                }
            }
            case "hunger" -> {
                FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, player.getFoodLevel() - 1);
                call(event);
                if (!event.isCancelled()) {
                    player.setFoodLevel(event.getFoodLevel());
                }
                server.print(player.getName() + " nourriture " + player.getFoodLevel());
            }
            case "info" -> {
                String name = player.getName();
                server.print(name + " en " + player.getLocation() + ", vitesse " + player.getWalkSpeed() + ", nourriture "
                        + player.getFoodLevel() + ", vie " + player.getHealth());
                server.print(name + " effets : " + player.getActivePotionEffects());
                server.print(name + " inventaire : " + Arrays.stream(player.getInventory().getContents()).filter(item -> item != null).toList());
                server.print(name + " nom affiché : " + player.getDisplayName() + " | liste : " + player.getPlayerListName());
            }
            default -> {
                if (!words[1].startsWith("/")) {
                    throw new IllegalArgumentException("action inconnue");
                }
                server.dispatchCommand(player, rest(words, 1).substring(1));
            }
        }
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("joueur " + name + " absent");
        }
        return player;
    }

    private String world(String[] words, int index) {
        return words.length > index ? words[index] : "world";
    }

    private Location location(String[] words, int index, String world) {
        return new Location(server.getWorld(world), Double.parseDouble(words[index]), Double.parseDouble(words[index + 1]),
                Double.parseDouble(words[index + 2]));
    }

    private String rest(String[] words, int from) {
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }
}
