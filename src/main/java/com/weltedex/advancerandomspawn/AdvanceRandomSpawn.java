/*
 * Bootstraps the plugin. onEnable starts bStats metrics and a repeating update check, prints a
 * banner, and copies bundled default files into the data folder when they are absent. It then
 * reads the config and either disables itself or registers the /ars command and the join, quit,
 * bed and bed-destruction listeners. The config is loaded before the enable flag is read, so a
 * saved false takes effect on the next start. The only state kept is the update checker, which the
 * repeating task reuses on every run, while shouldLog exposes the log flag to other classes.
 */
package com.weltedex.advancerandomspawn;

import com.weltedex.advancerandomspawn.commands.ARSCommand;
import com.weltedex.advancerandomspawn.commands.ARSCommandTabCompleter;
import com.weltedex.advancerandomspawn.data.DataManagerBed;
import com.weltedex.advancerandomspawn.listener.BedDestructionListener;
import com.weltedex.advancerandomspawn.listener.PlayerJoinListener;
import com.weltedex.advancerandomspawn.listener.PlayerQuitListener;
import com.weltedex.advancerandomspawn.listeners.EventHandlerBed;
import com.weltedex.advancerandomspawn.utils.Gradient;
import com.weltedex.advancerandomspawn.utils.TextArt;
import com.weltedex.advancerandomspawn.utils.UpdateChecker;

import java.io.File;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

public class AdvanceRandomSpawn extends JavaPlugin {

    /**
     * Identifier handed to UpdateChecker; ARSVersionCommand builds its own checker with the same
     * literal, so the two must be changed together.
     */
    private final String projectId = "CHuOAwLv";
    private UpdateChecker updateChecker;

    @Override
    public void onEnable() {

        // Numeric id under which bStats Metrics reports this plugin.
        int pluginId = 23333;
        new Metrics(this, pluginId);

        updateChecker = new UpdateChecker(this, projectId);
        startUpdateCheckTask();

        String messageLoading = Gradient.applyGradient("AdvanceRandomSpawn by ExampleAuthor is loading...", "#084CFB", "#99EFFC");
        getServer().getConsoleSender().sendMessage(messageLoading);
        TextArt.printStartupBanner(this);

        // Each ensureFile copies a bundled resource only when the target file is missing, so edits
        // made on the server to existing files survive restarts.
        ensureFolder("data");
        ensureFile("config.yml", "config.yml");
        ensureFile("data/player_data_spawn.yml", "data/player_data_spawn.yml");
        ensureFile("data/player_spawn_bed.yml", "data/player_spawn_bed.yml");
        ensureFile("data/player_last_coordinate.yml", "data/player_last_coordinate.yml");

        this.saveDefaultConfig();
        this.reloadConfig();

        // A missing enable key counts as true; when false, the plugin disables itself and returns
        // before any command or listener is registered.
        if (!getConfig().getBoolean("enable", true)) {
            String disableConf = Gradient.applyGradient("AdvanceRandomSpawn is disabled in the configuration.", "#084CFB", "#99EFFC");
            getServer().getConsoleSender().sendMessage(disableConf);
            getLogger().info("");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        ARSCommand arsCommand = new ARSCommand(this);
        // getCommand finds the command only if ars is declared in plugin.yml.
        getCommand("ars").setExecutor(arsCommand);
        getCommand("ars").setTabCompleter(new ARSCommandTabCompleter());

        // One bed store is shared by the three listeners that read and write bed spawns.
        DataManagerBed dataManagerBed = new DataManagerBed(this);
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(this, dataManagerBed), this);
        getServer().getPluginManager().registerEvents(new PlayerQuitListener(this), this);
        getServer().getPluginManager().registerEvents(new EventHandlerBed(this, dataManagerBed), this);
        getServer().getPluginManager().registerEvents(new BedDestructionListener(this, dataManagerBed), this);
        this.saveDefaultConfig();

        String enablePlugin = Gradient.applyGradient("[AdvanceRandomSpawn] AdvanceRandomSpawn has been enabled.", "#084CFB", "#99EFFC");
        getServer().getConsoleSender().sendMessage(enablePlugin);
    }

    @Override
    public void onDisable() {
        String disablePlugin = Gradient.applyGradient("[AdvanceRandomSpawn] AdvanceRandomSpawn has been disabled!", "#084CFB", "#99EFFC");
        getServer().getConsoleSender().sendMessage(disablePlugin);
    }

    /**
     * Creates the folder and any missing parents if absent and reports the outcome; an existing
     * folder is left as it is.
     */
    private void ensureFolder(String folderName) {
        File folder = new File(getDataFolder(), folderName);
        if (!folder.exists()) {
            if (folder.mkdirs()) {
                String createFolder = Gradient.applyGradient("[AdvanceRandomSpawn] Created folder: " + folder.getPath(), "#084CFB", "#99EFFC");
                getServer().getConsoleSender().sendMessage(createFolder);
            } else {
                getLogger().warning("Failed to create folder: " + folder.getPath());
            }
        }
    }

    /**
     * Copies the jar resource at resourcePath to filePath under the data folder when that file
     * does not exist; passing false to saveResource means an existing file is not overwritten.
     * Callers pass the same path twice, so the copy keeps its relative location.
     */
    private void ensureFile(String filePath, String resourcePath) {
        File file = new File(getDataFolder(), filePath);
        if (!file.exists()) {
            saveResource(resourcePath, false);
            String createFile = Gradient.applyGradient("[AdvanceRandomSpawn] Created file: " + file.getPath(), "#084CFB", "#99EFFC");
            getServer().getConsoleSender().sendMessage(createFile);
        }
    }

    // Checks for updates immediately and then every hour (72000 ticks)
    private void startUpdateCheckTask() {
        getServer().getScheduler().runTaskTimer(this, () -> {
            updateChecker.checkForUpdates(message -> {
                String messageUpdate = Gradient.applyGradient("[AdvanceRandomSpawn] " + message, "#084CFB", "#99EFFC");
                getServer().getConsoleSender().sendMessage(messageUpdate);
            });
        }, 0L, 72000L);
    }

    /**
     * Reads the log flag on each call, so a config reload takes effect without a restart; a
     * missing key means logging is on.
     */
    public boolean shouldLog() {
        return getConfig().getBoolean("log", true);
    }
}
