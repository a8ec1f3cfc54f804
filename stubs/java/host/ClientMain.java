// Stand-in for the game's launcher: starts the mod the way the game does, presses its keys and shows the screen it opens.
package host;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class ClientMain {
    private ClientMain() {
    }

    public static void main(String[] args) {
        class_310 client = start(Path.of(args.length > 0 ? args[0] : "run"));
        client.tick();
        for (class_304 key : KeyBindingHelper.REGISTERED) {
            key.press();
        }
        client.tick();

        class_332 context = new class_332();
        client.field_1755.method_25394(context, 0, 0, 0.0F);
        System.out.println(client.field_1755.field_22785.getString());
        context.lines.forEach(System.out::println);
    }

    /**
     * Creates the client in the game dir and runs the main, then the client entrypoints of fabric.mod.json.
     */
    public static class_310 start(Path gameDir) {
        Path dir = gameDir.toAbsolutePath();
        System.setProperty("gameDir", dir.toString());
        class_310 client = new class_310(dir.toFile());
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return client;
    }
}
