/*
 * Static per-UUID state shared across the mod: cached location codes, death locations, glow flags
 * and the last alive flag. getPlayerCode regenerates a player's code whenever their block position
 * differs from the cached one and returns the cache entry. A code is a dimension prefix plus four
 * digits taken from a weighted sum of the coordinates. The client tick calls trackAliveStatus for
 * each player, and the HUD reads codes through getPlayerCode and getPlayerCodeById.
 */
package com.mivalor.playercodes.tracking;

import com.mivalor.playercodes.Playercodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

public class PlayerTracker {
    /**
     * One entry per player UUID, replaced whenever that player's block position changes.
     */
    private static final Map<UUID, PlayerCode> playerCodes = new HashMap<>();
    private static final Map<UUID, PlayerCode> deathLocations = new HashMap<>();
    private static final Map<UUID, Boolean> playerGlowStatus = new HashMap<>(); // Track glow status by UUID
    /**
     * Holds the alive flag from the most recent trackAliveStatus call for each player.
     */
    private static final Map<UUID, Boolean> lastAlive = new HashMap<>();
    /**
     * Compared in squared form, so the limit works out to 2500 squared blocks.
     */
    private static final double NEARBY_DISTANCE = 50.0; // 50 blocks

    public static void init() {
    }

    /**
     * Movement inside the same block keeps the cached code, because only integer block coordinates
     * are compared.
     */
    public static PlayerCode getPlayerCode(class_1657 player) {
        if (!Playercodes.isEnabled()) return null;
        
        UUID playerId = player.method_5667();
        PlayerCode existing = playerCodes.get(playerId);
        
        // If no code exists or position changed, generate new code
        class_2338 pos = player.method_24515();
        if (existing == null || 
            existing.getX() != pos.method_10263() || 
            existing.getY() != pos.method_10264() || 
            existing.getZ() != pos.method_10260()) {
            
            // The entry was missing or stale, so it is replaced, and the lookup below is then
            // never null.
            playerCodes.put(playerId, generateCode(player));
        }
        
        return playerCodes.get(playerId);
    }
    
    /**
     * Plain cache read: nothing is refreshed, the enabled switch is not checked, and it returns
     * null for a player never seen.
     */
    public static PlayerCode getPlayerCodeById(UUID playerId) {
        return playerCodes.get(playerId);
    }

    private static PlayerCode generateCode(class_1657 player) {
        class_2338 pos = player.method_24515();
        class_1937 world = player.method_37908();
        
        // Create a simple code based on coordinates and dimension
        String dimensionCode;
        // Reference comparison against the three dimension keys, with any other dimension falling
        // back to "UK".
        if (world.method_27983() == class_1937.field_25179) {
            dimensionCode = "OW";
        } else if (world.method_27983() == class_1937.field_25180) {
            dimensionCode = "NT";
        } else if (world.method_27983() == class_1937.field_25181) {
            dimensionCode = "ED";
        } else {
            dimensionCode = "UK";
        }
        
        // Generate a four-digit number based on position
        int posHash = pos.method_10263() * 31 + pos.method_10264() * 17 + pos.method_10260() * 7 + dimensionCode.hashCode();
        // The remainder lies between -9999 and 9999, so abs is never handed Integer.MIN_VALUE.
        // 3899 becomes "OW-3899", and 42 would pad to "0042". Different positions can share a
        // code.
        String code = String.format("%s-%04d", 
            dimensionCode, 
            Math.abs(posHash % 10000)
        );
        
        // Block coordinates are stored so that the next getPlayerCode call can detect movement.
        return new PlayerCode(
            player.method_5667(),
            player.method_5477().getString(),
            code,
            world.method_27983(),
            pos.method_10263(),
            pos.method_10264(),
            pos.method_10260()
        );
    }
    
    // Method to force update a player's code (useful for position changes)
    public static void updatePlayerCode(class_1657 player) {
        // Regenerates even if the position is unchanged.
        playerCodes.put(player.method_5667(), generateCode(player));
    }
    
    // Server-side methods
    public static PlayerCode getPlayerCode(class_3222 player) {
        if (!Playercodes.isEnabled()) return null;
        
        UUID playerId = player.method_5667();
        PlayerCode existing = playerCodes.get(playerId);
        
        // If no code exists or position changed, generate new code
        class_2338 pos = player.method_24515();
        if (existing == null || 
            existing.getX() != pos.method_10263() || 
            existing.getY() != pos.method_10264() || 
            existing.getZ() != pos.method_10260()) {
            
            playerCodes.put(playerId, generateCode(player));
        }
        
        return playerCodes.get(playerId);
    }
    
    public static void updatePlayerCode(class_3222 player) {
        playerCodes.put(player.method_5667(), generateCode(player));
    }
    
    private static PlayerCode generateCode(class_3222 player) {
        class_2338 pos = player.method_24515();
        class_1937 world = player.method_37908();
        
        // Create a simple code based on coordinates and dimension
        String dimensionCode;
        if (world.method_27983() == class_1937.field_25179) {
            dimensionCode = "OW";
        } else if (world.method_27983() == class_1937.field_25180) {
            dimensionCode = "NT";
        } else if (world.method_27983() == class_1937.field_25181) {
            dimensionCode = "ED";
        } else {
            dimensionCode = "UK";
        }
        
        // Generate a four-digit number based on position
        int posHash = pos.method_10263() * 31 + pos.method_10264() * 17 + pos.method_10260() * 7 + dimensionCode.hashCode();
        String code = String.format("%s-%04d", 
            dimensionCode, 
            Math.abs(posHash % 10000)
        );
        
        return new PlayerCode(
            player.method_5667(),
            player.method_5477().getString(),
            code,
            world.method_27983(),
            pos.method_10263(),
            pos.method_10264(),
            pos.method_10260()
        );
    }

    /**
     * Empties only the code cache, so death locations, glow flags and alive flags remain.
     */
    public static void clearCodes() {
        playerCodes.clear();
    }
    
    // Death tracking
    public static void recordDeathLocation(class_1657 player) {
        // While disabled nothing is recorded, and an existing death entry is kept.
        if (!Playercodes.isEnabled()) return;
        
        class_2338 pos = player.method_24515();
        class_1937 world = player.method_37908();
        
        // Generate death-specific code
        String dimensionCode;
        if (world.method_27983() == class_1937.field_25179) {
            dimensionCode = "OW";
        } else if (world.method_27983() == class_1937.field_25180) {
            dimensionCode = "NT";
        } else if (world.method_27983() == class_1937.field_25181) {
            dimensionCode = "ED";
        } else {
            dimensionCode = "UK";
        }
        
        // Unlike generateCode, the dimension hash is not added, so the same spot gives 1363 and
        // "OW-DEATH-1363".
        int posHash = pos.method_10263() * 31 + pos.method_10264() * 17 + pos.method_10260() * 7;
        String deathCode = String.format("%s-DEATH-%04d", 
            dimensionCode, 
            Math.abs(posHash % 10000)
        );
        
        PlayerCode deathLocation = new PlayerCode(
            player.method_5667(),
            player.method_5477().getString(),
            deathCode,
            world.method_27983(),
            pos.method_10263(),
            pos.method_10264(),
            pos.method_10260()
        );
        
        // Keeps one death per player, so each new call overwrites the previous entry.
        deathLocations.put(player.method_5667(), deathLocation);
    }
    
    public static PlayerCode getDeathLocation(UUID playerId) {
        return deathLocations.get(playerId);
    }
    
    // Player management
    public static void setPlayerGlowStatus(UUID playerId, boolean glowStatus) {
        playerGlowStatus.put(playerId, glowStatus);
    }
    
    /**
     * Players never set default to not glowing.
     */
    public static boolean getPlayerGlowStatus(UUID playerId) {
        return playerGlowStatus.getOrDefault(playerId, false);
    }
    
    /**
     * Distances run from the other player's exact position to the corner of this player's block.
     * The result holds names in the order the world lists players, and it is empty if no one is in
     * range.
     */
    public static ArrayList<String> getNearbyPlayers(class_1657 player) {
        ArrayList<String> nearby = new ArrayList<>();
        class_1937 world = player.method_37908();
        class_2338 pos = player.method_24515();

        for (class_1657 other : world.method_18456()) {
            // Skips by object identity rather than by UUID.
            if (other == player) continue;
            double dx = other.method_23317() - pos.method_10263();
            double dy = other.method_23318() - pos.method_10264();
            double dz = other.method_23321() - pos.method_10260();
            double distSq = dx * dx + dy * dy + dz * dz;
            // Squared comparison avoids a square root, and a player at exactly 50 blocks is
            // included.
            if (distSq <= NEARBY_DISTANCE * NEARBY_DISTANCE) {
                nearby.add(other.method_5477().getString());
            }
        }
        return nearby;
    }
    
    /**
     * Hands out the live map itself, so a caller's changes alter the cache.
     */
    public static Map<UUID, PlayerCode> getAllPlayerCodes() {
        return playerCodes;
    }

    /**
     * Call each tick (client-side) for every player to record deaths.
     * Stores death location in the last known coordinates + dimension.
     */
    public static void trackAliveStatus(class_1657 player) {
        if (!Playercodes.isEnabled()) return;
        UUID id = player.method_5667();
        boolean alive = player.method_5805();
        // Runs on every tick the player is not alive, so the stored death location follows the
        // player's latest position until they are alive again.
        if (!alive) {
            recordDeathLocation(player);
        }
        lastAlive.put(id, alive);
    }
}
