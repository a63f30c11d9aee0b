package com.weltedex.advancerandomspawn.data;

import com.weltedex.advancerandomspawn.AdvanceRandomSpawn;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManagerBed {

    private final File bedSpawnFile;
    private final AdvanceRandomSpawn plugin;
    private Map<UUID, BedSpawnData> bedSpawnDataMap; // Map lưu trữ thông tin spawn theo giường

    public DataManagerBed(AdvanceRandomSpawn plugin) {
        this.plugin = plugin;
        this.bedSpawnFile = new File(plugin.getDataFolder(), "data/player_spawn_bed.yml");
        this.bedSpawnDataMap = new HashMap<>(); // Khởi tạo map
        loadBedSpawnData(); // Tải dữ liệu khi khởi tạo DataManager
    }

    // Tải dữ liệu player_spawn_bed.yml vào bedSpawnDataMap
    public void loadBedSpawnData() {
        if (bedSpawnFile.exists()) {
            // The stream is opened only to be closed; loadConfiguration reads the file by path on
            // its own.
            try (FileInputStream inputStream = new FileInputStream(bedSpawnFile)) {
                FileConfiguration bedDataConfig = YamlConfiguration.loadConfiguration(bedSpawnFile);

                // Lấy phần players từ tệp cấu hình
                ConfigurationSection playersSection = bedDataConfig.getConfigurationSection("players");
                if (playersSection != null) {
                    // A key that is not a valid UUID throws IllegalArgumentException, which the
                    // IOException handler does not catch.
                    for (String uuidStr : playersSection.getKeys(false)) {
                        // Chuyển đổi chuỗi UUID thành đối tượng UUID
                        UUID uuid = UUID.fromString(uuidStr);

                        // Lấy dữ liệu giường của người chơi
                        List<String> bedLocations = bedDataConfig.getStringList("players." + uuidStr + ".beds");

                        // Tạo đối tượng BedSpawnData cho người chơi
                        BedSpawnData bedData = new BedSpawnData(uuidStr);
                        for (String locString : bedLocations) {
                            String[] parts = locString.split(",");
                            // Entries that do not split into exactly four comma-separated parts
                            // are skipped silently; a bad number still throws
                            // NumberFormatException and aborts the whole load.
                            if (parts.length == 4) {
                                String world = parts[0];
                                double x = Double.parseDouble(parts[1]);
                                double y = Double.parseDouble(parts[2]);
                                double z = Double.parseDouble(parts[3]);
                                // The world name is resolved at load time, so a bed in a world not
                                // loaded yet is left out and dropped at the next save.
                                Location bedLocation = new Location(plugin.getServer().getWorld(world), x, y, z);

                                // Thêm vị trí giường vào dữ liệu
                                if (bedLocation.getWorld() != null) {
                                    bedData.addBedLocation(bedLocation);
                                }
                            }
                        }

                        // Thêm dữ liệu giường của người chơi vào bedSpawnDataMap
                        bedSpawnDataMap.put(uuid, bedData);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Lưu bedSpawnDataMap vào player_spawn_bed.yml
    public void saveBedSpawnData() {
        try {
            YamlConfiguration bedDataConfig = new YamlConfiguration();

            // Duyệt qua từng người chơi trong dữ liệu và lưu vào tệp
            for (Map.Entry<UUID, BedSpawnData> entry : bedSpawnDataMap.entrySet()) {
                UUID uuid = entry.getKey();
                BedSpawnData bedData = entry.getValue();

                // Chuyển đổi danh sách giường thành một danh sách chuỗi
                List<String> bedLocations = new ArrayList<>();
                for (Location loc : bedData.getBedLocations().values()) {
                    // Saved in key order, oldest first; getLatestValidBedLocation treats the last
                    // list entry as the newest.
                    String locString = loc.getWorld().getName() + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ();
                    bedLocations.add(locString);
                }

                // Lưu danh sách giường của người chơi vào cấu hình
                bedDataConfig.set("players." + uuid.toString() + ".beds", bedLocations);
            }

            // Lưu cấu hình vào tệp
            bedDataConfig.save(bedSpawnFile);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cập nhật thông tin spawn cho người chơi khi vào giường.
     */
    public void updateBedSpawnData(UUID uuid, String name, Location bedLocation) {
        // Lấy cài đặt share_bed và max_spawn_beds từ config.yml
        boolean shareBed = plugin.getConfig().getBoolean("share_bed", false);
        int maxBeds = plugin.getConfig().getInt("max_spawn_beds", 1); // Lấy giá trị max_spawn_beds từ config

        // Lấy dữ liệu người chơi hiện tại
        BedSpawnData bedData = bedSpawnDataMap.get(uuid);
        if (bedData == null) {
            // Nếu người chơi chưa có dữ liệu, tạo mới
            bedData = new BedSpawnData(name);
            bedSpawnDataMap.put(uuid, bedData);
        }

        // Chuẩn hóa vị trí giường (round các giá trị tọa độ)
        Location normalizedBedLocation = normalizeLocation(bedLocation);

        // Kiểm tra xem vị trí giường đã có trong danh sách của người chơi chưa
        Integer existingBedKey = null;
        for (Map.Entry<Integer, Location> entry : bedData.getBedLocations().entrySet()) {
            // Both sides are rounded, so a stored location and a new one within half a block on
            // each axis count as the same bed.
            if (normalizeLocation(entry.getValue()).equals(normalizedBedLocation)) {
                existingBedKey = entry.getKey();
                break;
            }
        }

        // Nếu share_bed là FALSE, đảm bảo vị trí chỉ tồn tại ở một người chơi
        if (!shareBed) {
            // Kiểm tra xem vị trí giường đã từng thuộc về người chơi khác chưa
            for (Map.Entry<UUID, BedSpawnData> entry : bedSpawnDataMap.entrySet()) {
                // Only the first other player holding this bed loses it, because the loop breaks
                // after one removal; with share_bed off no more than one other owner is expected.
                if (entry.getKey().equals(uuid)) continue; // Bỏ qua chính người chơi hiện tại

                BedSpawnData otherPlayerData = entry.getValue();
                Integer otherExistingBedKey = null;
                for (Map.Entry<Integer, Location> otherEntry : otherPlayerData.getBedLocations().entrySet()) {
                    if (normalizeLocation(otherEntry.getValue()).equals(normalizedBedLocation)) {
                        otherExistingBedKey = otherEntry.getKey();
                        break;
                    }
                }

                // Nếu vị trí đã từng thuộc về người chơi khác, xóa nó khỏi người chơi đó
                if (otherExistingBedKey != null) {
                    otherPlayerData.getBedLocations().remove(otherExistingBedKey);
                    break; // Dừng kiểm tra sau khi xóa
                }
            }

            // Xóa vị trí cũ của chính người chơi (nếu có)
            if (existingBedKey != null) {
                bedData.getBedLocations().remove(existingBedKey);
            }

            // Thêm vị trí mới vào dữ liệu của người chơi
            bedData.addBedLocation(bedLocation);

            // Nếu tổng số lượng bed_location vượt quá max_spawn_beds, xóa bed_location đầu tiên
            if (bedData.getBedLocations().size() > maxBeds) {
                removeOldestBedLocation(bedData);
            }
        } else {
            // Nếu share_bed là TRUE, cho phép nhiều người chơi sở hữu cùng một bed_location
            if (existingBedKey != null) {
                // Nếu vị trí đã tồn tại, kiểm tra xem đã là vị trí cuối cùng chưa
                if (existingBedKey.equals(bedData.getBedLocations().keySet().stream().max(Integer::compareTo).orElse(null))) {
                    // Vị trí đã là cuối cùng, không cần sắp xếp lại
                    return;
                } else {
                    // Nếu không phải cuối cùng, xóa vị trí cũ và thêm vào cuối
                    bedData.getBedLocations().remove(existingBedKey);
                }
            }

            // Thêm vị trí mới vào dữ liệu của người chơi
            bedData.addBedLocation(bedLocation);

            // Nếu tổng số lượng bed_location vượt quá max_spawn_beds, xóa bed_location đầu tiên
            if (bedData.getBedLocations().size() > maxBeds) {
                removeOldestBedLocation(bedData);
            }
        }

        // Lưu dữ liệu vào file sau khi cập nhật
        saveBedSpawnData();
    }

    /**
     * Xóa ID đầu tiên của bed_location nếu vượt quá max_spawn_beds và sắp xếp lại các ID.
     */
    private void removeOldestBedLocation(BedSpawnData bedData) {
        // Xóa key đầu tiên (key nhỏ nhất)
        if (!bedData.getBedLocations().isEmpty()) {
            // Smallest key is the oldest because new keys are always max + 1.
            Integer oldestKey = bedData.getBedLocations().keySet().stream().min(Integer::compareTo).orElse(null);
            if (oldestKey != null) {
                bedData.getBedLocations().remove(oldestKey);
                // Dịch chuyển các vị trí còn lại lên một bậc
                shiftBedLocationsUp(bedData);
            }
        }
    }

    /**
     * Dịch chuyển các vị trí giường còn lại lên một bậc sau khi một vị trí bị xóa.
     */
    private void shiftBedLocationsUp(BedSpawnData bedData) {
        // Tạo một Map mới để lưu trữ các vị trí giường đã được dịch chuyển
        Map<Integer, Location> newBedLocations = new HashMap<>();
        // Renumbering starts at 1 while addBedLocation starts at 0, so keys after a shift run 1..n
        // and the next added key is n+1.
        int newIndex = 1; // Bắt đầu từ 1

        // Lặp qua các vị trí giường hiện tại và gán lại chúng vào Map mới
        for (Map.Entry<Integer, Location> entry : bedData.getBedLocations().entrySet()) {
            newBedLocations.put(newIndex, entry.getValue());
            newIndex++;
        }

        // Thay thế bedLocations cũ bằng Map mới đã được dịch chuyển
        bedData.setBedLocations(newBedLocations);
    }

    /**
     * Chuẩn hóa vị trí để so sánh.
     */
    private Location normalizeLocation(Location location) {
        // Example: (10.6, 64.4, -3.5) becomes (11, 64, -3); Math.round rounds halves toward
        // positive infinity.
        return new Location(
                location.getWorld(),
                Math.round(location.getX()),
                Math.round(location.getY()),
                Math.round(location.getZ())
        );
    }

    /**
     * Xóa vị trí spawn của người chơi từ giường đã phá hủy.
     */
    public boolean removeBedSpawn(UUID uuid, Location bedLocation) {
        BedSpawnData bedData = bedSpawnDataMap.get(uuid);
        if (bedData != null) {
            boolean removed = bedData.removeBedLocation(bedLocation);
            if (removed) {
                saveBedSpawnData();
            }
            return removed;
        }
        return false;
    }

    public Location getLatestValidBedLocation(UUID uuid) {
        // Reads the file from disk on every call rather than bedSpawnDataMap, so it reflects only
        // what was last saved.
        FileConfiguration bedDataConfig = YamlConfiguration.loadConfiguration(bedSpawnFile);

        // Kiểm tra xem dữ liệu giường của người chơi có tồn tại không
        String uuidPath = "players." + uuid.toString() + ".beds";

        if (bedDataConfig.contains(uuidPath)) {
            // Lấy danh sách vị trí giường theo thứ tự đã lưu (mới nhất ở cuối)
            List<String> bedList = bedDataConfig.getStringList(uuidPath);

            // Nếu có ít nhất một vị trí giường, kiểm tra vị trí mới nhất
            if (!bedList.isEmpty()) {
                // Lấy vị trí giường mới nhất (là vị trí cuối cùng trong danh sách)
                String[] latestBed = bedList.get(bedList.size() - 1).split(",");

                if (latestBed.length == 4) {
                    String worldName = latestBed[0];
                    double x = Double.parseDouble(latestBed[1]);
                    double y = Double.parseDouble(latestBed[2]);
                    double z = Double.parseDouble(latestBed[3]);

                    // Lấy World theo tên
                    World world = Bukkit.getWorld(worldName);
                    if (world == null) {
                        plugin.getLogger().warning("World not found: " + worldName);
                        return null; // Trả về null nếu không tìm thấy thế giới
                    }

                    // Tạo Location từ World và các tọa độ
                    Location location = new Location(world, x, y, z);

                    // Kiểm tra xem vị trí có an toàn không
                    if (isLocationSafe(location)) {
                        return location;
                    } else {
                        // An unsafe latest bed does not fall back to an older one; the caller gets
                        // null.
                        if (plugin.shouldLog()) {
                            plugin.getLogger().info("The latest bed location is not safe for player UUID: " + uuid);
                        }
                    }
                }
            }
        }

        return null; // Trả về null nếu không có vị trí mới nhất và an toàn
    }

    // Phương thức kiểm tra xem vị trí có an toàn không
    private boolean isLocationSafe(Location location) {
        // Kiểm tra xem block phía dưới có phải là rắn và khối tại vị trí đó có an toàn không
        Block blockBelow = location.clone().subtract(0, 1, 0).getBlock(); // Khối phía dưới
        Block blockAtLocation = location.getBlock(); // Khối tại vị trí

        // Điều kiện để vị trí được coi là an toàn
        boolean isSolidBelow = blockBelow.getType().isSolid() && !blockBelow.getType().isAir();
        boolean isSafeAtLocation = !blockAtLocation.getType().isAir() && //kiểm tra có phải là không khí hay không
                !blockAtLocation.getType().equals(Material.WATER) && // kiểm tra có phải là nước không
                !blockAtLocation.getType().equals(Material.LAVA);    // kiểm tra có phải là dung nham không

        return isSolidBelow && isSafeAtLocation;
    }

    public BedSpawnData getBedSpawnData(UUID uuid) {
        return bedSpawnDataMap.get(uuid);
    }

    // Lớp nội bộ để lưu trữ dữ liệu giường của người chơi
    public class BedSpawnData {
        private String name;
        /**
         * Keys grow with each insert; the smallest key is the oldest bed and the largest the
         * newest.
         */
        private final Map<Integer, Location> bedLocations; // ID tự tăng và vị trí

        public void setBedLocations(Map<Integer, Location> newBedLocations) {
            // Xóa dữ liệu cũ
            bedLocations.clear();
            // Thêm dữ liệu mới vào Map bedLocations
            bedLocations.putAll(newBedLocations);
        }

        public BedSpawnData(String name) {
            this.name = name;
            this.bedLocations = new TreeMap<>();
        }

        // Getter và Setter cho name
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Map<Integer, Location> getBedLocations() {
            return bedLocations;
        }

        public void addBedLocation(Location location) {
            // Nếu đã đạt max_spawn_beds, xóa ID đầu tiên (bed_location đầu tiên)
            if (bedLocations.size() >= plugin.getConfig().getInt("max_spawn_beds", 1)) {
                removeOldestBedLocation();
            }

            // Xác định key cho vị trí mới (tự tăng)
            int nextKey = bedLocations.isEmpty() ? 0 : bedLocations.keySet().stream().max(Integer::compareTo).orElse(-1) + 1;
            bedLocations.put(nextKey, location);
        }

        /**
         * Xóa ID đầu tiên của bed_location nếu vượt quá max_spawn_beds.
         */
        private void removeOldestBedLocation() {
            // Xóa key đầu tiên (key nhỏ nhất)
            Integer oldestKey = bedLocations.keySet().stream().min(Integer::compareTo).orElse(null);
            if (oldestKey != null) {
                bedLocations.remove(oldestKey);
            }
        }

        public boolean removeBedLocation(Location location) {
            // Removes only the first value equal to the location; Location equality is exact, so a
            // location that differs by a fraction of a block is not removed.
            return bedLocations.values().remove(location);
        }
    }

    /**
     * Xóa vị trí spawn của người chơi từ dữ liệu spawn.
     */
    public boolean removeBedLocationFromData(UUID uuid, Location bedLocation) {
        BedSpawnData bedData = bedSpawnDataMap.get(uuid);
        if (bedData != null) {
            boolean removed = bedData.removeBedLocation(bedLocation);
            if (removed) {
                saveBedSpawnData(); // Lưu dữ liệu sau khi xóa vị trí
            }
            return removed;
        }
        return false;
    }

    /**
     * Lấy UUID của người chơi dựa trên vị trí giường.
     */
    public UUID getUUIDByBedLocation(Location bedLocation) {
        for (Map.Entry<UUID, BedSpawnData> entry : bedSpawnDataMap.entrySet()) {
            BedSpawnData bedData = entry.getValue();
            for (Location loc : bedData.getBedLocations().values()) {
                // Exact Location match, unlike updateBedSpawnData which compares rounded
                // coordinates; the first owner found in map order is returned.
                if (loc.equals(bedLocation)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Xử lý sự kiện khi một giường bị phá hủy.
     */
    public void handleBedDestruction(Location bedLocation) {
        UUID uuid = getUUIDByBedLocation(bedLocation);
        while (uuid != null) {
            // With share_bed on, every player keeping the same location loses it.
            removeBedLocationFromData(uuid, bedLocation);
            uuid = getUUIDByBedLocation(bedLocation);
        }
    }

}
