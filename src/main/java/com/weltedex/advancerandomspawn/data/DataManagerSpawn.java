/*
 * Stores one position per player, keyed by UUID, for the spawn data file. It works like the
 * exit-coordinate manager: the constructor reads the YAML file into a map, each update overwrites
 * the player's entry and writes the whole map back, and a stored world name is turned into a World
 * only when getLocation is called. Its YAML layout is the same, one UUID key mapping to name,
 * world, x, y and z.
 */
package com.weltedex.advancerandomspawn.data;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class DataManagerSpawn {

    private final File dataFile;
    private final Yaml yaml;
    private final AdvanceRandomSpawn plugin; // Tham chiếu tới plugin chính
    /**
     * The entry for a UUID holds one position, and each update replaces it instead of adding to a
     * history.
     */
    private Map<UUID, PlayerData> playerDataMap; // Sử dụng UUID làm khóa

    public DataManagerSpawn(AdvanceRandomSpawn plugin) {
        this.plugin = plugin;
        // The relative path puts the file in a data subfolder, which must exist for saveData to
        // write it.
        this.dataFile = new File(plugin.getDataFolder(), "data/player_data_spawn.yml");
        DumperOptions options = new DumperOptions();
        options.setPrettyFlow(true);
        this.yaml = new Yaml(options);
        this.playerDataMap = new HashMap<>();
        loadData(); // Tải dữ liệu khi khởi tạo DataManager
    }

    public void loadData() {
        if (dataFile.exists()) {
            try (FileInputStream inputStream = new FileInputStream(dataFile)) {
                // An empty file loads as null and is skipped. Each value is expected to be a map
                // holding all five fields, or the casts below fail.
                Map<String, Map<String, Object>> serializedData = yaml.load(inputStream);
                if (serializedData != null) {
                    for (Map.Entry<String, Map<String, Object>> entry : serializedData.entrySet()) {
                        UUID uuid = UUID.fromString(entry.getKey());
                        Map<String, Object> dataMap = entry.getValue();
                        String name = (String) dataMap.get("name");
                        String world = (String) dataMap.get("world");
                        // Going through Number accepts both forms SnakeYAML may produce, for
                        // example an Integer for 64 and a Double for 64.5.
                        double x = ((Number) dataMap.get("x")).doubleValue();
                        double y = ((Number) dataMap.get("y")).doubleValue();
                        double z = ((Number) dataMap.get("z")).doubleValue();
                        playerDataMap.put(uuid, new PlayerData(name, world, x, y, z));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveData() {
        // Chuyển đổi playerDataMap sang Map có thể dump bằng SnakeYAML
        Map<String, Map<String, Object>> serializedData = new HashMap<>();
        // Every save rebuilds the full structure from the map, so the file always reflects the
        // whole map and not only the changed player.
        for (Map.Entry<UUID, PlayerData> entry : playerDataMap.entrySet()) {
            PlayerData data = entry.getValue();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("name", data.getName());
            dataMap.put("world", data.getWorld());
            dataMap.put("x", data.getX());
            dataMap.put("y", data.getY());
            dataMap.put("z", data.getZ());
            serializedData.put(entry.getKey().toString(), dataMap);
        }

        // Opening the writer empties the file first. An IOException is printed and not rethrown,
        // so callers cannot tell that the save failed.
        try (FileWriter writer = new FileWriter(dataFile)) {
            yaml.dump(serializedData, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updatePlayerData(UUID uuid, String name, Location location) {
        // The world is saved by name, so the location must have a non-null world when this is
        // called.
        PlayerData data = new PlayerData(name, location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
        playerDataMap.put(uuid, data);
        saveData(); // Lưu dữ liệu sau khi cập nhật
    }

    public PlayerData getPlayerData(UUID uuid) {
        return playerDataMap.get(uuid);
    }

    public static class PlayerData {
        private String name;
        private String world;
        private double x;
        private double y;
        private double z;

        public PlayerData(String name, String world, double x, double y, double z) {
            this.name = name;
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        // Getter và Setter cho name
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        // Getter và Setter cho world
        public String getWorld() {
            return world;
        }

        public void setWorld(String world) {
            this.world = world;
        }

        // Getter và Setter cho x
        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        // Getter và Setter cho y
        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        // Getter và Setter cho z
        public double getZ() {
            return z;
        }

        public void setZ(double z) {
            this.z = z;
        }

        // Getter cho Location
        public Location getLocation() {
            // The world is looked up each time. If that world is not loaded, the Location is built
            // with a null world.
            return new Location(Bukkit.getWorld(world), x, y, z);
        }
    }

}
