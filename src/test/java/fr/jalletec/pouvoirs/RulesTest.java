/*
 * Checks the rules the features rest on. These are the daily power-change cooldown and its time
 * format, the /super cooldown, the refusals from /super and the admin commands, Telepion's target
 * checks, Gommeur's range, Metalo's hunger cut and the change cooldown read back from saved data.
 */
package fr.jalletec.pouvoirs;

import java.nio.file.Files;

import fr.jalletec.pouvoirs.powers.PowerManager;
import fr.jalletec.pouvoirs.utils.CooldownManager;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Les règles et chemins d'erreur sur lesquels reposent les tâches
class RulesTest extends ServerHarness {

    @Test
    void powerChangeCooldownRules() {
        start();
        run("join alice", "alice /vilain", "alice click 21");
        Player alice = player("alice");
        PowerManager powers = plugin.getPowerManager();
        assertTrue(powers.isOnCooldown(alice));
        // 3,723,000 ms is 1 h 2 min 3 s; with hours shown the seconds are dropped, and 62,000 ms
        // is 1 min 2 s.
        assertEquals("1h 2m", powers.formatTime(3_723_000));
        assertEquals("1m 2s", powers.formatTime(62_000));
        assertEquals("5s", powers.formatTime(5_000));
        // Backdating the last change by 86,400,001 ms, one millisecond over a day, ends the
        // cooldown.
        powers.getPowerChangeCooldowns().put(alice, System.currentTimeMillis() - 86_400_001L);
        assertFalse(powers.isOnCooldown(alice));
        assertTrue(run("alice /hero", "alice click 11").contains("Vous avez sélectionné le pouvoir Glacier !"));
        powers.resetCooldown(alice);
        assertEquals(0, powers.getRemainingCooldown(alice));
        // Asking for an unregistered name leaves Glacier in place and sends the player a refusal.
        powers.setSelectedPower(alice, "Volant", true);
        assertTrue(run().contains("alice <- [SuperPowers] Le pouvoir Volant n'existe pas !"));
        assertEquals("Glacier", power("alice"));
    }

    @Test
    void superCooldownSetsExpiresAndResets() {
        start();
        run("join alice");
        Player alice = player("alice");
        CooldownManager cooldowns = plugin.getCooldownManager();
        cooldowns.setCooldown(alice, 60_000);
        assertTrue(cooldowns.isOnCooldown(alice));
        assertTrue(cooldowns.getTimeLeft(alice) > 59_000 && cooldowns.getTimeLeft(alice) <= 60_000);
        // A negative duration still counts as on cooldown, while a duration of 0 does not.
        cooldowns.setCooldown(alice, -1);
        assertTrue(cooldowns.isOnCooldown(alice));
        cooldowns.resetCooldown(alice);
        assertEquals(0, cooldowns.getTimeLeft(alice));
        cooldowns.setCooldown(alice, 0);
        assertFalse(cooldowns.isOnCooldown(alice));
    }

    @Test
    void superAnswersWithoutPowerForPermanentPowersAndToTheConsole() {
        start();
        // Three cases: alice with no power, alice holding the permanent Metalo, and the console.
        String out = run("join alice", "alice /super", "alice /vilain", "alice click 21", "alice /super", "/super");
        assertTrue(out.contains("alice <- [SuperPowers] Vous n'avez sélectionné aucun pouvoir !"));
        assertTrue(out.contains("alice <- [SuperPowers] Le pouvoir Metalo est déjà actif en permanence !"));
        assertTrue(out.contains("CONSOLE <- [SuperPowers] Cette commande est réservée aux joueurs !"));
    }

    @Test
    void adminCommandsRefuseWithoutPermissionArgumentsOrPlayer() {
        start();
        String out = run("join alice", "alice /forcechange alice Zeus", "alice /forcecooldown alice", "alice /resetcooldown alice",
                "alice /reloadpowers", "/forcechange alice", "/forcecooldown", "/resetcooldown", "/forcechange carl Zeus",
                "/forcecooldown carl", "/resetcooldown carl");
        // alice, never made an operator, is refused by all four admin commands.
        assertEquals(4, out.split("alice <- \\[SuperPowers] Vous n'avez pas la permission d'utiliser cette commande.", -1).length - 1);
        assertTrue(out.contains("CONSOLE <- [SuperPowers] Utilisation : /forcechange <joueur> <pouvoir>"));
        assertTrue(out.contains("CONSOLE <- [SuperPowers] Utilisation : /forcecooldown <pseudo>"));
        assertTrue(out.contains("CONSOLE <- [SuperPowers] Utilisation : /resetcooldown <joueur>"));
        // carl never joined, so each of the three commands that name a player reports him missing.
        assertEquals(3, out.split("CONSOLE <- \\[SuperPowers] Le joueur 'carl' est introuvable ou hors ligne.", -1).length - 1);
        // None of the refused commands gave alice a power.
        assertEquals(null, power("alice"));
    }

    @Test
    void telepionNeedsABlockAndRoomAboveIt() {
        start();
        run("join alice", "/forcechange alice Telepion", "alice sneak");
        // With nothing solid in view, the click fails and names the 70-block reach.
        assertTrue(run("alice leftclick").contains("Vous ne regardez aucun bloc valide ! La limite est de 70 blocs."));
        // The stone at y 66 fills the space above the landing spot at y 65, so the teleport is
        // refused.
        String out = run("set 0 64 40 STONE", "set 0 66 40 STONE", "alice look 0.5 64.5 40.5", "alice leftclick", "tick 1");
        assertTrue(out.contains("La zone de téléportation est bloquée !"));
        assertFalse(out.contains("Téléportation réussie"));
    }

    @Test
    void gommeurGivesPowersBackOutOfRange() {
        start();
        run("join alice", "join bob", "/forcechange alice Gommeur", "/forcechange bob Metalo", "alice sneak", "tick 1");
        assertEquals(null, power("bob"));
        // At 30 blocks, bob is out of Gommeur's range and gets Metalo back within ten ticks.
        assertTrue(run("bob move 30.5 64 0.5", "tick 10").contains("Votre pouvoir Metalo est de nouveau actif !"));
        assertEquals("Metalo", power("bob"));
    }

    @Test
    void metaloCutsHungerLossToThreeQuarters() {
        start();
        run("join alice", "/forcechange alice Metalo");
        FoodLevelChangeEvent event = new FoodLevelChangeEvent(player("alice"), 16);
        console.getServer().getPluginManager().callEvent(event);
        // Food falling from the full 20 to 16 is a loss of 4, cut to 3, so it ends at 17; a rise
        // from 10 to 16 is left as is.
        assertEquals(17, event.getFoodLevel());
        Player alice = player("alice");
        alice.setFoodLevel(10);
        FoodLevelChangeEvent meal = new FoodLevelChangeEvent(alice, 16);
        console.getServer().getPluginManager().callEvent(meal);
        assertEquals(16, meal.getFoodLevel());
        int lost = 0;
        for (int i = 0; i < 100; i++) {
            alice.setFoodLevel(20);
            run("alice hunger");
            lost += 20 - alice.getFoodLevel();
        }
        // Each hunger step costs one point without Metalo, so 100 steps would lose 100; the cut
        // keeps the total strictly between 50 and 100, about 75 on average.
        assertTrue(lost > 50 && lost < 100, "points perdus : " + lost);
    }

    @Test
    void aPlayerBackAfterADayMayChangeAtOnce() throws Exception {
        start();
        run("join alice", "/forcechange alice Zeus", "stop");
        // Every saved lastChange is set to a time long past, so on the next join the change
        // cooldown is already over.
        Files.writeString(file("playerData.yml").toPath(), read("playerData.yml").replaceAll("lastChange: .*", "lastChange: '2020-01-01 00:00:00'"));
        boot();
        String out = run("join alice");
        assertTrue(out.contains("alice <- [SuperPowers] Pouvoir actuel : Zeus"));
        assertTrue(out.contains("alice <- [SuperPowers] Vous pouvez changer de pouvoir dès maintenant !"));
    }
}
