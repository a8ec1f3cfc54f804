// Stand-in for Minecraft's Scoreboard: teams by name, and the one team each score name is on.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teams = new HashMap<>();
    private final Map<String, class_268> teamOfName = new HashMap<>();

    public class_268 method_1153(String name) {
        return this.teams.get(name);
    }

    public class_268 method_1171(String name) {
        // A used name replaces the team, where Minecraft's Scoreboard throws.
        class_268 team = new class_268();
        this.teams.put(name, team);
        return team;
    }

    public void method_1172(String scoreName, class_268 team) {
        this.teamOfName.put(scoreName, team);
    }

    public void method_1195(String scoreName) {
        this.teamOfName.remove(scoreName);
    }

    /**
     * Host: the team a score name is on, or null.
     */
    public class_268 teamOf(String scoreName) {
        return this.teamOfName.get(scoreName);
    }
}
