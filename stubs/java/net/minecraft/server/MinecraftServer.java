// Stand-in for Minecraft's server: the folder its world is saved in.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.class_5218;

public class MinecraftServer {
    private final Path saveDir;

    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
    }

    public Path method_27050(class_5218 savePath) {
        return this.saveDir.resolve(savePath.relativePath);
    }
}
