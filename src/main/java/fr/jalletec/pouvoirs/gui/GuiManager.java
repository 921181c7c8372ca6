/*
 * Builds and opens the two 36-slot power selection menus, one for heroes and one for villains.
 * Each menu is a grid of gray glass panes with seven power icons placed on top. Both menus follow
 * the same steps: fill every slot with the filler pane, overwrite chosen slots with icons built by
 * createItem, then open the inventory for the player. GuiClickListener detects a selection from
 * the window title and the icon material, so changing either here needs the same change there.
 */
package fr.jalletec.pouvoirs.gui;

import fr.jalletec.pouvoirs.Main;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiManager {

    private final Main plugin;

    public GuiManager(Main plugin) {
        this.plugin = plugin;
    }

    public void openHeroGui(Player player) {
        // A null owner makes a standalone inventory, and 36 slots is four rows of nine. The title
        // must stay identical to the string GuiClickListener compares against, or clicks in this
        // menu are no longer cancelled.
        Inventory gui = Bukkit.createInventory(null, 36, "Héros - Sélection des pouvoirs");

        // Remplir le fond de l'inventaire en gris
        ItemStack grayGlass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        // Every slot is filled first, so any slot not given an icon shows a pane. Panes match no
        // material in GuiClickListener, so clicking one only cancels the click.
        for (int i = 0; i < gui.getSize(); i++) {
            gui.setItem(i, grayGlass);
        }

        // Each call passes two or more lore lines, so overload resolution picks the varargs
        // createItem. The § sequences are Minecraft color and style codes.
        ItemStack glacierItem = createItem(Material.ICE, "§b§l§nGlacier",
                "§fMarche sur §bl'eau§f !",
                "§6Transforme §fl'eau en §bglace§f.",
                "§3§o§lPERMANENT");
        // Slots 11 to 15 are the middle five of the second row, which starts at 9. Slots 20 and 21
        // are the third and fourth of the third row, which starts at 18.
        gui.setItem(11, glacierItem);

        // The material is what links an icon to its power: GuiClickListener maps DIAMOND_BOOTS to
        // "Eclair". Swapping an icon's material changes which power a click selects.
        ItemStack eclairItem = createItem(Material.DIAMOND_BOOTS, "§e§l§nÉclair",
                "§fVa aussi §cvite §fque §el'éclair §f!",
                "§3§o§lTEMPORAIRE (1m ) | Activation (5m) : §6/super");
        gui.setItem(12, eclairItem);

        ItemStack zeusItem = createItem(Material.NETHER_STAR, "§6§l§nZeus",
                "§fLance un §6éclair §fà l'endroit où vous regardez§f !",
                "§3§o§lPERMANENT | Activation : §6Sneak + Clique");
        gui.setItem(13, zeusItem);

        ItemStack AeroSurfeurItem = createItem(Material.WHITE_STAINED_GLASS, "§3§l§nAéro-Surfeur",
                "§bSurfez §fdans le ciel !",
                "§fCréez des §6plates-formes§f sous vos pieds.",
                "§3§o§lPERMANENT | Activation : §6Saute + Sneak");
        gui.setItem(14, AeroSurfeurItem);

        ItemStack ProtecteurItem = createItem(Material.SHIELD, "§2§l§nProtecteur",
                "§2Repousse §fjoueurs et mobs à §67 §fblocs.",
                "§3§o§lPERMANENT | Activation : §6Sneak");
        gui.setItem(15, ProtecteurItem);

        ItemStack PiloteItem = createItem(Material.FEATHER,"§7§l§nPilote",
                "§7Sneak§f => §6Lévitation",
                "§7Relâche§f => §6Chute lente",
                "§3§o§lPERMANENT | Activation : §6Sneak");
        gui.setItem(20, PiloteItem);

        ItemStack NageurItem = createItem(Material.TROPICAL_FISH, "§9§l§nNageur",
                "§9Nagez §fà §6grande §fvitesse",
                "§6Respirez §fsous l'eau",
                "§fOffrez §6Grâce du dauphin§f aux autres !",
                "§3§o§lPERMANENT");
        gui.setItem(21, NageurItem);

        player.openInventory(gui);
    }

    public void openVilainGui(Player player) {
        // Same size and filler as the hero menu; only the title and icons differ. On click, this
        // title routes to handleVilainGuiClick.
        Inventory gui = Bukkit.createInventory(null, 36, "Vilains - Sélection des pouvoirs");

        // Remplir le fond de l'inventaire en gris
        ItemStack grayGlass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        for (int i = 0; i < gui.getSize(); i++) {
            gui.setItem(i, grayGlass);
        }

        // Display text is free-form. The power is chosen by the TNT material, which
        // GuiClickListener maps to the name "Destructeur".
        ItemStack destructeurItem = createItem(Material.TNT, "§c§l§nDéstructeur",
                "§fCasse §6n'importe §fquel bloc §cinstantanément §f!",
                "§fException §7: BEDROCK",
                "§3§o§lTEMPORAIRE (20s) | Activation (10m) : §6/super");
        gui.setItem(11, destructeurItem);

        ItemStack slimouItem = createItem(Material.SLIME_BLOCK, "§a§l§nSlimou",
                "§fChute §bLente",
                "§fSauts §eaméliorés §c2",
                "§3§o§lPERMANENT");
        gui.setItem(12, slimouItem);

        ItemStack MineurItem = createItem(Material.NETHERITE_PICKAXE, "§6§l§nMineur",
                "§fMinerais §6instantanément §ffondus",
                "§fRécolte §6x2",
                "§fVision §9Nocturne §fsous la couche §e30",
                "§3§o§lPERMANENT");
        gui.setItem(13, MineurItem);

        ItemStack TelepionItem = createItem(Material.ENDER_PEARL, "§5§l§nTélépion",
                "§fCliquez pour vous §6téléporter §fà + de §e70 §fblocs§f !",
                "§7(§6Shift + clic§7) !",
                "§3§o§lPERMANENT | Activation : §6Sneak + Clique");
        gui.setItem(14, TelepionItem);

        ItemStack GommeurItem = createItem(Material.MILK_BUCKET, "§7§l§nGommeur",
                "§6Accroupis-toi§f pour effacer le pouvoir",
                "§fdes autres joueurs autour de toi !",
                "§3§o§lPERMANENT | Activation : §6Sneak");
        gui.setItem(15, GommeurItem);

        ItemStack DeguiseurItem = createItem(Material.PLAYER_HEAD, "§f§l§nDéguiseur",
                "§6Accroupis-toi§f pour devenir §7invisible§f !",
                "§fPense à enlever ton §6armure§f !",
                "§3§o§lPERMANENT | Activation : §6Sneak");
        gui.setItem(20, DeguiseurItem);

        ItemStack MetaloItem = createItem(Material.IRON_INGOT, "§8§l§nMétalo",
                "§7+ §fde §6résistance§f",
                "§7+ §fde §9vision§f",
                "§7- §fde §2faim§f !",
                "§7+ §e1 Lingot de fer§f toutes les §c3 §fminutes",
                "§3§o§lPERMANENT");
        gui.setItem(21, MetaloItem);


        player.openInventory(gui);
    }

    /**
     * Fixed-arity overload. Java picks it over the varargs version when exactly one lore string
     * follows the name, and it sets a one-line lore.
     */
    private ItemStack createItem(Material material, String name, String description) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(description));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Builds an item of the given material with a display name and one lore line per argument, in
     * order. With no lore arguments, the lore is left unset rather than set to an empty list.
     */
    private ItemStack createItem(Material material, String name, String... descriptions) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        if (descriptions != null && descriptions.length > 0) {
            meta.setLore(Arrays.asList(descriptions));
        }
        item.setItemMeta(meta);
        return item;
    }
}
