/*
 * Value object for one player's generated location code. It holds the UUID, the name, the code
 * text, the dimension key and block coordinates. Every field except the coordinates is final, and
 * the class has no setter, so an instance never changes after construction. PlayerTracker builds
 * instances and replaces them when a player moves, and the HUD reads them through
 * getFormattedCoordinates.
 */
package com.mivalor.playercodes.tracking;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

public class PlayerCode {
    private final UUID playerId;
    private final String playerName;
    private final String code;
    private final class_5321<class_1937> dimension;
    private int x, y, z;

    /**
     * Coordinates are left at their default of 0 here, so getFormattedCoordinates prints (X0) (Y0)
     * (Z0).
     */
    public PlayerCode(UUID playerId, String playerName, String code, class_5321<class_1937> dimension) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.code = code;
        this.dimension = dimension;
    }

    public PlayerCode(UUID playerId, String playerName, String code, class_5321<class_1937> dimension, int x, int y, int z) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.code = code;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getCode() {
        return code;
    }

    public class_5321<class_1937> getDimension() {
        return dimension;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /**
     * Matches by reference against the three dimension constants, and any other key gives
     * "Unknown".
     */
    public String getDimensionName() {
        if (dimension == class_1937.field_25179) return "Overworld";
        if (dimension == class_1937.field_25180) return "Nether";
        if (dimension == class_1937.field_25181) return "End";
        return "Unknown";
    }

    @Override
    public String toString() {
        // Produces name, code and dimension, for example "name: OW-3899 (Overworld)".
        return String.format("%s: %s (%s)", playerName, code, getDimensionName());
    }
    
    /**
     * A position of 10, 64, -5 formats as "(X10) (Y64) (Z-5)", and a negative value keeps its sign
     * after the letter.
     */
    public String getFormattedCoordinates() {
        return String.format("(X%d) (Y%d) (Z%d)", x, y, z);
    }
}
