// Stand-in for Fabric Loader: the config dir, and the entrypoints that fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * In the game dir: the working directory, unless the system property gameDir names another.
     */
    public Path getConfigDir() {
        return Path.of(System.getProperty("gameDir", ".")).toAbsolutePath().normalize().resolve("config");
    }

    /**
     * Creates each class listed under the key in the fabric.mod.json on the class path.
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try (Reader reader = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject lists = new Gson().fromJson(reader, JsonObject.class).getAsJsonObject("entrypoints");
            if (lists != null && lists.has(key)) {
                // Takes only string entries, where Fabric Loader also accepts objects with a value
                // field; such an entry fails here.
                for (JsonElement name : lists.getAsJsonArray(key)) {
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the " + key + " entrypoints", e);
        }
        return entrypoints;
    }
}
