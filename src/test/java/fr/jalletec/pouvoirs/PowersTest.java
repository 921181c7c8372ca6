/*
 * Exercises each power as a player uses it. The power is picked from a menu slot or forced by
 * command, then used through sneaking, clicks, moves, block breaks and ticks. Each test then
 * checks effects, blocks, messages and cooldowns. The choose helper starts the server and selects
 * a power in one step, and block reads back what stands at a position.
 */
package fr.jalletec.pouvoirs;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Chaque pouvoir, choisi dans le menu puis utilisé comme un joueur le fait
class PowersTest extends ServerHarness {

    private Player choose(String name, String menu, int slot) {
        start();
        run("join " + name, name + " /" + menu, name + " click " + slot);
        return player(name);
    }

    private String block(int x, int y, int z) {
        return run("block " + x + " " + y + " " + z);
    }

    @Test
    void eclairRunsFastForAMinuteWithoutHungerThenWaitsFiveMinutes() {
        Player alice = choose("alice", "hero", 12);
        // /super starts Éclair, and a hunger step right after leaves food at 20, so no hunger is
        // lost while it runs.
        String out = run("alice /super", "alice hunger");
        assertTrue(out.contains("alice [title] Pouvoir activé ✅ | Durée 1 minute"));
        assertTrue(out.contains("alice nourriture 20"));
        // 0.7 is the boosted walk speed; 0.2 is the default that comes back when the power ends.
        assertEquals(0.7f, alice.getWalkSpeed());
        assertTrue(has(run("alice /super"), "Vous devez attendre encore (29[89]|300) secondes pour réutiliser ce pouvoir\\."));
        // 1200 ticks is the one-minute duration; after it, the same hunger step costs a point and
        // leaves 19.
        assertTrue(run("tick 1200", "alice hunger").contains("Le pouvoir Éclair est maintenant terminé."));
        assertEquals(0.2f, alice.getWalkSpeed());
        assertEquals(19, alice.getFoodLevel());
    }

    @Test
    void glacierFreezesWaterUnderFootForTenSeconds() {
        choose("alice", "hero", 11);
        // The player stands at y 64, so the water at y 63 right under her turns to ice.
        run("set 0 63 3 WATER", "alice move 0.5 64 3.5");
        assertTrue(block(0, 63, 3).startsWith("ICE"));
        // 200 ticks, ten seconds, later the ice is water again.
        run("tick 200");
        assertTrue(block(0, 63, 3).startsWith("WATER"));
    }

    @Test
    void zeusStrikesWhereTheSneakingPlayerLooksEveryThreeSeconds() {
        choose("alice", "hero", 13);
        assertFalse(run("alice look 0.5 63 20.5", "alice leftclick").contains("éclair"));
        String out = run("alice sneak", "alice leftclick", "alice leftclick");
        assertTrue(out.contains("[world] éclair sur STONE en world 0 63 "), out);
        // The second click comes at once, so 2 or 3 seconds of the three-second wait remain.
        assertTrue(has(out, "alice <- \\[SuperPowers] Attendez encore [23]s avant de lancer un autre éclair\\."));
    }

    @Test
    void aeroSurfeurStandsOnGlassWithoutFallDamage() {
        Player alice = choose("alice", "hero", 14);
        // Sneaking at y 80 puts a glass block at y 79 under the player.
        run("alice move 0.5 80 0.5", "alice sneak");
        assertTrue(block(0, 79, 0).startsWith("GLASS"));
        assertTrue(run("alice fall").contains("Vous ne prenez pas de dégâts de chute grâce à vos plateformes !"));
        assertEquals(20, alice.getHealth());
        run("tick 200");
        assertTrue(block(0, 79, 0).startsWith("AIR"));
        // bob gets his own platform five blocks away. When alice sneaks again and is then switched
        // to Zeus, only her platform is removed and bob's stays.
        run("join bob", "/forcechange bob Aéro-Surfeur", "bob move 5.5 80 0.5", "bob sneak", "alice unsneak", "alice sneak", "/forcechange alice Zeus");
        assertTrue(block(0, 79, 0).startsWith("AIR"));
        assertTrue(block(5, 79, 0).startsWith("GLASS"));
    }

    @Test
    void protecteurPushesAwayWhileSneaking() {
        choose("alice", "hero", 15);
        run("mob 3.5 64 0.5", "mob 20.5 64 0.5", "alice sneak");
        String out = run("tick 1");
        assertTrue(out.contains("[world] particules END_ROD x10") && out.contains("[world] son BLOCK_BEACON_AMBIENT"));
        // The mob at x 3.5 is pushed out to x 5.0, while the one at x 20.5 is out of reach.
        assertEquals(5.0, console.getServer().getMobs().get(0).getLocation().getX());
        assertEquals(20.5, console.getServer().getMobs().get(1).getLocation().getX());
        run("alice unsneak", "tick 10");
        // Once sneaking stops, ten more ticks do not move it further.
        assertEquals(5.0, console.getServer().getMobs().get(0).getLocation().getX());
    }

    @Test
    void piloteLevitatesThenFallsSlowlyUntilTheGround() {
        Player alice = choose("alice", "hero", 20);
        run("alice move 0.5 70 0.5", "alice sneak");
        assertTrue(alice.hasPotionEffect(PotionEffectType.LEVITATION));
        // Releasing sneak swaps levitation for slow falling, which lasts until the player is back
        // on the ground at y 64.
        run("alice unsneak", "alice move 0.5 68 0.5");
        assertFalse(alice.hasPotionEffect(PotionEffectType.LEVITATION));
        assertTrue(alice.hasPotionEffect(PotionEffectType.SLOW_FALLING));
        run("alice move 0.5 64 0.5");
        assertFalse(alice.hasPotionEffect(PotionEffectType.SLOW_FALLING));
    }

    @Test
    void nageurBreathesAndSwimsFastWithNearbySwimmers() {
        Player alice = choose("alice", "hero", 21);
        // alice and bob stand in water side by side; dolphin's grace reaches both, and alice also
        // breathes water.
        run("join bob", "set 0 64 0 WATER", "set 1 64 0 WATER", "bob move 1.5 64 0.5", "tick 1");
        assertTrue(alice.hasPotionEffect(PotionEffectType.WATER_BREATHING));
        assertTrue(alice.hasPotionEffect(PotionEffectType.DOLPHINS_GRACE));
        assertTrue(player("bob").hasPotionEffect(PotionEffectType.DOLPHINS_GRACE));
        // Leaving the water keeps water breathing but loses dolphin's grace within ten ticks.
        run("alice move 5.5 64 0.5", "tick 10");
        assertTrue(alice.hasPotionEffect(PotionEffectType.WATER_BREATHING));
        assertFalse(alice.hasPotionEffect(PotionEffectType.DOLPHINS_GRACE));
    }

    @Test
    void destructeurBreaksBlocksAtOnceForTwentySeconds() {
        choose("alice", "vilain", 11);
        // Before /super, a left click does not break the block looked at.
        run("alice look 0.5 0 0.5", "alice leftclick");
        assertTrue(block(0, 63, 0).startsWith("STONE"));
        assertTrue(run("alice /super", "alice leftclick").contains("Bloc détruit instantanément grâce au pouvoir Destructeur"));
        assertTrue(block(0, 63, 0).startsWith("AIR"));
        // After 400 ticks, twenty seconds, the power ends and the block below stays; the
        // 600-second cooldown then applies.
        assertTrue(run("tick 400", "alice leftclick").contains("Le pouvoir Destructeur est maintenant terminé."));
        assertTrue(block(0, 62, 0).startsWith("STONE"));
        assertTrue(has(run("alice /super"), "Vous devez attendre encore (59[89]|600) secondes"));
    }

    @Test
    void slimouEffectsLeaveWithThePower() {
        Player alice = choose("alice", "vilain", 12);
        assertEquals("[SLOW_FALLING 0, JUMP_BOOST 1]", alice.getActivePotionEffects().toString());
        run("/forcechange alice Zeus");
        // Forcing another power removes both effects and leaves none.
        assertEquals("[]", alice.getActivePotionEffects().toString());
    }

    @Test
    void mineurSmeltsOresTwiceAndSeesInTheDepths() {
        Player alice = choose("alice", "vilain", 13);
        run("set 2 63 0 IRON_ORE", "alice break 2 63 0", "set 3 63 0 LAPIS_ORE", "alice break 3 63 0", "alice break 4 63 0");
        assertEquals(2, count("alice", Material.IRON_INGOT));
        int lapis = count("alice", Material.LAPIS_LAZULI);
        // Lapis ore drops four to nine lapis and the drop is doubled, so the count is even and
        // lies between 8 and 18.
        assertTrue(lapis >= 8 && lapis <= 18 && lapis % 2 == 0, "lapis " + lapis);
        assertTrue(block(2, 63, 0).startsWith("AIR"));
        // A break event that is already cancelled, as a protected block would give, is fired by
        // hand and must add no ingot.
        BlockBreakEvent protectedBreak = new BlockBreakEvent(console.getServer().getWorld("world").getBlockAt(5, 63, 0), alice);
        protectedBreak.setCancelled(true);
        run("set 5 63 0 IRON_ORE");
        console.getServer().getPluginManager().callEvent(protectedBreak);
        assertEquals(2, count("alice", Material.IRON_INGOT));
        // Deep down at y 20, night vision comes within 20 ticks, and it goes again back at y 64.
        assertTrue(run("alice move 0.5 20 0.5", "tick 20").contains("Vision nocturne activée."));
        assertTrue(alice.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        run("alice move 0.5 64 0.5", "tick 20");
        assertFalse(alice.hasPotionEffect(PotionEffectType.NIGHT_VISION));
    }

    @Test
    void mineurSmeltsOnceForEachOfItsPlayersAndNoLongerAfterAChange() {
        start();
        run("join bob", "join carl", "/forcechange bob Mineur", "/forcechange carl Mineur",
                "set 2 63 0 IRON_ORE", "bob break 2 63 0", "set 3 63 0 IRON_ORE", "carl break 3 63 0");
        // With two Mineur players, each still gets two ingots per ore, so a break is smelted once
        // whoever else holds the power.
        assertEquals(2, count("bob", Material.IRON_INGOT));
        assertEquals(2, count("carl", Material.IRON_INGOT));
        String out = run("/forcechange carl Zeus", "set 4 63 0 IRON_ORE", "bob break 4 63 0", "set 5 63 0 IRON_ORE", "carl break 5 63 0");
        assertEquals(4, count("bob", Material.IRON_INGOT));
        assertEquals(2, count("carl", Material.IRON_INGOT));
        // After carl changes power, his ore falls as one plain IRON_ORE item, which the split
        // counts, while bob still smelts.
        assertEquals(1, out.split("objet lâché IRON_ORE x1", -1).length - 1, out);
    }

    @Test
    void telepionTeleportsOnTopOfTheBlockLookedAtEveryTwentySeconds() {
        Player alice = choose("alice", "vilain", 14);
        run("set 0 64 40 STONE", "alice look 0.5 64.5 40.5", "alice sneak", "alice leftclick");
        double look = alice.getLocation().getDirection().getY();
        assertTrue(run("tick 1").contains("Téléportation réussie !"));
        // The target block is at y 64, so the player lands on its top at y 65, centred on it, and
        // the vertical look direction is kept.
        assertEquals("world 0.50 65.00 40.50", alice.getLocation().toString());
        assertEquals(look, alice.getLocation().getDirection().getY());
        // The twenty-second wait allows 18 to 20 seconds left.
        assertTrue(has(run("alice leftclick"), "Vous devez attendre encore (1[89]|20) secondes pour vous téléporter\\."));
    }

    @Test
    void gommeurSuspendsNearbyPowersWhileSneaking() {
        choose("alice", "vilain", 15);
        // bob holds Metalo five blocks from alice, and carl holds Éclair six blocks away without
        // using it.
        run("join bob", "/forcechange bob Metalo", "bob move 5.5 64 0.5", "join carl", "carl /hero", "carl click 12", "carl move 6.5 64 0.5", "alice sneak");
        String out = run("tick 1");
        assertTrue(out.contains("bob <- [SuperPowers][Gommeur] Votre pouvoir Metalo est désactivé temporairement !"));
        assertTrue(out.contains("alice <- [SuperPowers][Gommeur] Vous avez désactivé le pouvoir Metalo de bob !"));
        // While the power is suspended, the power manager reports none for bob.
        assertNull(power("bob"));
        assertTrue(run("alice unsneak", "tick 10").contains("bob <- [SuperPowers][Gommeur] Votre pouvoir Metalo est de nouveau actif !"));
        assertEquals("Metalo", power("bob"));
        assertEquals(0.2f, player("carl").getWalkSpeed());
    }

    @Test
    void deguiseurIsInvisibleWhileSneaking() {
        Player alice = choose("alice", "vilain", 20);
        assertTrue(run("alice sneak").contains("Vous êtes désormais invisible !"));
        assertTrue(alice.hasPotionEffect(PotionEffectType.INVISIBILITY));
        assertTrue(run("alice unsneak").contains("Vous redevenez visible !"));
        assertFalse(alice.hasPotionEffect(PotionEffectType.INVISIBILITY));
    }

    @Test
    void metaloResistsSeesAndGetsAnIngotEveryThreeMinutes() {
        Player alice = choose("alice", "vilain", 21);
        // The first tick gives resistance I, night vision and the first ingot.
        run("tick 1");
        assertEquals("[RESISTANCE 0, NIGHT_VISION 0]", alice.getActivePotionEffects().toString());
        assertEquals(1, count("alice", Material.IRON_INGOT));
        // The next ingot comes 3600 ticks, three minutes, after the first: none at 3599 ticks, one
        // more a tick later.
        run("tick 3599");
        assertEquals(1, count("alice", Material.IRON_INGOT));
        run("tick 1");
        assertEquals(2, count("alice", Material.IRON_INGOT));
    }
}
