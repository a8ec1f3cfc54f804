// Stand-in for Minecraft's ClientWorld: its entities and scoreboard.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    /**
     * Host: the entities in this world.
     */
    public final List<class_1297> entities = new ArrayList<>();
    private final class_269 scoreboard = new class_269();

    public class_269 method_8428() {
        return this.scoreboard;
    }

    public Iterable<class_1297> method_18112() {
        return this.entities;
    }
}
