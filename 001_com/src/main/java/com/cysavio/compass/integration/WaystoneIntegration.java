/*
 * Mirrors Waystones mod waystones into the waypoint database by reflection, without compiling
 * against that mod. syncWaystones finds a method that lists waystones and reads each waystone's
 * name, position, dimension and id. It then creates or updates one "waystone_"-prefixed waypoint
 * per waystone, deletes prefixed waypoints that no longer match, and broadcasts all waypoints when
 * anything changed. cleanupWaystoneWaypoints deletes every prefixed waypoint. Both methods work
 * only through DatabaseManager and recognize their entries purely by the "waystone_" id prefix.
 */
package com.cysavio.compass.integration;

import com.cysavio.compass.config.ModConfig;
import com.cysavio.compass.db.DatabaseManager;
import com.cysavio.compass.model.Waypoint;
import com.cysavio.compass.network.ModPackets;

import dev.architectury.platform.Platform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;

public class WaystoneIntegration {

    /**
     * Needs both the loaded mod and the server config flag; if either is off, syncWaystones does
     * nothing.
     */
    private static boolean isEnabled() {
        return Platform.isModLoaded("waystones") && ModConfig.getServer().enableWaystonesIntegration;
    }

    public static void syncWaystones(MinecraftServer server) {
        if (!isEnabled()) return;
        
        try {
            // Candidate classes that may expose the list of waystones
            String[] candidateClasses = {
                "net.blay09.mods.waystones.core.WaystoneManager",
                "net.blay09.mods.waystones.api.WaystoneAPI",
                "net.blay09.mods.waystones.api.WaystonesAPI"
            };
            
            Class<?> waystonesApiClass = null;
            Method getWaystonesMethod = null;
            Object instance = null;

            // Search order within each class: a static getWaystones, getKnownWaystones or
            // getAllWaystones; then those names on the object returned by a no-arg get or
            // getInstance; then any no-arg method returning a Collection or Iterable, on the class
            // and then on that object. The first class that yields a method wins, and a class that
            // fails to load or throws while being probed is skipped by the catch below.
            for (String className : candidateClasses) {
                try {
                    Class<?> clazz = Class.forName(className);
                    
                    // Look for a method that returns all waystones
                    Method method = null;
                    Object inst = null;
                    
                    // Check the class's own methods first
                    for (Method m : clazz.getDeclaredMethods()) {
                        if ((m.getName().equals("getWaystones") || m.getName().equals("getKnownWaystones") || m.getName().equals("getAllWaystones")) && m.getParameterCount() == 0 && Modifier.isStatic(m.getModifiers())) {
                            method = m;
                            break;
                        }
                    }
                    
                    if (method == null) {
                        // Maybe it's an instance method
                        Method getInst = null;
                        for (Method m : clazz.getDeclaredMethods()) {
                            if ((m.getName().equals("get") || m.getName().equals("getInstance")) && m.getParameterCount() == 0) {
                                getInst = m;
                                break;
                            }
                        }
                        if (getInst != null) {
                            // Passing null as the target only works if get or getInstance is
                            // static; otherwise the exception goes to the per-class catch and the
                            // next candidate is tried.
                            inst = getInst.invoke(null);
                            if (inst != null) {
                                for (Method m : inst.getClass().getDeclaredMethods()) {
                                    if ((m.getName().equals("getWaystones") || m.getName().equals("getKnownWaystones") || m.getName().equals("getAllWaystones")) && m.getParameterCount() == 0) {
                                        method = m;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    
                    if (method == null) {
                        // General search for any method returning Collection or Iterable
                        for (Method m : clazz.getDeclaredMethods()) {
                            // A non-static method is accepted here only when an object was
                            // obtained, because it is later invoked on that object.
                            if ((Collection.class.isAssignableFrom(m.getReturnType()) || Iterable.class.isAssignableFrom(m.getReturnType())) && m.getParameterCount() == 0 && (inst != null || Modifier.isStatic(m.getModifiers()))) {
                                method = m;
                                break;
                            }
                        }
                    }
                    
                    if (method == null && inst != null) {
                        for (Method m : inst.getClass().getDeclaredMethods()) {
                            if ((Collection.class.isAssignableFrom(m.getReturnType()) || Iterable.class.isAssignableFrom(m.getReturnType())) && m.getParameterCount() == 0) {
                                method = m;
                                break;
                            }
                        }
                    }

                    if (method != null) {
                        waystonesApiClass = clazz;
                        getWaystonesMethod = method;
                        instance = inst;
                        break;
                    }
                } catch (Exception e) {
                    // ignore and continue
                }
            }
            
            // Nothing matched, so this logs every declared method of each candidate class that
            // does load and gives up without touching the database.
            if (getWaystonesMethod == null) {
                System.err.println("[RPG Waypoints] Could not find waystone retrieval method. Candidates checked:");
                for (String className : candidateClasses) {
                    try {
                        Class<?> clazz = Class.forName(className);
                        System.err.println("Class: " + className + " methods:");
                        for (Method m : clazz.getDeclaredMethods()) {
                            System.err.println("  " + m.toString());
                        }
                    } catch (Exception e) {}
                }
                return;
            }

            // instance is null when a static method was found, and invoke ignores the target in
            // that case.
            Object waystonesObj = getWaystonesMethod.invoke(instance);
            if (waystonesObj == null) return;
            
            Collection<?> waystonesCollection = null;
            // Only Collection and Iterable results are usable. An Iterable is copied into an
            // ArrayList so both cases loop the same way, and any other result ends the sync with
            // no changes.
            if (waystonesObj instanceof Collection) {
                waystonesCollection = (Collection<?>) waystonesObj;
            } else if (waystonesObj instanceof Iterable) {
                waystonesCollection = new ArrayList<Object>();
                for (Object o : (Iterable<?>) waystonesObj) {
                    ((ArrayList<Object>) waystonesCollection).add(o);
                }
            } else {
                 return;
            }
            
            boolean changed = false;
            // Collects the waypoint id of every waystone resolved in this pass; the deletion loop
            // at the end removes prefixed waypoints that are missing from it.
            Set<String> activeWaystoneIds = new HashSet<>();
            
            for (Object ws : waystonesCollection) {
                if (ws == null) continue;
                
                // Fetch properties via reflection
                String name = "";
                BlockPos pos = null;
                String dim = "minecraft:overworld";
                UUID uid = null;
                
                // Each property tries a public getter first (getMethod also finds inherited ones),
                // then a field declared on the waystone's own class; if both fail, the default
                // stays. getName may return a String or an object that has getString.
                try {
                    Method getNameM = ws.getClass().getMethod("getName");
                    Object nameObj = getNameM.invoke(ws);
                    if (nameObj instanceof String) name = (String) nameObj;
                    else if (nameObj != null) {
                        // Could be a Text object or ComponentLike
                        Method getStringM = nameObj.getClass().getMethod("getString");
                        name = (String) getStringM.invoke(nameObj);
                    }
                } catch (Exception e) {
                    try {
                        Field f = ws.getClass().getDeclaredField("name");
                        f.setAccessible(true);
                        name = (String) f.get(ws);
                    } catch (Exception e2) {}
                }
                
                try {
                    Method getPosM = ws.getClass().getMethod("getPos");
                    pos = (BlockPos) getPosM.invoke(ws);
                } catch (Exception e) {
                    try {
                        Field f = ws.getClass().getDeclaredField("pos");
                        f.setAccessible(true);
                        pos = (BlockPos) f.get(ws);
                    } catch (Exception e2) {}
                }
                
                // Accepts a ResourceKey, stored as the string form of its m_135782_ result, or a
                // plain String; any other type keeps the overworld default.
                try {
                    Method getDimM = ws.getClass().getMethod("getDimension");
                    Object dimObj = getDimM.invoke(ws);
                    if (dimObj instanceof ResourceKey) {
                        dim = ((ResourceKey<?>) dimObj).m_135782_().toString();
                    } else if (dimObj instanceof String) {
                        dim = (String) dimObj;
                    }
                } catch (Exception e) {
                    try {
                        Field f = ws.getClass().getDeclaredField("dimension");
                        f.setAccessible(true);
                        Object dimObj = f.get(ws);
                        if (dimObj instanceof ResourceKey) {
                            dim = ((ResourceKey<?>) dimObj).m_135782_().toString();
                        } else if (dimObj instanceof String) {
                            dim = (String) dimObj;
                        }
                    } catch (Exception e2) {}
                }
                
                // Id fallbacks run in order: getWaystoneUid, getUniqueId, then getId, kept if it
                // is a UUID and otherwise turned into a name-based UUID of its toString. Only when
                // getId is absent or throws is an id derived from dimension and position. If getId
                // returns null, uid stays null and the waystone is skipped.
                try {
                    // Try to get UUID
                    Method getUidM = ws.getClass().getMethod("getWaystoneUid");
                    uid = (UUID) getUidM.invoke(ws);
                } catch (Exception e1) {
                    try {
                        Method getUidM = ws.getClass().getMethod("getUniqueId");
                        uid = (UUID) getUidM.invoke(ws);
                    } catch (Exception e2) {
                        try {
                            Method getUidM = ws.getClass().getMethod("getId");
                            Object idObj = getUidM.invoke(ws);
                            if (idObj instanceof UUID) {
                                uid = (UUID) idObj;
                            } else if (idObj != null) {
                                uid = UUID.nameUUIDFromBytes(idObj.toString().getBytes());
                            }
                        } catch (Exception e3) {
                            if (pos != null) {
                                // Generate a stable UUID from dimension and position
                                String stableStr = dim + ":" + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
                                // For "minecraft:overworld" and block values 10, 64 and -5, the
                                // string is "minecraft:overworld:10,64,-5". The same string always
                                // gives the same name-based UUID, so the id survives across syncs
                                // while the waystone stays in place.
                                uid = UUID.nameUUIDFromBytes(stableStr.getBytes());
                            }
                        }
                    }
                }

                // Waystones without a position or id are neither saved nor marked active, so a
                // waypoint stored for one on an earlier sync is deleted below.
                if (pos != null && uid != null) {
                    String wpId = "waystone_" + uid.toString();
                    activeWaystoneIds.add(wpId);
                    
                    if (name == null || name.trim().isEmpty()) name = "Waystone";
                    
                    // Check if it already exists in DB
                    Waypoint existing = null;
                    // Scans every stored waypoint for each waystone to find the one with this id.
                    for (Waypoint w : DatabaseManager.getAllWaypoints()) {
                        if (w.getId().equals(wpId)) {
                            existing = w;
                            break;
                        }
                    }

                    if (existing == null) {
                        // Each of m_123341_, m_123342_ and m_123343_ gets 0.5 added, so block
                        // values 10, 64 and -5 become 10.5, 64.5 and -4.5. The "portal" icon is
                        // used for both states, with colour 0xAA55FF, group "Waystones", no
                        // discovery, radius 20, shown in world, and the server flag set.
                        Waypoint wp = new Waypoint(
                            wpId,
                            name,
                            pos.m_123341_() + 0.5,
                            pos.m_123342_() + 0.5,
                            pos.m_123343_() + 0.5,
                            dim,
                            "portal",
                            "portal",
                            0xAA55FF,
                            "Waystones",
                            false,
                            20.0,
                            "",
                            true,
                            true,
                            ""
                        );
                        DatabaseManager.saveWaypoint(wp);
                        changed = true;
                    } else {
                        // Update existing
                        if (!existing.getName().equals(name) || 
                            existing.getX() != pos.m_123341_() + 0.5 || 
                            existing.getY() != pos.m_123342_() + 0.5 || 
                            existing.getZ() != pos.m_123343_() + 0.5 ||
                            !existing.getDimension().equals(dim)) {
                            // Only name, position and dimension are compared and rewritten; other
                            // fields of an existing entry, such as colour or group, keep their
                            // stored values.
                            existing.setName(name);
                            existing.setX(pos.m_123341_() + 0.5);
                            existing.setY(pos.m_123342_() + 0.5);
                            existing.setZ(pos.m_123343_() + 0.5);
                            existing.setDimension(dim);
                            DatabaseManager.saveWaypoint(existing);
                            changed = true;
                        }
                    }
                }
            }
            
            // Remove waystone waypoints whose waystone no longer exists
            for (Waypoint w : DatabaseManager.getAllWaypoints()) {
                // Reached only after a usable listing. An empty listing therefore removes every
                // prefixed waypoint, while the early returns above leave existing entries
                // untouched.
                if (w.getId().startsWith("waystone_") && !activeWaystoneIds.contains(w.getId())) {
                    DatabaseManager.deleteWaypoint(w.getId());
                    changed = true;
                }
            }
            
            // Sends at most one full broadcast per sync, and none when nothing was created,
            // updated or deleted.
            if (changed) {
                ModPackets.syncAllWaypoints(server);
            }

        } catch (Exception e) {
            // Any other failure aborts the sync; database writes made before it stay, but no
            // broadcast is sent for them.
            System.err.println("[RPG Waypoints] Error in Waystone integration:");
            e.printStackTrace();
        }
    }
    
    /**
     * Deletes every "waystone_" waypoint whether or not the integration is enabled, does nothing
     * while the database is not ready, and sends no broadcast itself.
     */
    public static void cleanupWaystoneWaypoints() {
        if (!DatabaseManager.isReady()) return;
        boolean changed = false;
        for (Waypoint w : DatabaseManager.getAllWaypoints()) {
            if (w.getId().startsWith("waystone_")) {
                DatabaseManager.deleteWaypoint(w.getId());
                changed = true;
            }
        }
    }
}
