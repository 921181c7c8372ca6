/*
 * Turns clicks in the hero and villain selection menus into power selections. Any click while one
 * of those menus is the open view is cancelled, so items stay put. The matching handler then maps
 * the clicked item's material to a power name. processPowerSelection refuses the change while
 * PowerManager reports a cooldown. Otherwise it stores the choice and either activates the power
 * at once or tells the player to use /super, then closes the menu.
 */
package fr.jalletec.pouvoirs.listeners;

import fr.jalletec.pouvoirs.Main;
import fr.jalletec.pouvoirs.powers.Power;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GuiClickListener implements Listener {

    private final Main plugin;

    public GuiClickListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory inventory = event.getClickedInventory();
        // Null when the click lands outside any inventory, such as the area around the window.
        if (inventory == null) {
            return;
        }

        String title = event.getView().getTitle();

        // Vérifiez si le titre correspond à l'un des GUIs spécifique
        if (title.equals("Héros - Sélection des pouvoirs") || title.equals("Vilains - Sélection des pouvoirs")) {
            // Cancelled before the empty-slot check, so no click in the menu moves an item, even
            // one that selects nothing.
            event.setCancelled(true);

            ItemStack clickedItem = event.getCurrentItem();
            // Empty slots return here. The gray filler pane gets past this check but matches no
            // case in the handlers below.
            if (clickedItem == null || clickedItem.getType() == Material.AIR) {
                return;
            }

            Player player = (Player) event.getWhoClicked();

            if (title.equals("Héros - Sélection des pouvoirs")) {
                handleHeroGuiClick(player, clickedItem);
            } else if (title.equals("Vilains - Sélection des pouvoirs")) {
                handleVilainGuiClick(player, clickedItem);
            }
        }
    }

    private void handleHeroGuiClick(Player player, ItemStack clickedItem) {
        // Each material here must match the icon GuiManager puts in the hero menu. Any other
        // material, such as the filler pane, selects nothing.
        if (clickedItem.getType() == Material.ICE) {
            processPowerSelection(player, "Glacier");
        } else if (clickedItem.getType() == Material.DIAMOND_BOOTS) {
            processPowerSelection(player, "Eclair");
        } else if (clickedItem.getType() == Material.NETHER_STAR) {
            processPowerSelection(player, "Zeus");
        } else if (clickedItem.getType() == Material.WHITE_STAINED_GLASS) {
            processPowerSelection(player, "Aéro-Surfeur");
        } else if (clickedItem.getType() == Material.SHIELD) {
            processPowerSelection(player, "Protecteur");
        } else if (clickedItem.getType() == Material.FEATHER) {
            processPowerSelection(player, "Pilote");
        } else if (clickedItem.getType() == Material.TROPICAL_FISH) {
            processPowerSelection(player, "Nageur");
        }
    }


    private void handleVilainGuiClick(Player player, ItemStack clickedItem) {
        if (clickedItem.getType() == Material.TNT) {
            processPowerSelection(player, "Destructeur");
        } else if (clickedItem.getType() == Material.SLIME_BLOCK) {
            processPowerSelection(player, "Slimou");
        } else if (clickedItem.getType() == Material.NETHERITE_PICKAXE) {
            processPowerSelection(player, "Mineur");
        } else if (clickedItem.getType() == Material.ENDER_PEARL) {
            processPowerSelection(player, "Telepion");
        } else if (clickedItem.getType() == Material.MILK_BUCKET) {
            processPowerSelection(player, "Gommeur");
        } else if (clickedItem.getType() == Material.PLAYER_HEAD) {
            processPowerSelection(player, "Deguiseur");
        } else if (clickedItem.getType() == Material.IRON_INGOT) {
            processPowerSelection(player, "Metalo");
        }
    }


    private void processPowerSelection(Player player, String powerName) {
        if (!plugin.getPowerManager().isOnCooldown(player)) {
            // The choice is stored before being read back. If the read returns null, activation is
            // skipped but the menu still closes.
            plugin.getPowerManager().setSelectedPower(player, powerName, true);
            Power selectedPower = plugin.getPowerManager().getSelectedPower(player);

            if (selectedPower != null) {
                // Powers in this list are only selected here and start through /super; every other
                // power is activated immediately.
                List<String> powersToActivateManually = Arrays.asList("Eclair", "Destructeur");

                if (powersToActivateManually.contains(selectedPower.getName())) {
                    player.sendMessage("§6§l[§eSuperPowers§6§l] §bVous avez sélectionné le pouvoir §6§l" + selectedPower.getName() + "§b, il sera activé via la commande §6§l/super§b!");
                } else {
                    selectedPower.activate(player);
                }
            }
        } else {
            long remainingTime = plugin.getPowerManager().getRemainingCooldown(player);
            player.sendMessage("§6§l[§eSuperPowers§6§l] §cVous êtes en cooldown ! Vous pourrez changer de pouvoir dans §6§l" + plugin.getPowerManager().formatTime(remainingTime) + ".");
        }
        // Runs on both branches, so the menu closes after a selection or after a cooldown refusal.
        player.closeInventory();
    }
}
