package fr.jalletec.pouvoirs.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TeamUtils {

    private static final Map<UUID, String> playerTeams = new HashMap<>();

    /**
     * Retourne l'équipe basée sur le pouvoir sélectionné.
     *
     * @param powerName Le nom du pouvoir.
     * @return L'équipe associée.
     */
    public static String determineTeam(String powerName) {
        // Matching is exact and case-sensitive against power names. For example, "Telepion" maps
        // to "Vilain".
        List<String> heroPowers = List.of("Zeus", "Glacier", "Eclair", "Aéro-Surfeur", "Protecteur", "Pilote", "Nageur");
        List<String> villainPowers = List.of("Slimou", "Destructeur", "Mineur", "Telepion", "Gommeur", "Deguiseur", "Metalo");

        if (heroPowers.contains(powerName)) {
            return "Hero";
        } else if (villainPowers.contains(powerName)) {
            return "Vilain";
        }

        // Any name found in neither list maps to "Aucun".
        return "Aucun"; // Si pas de pouvoir ou inconnu
    }
}
