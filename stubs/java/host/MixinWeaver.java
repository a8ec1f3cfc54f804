// Stand-in for the loader's class loading through Mixin: the real Mixin library weaves the mod's mixins into the
// stand-in game classes of the build output, which are written back.
package host;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinWeaver {
    private MixinWeaver() {
    }

    public static void main(String[] args) throws Exception {
        Path classes = Path.of(args[0]);
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration("kvisualsettings.mixins.json");
        // Configs are selected only in the DEFAULT phase, and gotoPhase is not public.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();

        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes.resolve("net/minecraft"))) {
            files = walk.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : files) {
            byte[] bytes = Files.readAllBytes(file);
            // Mixin marks each method it merges, so a class woven by an earlier build is left as it is.
            if (new String(bytes, StandardCharsets.ISO_8859_1).contains("MixinMerged")) {
                continue;
            }
            String relative = classes.relativize(file).toString();
            String name = relative.substring(0, relative.length() - ".class".length()).replace(file.getFileSystem().getSeparator(), ".");
            byte[] woven = transformer.transformClassBytes(name, name, bytes);
            if (!Arrays.equals(bytes, woven)) {
                Files.write(file, woven);
                System.out.println("Woven " + name);
            }
        }
    }
}
