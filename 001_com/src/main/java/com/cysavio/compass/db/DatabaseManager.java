/*
 * Keeps one SQLite connection for the world's waypoint data and mirrors most tables in static
 * in-memory caches, which readers use instead of querying. init loads the JDBC driver (from the
 * classpath or from an extracted library JAR), opens the database under the world folder, creates
 * or migrates the tables and fills the caches. Methods that write need an open connection and
 * otherwise return without doing anything. Most write methods run their SQL first and then patch
 * the matching cache in the same call, which keeps the tables and caches in step. Per-player
 * discovery sets are loaded on demand, and direct queries are used when a set is absent. Backup
 * copies the database file, and import replaces it, reopens the connection and rebuilds every
 * cache.
 */
package com.cysavio.compass.db;

import com.cysavio.compass.model.MapImage;
import com.cysavio.compass.model.Waypoint;
import com.cysavio.compass.model.WaypointZone;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All members are static, so the connection, file and caches are shared by every caller in the
 * process, and only one database is active at a time.
 */
public class DatabaseManager {

    /**
     * Shared connection, set by init and replaced by importDatabase. isReady checks it before
     * database access, and it stays null when init cannot open the file.
     */
    private static Connection connection;
    /**
     * Database file remembered from init so that backupDatabase and importDatabase can copy it. It
     * is null until init reaches that step.
     */
    private static File dbFile;
    /**
     * Driver instance used directly by getSQLiteConnection, so a driver created from the extracted
     * JAR's own class loader is usable without going through DriverManager.
     */
    private static Driver sqliteDriver;
    /**
     * Set only after a driver instance was created, so a failed attempt leaves it false and the
     * next ensureDriverLoaded call tries again.
     */
    private static boolean driverLoaded = false;
    /**
     * World folder from the last init call. importDatabase refuses to run while it is null.
     */
    private static java.nio.file.Path activeWorldPath;

    /**
     * Immutable copy of one player_tag_assignments row. zoneId is null for assignments not granted
     * by a zone, and expiry 0 means the assignment never expires.
     */
    private static class CachedTagAssignment {
        final String playerUuid;
        final String tagName;
        final long expiry;
        final String source;
        final String zoneId;

        CachedTagAssignment(String playerUuid, String tagName, long expiry, String source, String zoneId) {
            this.playerUuid = playerUuid;
            this.tagName = tagName;
            this.expiry = expiry;
            this.source = source;
            this.zoneId = zoneId;
        }
    }

    // --- In-Memory Cached Collections ---
    private static final List<Waypoint> waypointCache = new CopyOnWriteArrayList<>();
    /**
     * Custom group names only. "Uncategorized" is kept out of this list and put back in first
     * place by getGroups. Like the other cache lists, it is copy-on-write, so readers can iterate
     * while another thread saves or deletes, at the cost of copying the array on each write.
     */
    private static final List<String> groupCache = new CopyOnWriteArrayList<>();
    /**
     * Global tag names in load and insertion order. The waypoint_tags primary key keeps loaded
     * names unique.
     */
    private static final List<String> tagCache = new CopyOnWriteArrayList<>();

    /**
     * Every zone row, replaced by id in saveZone and removed by name in deleteZone.
     */
    private static final List<WaypointZone> zoneCache = new CopyOnWriteArrayList<>();

    /**
     * Every assignment for every player. Expired ones stay until cleanExpiredTagAssignments
     * removes them, and getActiveTagsForPlayer reads this list without checking expiry.
     */
    private static final List<CachedTagAssignment> tagAssignmentsCache = new CopyOnWriteArrayList<>();

    /**
     * Discovered waypoint ids per player, present only between loadPlayerDiscoveryCache and
     * unloadPlayerDiscoveryCache. A missing entry makes the discovery methods query the database
     * instead.
     */
    private static final Map<UUID, Set<String>> playerDiscoveryCache = new ConcurrentHashMap<>();

    /**
     * Every map_images row, replaced by id in saveMapImage.
     */
    private static final List<MapImage> mapImageCache = new CopyOnWriteArrayList<>();

    /**
     * Loads the SQLite driver once per process. The method is synchronized, so two concurrent
     * callers cannot both extract the JAR or create two driver instances. On complete failure it
     * only prints the error, which leaves sqliteDriver null so that getSQLiteConnection falls back
     * to DriverManager.
     */
    public static synchronized void ensureDriverLoaded(java.nio.file.Path worldPath) {
        if (driverLoaded)
            return;

        try {
            // 1. Try loading the shaded driver from the classpath first
            Class<?> jdbcClass;
            // The relocated class name is tried first, then the library's usual class name.
            // Finding either one on the classpath ends the method at the return below.
            try {
                jdbcClass = Class.forName("com.cysavio.compass.sqlite.JDBC");
            } catch (ClassNotFoundException e) {
                jdbcClass = Class.forName("org.sqlite.JDBC");
            }
            // The instance is kept in sqliteDriver for getSQLiteConnection rather than looked up
            // through DriverManager later.
            sqliteDriver = (Driver) jdbcClass.getDeclaredConstructor().newInstance();
            driverLoaded = true;
            System.out.println("[RPG Waypoints] SQLite JDBC driver found on classpath.");
            return;
        } catch (Exception ignored) {
            // Driver is not on the classpath: extract the embedded library JAR and load it from there
        }

        try {
            // The library JAR lives under the world's rpg_waypoints/lib folder, which has the same
            // parent folder that init uses for the database file.
            java.io.File dbDir = new java.io.File(worldPath.toFile(), "rpg_waypoints");
            java.io.File libDir = new java.io.File(dbDir, "lib");
            if (!libDir.exists()) {
                libDir.mkdirs();
            }
            // An already extracted JAR is reused as it is, so the resource is copied only the
            // first time, and an existing file is never checked or replaced.
            java.io.File jarFile = new java.io.File(libDir, "sqlite-jdbc-3.43.0.0.jar");

            // Extract library JAR if not present
            if (!jarFile.exists()) {
                try (java.io.InputStream in = DatabaseManager.class
                        .getResourceAsStream("/cysavio/lib/sqlite-jdbc-3.43.0.0.jar")) {
                    // getResourceAsStream returns null when the resource is absent. Throwing here
                    // leads to the catch below, which logs the error and leaves the driver
                    // unloaded.
                    if (in == null) {
                        throw new java.io.FileNotFoundException("Embedded SQLite JDBC driver not found in resources!");
                    }
                    java.nio.file.Files.copy(in, jarFile.toPath());
                }
            }

            // Load the driver from the external JAR using a URLClassLoader
            java.net.URL jarUrl = jarFile.toURI().toURL();
            // The loader's parent is this class's loader, so classes the driver needs that are not
            // in the JAR are looked up there. The loader is kept open because the driver's classes
            // must stay loadable while connections exist.
            java.net.URLClassLoader classLoader = new java.net.URLClassLoader(new java.net.URL[] { jarUrl },
                    DatabaseManager.class.getClassLoader());
            // Passing true runs the class's static initializer, as a plain Class.forName would.
            Class<?> jdbcClass = Class.forName("org.sqlite.JDBC", true, classLoader);
            sqliteDriver = (Driver) jdbcClass.getDeclaredConstructor().newInstance();
            driverLoaded = true;

            System.out.println(
                    "[RPG Waypoints] Dynamically loaded SQLite JDBC driver from: " + jarFile.getAbsolutePath());
        } catch (Exception ex) {
            System.err.println("[RPG Waypoints] Failed to dynamically load SQLite JDBC driver:");
            ex.printStackTrace();
        }
    }

    /**
     * Connects through the loaded driver instance when there is one. DriverManager only hands out
     * drivers visible to the caller's class loader, so a driver from the extracted JAR might not
     * be found that way. With no driver loaded, it asks DriverManager, which throws SQLException
     * when no suitable driver is registered.
     */
    public static Connection getSQLiteConnection(String url) throws java.sql.SQLException {
        if (sqliteDriver != null) {
            // An empty Properties object means no extra connection options.
            return sqliteDriver.connect(url, new java.util.Properties());
        }
        return DriverManager.getConnection(url);
    }

    /**
     * Must run before any other database method. It records the world path, loads the driver,
     * opens the connection, builds the schema and fills the caches, in that order. Any exception
     * is printed and swallowed. If the connection could not be opened, isReady stays false and
     * every guarded method becomes a no-op.
     */
    public static void init(java.nio.file.Path worldPath) {
        activeWorldPath = worldPath;
        try {
            ensureDriverLoaded(worldPath);

            // Create the rpg_waypoints directory inside the world folder if it doesn't
            // exist
            java.io.File dbDir = new java.io.File(worldPath.toFile(), "rpg_waypoints");
            // The folder is created ahead of time because SQLite creates a missing database file
            // but not its missing parent folders.
            if (!dbDir.exists()) {
                dbDir.mkdirs();
            }

            // Establish SQLite database connection
            dbFile = new java.io.File(dbDir, "waypoints_db.db");
            // The absolute path keeps the URL independent of the process working directory.
            String url = "jdbc:sqlite:" + dbFile.getAbsolutePath();
            // The order of the next steps matters. createTables must run before loadGlobalCaches,
            // whose SELECT statements would fail on a fresh file that has no tables.
            connection = getSQLiteConnection(url);

            // Create tables if they don't exist
            createTables();

            // Load global in-memory caches
            loadGlobalCaches();

            System.out.println("[RPG Waypoints] SQLite Database initialized successfully.");
        } catch (Exception e) {
            System.err.println("[RPG Waypoints] Failed to initialize database:");
            e.printStackTrace();
        }
    }

    /**
     * Replaces every cache with the table contents. Each table is read in its own try block, so an
     * error in one table is printed and the remaining caches still load. Clearing first means a
     * reload after import keeps nothing from the previous file. The discovery sets are dropped as
     * well, so players loaded earlier use database queries until loadPlayerDiscoveryCache runs for
     * them again.
     */
    private static void loadGlobalCaches() {
        if (!isReady())
            return;

        waypointCache.clear();
        groupCache.clear();
        tagCache.clear();
        zoneCache.clear();
        tagAssignmentsCache.clear();
        playerDiscoveryCache.clear();
        mapImageCache.clear();

        // 1. Load all waypoints
        String queryWp = "SELECT * FROM server_waypoints";
        try (Statement stmt = connection.createStatement();
                ResultSet rs = stmt.executeQuery(queryWp)) {
            while (rs.next()) {
                // Columns added by later migrations are each read in their own try block. A
                // missing column raises SQLException, the default set just above is kept, and the
                // row still loads. A NULL description also becomes an empty string.
                String desc = "";
                try {
                    desc = rs.getString("description");
                    if (desc == null)
                        desc = "";
                } catch (SQLException ignored) {
                }

                String targetPlayer = null;
                try {
                    targetPlayer = rs.getString("target_player");
                } catch (SQLException ignored) {
                }

                // getLong and getDouble return 0 for SQL NULL, so a NULL expiry or render distance
                // reads the same as its default.
                long expiry = 0;
                try {
                    expiry = rs.getLong("expiry");
                } catch (SQLException ignored) {
                }

                // getBoolean returns false for SQL NULL, so a NULL show_on_map reads as false,
                // while a missing column keeps the default of true.
                boolean showOnMap = true;
                try {
                    showOnMap = rs.getBoolean("show_on_map");
                } catch (SQLException ignored) {
                }

                double maxRenderDistance = 0.0;
                try {
                    maxRenderDistance = rs.getDouble("max_render_distance");
                } catch (SQLException ignored) {
                }

                String tag = null;
                try {
                    tag = rs.getString("tag");
                } catch (SQLException ignored) {
                }

                // The arguments are positional, so their order must match the Waypoint
                // constructor. The literal true is passed for every row loaded here.
                Waypoint wp = new Waypoint(
                        rs.getString("id"),
                        rs.getString("name"),
                        rs.getDouble("x"),
                        rs.getDouble("y"),
                        rs.getDouble("z"),
                        rs.getString("dimension"),
                        rs.getString("icon_discovered"),
                        rs.getString("icon_undiscovered"),
                        rs.getInt("shaded_color_rgb"),
                        rs.getString("group_name"),
                        rs.getBoolean("discoverable"),
                        rs.getDouble("discovery_radius"),
                        rs.getString("subtitle"),
                        rs.getBoolean("show_in_world"),
                        true,
                        desc,
                        targetPlayer,
                        expiry,
                        showOnMap,
                        maxRenderDistance,
                        tag);
                // Rows are cached in the order the query returns them.
                waypointCache.add(wp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 2. Load all groups
        String queryGroups = "SELECT name FROM waypoint_groups";
        try (Statement stmt = connection.createStatement();
                ResultSet rs = stmt.executeQuery(queryGroups)) {
            while (rs.next()) {
                // Uncategorized is skipped because createTables always inserts it and getGroups
                // adds it separately. The contains check keeps the list free of duplicates.
                String name = rs.getString("name");
                if (!name.equals("Uncategorized") && !groupCache.contains(name)) {
                    groupCache.add(name);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 2b. Load all tags
        String queryTags = "SELECT tag_name FROM waypoint_tags";
        try (Statement stmt = connection.createStatement();
                ResultSet rs = stmt.executeQuery(queryTags)) {
            while (rs.next()) {
                // No duplicate check is needed, because tag_name is the table's primary key.
                tagCache.add(rs.getString("tag_name"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 3. Load all zones
        String queryZones = "SELECT * FROM waypoint_zones";
        try (Statement stmt = connection.createStatement();
                ResultSet rs = stmt.executeQuery(queryZones)) {
            while (rs.next()) {
                // Each zone is stored as two opposite corners, (x1, y1, z1) and (x2, y2, z2), plus
                // the tag it grants and its dimension.
                zoneCache.add(new WaypointZone(
                        rs.getString("id"),
                        rs.getString("name"),
                        rs.getDouble("x1"),
                        rs.getDouble("y1"),
                        rs.getDouble("z1"),
                        rs.getDouble("x2"),
                        rs.getDouble("y2"),
                        rs.getDouble("z2"),
                        rs.getString("tag_name"),
                        rs.getString("dimension")));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 4. Load all player tag assignments
        String queryAssignments = "SELECT player_uuid, tag_name, expiry, source, zone_id FROM player_tag_assignments";
        try (Statement stmt = connection.createStatement();
                ResultSet rs = stmt.executeQuery(queryAssignments)) {
            while (rs.next()) {
                // rs.getString returns null for a NULL zone_id, and that null is how non-zone
                // assignments are told apart in the cache.
                tagAssignmentsCache.add(new CachedTagAssignment(
                        rs.getString("player_uuid"),
                        rs.getString("tag_name"),
                        rs.getLong("expiry"),
                        rs.getString("source"),
                        rs.getString("zone_id")));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 5. Load all map images
        String queryImages = "SELECT * FROM map_images";
        try (Statement stmt = connection.createStatement();
                ResultSet rs = stmt.executeQuery(queryImages)) {
            while (rs.next()) {
                // Map images carry only x and z bounds, with no height.
                mapImageCache.add(new MapImage(
                        rs.getString("id"),
                        rs.getString("file_name"),
                        rs.getDouble("x1"),
                        rs.getDouble("z1"),
                        rs.getDouble("x2"),
                        rs.getDouble("z2"),
                        rs.getInt("tint_color"),
                        rs.getString("dimension")));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Logs the size of each cache, which shows whether a table loaded nothing.
        System.out.println("[RPG Waypoints] Database memory caches initialized. Waypoints: " + waypointCache.size()
                + ", Groups: " + groupCache.size() + ", Tags: " + tagCache.size() + ", Zones: " + zoneCache.size()
                + ", Assignments: " + tagAssignmentsCache.size() + ", Map Images: " + mapImageCache.size());
    }

    /**
     * True only when a connection exists and is open. An error while checking counts as not ready,
     * so callers skip the database instead of failing.
     */
    public static boolean isReady() {
        try {
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Creates every table the code reads and applies the column migrations. Running it again is
     * harmless because of IF NOT EXISTS and the ignored ALTER errors, which lets importDatabase
     * call it on older backups.
     */
    private static void createTables() throws SQLException {
        // One Statement runs every DDL call in order. The player_tag_assignments key (player_uuid,
        // tag_name, source, zone_id) lets a player hold the same tag from several sources and
        // zones at once. The final INSERT OR IGNORE seeds the Uncategorized group that deleteGroup
        // moves waypoints into.
        try (Statement stmt = connection.createStatement()) {
            // Waypoints table
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS server_waypoints (" +
                            "id VARCHAR(36) PRIMARY KEY, " +
                            "name TEXT NOT NULL, " +
                            "x DOUBLE NOT NULL, " +
                            "y DOUBLE NOT NULL, " +
                            "z DOUBLE NOT NULL, " +
                            "dimension TEXT NOT NULL, " +
                            "icon_discovered TEXT NOT NULL, " +
                            "icon_undiscovered TEXT NOT NULL, " +
                            "shaded_color_rgb INTEGER DEFAULT 16777215, " +
                            "group_name TEXT DEFAULT 'Uncategorized', " +
                            "discoverable BOOLEAN DEFAULT 1, " +
                            "discovery_radius DOUBLE DEFAULT 20.0, " +
                            "subtitle TEXT, " +
                            "show_in_world BOOLEAN DEFAULT 1, " +
                            "description TEXT DEFAULT '', " +
                            "target_player TEXT DEFAULT NULL, " +
                            "expiry INTEGER DEFAULT 0, " +
                            "show_on_map BOOLEAN DEFAULT 1, " +
                            "max_render_distance REAL DEFAULT 0.0, " +
                            "tag TEXT DEFAULT NULL)");

            // Dynamic column additions for existing databases
            try {
                // SQLite has no ADD COLUMN IF NOT EXISTS, so each ALTER is tried and the
                // duplicate-column error on an up-to-date table is swallowed. A new column must be
                // added both to CREATE TABLE above and as an ALTER here, or older databases will
                // lack it.
                stmt.execute("ALTER TABLE server_waypoints ADD COLUMN description TEXT DEFAULT ''");
            } catch (SQLException ignored) {
            }
            try {
                stmt.execute("ALTER TABLE server_waypoints ADD COLUMN target_player TEXT DEFAULT NULL");
            } catch (SQLException ignored) {
            }
            try {
                stmt.execute("ALTER TABLE server_waypoints ADD COLUMN expiry INTEGER DEFAULT 0");
            } catch (SQLException ignored) {
            }
            try {
                stmt.execute("ALTER TABLE server_waypoints ADD COLUMN show_on_map BOOLEAN DEFAULT 1");
            } catch (SQLException ignored) {
            }
            try {
                stmt.execute("ALTER TABLE server_waypoints ADD COLUMN max_render_distance REAL DEFAULT 0.0");
            } catch (SQLException ignored) {
            }
            try {
                stmt.execute("ALTER TABLE server_waypoints ADD COLUMN tag TEXT DEFAULT NULL");
            } catch (SQLException ignored) {
            }

            // Custom Waypoint Groups table
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS waypoint_groups (" +
                            "name TEXT PRIMARY KEY)");

            // Player Discovery table (tracks which locations a given UUID has discovered)
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS player_discovery (" +
                            "player_uuid VARCHAR(36), " +
                            "waypoint_id VARCHAR(36), " +
                            "discovered_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                            "PRIMARY KEY (player_uuid, waypoint_id))");

            // Audit Logs table
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS audit_logs (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "admin_name VARCHAR(255) NOT NULL, " +
                            "action TEXT NOT NULL, " +
                            "waypoint_name TEXT, " +
                            "timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");

            // Waypoint Tags table (for managing global tags available on the server)
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS waypoint_tags (" +
                            "tag_name TEXT PRIMARY KEY)");

            // Player Tag Assignments table (tracks which player has which tags and
            // their expiry, including zone-driven tags)
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS player_tag_assignments (" +
                            "player_uuid TEXT NOT NULL, " +
                            "tag_name    TEXT NOT NULL, " +
                            "expiry      INTEGER DEFAULT 0, " +
                            "source      TEXT DEFAULT 'COMMAND', " +
                            "zone_id     TEXT DEFAULT NULL, " +
                            "PRIMARY KEY (player_uuid, tag_name, source, zone_id))");

            // Index for fast per-player lookup
            stmt.execute(
                    "CREATE INDEX IF NOT EXISTS idx_player_tag_assignments_uuid " +
                            "ON player_tag_assignments(player_uuid)");

            // Waypoint Zones table (defines area/cuboid regions for tag assignment)
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS waypoint_zones (" +
                            "id        TEXT PRIMARY KEY, " +
                            "name      TEXT NOT NULL, " +
                            "x1 REAL, y1 REAL, z1 REAL, " +
                            "x2 REAL, y2 REAL, z2 REAL, " +
                            "tag_name  TEXT NOT NULL, " +
                            "dimension TEXT NOT NULL)");

            // Map Images table (stores images mapped onto world coordinates)
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS map_images (" +
                            "id VARCHAR(36) PRIMARY KEY, " +
                            "file_name TEXT NOT NULL, " +
                            "x1 DOUBLE NOT NULL, " +
                            "z1 DOUBLE NOT NULL, " +
                            "x2 DOUBLE NOT NULL, " +
                            "z2 DOUBLE NOT NULL, " +
                            "tint_color INTEGER DEFAULT 16777215, " +
                            "dimension TEXT NOT NULL)");

            // Pre-insert "Uncategorized" group
            stmt.execute("INSERT OR IGNORE INTO waypoint_groups (name) VALUES ('Uncategorized')");
        }
    }

    /**
     * Closes the shared connection but leaves the field and the caches in place. Afterwards
     * isReady is false and writes are skipped, while methods that read the caches keep answering.
     */
    public static void close() {
        try {
            if (connection != null && !connection.isClosed()) {
                connection.close();
                System.out.println("[RPG Waypoints] SQLite Database connection closed.");
            }
        } catch (SQLException e) {
            System.err.println("[RPG Waypoints] Error closing database:");
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy, so callers can sort or filter it without touching the cache. The Waypoint
     * objects themselves are shared, and deleteGroup and removeTag change them in place.
     */
    public static List<Waypoint> getAllWaypoints() {
        return new ArrayList<>(waypointCache);
    }

    /**
     * Upserts by id: a new id inserts a row, and an existing id overwrites every column with the
     * values from wp. A SQL exception is only printed, and the cache step below runs after the
     * catch in both cases.
     */
    public static void saveWaypoint(Waypoint wp) {
        if (!isReady())
            return;

        // Placeholder order follows the column list: twenty columns, twenty placeholders, and
        // setter indexes 1 to 20 below in the same order. A new column needs all three plus an
        // excluded assignment.
        String query = "INSERT INTO server_waypoints " +
                "(id, name, x, y, z, dimension, icon_discovered, icon_undiscovered, shaded_color_rgb, group_name, discoverable, discovery_radius, subtitle, show_in_world, description, target_player, expiry, show_on_map, max_render_distance, tag) "
                +
                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) " +
                "ON CONFLICT(id) DO UPDATE SET " +
                "name=excluded.name, x=excluded.x, y=excluded.y, z=excluded.z, dimension=excluded.dimension, " +
                "icon_discovered=excluded.icon_discovered, icon_undiscovered=excluded.icon_undiscovered, " +
                "shaded_color_rgb=excluded.shaded_color_rgb, group_name=excluded.group_name, " +
                "discoverable=excluded.discoverable, discovery_radius=excluded.discovery_radius, subtitle=excluded.subtitle, "
                +
                "show_in_world=excluded.show_in_world, description=excluded.description, target_player=excluded.target_player, "
                +
                "expiry=excluded.expiry, show_on_map=excluded.show_on_map, max_render_distance=excluded.max_render_distance, "
                +
                "tag=excluded.tag";

        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, wp.getId());
            ps.setString(2, wp.getName());
            ps.setDouble(3, wp.getX());
            ps.setDouble(4, wp.getY());
            ps.setDouble(5, wp.getZ());
            ps.setString(6, wp.getDimension());
            ps.setString(7, wp.getIconDiscovered());
            ps.setString(8, wp.getIconUndiscovered());
            ps.setInt(9, wp.getColorRGB());
            ps.setString(10, wp.getGroupName());
            ps.setBoolean(11, wp.isDiscoverable());
            ps.setDouble(12, wp.getDiscoveryRadius());
            ps.setString(13, wp.getSubtitle());
            ps.setBoolean(14, wp.isShowInWorld());
            ps.setString(15, wp.getDescription());
            ps.setString(16, wp.getTargetPlayer());
            ps.setLong(17, wp.getExpiry());
            ps.setBoolean(18, wp.isShowOnMap());
            ps.setDouble(19, wp.getMaxRenderDistance());
            ps.setString(20, wp.getTag());
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Update active cache
        waypointCache.removeIf(existing -> existing.getId().equals(wp.getId()));
        // Removing before adding keeps at most one cached object per id. The saved waypoint moves
        // to the end of the list, so after edits the cache order differs from the table order.
        waypointCache.add(wp);
    }

    /**
     * Deletes the waypoint row and its player_discovery rows in two separate statements, not in
     * one transaction, and then drops the waypoint from the cache.
     */
    public static void deleteWaypoint(String id) {
        if (!isReady())
            return;

        String query = "DELETE FROM server_waypoints WHERE id = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, id);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Cleanup player discovery logs for this waypoint
        String cleanup = "DELETE FROM player_discovery WHERE waypoint_id = ?";
        // Discovery rows are keyed by waypoint id, so leaving them would keep counting a deleted
        // waypoint as discovered.
        try (PreparedStatement ps = connection.prepareStatement(cleanup)) {
            ps.setString(1, id);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Update active cache
        waypointCache.removeIf(existing -> existing.getId().equals(id));
    }

    // --- Waypoint Group Management Methods ---

    public static List<String> getGroups() {
        // Uncategorized always comes first, followed by custom groups in the order they were
        // loaded or added. A new list is built on each call.
        List<String> list = new ArrayList<>();
        list.add("Uncategorized");
        list.addAll(groupCache);
        return list;
    }

    /**
     * Names are trimmed, and null or blank names are ignored. INSERT OR IGNORE turns adding an
     * existing name into a no-op. The cache check is case-sensitive, like the TEXT primary key's
     * default comparison.
     */
    public static void addGroup(String name) {
        if (!isReady() || name == null || name.trim().isEmpty())
            return;
        String trimmed = name.trim();
        String query = "INSERT OR IGNORE INTO waypoint_groups (name) VALUES (?)";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, trimmed);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Uncategorized is never cached, even when passed in, because getGroups adds it itself.
        if (!groupCache.contains(trimmed) && !trimmed.equals("Uncategorized")) {
            groupCache.add(trimmed);
        }
    }

    public static void deleteGroup(String name) {
        // The Uncategorized group can never be deleted, because it is where waypoints of deleted
        // groups are moved.
        if (!isReady() || name == null || name.equals("Uncategorized"))
            return;
        String query = "DELETE FROM waypoint_groups WHERE name = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, name);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Make sure all waypoints tied to this group are reverted to "Uncategorized"
        String update = "UPDATE server_waypoints SET group_name = 'Uncategorized' WHERE group_name = ?";
        // Waypoints of the deleted group move to Uncategorized in the table. The loop below makes
        // the same change to the cached Waypoint objects in place, so readers see it without a
        // reload.
        try (PreparedStatement ps = connection.prepareStatement(update)) {
            ps.setString(1, name);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        groupCache.remove(name);
        for (Waypoint wp : waypointCache) {
            if (wp.getGroupName().equalsIgnoreCase(name)) {
                wp.setGroupName("Uncategorized");
            }
        }
    }

    // --- Discovery Tracker Methods ---

    public static void loadPlayerDiscoveryCache(UUID playerUuid) {
        // Loads every discovered id of one player into a fresh concurrent set and publishes it
        // with one put, so readers see either no entry or the whole set. When the database is not
        // ready or the query fails, an empty or partial set is still stored, and from then on the
        // discovery methods rely on it instead of querying.
        if (playerUuid == null)
            return;
        // A concurrent set, because discoverWaypoint can add to it while other threads read it.
        Set<String> discoveredSet = ConcurrentHashMap.newKeySet();
        if (isReady()) {
            String query = "SELECT waypoint_id FROM player_discovery WHERE player_uuid = ?";
            try (PreparedStatement ps = connection.prepareStatement(query)) {
                ps.setString(1, playerUuid.toString());
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        discoveredSet.add(rs.getString("waypoint_id"));
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        playerDiscoveryCache.put(playerUuid, discoveredSet);
    }

    /**
     * After removal, the discovery methods go back to querying the table for this player.
     */
    public static void unloadPlayerDiscoveryCache(UUID playerUuid) {
        if (playerUuid != null) {
            playerDiscoveryCache.remove(playerUuid);
        }
    }

    /**
     * Non-discoverable waypoints count as discovered for everyone. With a cached set, the
     * discoverable flag comes from the waypoint cache, and an id not found there leaves the flag
     * false, so it also returns true. Without a cached set, the database is asked first for the
     * discoverable column and then whether a player_discovery row exists.
     */
    public static boolean isDiscovered(UUID playerUuid, String waypointId) {
        if (playerUuid == null || waypointId == null)
            return false;

        Set<String> discovered = playerDiscoveryCache.get(playerUuid);
        if (discovered != null) {
            boolean discoverable = false;
            for (Waypoint wp : waypointCache) {
                if (wp.getId().equals(waypointId)) {
                    discoverable = wp.isDiscoverable();
                    break;
                }
            }
            if (!discoverable) {
                return true;
            }
            return discovered.contains(waypointId);
        }

        // Fallback to direct database query
        if (!isReady())
            return false;

        // A missing waypoint row or a query error falls through to the player_discovery check.
        String checkQuery = "SELECT discoverable FROM server_waypoints WHERE id = ?";
        try (PreparedStatement ps = connection.prepareStatement(checkQuery)) {
            ps.setString(1, waypointId);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    boolean discoverable = rs.getBoolean("discoverable");
                    if (!discoverable) {
                        return true;
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        String query = "SELECT 1 FROM player_discovery WHERE player_uuid = ? AND waypoint_id = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setString(2, waypointId);
            try (ResultSet rs = ps.executeQuery()) {
                // rs.next() is true exactly when a matching discovery row exists.
                return rs.next();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when a new discovery row was written. It returns false for a waypoint
     * already counted as discovered, which includes every non-discoverable waypoint, so true marks
     * only the first discovery.
     */
    public static boolean discoverWaypoint(UUID playerUuid, String waypointId) {
        if (!isReady() || playerUuid == null || waypointId == null)
            return false;

        if (isDiscovered(playerUuid, waypointId)) {
            return false;
        }

        // INSERT OR IGNORE covers a row written between the check above and this insert. In that
        // case executeUpdate returns 0 and the method returns false.
        String query = "INSERT OR IGNORE INTO player_discovery (player_uuid, waypoint_id) VALUES (?, ?)";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setString(2, waypointId);
            int affected = ps.executeUpdate();

            // The cached set is updated only when the player is loaded. Otherwise the next
            // loadPlayerDiscoveryCache reads the new row from the table.
            Set<String> discovered = playerDiscoveryCache.get(playerUuid);
            if (discovered != null) {
                discovered.add(waypointId);
            }

            return affected > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the cached set, in no particular order, or reads the table when the player is not
     * loaded. It returns an empty list for null input, no connection or a query error.
     */
    public static List<String> getDiscoveredWaypointIds(UUID playerUuid) {
        if (playerUuid == null)
            return new ArrayList<>();

        Set<String> cached = playerDiscoveryCache.get(playerUuid);
        if (cached != null) {
            return new ArrayList<>(cached);
        }

        List<String> list = new ArrayList<>();
        if (!isReady())
            return list;

        String query = "SELECT waypoint_id FROM player_discovery WHERE player_uuid = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(rs.getString("waypoint_id"));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // --- Audit Logs Methods ---

    public static void logAudit(String adminName, String action, String waypointName) {
        // The row's timestamp comes from the column default. A null waypoint name is stored as an
        // empty string, which getAuditLogs treats as having no waypoint.
        if (!isReady())
            return;
        String query = "INSERT INTO audit_logs (admin_name, action, waypoint_name) VALUES (?, ?, ?)";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, adminName);
            ps.setString(2, action);
            ps.setString(3, waypointName == null ? "" : waypointName);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The null filter makes the three-argument form use its unfiltered query.
     */
    public static List<String> getAuditLogs(int page, int pageSize) {
        return getAuditLogs(page, pageSize, null);
    }

    /**
     * Pages are 1-based, with offset = (page - 1) * pageSize. For example, page 3 with pageSize 10
     * skips 20 rows and returns rows 21 to 30, newest first. A null or blank filter selects the
     * unfiltered query.
     */
    public static List<String> getAuditLogs(int page, int pageSize, String queryFilter) {
        List<String> logs = new ArrayList<>();
        if (!isReady())
            return logs;
        int offset = (page - 1) * pageSize;

        boolean hasFilter = queryFilter != null && !queryFilter.trim().isEmpty();
        String query = hasFilter
                ? "SELECT admin_name, action, waypoint_name, timestamp FROM audit_logs " +
                        "WHERE admin_name LIKE ? OR action LIKE ? OR waypoint_name LIKE ? " +
                        "ORDER BY timestamp DESC LIMIT ? OFFSET ?"
                : "SELECT admin_name, action, waypoint_name, timestamp FROM audit_logs ORDER BY timestamp DESC LIMIT ? OFFSET ?";

        try (PreparedStatement ps = connection.prepareStatement(query)) {
            if (hasFilter) {
                // The trimmed filter is wrapped in % for a substring match on any of the three
                // columns, and SQLite's LIKE ignores ASCII case. % and _ inside the filter still
                // act as wildcards. The setter indexes depend on which query was chosen, so each
                // branch must match its SQL.
                String likeFilter = "%" + queryFilter.trim() + "%";
                ps.setString(1, likeFilter);
                ps.setString(2, likeFilter);
                ps.setString(3, likeFilter);
                ps.setInt(4, pageSize);
                ps.setInt(5, offset);
            } else {
                ps.setInt(1, pageSize);
                ps.setInt(2, offset);
            }
            try (ResultSet rs = ps.executeQuery()) {
                // SimpleDateFormat is not thread-safe, so a new one is made on each call. It
                // formats in the JVM's default time zone.
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                while (rs.next()) {
                    String admin = rs.getString("admin_name");
                    String action = rs.getString("action");
                    String wp = rs.getString("waypoint_name");
                    java.sql.Timestamp ts = rs.getTimestamp("timestamp");
                    String timeStr = sdf.format(new java.util.Date(ts.getTime()));
                    // A row with a waypoint name becomes "[time] admin: action (Waypoint: name)".
                    // A row with an empty or null name drops the suffix and becomes "[time] admin:
                    // action".
                    if (wp != null && !wp.isEmpty()) {
                        logs.add(String.format("[%s] %s: %s (Waypoint: %s)", timeStr, admin, action, wp));
                    } else {
                        logs.add(String.format("[%s] %s: %s", timeStr, admin, action));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return logs;
    }

    /**
     * Uses the same filter rule and LIKE pattern as getAuditLogs, so the count matches the rows
     * paged there. For example, 25 matches at pageSize 10 make three pages, the last holding 5. It
     * returns 0 when not ready or on error.
     */
    public static int getAuditLogsCount(String queryFilter) {
        if (!isReady())
            return 0;

        boolean hasFilter = queryFilter != null && !queryFilter.trim().isEmpty();
        String query = hasFilter
                ? "SELECT COUNT(*) FROM audit_logs WHERE admin_name LIKE ? OR action LIKE ? OR waypoint_name LIKE ?"
                : "SELECT COUNT(*) FROM audit_logs";

        try (PreparedStatement ps = connection.prepareStatement(query)) {
            if (hasFilter) {
                String likeFilter = "%" + queryFilter.trim() + "%";
                ps.setString(1, likeFilter);
                ps.setString(2, likeFilter);
                ps.setString(3, likeFilter);
            }
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Copies the live database file into a folder resolved against the process working directory,
     * not the world folder. The timestamp string goes into the file name as given, so reusing one
     * overwrites the earlier backup. It returns false when init never set dbFile or the file is
     * missing, although the folder is created before that check.
     */
    public static boolean backupDatabase(String timestamp) {
        try {
            java.io.File backupFolder = new java.io.File("RPG Waypoints Backups");
            if (!backupFolder.exists()) {
                backupFolder.mkdirs();
            }
            java.io.File backupFile = new java.io.File(backupFolder, "rpg-waypoint-backup-" + timestamp + ".db");

            if (dbFile == null || !dbFile.exists()) {
                return false;
            }

            // The copy is taken while the connection stays open, so it holds whatever SQLite has
            // written to the file at that moment.
            java.nio.file.Files.copy(
                    dbFile.toPath(),
                    backupFile.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.out.println("[RPG Waypoints] Database backup created at: " + backupFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the active database file with backupFile and reloads everything from it. It returns
     * the exact string SUCCESS on success and a readable message otherwise, so callers must
     * compare against that literal.
     */
    public static String importDatabase(java.io.File backupFile) {
        if (!backupFile.exists())
            return "File does not exist.";
        if (activeWorldPath == null)
            return "Active world path is not set.";

        try {
            // 1. Close active connection to release database file locks
            close();

            // 2. Overwrite active database file with backup file
            java.nio.file.Files.copy(
                    backupFile.toPath(),
                    dbFile.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);

            // 3. Re-open the imported database and refresh in-memory caches
            String url = "jdbc:sqlite:" + dbFile.getAbsolutePath();
            // The new connection replaces the closed one. createTables then adds the tables and
            // columns an older backup lacks, and only after that are the caches rebuilt from the
            // imported file.
            connection = getSQLiteConnection(url);

            // Ensure all new tables (like map_images) are created if they don't exist in
            // the older backup
            createTables();

            // Reload global in-memory caches
            loadGlobalCaches();

            System.out.println(
                    "[RPG Waypoints] Database backup imported successfully from: " + backupFile.getAbsolutePath());
            return "SUCCESS";
        } catch (Exception e) {
            // On failure it tries to reopen whatever file is now at dbFile and to rebuild the
            // caches. Errors in that attempt are dropped, and the message of the first error is
            // returned.
            e.printStackTrace();
            // Restore active connection as fallback
            try {
                String url = "jdbc:sqlite:" + dbFile.getAbsolutePath();
                connection = getSQLiteConnection(url);
                createTables();
                loadGlobalCaches();
            } catch (Exception ex) {
            }
            return "Error during database import: " + e.getMessage();
        }
    }

    // --- Tag Management Methods ---

    public static void addTag(String tagName) {
        // The name is trimmed, and null or blank names are ignored. As in addGroup, the insert
        // ignores existing names and the cache check is case-sensitive.
        if (!isReady() || tagName == null || tagName.trim().isEmpty()) return;
        String trimmed = tagName.trim();
        String query = "INSERT OR IGNORE INTO waypoint_tags (tag_name) VALUES (?)";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, trimmed);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (!tagCache.contains(trimmed)) {
            tagCache.add(trimmed);
        }
    }

    /**
     * Removes a tag everywhere it is referenced, in this order: the tag row, the tag on waypoints,
     * assignments granted by zones with this tag, those zones, and direct assignments of the tag.
     * Zone ids are collected before the zones are deleted, because the assignment cleanup needs
     * them and they cannot be read afterwards.
     */
    public static void removeTag(String tagName) {
        if (!isReady() || tagName == null) return;

        // 1. Delete tag from waypoint_tags table
        String query = "DELETE FROM waypoint_tags WHERE tag_name = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, tagName);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 2. Clear this tag from all waypoints that have it assigned
        String updateWps = "UPDATE server_waypoints SET tag = NULL WHERE tag = ?";
        try (PreparedStatement ps = connection.prepareStatement(updateWps)) {
            ps.setString(1, tagName);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 3. Find all zones in this tag
        List<String> zoneIds = new ArrayList<>();
        // The collected ids are reused for the cache cleanup at the end of the method.
        String findZones = "SELECT id FROM waypoint_zones WHERE tag_name = ?";
        try (PreparedStatement ps = connection.prepareStatement(findZones)) {
            ps.setString(1, tagName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    zoneIds.add(rs.getString("id"));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 4. Evict assignments for these zones
        for (String zoneId : zoneIds) {
            // Every assignment granted by one of these zones is removed, whatever tag name the
            // assignment row carries.
            String deleteAssignments = "DELETE FROM player_tag_assignments WHERE zone_id = ?";
            try (PreparedStatement ps = connection.prepareStatement(deleteAssignments)) {
                ps.setString(1, zoneId);
                ps.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // 5. Delete the zones themselves
        String deleteZones = "DELETE FROM waypoint_zones WHERE tag_name = ?";
        try (PreparedStatement ps = connection.prepareStatement(deleteZones)) {
            ps.setString(1, tagName);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 6. Delete direct assignments of this tag to players from player_tag_assignments
        String deleteAssignmentsForTag = "DELETE FROM player_tag_assignments WHERE tag_name = ?";
        try (PreparedStatement ps = connection.prepareStatement(deleteAssignmentsForTag)) {
            ps.setString(1, tagName);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 7. Update in-memory caches
        tagCache.remove(tagName);
        // Cached waypoints are changed in place, as in deleteGroup. The cache removals below match
        // tag names ignoring case and also drop any assignment from one of the collected zones.
        for (Waypoint wp : waypointCache) {
            if (tagName.equalsIgnoreCase(wp.getTag())) {
                wp.setTag(null);
            }
        }
        zoneCache.removeIf(zone -> tagName.equalsIgnoreCase(zone.getTagName()));
        tagAssignmentsCache.removeIf(assignment -> tagName.equalsIgnoreCase(assignment.tagName) || zoneIds.contains(assignment.zoneId));
    }

    /**
     * A copy, so callers cannot change the cache through it.
     */
    public static List<String> getTags() {
        return new ArrayList<>(tagCache);
    }

    /**
     * Matches the waypoint's tag ignoring case. Untagged waypoints never match, because
     * equalsIgnoreCase(null) is false.
     */
    public static List<Waypoint> getWaypointsByTag(String tagName) {
        List<Waypoint> list = new ArrayList<>();
        if (tagName == null) return list;
        for (Waypoint wp : waypointCache) {
            if (tagName.equalsIgnoreCase(wp.getTag())) {
                list.add(wp);
            }
        }
        return list;
    }

    // --- Player Tag Assignment Methods ---

    /**
     * Assigns (or renews) a tag for a player with an optional expiry and source label.
     *
     * @param playerUUID UUID of the player as a String
     * @param tagName    the tag to assign
     * @param expiry     time at which the tag expires; 0 = never
     * @param source     label describing where the assignment came from
     * @param zoneId     the ID of the zone that granted the tag, otherwise null
     */
    public static void assignTag(String playerUUID, String tagName, long expiry, String source, String zoneId) {
        // Assigns or renews, keeping one row per player, tag, source and zone. A null player or
        // tag is ignored.
        if (!isReady() || playerUUID == null || tagName == null)
            return;
        // SQLite treats NULLs in a primary key as distinct, so ON CONFLICT never fires for a NULL
        // zone_id. Deleting the matching non-zone row first keeps renewals from piling up
        // duplicate rows.
        if (zoneId == null) {
            String clear = "DELETE FROM player_tag_assignments WHERE player_uuid = ? AND tag_name = ? AND source = ? AND zone_id IS NULL";
            try (PreparedStatement ps = connection.prepareStatement(clear)) {
                ps.setString(1, playerUUID);
                ps.setString(2, tagName);
                ps.setString(3, source);
                ps.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // On a conflict only the expiry is renewed, since every other column is part of the key.
        String query = "INSERT INTO player_tag_assignments " +
                "(player_uuid, tag_name, expiry, source, zone_id) " +
                "VALUES (?, ?, ?, ?, ?) " +
                "ON CONFLICT(player_uuid, tag_name, source, zone_id) DO UPDATE SET expiry = excluded.expiry";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUUID);
            ps.setString(2, tagName);
            ps.setLong(3, expiry);
            ps.setString(4, source);
            if (zoneId == null) {
                // setNull with a type marks the parameter as SQL NULL, which the zone-based
                // conflict and the cache comparison both rely on.
                ps.setNull(5, java.sql.Types.VARCHAR);
            } else {
                ps.setString(5, zoneId);
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Update cache
        tagAssignmentsCache.removeIf(assignment -> assignment.playerUuid.equals(playerUUID) &&
                assignment.tagName.equalsIgnoreCase(tagName) &&
                assignment.source.equals(source) && Objects.equals(assignment.zoneId, zoneId));
        // Together with the removal just above, this keeps one cache entry per player, tag
        // (ignoring case), source and zone. Objects.equals treats two null zone ids as equal,
        // which mirrors the delete-then-insert done for non-zone rows.
        tagAssignmentsCache.add(new CachedTagAssignment(playerUUID, tagName, expiry, source, zoneId));
    }

    /**
     * Remove a player's tag assignment matching the given parameters.
     */
    public static void unassignTag(String playerUUID, String tagName, String source, String zoneId) {
        if (!isReady() || playerUUID == null || tagName == null)
            return;
        // A null zoneId removes the player's rows for that tag and source in every zone and
        // outside zones. A given zoneId removes only that zone's row.
        String query = zoneId == null
                ? "DELETE FROM player_tag_assignments WHERE player_uuid = ? AND tag_name = ? AND source = ?"
                : "DELETE FROM player_tag_assignments WHERE player_uuid = ? AND tag_name = ? AND source = ? AND zone_id = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUUID);
            ps.setString(2, tagName);
            ps.setString(3, source);
            // The fourth parameter exists only in the zone-specific query.
            if (zoneId != null) {
                ps.setString(4, zoneId);
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Update cache
        tagAssignmentsCache.removeIf(assignment -> assignment.playerUuid.equals(playerUUID) &&
                assignment.tagName.equalsIgnoreCase(tagName) &&
                assignment.source.equals(source) &&
                (zoneId == null || zoneId.equals(assignment.zoneId)));
    }

    /**
     * Convenience overload — removes any assignment for that tag/source regardless
     * of zoneId.
     */
    public static void unassignTag(String playerUUID, String tagName, String source) {
        unassignTag(playerUUID, tagName, source, null);
    }

    /**
     * Returns the distinct list of active tag names for a given player (queries
     * from cache).
     */
    public static List<String> getActiveTagsForPlayer(String playerUUID) {
        // Reads only the cache. Tags are deduplicated ignoring case, keeping the spelling of the
        // first assignment met. Expiry is not checked, so an expired assignment still counts until
        // cleanExpiredTagAssignments removes it. For example, "Quest" from COMMAND and "quest"
        // from a zone give one entry, "Quest".
        List<String> list = new ArrayList<>();
        if (playerUUID == null)
            return list;
        for (CachedTagAssignment assignment : tagAssignmentsCache) {
            if (assignment.playerUuid.equals(playerUUID)) {
                String tag = assignment.tagName;
                boolean found = false;
                for (String existing : list) {
                    if (existing.equalsIgnoreCase(tag)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    list.add(tag);
                }
            }
        }
        return list;
    }

    // --- Zone Management Methods ---

    /**
     * Creates or updates a named area zone in the database.
     */
    public static void saveZone(WaypointZone zone) {
        // Upserts by id, overwriting every column of an existing zone, then replaces any cached
        // zone with the same id. A null zone is ignored.
        if (!isReady() || zone == null)
            return;
        String query = "INSERT INTO waypoint_zones " +
                "(id, name, x1, y1, z1, x2, y2, z2, tag_name, dimension) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) " +
                "ON CONFLICT(id) DO UPDATE SET " +
                "name=excluded.name, x1=excluded.x1, y1=excluded.y1, z1=excluded.z1, " +
                "x2=excluded.x2, y2=excluded.y2, z2=excluded.z2, tag_name=excluded.tag_name, " +
                "dimension=excluded.dimension";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, zone.getId());
            ps.setString(2, zone.getName());
            ps.setDouble(3, zone.getX1());
            ps.setDouble(4, zone.getY1());
            ps.setDouble(5, zone.getZ1());
            ps.setDouble(6, zone.getX2());
            ps.setDouble(7, zone.getY2());
            ps.setDouble(8, zone.getZ2());
            ps.setString(9, zone.getTagName());
            ps.setString(10, zone.getDimension());
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The cache is matched by id, the same key as the table upsert.
        zoneCache.removeIf(z -> z.getId().equals(zone.getId()));
        zoneCache.add(zone);
    }

    /**
     * Deletes a zone by name and immediately evicts all players who had
     * zone-granted tags from it.
     */
    public static void deleteZone(String name) {
        // Looks up the zone's id by name before deleting it, because assignments reference zone_id
        // and the id cannot be read once the row is gone. A name with no zone still runs the
        // delete, which then changes nothing.
        if (!isReady() || name == null)
            return;

        String zoneId = null;
        // Get the zone ID for eviction
        String findId = "SELECT id FROM waypoint_zones WHERE name = ?";
        try (PreparedStatement ps = connection.prepareStatement(findId)) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    zoneId = rs.getString("id");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (zoneId != null) {
            // Evict all players whose tags were granted by this zone
            String evict = "DELETE FROM player_tag_assignments WHERE zone_id = ?";
            try (PreparedStatement ps = connection.prepareStatement(evict)) {
                ps.setString(1, zoneId);
                ps.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Delete the zone
        String query = "DELETE FROM waypoint_zones WHERE name = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, name);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The lambda below needs an effectively final variable, hence this copy. The zone cache is
        // matched by name ignoring case.
        String fZoneId = zoneId;
        zoneCache.removeIf(z -> z.getName().equalsIgnoreCase(name));
        if (fZoneId != null) {
            tagAssignmentsCache.removeIf(assignment -> fZoneId.equals(assignment.zoneId));
        }
    }

    /**
     * A copy, so callers cannot change the cache through it.
     */
    public static List<WaypointZone> getAllZones() {
        return new ArrayList<>(zoneCache);
    }

    /**
     * Sorted with String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha"
     * because uppercase letters come first.
     */
    public static List<String> getZoneNames() {
        List<String> list = new ArrayList<>();
        for (WaypointZone zone : zoneCache) {
            list.add(zone.getName());
        }
        list.sort(String::compareTo);
        return list;
    }

    /**
     * Clears out all tag assignments with expiry &gt; 0 that have passed. Returns a
     * list of player UUID strings that were affected.
     */
    public static List<String> cleanExpiredTagAssignments(long now) {
        // Removes every assignment with 0 < expiry <= now, first from the table and then from the
        // cache, and returns the distinct player UUIDs that lost one. For example, with now =
        // 1000, an expiry of 1000 is removed, 1001 is kept, and 0 is kept forever. now must use
        // the same time unit as the stored expiry values.
        List<String> affectedPlayers = new ArrayList<>();
        if (!isReady())
            return affectedPlayers;

        // Fetch which players are affected
        String select = "SELECT DISTINCT player_uuid FROM player_tag_assignments WHERE expiry > 0 AND expiry <= ?";
        // The select runs before the delete so the affected players can still be found. Both
        // statements use the same condition.
        try (PreparedStatement ps = connection.prepareStatement(select)) {
            ps.setLong(1, now);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    affectedPlayers.add(rs.getString("player_uuid"));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Delete expired rows from disk
        String delete = "DELETE FROM player_tag_assignments WHERE expiry > 0 AND expiry <= ?";
        try (PreparedStatement ps = connection.prepareStatement(delete)) {
            ps.setLong(1, now);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Delete expired assignments from cache
        tagAssignmentsCache.removeIf(assignment -> assignment.expiry > 0 && now >= assignment.expiry);
        // The cache condition now >= expiry is the SQL condition expiry <= now written the other
        // way round, so the table and the cache drop the same entries.
        return affectedPlayers;
    }

    /**
     * Compiles a filtered list of waypoints for a given player.
     * Evaluates Tags and Direct Targets.
     */
    public static List<Waypoint> getWaypointsForPlayer(String playerUUID, String playerName) {
        // A tagged waypoint is shown only to players holding that tag, ignoring case, and its
        // target player is then ignored. An untagged waypoint is shown to everyone when its target
        // is blank, and otherwise only to the player whose name or UUID string equals the target,
        // ignoring case. For example, a waypoint tagged "quest" with a target set reaches any
        // holder of "Quest", whatever their name.
        List<String> activeTags = getActiveTagsForPlayer(playerUUID);
        List<Waypoint> filtered = new ArrayList<>();

        for (Waypoint wp : waypointCache) {
            // Evaluate tag assignment if present
            String tag = wp.getTag();
            if (tag != null && !tag.trim().isEmpty()) {
                boolean hasTag = false;
                for (String activeTag : activeTags) {
                    if (activeTag.equalsIgnoreCase(tag)) {
                        hasTag = true;
                        break;
                    }
                }
                if (hasTag) {
                    filtered.add(wp);
                }
                // Tag filtering takes the place of the target check, so a tagged waypoint never
                // reaches the target test below.
                continue;
            }

            // Fallback to direct target player if no tag is set
            String target = wp.getTargetPlayer();
            if (target == null || target.trim().isEmpty() || target.equalsIgnoreCase(playerName) || target.equalsIgnoreCase(playerUUID)) {
                filtered.add(wp);
            }
        }
        return filtered;
    }

    // --- Rendered Map Image Management Methods ---

    public static List<MapImage> getAllMapImages() {
        // A copy, so callers cannot change the cache through it.
        return new ArrayList<>(mapImageCache);
    }

    /**
     * Upserts by id, overwriting every column of an existing row, then replaces the cached image
     * with the same id. A null image is ignored.
     */
    public static void saveMapImage(MapImage img) {
        if (!isReady() || img == null) {
            return;
        }

        String query = "INSERT INTO map_images " +
                "(id, file_name, x1, z1, x2, z2, tint_color, dimension) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?, ?) " +
                "ON CONFLICT(id) DO UPDATE SET " +
                "file_name=excluded.file_name, x1=excluded.x1, z1=excluded.z1, " +
                "x2=excluded.x2, z2=excluded.z2, tint_color=excluded.tint_color, " +
                "dimension=excluded.dimension";

        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, img.getId());
            ps.setString(2, img.getFileName());
            ps.setDouble(3, img.getX1());
            ps.setDouble(4, img.getZ1());
            ps.setDouble(5, img.getX2());
            ps.setDouble(6, img.getZ2());
            ps.setInt(7, img.getTintColor());
            ps.setString(8, img.getDimension());
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Removing before adding keeps at most one cached image per id.
        mapImageCache.removeIf(i -> i.getId().equals(img.getId()));
        mapImageCache.add(img);
    }

    /**
     * Removes only the row and the cache entry. Nothing here deletes the image file named by
     * file_name.
     */
    public static void deleteMapImage(String id) {
        if (!isReady() || id == null) {
            return;
        }

        String query = "DELETE FROM map_images WHERE id = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, id);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        mapImageCache.removeIf(i -> i.getId().equals(id));
    }
}
