package com.mellabex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import host.ClientMain;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

/**
 * Starts the mod through the stand-in host in a fresh game dir under target/, and clicks and draws
 * screens the way a player would.
 */
final class TestGame {
    private TestGame() {
    }

    static class_310 start(Class<?> testClass) throws IOException {
        // ClientMain.start overwrites gameDir with the dir it starts in, so a second start in the
        // same JVM lands under the first test's dir.
        Path gameDir = Path.of(System.getProperty("gameDir"), testClass.getSimpleName());
        if (Files.exists(gameDir)) {
            try (Stream<Path> files = Files.walk(gameDir)) {
                // Reverse order deletes each file before its directory, so the tree starts empty.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        return ClientMain.start(gameDir);
    }

    static class_339 widget(class_437 screen, String labelStart) {
        // The first child whose label starts with the text wins, so a short prefix can match an
        // earlier widget.
        return screen.children.stream()
            .filter(widget -> widget.getMessage().getString().startsWith(labelStart))
            .findFirst()
            .orElseThrow(() -> new AssertionError("No widget " + labelStart + " on " + screen.field_22785.getString()));
    }

    /**
     * Clicks the widget at the given fraction of its width, in the middle of its height.
     */
    static void click(class_437 screen, String labelStart, double across) {
        class_339 widget = widget(screen, labelStart);
        screen.method_25402(widget.x + widget.width * across, widget.y + widget.height / 2.0, 0);
    }

    static void click(class_437 screen, String labelStart) {
        click(screen, labelStart, 0.5);
    }

    static List<String> render(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0.0F);
        return context.lines;
    }
}
