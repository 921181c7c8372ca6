/*
 * Drives the plugin through scripted server sessions and checks the jobs around the powers:
 * startup and shutdown, the menus, the admin commands, saved data, names, chat, the action bar,
 * placeholders, the update check and disabled worlds. Each test feeds lines such as a join, a
 * player command, a menu click or a number of ticks through run. It then asserts on the text that
 * comes back or on the live player objects. Ticks run twenty to a second.
 */
package fr.jalletec.pouvoirs;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Les tâches du plugin hors pouvoirs : démarrage, commandes, menus, données, noms, chat, HUD, placeholders
class PluginJobsTest extends ServerHarness {

    @Test
    void startsWithItsFilesCommandsAndListenersThenSavesOnStop() throws Exception {
        // boot returns the startup log, which is checked for the enable message; the test also
        // checks the default config keys and that the data file was created.
        String out = boot();
        assertTrue(out.contains("[SuperPowers] Plugin Pouvoirs activé avec succès !"));
        assertTrue(read("config.yml").contains("disabled-worlds"));
        assertTrue(file("playerData.yml").exists());
        // Every command the plugin declares must have an executor bound, and the command name
        // becomes the failure message.
        for (String command : List.of("hero", "vilain", "super", "forcechange", "forcecooldown", "resetcooldown", "helppowers", "reloadpowers")) {
            assertNotNull(plugin.getCommand(command).getExecutor(), command);
        }
        assertTrue(run("join alice").contains("alice <- [SuperPowers] Aucun pouvoir sélectionné."));
        assertTrue(run("stop").contains("[SuperPowers] Plugin Pouvoirs désactivé !"));
        // Data is written on stop even for a player who never chose a power.
        assertTrue(read("playerData.yml").contains("name: alice"));
    }

    @Test
    void helpListsTheCommands() {
        start();
        String out = run("/helppowers");
        assertTrue(out.contains("CONSOLE <- === Liste des commandes disponibles ==="));
        assertTrue(out.contains("CONSOLE <- /forcechange <joueur> <pouvoir> - Change immédiatement"));
    }

    @Test
    void heroMenuShowsSevenPowersToPlayersOnly() {
        start();
        String out = run("join alice", "alice /hero", "/hero");
        // The 36-slot menu is four rows of nine, and the seven items sit at slots 11 to 15 and 20
        // to 21. Those are columns 2 to 6 of the second row and columns 2 and 3 of the third.
        assertTrue(out.contains("alice [inventory] Héros - Sélection des pouvoirs\n  11 ICE x1 Glacier\n  12 DIAMOND_BOOTS x1 Éclair\n"
                + "  13 NETHER_STAR x1 Zeus\n  14 WHITE_STAINED_GLASS x1 Aéro-Surfeur\n  15 SHIELD x1 Protecteur\n  20 FEATHER x1 Pilote\n"
                + "  21 TROPICAL_FISH x1 Nageur\n"), out);
        assertEquals(36, player("alice").getOpenInventory().getTopInventory().getSize());
        assertTrue(out.contains("CONSOLE <- [SuperPowers] Cette commande ne peut être exécutée que par un joueur."));
    }

    @Test
    void villainMenuShowsSevenPowers() {
        start();
        String out = run("join alice", "alice /vilain");
        assertTrue(out.contains("alice [inventory] Vilains - Sélection des pouvoirs\n  11 TNT x1 Déstructeur\n  12 SLIME_BLOCK x1 Slimou\n"
                + "  13 NETHERITE_PICKAXE x1 Mineur\n  14 ENDER_PEARL x1 Télépion\n  15 MILK_BUCKET x1 Gommeur\n"
                + "  20 PLAYER_HEAD x1 Déguiseur\n  21 IRON_INGOT x1 Métalo\n"), out);
    }

    @Test
    void aMenuClickSelectsThePowerOnlyOncePerDay() {
        start();
        // Slot 12 of the villain menu is Slimou, a permanent power, so choosing it applies its
        // effects and the name prefix at once.
        String out = run("join alice", "alice /vilain", "alice click 12", "alice info");
        assertTrue(out.contains("alice [title] Pouvoir sélectionné : Slimou | Pouvoir actif en permanence !"));
        assertTrue(out.contains("alice <- [SuperPowers] Vous avez sélectionné le pouvoir Slimou !"));
        assertTrue(out.contains("alice effets : [SLOW_FALLING 0, JUMP_BOOST 1]"));
        assertTrue(out.contains("nom affiché : [Vilain] alice (Slimou)"));
        // A second choice is refused by the daily change cooldown. The pattern allows 24h 0m or
        // 23h 59m, because a few milliseconds may pass and the format drops what is below a
        // minute.
        assertTrue(has(run("alice /hero", "alice click 11"), "Vous êtes en cooldown ! Vous pourrez changer de pouvoir dans (23h 59m|24h 0m)\\."));
        assertEquals("Slimou", power("alice"));
    }

    @Test
    void forceChangeGivesThePowerAtOnce() {
        start();
        // Only the operator alice passes the permission check; the second call names an
        // unregistered power and must leave Slimou in place.
        String out = run("join alice", "join bob", "op alice", "alice /forcechange bob Slimou", "alice /forcechange bob Volant");
        assertTrue(out.contains("bob <- [SuperPowers] Vous avez activé le pouvoir : Slimou"));
        assertTrue(out.contains("alice <- [SuperPowers] Le pouvoir de bob est maintenant Slimou."));
        assertTrue(out.contains("alice <- [SuperPowers] Le pouvoir Volant n'existe pas !"));
        assertEquals("Slimou", power("bob"));
        assertTrue(player("bob").getActivePotionEffects().toString().contains("SLOW_FALLING"));
        // Colour codes, each a section sign and one character, are stripped before comparing.
        assertTrue(player("bob").getDisplayName().replaceAll("§.", "").equals("[Vilain] bob (Slimou)"));
    }

    @Test
    void forceCooldownLetsThePlayerChooseAgain() {
        start();
        // The forced reset clears the daily change cooldown, so the hero choice straight after the
        // villain one goes through.
        String out = run("join alice", "alice /vilain", "alice click 12", "/forcecooldown alice", "alice /hero", "alice click 11");
        assertTrue(out.contains("CONSOLE <- [SuperPowers] Le cooldown a été réinitialisé pour alice."));
        assertTrue(out.contains("alice <- [SuperPowers] Vous avez sélectionné le pouvoir Glacier !"));
        assertEquals("Glacier", power("alice"));
    }

    @Test
    void resetCooldownMakesSuperUsableAgain() {
        start();
        run("join alice", "alice /vilain", "alice click 11", "alice /super");
        // Destructeur's /super cooldown is 600 seconds; the pattern accepts 598 to 600 for the
        // time the script takes.
        assertTrue(has(run("alice /super"), "Vous devez attendre encore (59[89]|600) secondes"));
        String out = run("/resetcooldown alice", "alice /super");
        assertTrue(out.contains("alice <- [SuperPowers] Votre cooldown pour la commande /super a été réinitialisé !"));
        assertTrue(out.contains("alice <- [SuperPowers] Vous avez activé le pouvoir Destructeur"));
    }

    @Test
    void reloadRereadsConfigKeepsPowersAndRunsEverythingOnce() {
        start();
        run("join alice", "alice /vilain", "alice click 21");
        // The rewritten config disables the nether and points the update check at a local port.
        writeConfig("disabled-worlds: [nether]\nupdate-url: http://127.0.0.1:9/update.json");
        assertTrue(run("/reloadpowers").contains("Le plugin Pouvoirs a été rechargé avec succès !"));
        assertTrue(plugin.isWorldDisabled("nether"));
        assertEquals("Metalo", power("alice"));
        String out = run("tick 1", "/forcecooldown alice", "alice /hero", "alice click 11");
        // Splitting with limit -1 gives one more piece than there are matches, so one ingot notice
        // means the reload did not make Metalo's ingot run twice.
        assertEquals(1, out.split("Vous avez reçu 1 lingot de fer", -1).length - 1);
        assertTrue(out.contains("Vous avez sélectionné le pouvoir Glacier"));
        assertFalse(out.contains("Vous êtes en cooldown"));
    }

    @Test
    void playerDataIsSavedAndComesBackOnJoin() throws Exception {
        start();
        // Quitting saves each player: alice with Metalo, and bob with the /super cooldown he just
        // started as Destructeur.
        run("join alice", "alice /vilain", "alice click 21", "join bob", "bob /vilain", "bob click 11", "bob /super", "quit alice", "quit bob");
        assertTrue(read("playerData.yml").contains("power: Metalo"));
        assertTrue(run("join bob", "bob /super").contains("bob <- [SuperPowers] Vous devez attendre encore"));
        run("join alice");
        // With alice online, the deleted file must be written again within 600 ticks, thirty
        // seconds, without any quit or stop.
        Files.delete(file("playerData.yml").toPath());
        run("tick 600");
        assertTrue(read("playerData.yml").contains("power: Metalo"));
        run("stop");
        // A fresh boot reads the data back, and on join bob's /super cooldown, alice's power, her
        // change cooldown and Metalo's effects all return.
        boot();
        String out = run("join alice", "alice info", "join bob", "bob /super");
        assertTrue(out.contains("bob <- [SuperPowers] Vous devez attendre encore"));
        assertTrue(out.contains("alice <- [SuperPowers] Pouvoir actuel : Metalo"));
        assertTrue(has(out, "alice <- \\[SuperPowers] Vous êtes en cooldown ! Vous pourrez changer de pouvoir dans (23h 59m|24h 0m)\\."));
        assertTrue(out.contains("alice effets : [RESISTANCE 0, NIGHT_VISION 0]"));
        assertEquals("Metalo", power("alice"));
    }

    @Test
    void everyPowerNamesItsTeam() {
        start();
        run("join alice");
        for (String power : plugin.getPowerManager().getAllPowers().keySet()) {
            run("/forcechange alice " + power);
            // Only these seven names count as heroes; every other registered power must show the
            // villain prefix in both the tab list and the display name.
            String team = List.of("Zeus", "Glacier", "Eclair", "Aéro-Surfeur", "Protecteur", "Pilote", "Nageur").contains(power) ? "[Héros]" : "[Vilain]";
            assertEquals(team + " alice (" + power + ")", player("alice").getPlayerListName().replaceAll("§.", ""));
            assertEquals(team + " alice (" + power + ")", player("alice").getDisplayName().replaceAll("§.", ""));
        }
    }

    @Test
    void chatCarriesTeamAndPower() {
        start();
        String out = run("join alice", "join bob", "alice /hero", "alice click 14", "alice chat salut", "bob chat bonjour", "alice chat 100% sûr");
        assertTrue(out.contains("[chat] [Héros] alice (Aéro-Surfeur) salut"));
        // A percent sign in the message must come out unchanged.
        assertTrue(out.contains("[chat] [Héros] alice (Aéro-Surfeur) 100% sûr"));
        // A player without a power keeps the angle-bracket format, with Aucun in place of the
        // power.
        assertTrue(out.contains("[chat] <bob (Aucun)> bonjour"));
    }

    @Test
    void hudAlternatesPowerAndChangeCooldown() {
        start();
        String out = run("join alice", "join bob", "alice /vilain", "alice click 21", "tick 1");
        // Right after choosing, the bar shows the change countdown; 150 ticks later, seven and a
        // half seconds, it shows the power instead.
        assertTrue(has(out, "alice \\[actionbar] Changement dans : (23h 59m|24h 0m)"));
        assertTrue(out.contains("bob [actionbar] Aucun pouvoir sélectionné"));
        assertTrue(run("tick 150").contains("alice [actionbar] Pouvoir actuel : Metalo"));
    }

    @Test
    void placeholdersGivePowerAndTeam() {
        start();
        run("join alice", "join bob", "alice /vilain", "alice click 21");
        // Each papi line prints both placeholders for one player; with no power both read Aucun.
        assertEquals("Metalo Vilain\nAucun Aucun\n", run("papi alice %superpowers_power% %superpowers_team%", "papi bob %superpowers_power% %superpowers_team%"));
    }

    @Test
    void updateNoticeComesFromTheConfiguredUrl() throws Exception {
        // A one-element array lets the handler lambda serve a version that the test changes later.
        String[] version = {"2.0"};
        // Port 0 takes any free port, which getAddress reads back to build the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/update.json", exchange -> {
            byte[] body = ("{\"version\":\"" + version[0] + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            String out = start("update-url: http://127.0.0.1:" + http.getAddress().getPort() + "/update.json") + run("join alice", "op alice", "join bob", "tick 1");
            assertTrue(out.contains("[SuperPowers] WARNING [SuperPowers] Une mise à jour est disponible : 2.0"));
            assertTrue(out.contains("alice <- [SuperPowers] Une mise à jour est disponible !"));
            // Only the operator is told on join; the non-operator bob gets no notice.
            assertFalse(out.contains("bob <- [SuperPowers] Une mise à jour"));
            version[0] = "1.0";
            // Once the served version is 1.0, a reload checks again and gives no notice.
            assertFalse(run("alice /reloadpowers", "tick 1").contains("mise à jour"));
        } finally {
            http.stop(0);
        }
    }

    @Test
    void unreachableUpdateUrlOnlyWarns() {
        // When the update check cannot reach its URL, it only logs a warning and no operator is
        // told.
        String out = start() + run("join alice", "op alice", "tick 1");
        assertTrue(out.contains("[SuperPowers] WARNING Erreur lors de la vérification des mises à jour"));
        assertFalse(out.contains("alice <- [SuperPowers] Une mise à jour"));
    }

    @Test
    void disabledWorldsRefusePowers() {
        start("disabled-worlds: [nether]");
        // Pilote is slot 20 of the hero menu; in the disabled nether, both /super and sneaking get
        // the refusal on the action bar and no levitation starts.
        String out = run("join alice", "alice /hero", "alice click 20", "alice move 0.5 64 0.5 nether", "alice /super", "alice sneak");
        assertTrue(out.contains("alice [actionbar] [SuperPowers] Les pouvoirs sont désactivés dans ce monde !\n"
                + "alice [actionbar] [SuperPowers] Les pouvoirs sont désactivés dans ce monde !"));
        assertFalse(player("alice").getActivePotionEffects().toString().contains("LEVITATION"));
    }
}
