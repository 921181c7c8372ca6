// Stand-in de l'API Bukkit (serveur Minecraft de test), pas la vraie API.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

// Le serveur de test : joueurs, mondes, plugins, commandes, événements et ticks
public class Server {

    private final File workDir;
    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<LivingEntity> mobs = new ArrayList<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Logger logger = newLogger("");
    private final CommandSender console = new CommandSender("CONSOLE") {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File workDir, PrintStream out) {
        this.workDir = workDir;
        this.out = out;
        Bukkit.setServer(this);
    }

    // Une ligne de sortie, sans les codes couleur
    public void print(String line) {
        out.println(line.replaceAll("§.", ""));
    }

    public Logger newLogger(String prefix) {
        Logger newLogger = Logger.getAnonymousLogger();
        newLogger.setUseParentHandlers(false);
        newLogger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print(prefix + (record.getLevel() == Level.INFO ? "" : record.getLevel() + " ") + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return newLogger;
    }

    // Charge un plugin d'après son plugin.yml, crée sa classe principale et l'active
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
        // This stub reads only name and usage from plugin.yml, so declared aliases and permissions
        // are ignored, unlike Bukkit.
        declared.forEach((name, values) -> commands.put(name.toLowerCase(), new PluginCommand(name,
                values != null && values.get("usage") != null ? values.get("usage").toString() : "/" + name, plugin)));
        enablePlugin(plugin, description);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, description, new File(workDir, "plugins/" + description.getName()), newLogger("[" + description.getName() + "] "));
        pluginManager.addPlugin(plugin);
        plugin.setEnabled(true);
    }

    // Arrêt : désactive les plugins, comme un serveur qui s'arrête
    public void shutdown() {
        // This stub disables plugins in getPlugins order, while Bukkit disables them in reverse
        // load order.
        for (Plugin plugin : pluginManager.getPlugins()) {
            ((JavaPlugin) plugin).setEnabled(false);
            scheduler.cancelTasks(plugin);
            pluginManager.unregisterAll(plugin);
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Commande inconnue : /" + words[0]);
            return false;
        }
        try {
            // Unlike Bukkit, this stub calls the executor without checking the command's
            // permission or that the plugin is enabled.
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        } catch (RuntimeException e) {
            // In this stub a throwing executor gives a message and a true result, while Bukkit
            // wraps the exception in CommandException and throws it.
            sender.sendMessage("Une erreur interne est survenue pendant la commande : " + e);
            e.printStackTrace();
        }
        return true;
    }

    public Player join(String name) {
        Player player = new Player(name, new Location(getWorld("world"), 0.5, 64, 0.5));
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
        player.setOnline(false);
    }

    public LivingEntity spawnMob(Location location) {
        LivingEntity mob = new LivingEntity("mob", UUID.randomUUID(), location);
        mobs.add(mob);
        return mob;
    }

    // Casse un bloc : l'événement, puis les objets lâchés s'il n'est pas annulé
    public void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        Collection<ItemStack> drops = event.isDropItems() ? block.getDrops(player.getInventory().getItemInMainHand()) : List.of();
        block.setType(Material.AIR);
        drops.forEach(drop -> block.getWorld().dropItemNaturally(block.getLocation(), drop));
    }

    public void tick() {
        scheduler.tick();
        getEntities().forEach(entity -> ((LivingEntity) entity).tickEffects());
    }

    public List<Entity> getEntities() {
        List<Entity> entities = new ArrayList<>(players.values());
        entities.addAll(mobs);
        return entities;
    }

    public List<LivingEntity> getMobs() {
        return mobs;
    }

    /**
     * This stub returns a copy taken now, while Bukkit returns a live unmodifiable view of the
     * online players.
     */
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * This stub matches only the exact name, ignoring case, while Bukkit's getPlayer(String) also
     * accepts a name prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(UUID uuid) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public World getWorld(String name) {
        // This stub creates a world for any name, while Bukkit returns null for a world that is
        // not loaded.
        return worlds.computeIfAbsent(name, World::new);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return logger;
    }
}
