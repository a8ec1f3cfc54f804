// Stand-in for Minecraft's IntegratedServer, the server of a singleplayer world.
package net.minecraft;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    public class_1132(Path saveDir) {
        super(saveDir);
    }
}
