package com.weltedex.advancerandomspawn;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a temporary folder with the plugin loaded from target/classes, and
 * runs console lines on it.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Server server;
    JavaPlugin plugin;

    /** Starts the server; a config, when given, is the default config.yml with each "from", "to" pair replaced. */
    void start(String... replacements) throws Exception {
        // Without replacements no config.yml is written, and the plugin's default is used.
        if (replacements.length > 0) {
            String config = Files.readString(Path.of("src/main/resources/config.yml"));
            // Arguments come in from, to pairs, and an odd count throws
            // ArrayIndexOutOfBoundsException. String.replace changes every occurrence.
            for (int i = 0; i < replacements.length; i += 2) {
                config = config.replace(replacements[i], replacements[i + 1]);
            }
            write("config.yml", config);
        }
        // Autoflush and UTF-8 let run() read each line as soon as it is printed.
        server = new Server(folder, new PrintStream(output, true, UTF_8));
        // Loads from target/classes, so the main classes and plugin.yml must be built before the
        // tests run.
        plugin = server.load(new File("target/classes"));
    }

    String run(String line) {
        // Clearing first makes run return only what this line printed. Text from another thread
        // may land in any later run.
        output.reset();
        server.handle(line);
        return output.toString(UTF_8);
    }

    /** Waits up to five seconds for text that another thread prints. */
    boolean printed(String text) throws InterruptedException {
        // 100 tries of 50 ms give the five seconds.
        for (int i = 0; i < 100 && !output.toString(UTF_8).contains(text); i++) {
            Thread.sleep(50);
        }
        return output.toString(UTF_8).contains(text);
    }

    File file(String path) {
        return new File(folder, "plugins/AdvanceRandomSpawn/" + path);
    }

    void write(String path, String text) throws IOException {
        file(path).getParentFile().mkdirs();
        Files.writeString(file(path).toPath(), text);
    }

    YamlConfiguration yaml(String path) {
        return YamlConfiguration.loadConfiguration(file(path));
    }

    /** The version that the build wrote into plugin.yml. */
    String version() {
        return YamlConfiguration.loadConfiguration(new File("target/classes/plugin.yml")).getString("version");
    }

    String uuid(String name) {
        // Throws NoSuchElementException if the player is not online.
        return server.getOnlinePlayers().stream().filter(player -> player.getName().equals(name)).findFirst().orElseThrow()
                .getUniqueId().toString();
    }
}
