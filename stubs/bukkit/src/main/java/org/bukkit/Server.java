// Stand-in for a Minecraft server that hosts Bukkit plug-ins; it is no real server. It loads the jars
// in plugins/, holds one flat world and the players acted out from its console, and runs the console
// lines and the scheduler's tasks on one main thread.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server {

    private static final String USAGE = "Lines: <command> | as <player> <command> | tab <command> | join|quit|where|die <player>"
            + " | tp <player> <x> <y> <z> | place <player> <material> <x> <y> <z> [facing] | sleep|break <player> <x> <y> <z>"
            + " | explode <x> <y> <z> | stop";

    private final File folder;
    private final PrintStream out;
    private final Logger logger;
    private final World world;
    private final File playersFile;
    private final Set<String> playedBefore = new LinkedHashSet<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Scheduler scheduler = new Scheduler();
    private final CommandSender console;
    private boolean running = true;

    /** A server whose world, players and plugins/ folder are kept in folder, printing to out. */
    public Server(File folder, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        this.logger = createLogger("");
        // Messages are printed with every § pair removed, so colour and gradient codes vanish; a
        // Bukkit server's console shows them as colours where the terminal supports it.
        this.console = message -> out.println(ChatColor.stripColor(message));
        this.world = new World("world", new File(folder, "world.properties"));
        this.playersFile = new File(folder, "players.txt");
        if (playersFile.exists()) {
            playedBefore.addAll(Files.readAllLines(playersFile.toPath()));
        }
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                server.logger.warning("Console closed: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        server.out.println("Ready. " + USAGE);
        while (server.running) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line != null) {
                server.handle(line);
            }
            server.tick();
        }
        System.exit(0);
    }

    /** Loads a plug-in from a jar or a classes folder: reads its plugin.yml, creates its main class, enables it. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        commands.putAll(description.getCommands());
        plugins.add(plugin);
        logger.info("Enabling " + description.getName() + " v" + description.getVersion());
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Error while enabling " + description.getName(), e);
            pluginManager.disablePlugin(plugin);
        }
        return plugin;
    }

    /** Runs one console line; a line it can't read gets the usage. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0].toLowerCase()) {
                case "" -> { }
                case "stop" -> stop();
                case "as" -> dispatch(player(words[1]), line.trim().split("\\s+", 3)[2]);
                case "tab" -> tab(line.stripLeading().substring(4));
                case "join" -> join(words[1]);
                case "quit" -> quit(player(words[1]));
                case "tp" -> {
                    Player player = player(words[1]);
                    player.teleport(location(words, 2));
                    out.println(player.getName() + " is at " + player.getLocation());
                }
                case "where" -> out.println(words[1] + " is at " + player(words[1]).getLocation());
                case "place" -> place(player(words[1]), Material.valueOf(words[2].toUpperCase()), location(words, 3).getBlock(),
                        words.length > 6 ? BlockFace.valueOf(words[6].toUpperCase()) : BlockFace.NORTH);
                case "sleep" -> sleep(player(words[1]), location(words, 2).getBlock());
                case "break" -> breakBlock(player(words[1]), location(words, 2).getBlock());
                case "explode" -> explode(location(words, 1).getBlock());
                case "die" -> respawn(player(words[1]));
                default -> {
                    if (!commands.containsKey(words[0].toLowerCase())) {
                        throw new IllegalArgumentException("Unknown line");
                    }
                    dispatch(console, line.trim());
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println(e.getMessage() + ". " + USAGE);
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Error while running " + line, e);
        }
    }

    /** Runs a plug-in command; when its executor returns false, the sender gets the usage with the label in it. */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            // Replies Unknown command with the typed word, also for a command whose executor is
            // not set, unlike a Bukkit server, which sends its own configured unknown-command
            // message.
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

    private void tab(String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        if (command == null || command.getTabCompleter() == null) {
            out.println("No completions");
        } else {
            out.println(command.getTabCompleter().onTabComplete(console, command, words[0], Arrays.copyOfRange(words, 1, words.length)));
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Location location(String[] words, int from) {
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    private void join(String name) {
        Player player = new Player(name, playedBefore.contains(name), world.getSpawnLocation(), out);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        if (playedBefore.add(name)) {
            try {
                Files.write(playersFile.toPath(), playedBefore);
            } catch (IOException e) {
                logger.warning("Could not save " + playersFile + ": " + e);
            }
        }
        out.println(name + " joined at " + player.getLocation());
    }

    private void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
        out.println(player.getName() + " left from " + player.getLocation());
    }

    /** A player dies: respawns at their spawn point, else the world spawn, or where a plug-in says. */
    private void respawn(Player player) {
        Location spawn = player.getBedSpawnLocation() == null ? world.getSpawnLocation() : player.getBedSpawnLocation();
        PlayerRespawnEvent event = new PlayerRespawnEvent(player, spawn);
        pluginManager.callEvent(event);
        player.teleport(event.getRespawnLocation());
        out.println(player.getName() + " respawned at " + player.getLocation());
    }

    /** A bed is placed with its foot on the block and its head one block towards facing. */
    private void place(Player player, Material material, Block block, BlockFace facing) {
        if (material.name().endsWith("_BED")) {
            world.setState(block, material + " " + facing + " FOOT");
            world.setState(block.getRelative(facing.getModX(), 0, facing.getModZ()), material + " " + facing + " HEAD");
        } else {
            world.setState(block, material.name());
        }
        // The block is set before the event and stays set whatever listeners do, whereas a Bukkit
        // server undoes the placement when BlockPlaceEvent is cancelled.
        pluginManager.callEvent(new BlockPlaceEvent(block));
        out.println(player.getName() + " placed " + material + " at " + block.getLocation());
    }

    /** Sleeping in either half of a bed enters it at its head. */
    private void sleep(Player player, Block block) {
        String[] state = block.getState();
        if (state.length < 3) {
            throw new IllegalArgumentException("No bed at " + block.getLocation());
        }
        Block head = state[2].equals("HEAD") ? block : otherHalf(block);
        // The player counts as entering even when a listener cancels the event; a Bukkit server
        // keeps the player out of the bed then.
        pluginManager.callEvent(new PlayerBedEnterEvent(player, head));
        out.println(player.getName() + " entered the bed at " + head.getLocation());
    }

    /** The block becomes air after the event, unless a plug-in cancels it; breaking a bed removes both halves. */
    private void breakBlock(Player player, Block block) {
        Material type = block.getType();
        BlockBreakEvent event = new BlockBreakEvent(block);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            out.println(player.getName() + " could not break " + type + " at " + block.getLocation());
            return;
        }
        if (block.getState().length == 3) {
            world.setState(otherHalf(block), "AIR");
        }
        world.setState(block, "AIR");
        out.println(player.getName() + " broke " + type + " at " + block.getLocation());
    }

    private Block otherHalf(Block bed) {
        String[] state = bed.getState();
        BlockFace facing = BlockFace.valueOf(state[1]);
        int towardsHead = state[2].equals("FOOT") ? 1 : -1;
        return bed.getRelative(towardsHead * facing.getModX(), 0, towardsHead * facing.getModZ());
    }

    /** Primed TNT explodes: every block that is not air within two blocks becomes air. */
    private void explode(Block center) {
        // Takes every non-air block in the 5 by 5 by 5 cube around the centre, unlike a real TNT
        // blast, whose reach depends on its rays and each block's blast resistance.
        List<Block> blocks = new ArrayList<>();
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (!center.getRelative(x, y, z).getType().isAir()) {
                        blocks.add(center.getRelative(x, y, z));
                    }
                }
            }
        }
        EntityExplodeEvent event = new EntityExplodeEvent(new TNTPrimed() {
        }, blocks);
        pluginManager.callEvent(event);
        // Blocks are cleared even when a listener cancels the event, whereas a Bukkit server
        // destroys none then.
        event.blockList().forEach(block -> world.setState(block, "AIR"));
        out.println("TNT exploded at " + center.getLocation() + " and destroyed " + event.blockList().size() + " blocks");
    }

    /** Disables every plug-in and ends the main loop. */
    private void stop() {
        plugins.forEach(pluginManager::disablePlugin);
        running = false;
    }

    /** Runs the tasks that are due and counts one tick; the main loop calls it every 50 ms. */
    public void tick() {
        scheduler.tick();
    }

    /** A logger that prints "[LEVEL] prefix message". */
    public Logger createLogger(String prefix) {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + prefix + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return created;
    }

    public Logger getLogger() {
        return logger;
    }

    public World getWorld(String name) {
        // Only the world named world exists, so any other name gives null; a real server also
        // finds its other loaded worlds, such as the nether and the end.
        return world.getName().equals(name) ? world : null;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    private class Scheduler implements BukkitScheduler {

        private final List<Task> tasks = new ArrayList<>();
        private long now;

        private class Task implements BukkitTask {
            private final Plugin plugin;
            private final Runnable runnable;
            private final long period;
            private long next;

            Task(Plugin plugin, Runnable runnable, long next, long period) {
                this.plugin = plugin;
                this.runnable = runnable;
                this.next = next;
                this.period = period;
            }
        }

        @Override
        public BukkitTask runTask(Plugin plugin, Runnable task) {
            return runTaskTimer(plugin, task, 0, -1);
        }

        @Override
        public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
            Task task = new Task(plugin, runnable, now + delay, period);
            tasks.add(task);
            return task;
        }

        @Override
        public synchronized void cancelTasks(Plugin plugin) {
            tasks.removeIf(task -> task.plugin == plugin);
        }

        void tick() {
            List<Task> due = new ArrayList<>();
            synchronized (this) {
                for (Task task : tasks) {
                    if (task.next <= now) {
                        due.add(task);
                        task.next += task.period;
                    }
                }
                tasks.removeIf(task -> task.period < 0 && due.contains(task));
                now++;
            }
            for (Task task : due) {
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    logger.log(Level.SEVERE, "A task of " + task.plugin.getDescription().getName() + " failed", e);
                }
            }
        }
    }
}
