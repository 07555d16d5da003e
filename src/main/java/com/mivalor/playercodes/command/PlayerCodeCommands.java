/*
 * Builds a client-side Brigadier command tree under "pcs" and implements the handler for each
 * branch. Player lookups try several sources in a fixed order and stop at the first match: the
 * list reached through method_1576().method_3760() by name, the entities from
 * field_1687.method_18456(), the entries from method_1562().method_2880() (via
 * getOnlineEntryByName), and finally the PlayerTracker cache. All player handlers first check
 * Playercodes.isEnabled(), while the locater subcommands, toggleMod and showHelp skip that check.
 * Handlers return 1 on success and 0 on failure as the Brigadier command result, and share state
 * through PlayerTracker, HudOverlay's target and enabled flag, and LocatorConfig's saved position.
 */
package com.mivalor.playercodes.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mivalor.playercodes.Playercodes;
import com.mivalor.playercodes.config.LocatorConfig;
import com.mivalor.playercodes.hud.HudOverlay;
import com.mivalor.playercodes.tracking.PlayerCode;
import com.mivalor.playercodes.tracking.PlayerTracker;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_640;

import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.argument;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.literal;

/**
 * Holds only static members, so register is the single entry point and every handler is reached
 * through the tree it builds.
 */
public class PlayerCodeCommands {
    /**
     * Returns the first entry of method_1562().method_2880() whose method_2966().getName() equals
     * playerName ignoring case, so "steve" matches "Steve". Returns null when method_1562() is
     * null or nothing matches. The lookup handlers use it as the step after the entity scan.
     */
    private static class_640 getOnlineEntryByName(String playerName) {
        class_310 client = class_310.method_1551();
        // Without this guard the loop below would dereference a null method_1562() result and
        // throw.
        if (client.method_1562() == null) return null;
        for (class_640 entry : client.method_1562().method_2880()) {
            if (entry.method_2966().getName().equalsIgnoreCase(playerName)) {
                return entry;
            }
        }
        // Reached when the list was scanned without a match. Callers treat null as "not in this
        // list" and move on to the cache.
        return null;
    }

    /**
     * Registers the whole tree in one call. The final executes on the root literal means a bare
     * "/pcs" with no arguments runs showHelp. Each "player" argument uses
     * StringArgumentType.word(), so a name is a single token without spaces.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // The top-level "player" argument has no suggests provider, unlike the offline, death and
        // live branches, which offer names from both the online list and the cache.
        dispatcher.register(
            literal("pcs")
                .then(argument("player", StringArgumentType.word())
                    .executes(context -> getPlayerCode(context.getSource(), StringArgumentType.getString(context, "player")))
                    .then(literal("near")
                        .executes(context -> getNearbyPlayers(context.getSource(), StringArgumentType.getString(context, "player")))
                    )
                    .then(literal("glow")
                        .then(literal("on")
                            .executes(context -> setPlayerGlow(context.getSource(), StringArgumentType.getString(context, "player"), true))
                        )
                        .then(literal("off")
                            .executes(context -> setPlayerGlow(context.getSource(), StringArgumentType.getString(context, "player"), false))
                        )
                    )
                )
                .then(literal("offline")
                    .then(argument("player", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Suggest players from the online player list
                            class_310 client = class_310.method_1551();
                            // The online list is read only when method_1562() is non-null, so
                            // suggestions still work from the cache alone when it is null.
                            if (client.method_1562() != null) {
                                for (class_640 e : client.method_1562().method_2880()) {
                                    // Online names are added before cached names, so a name that
                                    // is both online and cached is passed to builder.suggest
                                    // twice.
                                    builder.suggest(e.method_2966().getName());
                                }
                            }
                            // Suggest all players from cache
                            for (PlayerCode c : PlayerTracker.getAllPlayerCodes().values()) {
                                // Cached names let players who are no longer listed still be
                                // completed for the offline lookup.
                                builder.suggest(c.getPlayerName());
                            }
                            // Completes at once, because every suggestion is gathered
                            // synchronously above.
                            return builder.buildFuture();
                        })
                        .executes(context -> getOfflinePlayerCode(context.getSource(), StringArgumentType.getString(context, "player")))
                    )
                )
                .then(literal("death")
                    .then(argument("player", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Same two-source suggestion logic as the offline branch: online
                            // entries first, then every cached name.
                            class_310 client = class_310.method_1551();
                            if (client.method_1562() != null) {
                                for (class_640 e : client.method_1562().method_2880()) {
                                    builder.suggest(e.method_2966().getName());
                                }
                            }
                            // Cached names matter here because a death location is looked up by
                            // UUID, and the cache can supply that UUID for someone who is no
                            // longer online.
                            for (PlayerCode c : PlayerTracker.getAllPlayerCodes().values()) {
                                builder.suggest(c.getPlayerName());
                            }
                            return builder.buildFuture();
                        })
                        .executes(context -> getPlayerDeathLocation(context.getSource(), StringArgumentType.getString(context, "player")))
                    )
                )
                .then(literal("live")
                    .then(argument("player", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Same two-source suggestion logic again, used for the live branch.
                            class_310 client = class_310.method_1551();
                            if (client.method_1562() != null) {
                                for (class_640 e : client.method_1562().method_2880()) {
                                    builder.suggest(e.method_2966().getName());
                                }
                            }
                            // The live handler itself also falls back to the cache, so cached
                            // names here can still give a result.
                            for (PlayerCode c : PlayerTracker.getAllPlayerCodes().values()) {
                                builder.suggest(c.getPlayerName());
                            }
                            return builder.buildFuture();
                        })
                        .executes(context -> getLivePlayerCode(context.getSource(), StringArgumentType.getString(context, "player")))
                    )
                )
                .then(literal("off")
                    .executes(context -> toggleMod(context.getSource(), false))
                )
                .then(literal("on")
                    .executes(context -> toggleMod(context.getSource(), true))
                )
                .then(
                    literal("locater")
                        .then(
                            literal("on").executes(context -> {
                                // Changes only HudOverlay's flag. Playercodes.isEnabled() is left
                                // as it was, so the lookup commands keep working either way.
                                HudOverlay.setEnabled(true);
                                context.getSource().sendFeedback(class_2561.method_43470("&aPlayerCodes - Enabled"));
                                return 1;
                            })
                        )
                        .then(
                            literal("off").executes(context -> {
                                // Hides the overlay but leaves its target UUID and the saved
                                // LocatorConfig position unchanged.
                                HudOverlay.setEnabled(false);
                                context.getSource().sendFeedback(class_2561.method_43470("&aPlayerCodes Locater - Disabled"));
                                return 1;
                            })
                        )
                        .then(
                            literal("pos")
                                .then(
                                    argument("x", integer(-1, 10000))
                                        .then(
                                            argument("y", integer(-1, 10000))
                                                .executes(ctx -> {
                                                    // Both values have already been bounded by
                                                    // integer(-1, 10000) at parse time, so input such as
                                                    // 20000 is rejected before this lambda runs.
                                                    int x = IntegerArgumentType.getInteger(ctx, "x");
                                                    int y = IntegerArgumentType.getInteger(ctx, "y");
                                                    // The position is set before save, so the saved data
                                                    // holds the new pair. Swapping the two calls would
                                                    // persist the previous position.
                                                    LocatorConfig.setPosition(x, y);
                                                    LocatorConfig.save();
                                                    // Echoes the values that were actually stored, for
                                                    // example "(120, 40)" after "/pcs locater pos 120
                                                    // 40".
                                                    ctx.getSource().sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - Locator position set to (" + x + ", " + y + ")"));
                                                    return 1;
                                                })
                                        )
                                )
                        )
                        .then(
                            literal("reset").executes(ctx -> {
                                // Stores (-1, -1), the lowest pair the pos branch accepts, so
                                // "/pcs locater pos -1 -1" stores the same pair as reset.
                                LocatorConfig.setPosition(-1, -1);
                                // Saved right away, like the pos branch, so the reset is persisted
                                // along with the in-memory change.
                                LocatorConfig.save();
                                ctx.getSource().sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - Locator position reset to default"));
                                return 1;
                            })
                        )
                        .then(
                            literal("get").executes(ctx -> {
                                // Show the current locator position
                                ctx.getSource().sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - Locator position: x=" + LocatorConfig.getX() + ", y=" + LocatorConfig.getY()));
                                // Only reads LocatorConfig, so it reports the current pair without
                                // changing or saving anything.
                                return 1;
                            })
                        )
                )
                .then(literal("nearme").executes(context -> getNearbyPlayersMe(context.getSource())))
                .executes(context -> showHelp(context.getSource()))
        );
    }

    /**
     * Reports a player's coordinates with their dimension name, trying four sources in order. Only
     * the first source, the name lookup through method_1576, refreshes PlayerTracker and sets the
     * HUD target. The later steps read whatever the tracker already holds.
     */
    private static int getPlayerCode(FabricClientCommandSource source, String playerName) {
        if (!Playercodes.isEnabled()) {
            source.sendFeedback(class_2561.method_43470("§cMod is disabled. Do /pcs on"));
            return 0;
        }
        
        class_310 client = class_310.method_1551();
        // The entity scan below iterates field_1687, so this check must come before it. It runs
        // even when the method_1576 lookup alone could have answered.
        if (client.field_1687 == null) {
            source.sendFeedback(class_2561.method_43470("§cYou must be in a world to use this command."));
            return 0;
        }
        
        // Debug: Log the player name parameter
        System.out.println("[PlayerCodes] Looking up player: " + playerName);
        
        // First, try to find the player in the integrated server's player list
        if (client.method_1576() != null) {
            // Server-side lookup first
            System.out.println("[PlayerCodes] Attempting server-side lookup for: " + playerName);
            // method_14566 looks the player up by the typed name. This step is only possible when
            // method_1576() is non-null, otherwise the chain goes straight to the entity scan.
            class_3222 spByName = client.method_1576().method_3760().method_14566(playerName);
            if (spByName != null) {
                HudOverlay.setTargetUuid(spByName.method_5667());
                // updatePlayerCode runs before getPlayerCode so the code read next reflects the
                // player's position now and not an older cached one.
                PlayerTracker.updatePlayerCode(spByName);
                PlayerCode live = PlayerTracker.getPlayerCode(spByName);
                // Prints the name from method_5477() rather than the typed one, so "/pcs steve"
                // can print "(Steve)".
                source.sendFeedback(class_2561.method_43470("(" + spByName.method_5477().getString() + ") - " + live.getFormattedCoordinates() + " (" + live.getDimensionName() + ")"));
                return 1;
            }
        }
        
        // If not found in server-side list, try world entity lookup (for players in render distance)
        System.out.println("[PlayerCodes] Attempting world entity lookup for: " + playerName);
        class_1657 targetPlayer = null;
        // The first entity whose name matches ignoring case is used. Here the tracker is read
        // without updatePlayerCode, and the HUD target is not changed.
        for (class_1657 player : client.field_1687.method_18456()) {
            String rawName = player.method_5477().getString();
            if (rawName != null && rawName.equalsIgnoreCase(playerName)) {
                targetPlayer = player;
                break;
            }
        }
        
        if (targetPlayer != null) {
            // Player found in world entities, get their current position
            PlayerCode code = PlayerTracker.getPlayerCode(targetPlayer);
            // Echoes the name as typed, so casing follows the user's input and not the player's
            // real name.
            source.sendFeedback(class_2561.method_43470("(" + playerName + ") - " + 
                code.getFormattedCoordinates() + " (" + code.getDimensionName() + ")"));
            return 1;
        }
        
        // If not found in world entities, try online player list
        System.out.println("[PlayerCodes] Attempting online player list lookup for: " + playerName);
        class_640 onlineEntry = getOnlineEntryByName(playerName);
        if (onlineEntry != null) {
            // Looks up the cached code by the entry's UUID. A null result falls into the name scan
            // of the cache just below.
            PlayerCode c = PlayerTracker.getPlayerCodeById(onlineEntry.method_2966().getId());
            if (c != null) {
                source.sendFeedback(class_2561.method_43470("(" + playerName + ") - " +
                    c.getFormattedCoordinates() + " (" + c.getDimensionName() + ")"));
                return 1;
            } else {
                // Try to find in all cached codes
                Map<UUID, PlayerCode> allCodes = PlayerTracker.getAllPlayerCodes();
                // Matches by cached name ignoring case. When two cached codes differ only in case,
                // the map's iteration order decides which one is reported.
                for (PlayerCode cc : allCodes.values()) {
                    if (cc.getPlayerName().equalsIgnoreCase(playerName)) {
                        source.sendFeedback(class_2561.method_43470("(" + playerName + ") - " +
                            cc.getFormattedCoordinates() + " (" + cc.getDimensionName() + ")"));
                        return 1;
                    }
                }
            }
        }
        
        // If not found, try to find in all cached codes as last resort
        System.out.println("[PlayerCodes] Attempting cached code lookup for: " + playerName);
        // Reached when no entity matched and either the online entry was missing or its branch
        // found nothing. The scan is the same name match over every cached code.
        Map<UUID, PlayerCode> allCodes = PlayerTracker.getAllPlayerCodes();
        for (PlayerCode c : allCodes.values()) {
            if (c.getPlayerName().equalsIgnoreCase(playerName)) {
                // Unlike the earlier branches, this prints the cached name, so the output casing
                // comes from the cache.
                source.sendFeedback(class_2561.method_43470("(" + c.getPlayerName() + ") - " + 
                    c.getFormattedCoordinates() + " (" + c.getDimensionName() + ")"));
                return 1;
            }
        }
        
        System.out.println("[PlayerCodes] Failed to find player: " + playerName + " after all lookup attempts");
        // Every source missed. The command returns 0 and the HUD target is left as it was.
        source.sendFeedback(class_2561.method_43470("Player not found: " + playerName));
        return 0;
    }
    
    /**
     * Consults only the PlayerTracker cache, so it does not need field_1687. Like the other
     * handlers, it is gated on Playercodes.isEnabled().
     */
    private static int getOfflinePlayerCode(FabricClientCommandSource source, String playerName) {
        if (!Playercodes.isEnabled()) {
            source.sendFeedback(class_2561.method_43470("§cMod is disabled. Do /pcs on"));
            return 0;
        }
        // Search through all stored player codes by name
        Map<UUID, PlayerCode> allCodes = PlayerTracker.getAllPlayerCodes();
        // Returns the first cached code whose name matches ignoring case. No dimension lookup or
        // refresh happens, so the reported position is whatever was last stored.
        for (PlayerCode code : allCodes.values()) {
            if (code.getPlayerName().equalsIgnoreCase(playerName)) {
                source.sendFeedback(class_2561.method_43470("(" + playerName + ") - " + 
                    code.getFormattedCoordinates() + " (" + code.getDimensionName() + ")"));
                return 1;
            }
        }
        // Nothing in the cache matched, so the reply says no code was found instead of "Player not
        // found".
        source.sendFeedback(class_2561.method_43470("No code found for player: " + playerName));
        return 0;
    }

    /**
     * Uses the same source order as getPlayerCode, but prints only coordinates, without a
     * dimension, and sets the HUD target on every successful path. Entity matches are also
     * refreshed in the tracker here, which getPlayerCode does not do.
     */
    private static int getLivePlayerCode(FabricClientCommandSource source, String playerName) {
        if (!Playercodes.isEnabled()) {
            source.sendFeedback(class_2561.method_43470("§cMod is disabled. Do /pcs on"));
            return 0;
        }
        
        class_310 client = class_310.method_1551();
        // field_1687 is iterated in the second step, so it must be non-null before any lookup
        // starts.
        if (client.field_1687 == null) {
            source.sendFeedback(class_2561.method_43470("§cYou must be in a world to use this command."));
            return 0;
        }
        
        // Debug: Log the player name parameter
        System.out.println("[PlayerCodes] Looking up live player: " + playerName);
        
        // First, try to find the player in the server-side player list
        if (client.method_1576() != null) {
            System.out.println("[PlayerCodes] Attempting server-side live lookup for: " + playerName);
            // Same by-name lookup as in getPlayerCode. A match is refreshed in PlayerTracker
            // before it is read, so the reply and the HUD both use current data.
            class_3222 spByName = client.method_1576().method_3760().method_14566(playerName);
            if (spByName != null) {
                HudOverlay.setTargetUuid(spByName.method_5667());
                PlayerTracker.updatePlayerCode(spByName);
                PlayerCode live = PlayerTracker.getPlayerCode(spByName);
                source.sendFeedback(class_2561.method_43470("(" + spByName.method_5477().getString() + ") - " + live.getFormattedCoordinates()));
                System.out.println("[PlayerCodes] Found player via server lookup: " + playerName);
                return 1;
            }
        }
        
        // If not found in server-side list, try world entity lookup
        System.out.println("[PlayerCodes] Attempting world entity live lookup for: " + playerName);
        // Each matching entity becomes the HUD target and is written into PlayerTracker, so the
        // later cache lookups for this player see this fresh position.
        for (class_1657 p : client.field_1687.method_18456()) {
            String rawName = p.method_5477().getString();
            if (rawName != null && rawName.equalsIgnoreCase(playerName)) {
                HudOverlay.setTargetUuid(p.method_5667());
                PlayerTracker.updatePlayerCode(p);
                PlayerCode live = PlayerTracker.getPlayerCode(p);
                source.sendFeedback(class_2561.method_43470("(" + rawName + ") - " + live.getFormattedCoordinates()));
                System.out.println("[PlayerCodes] Found player via world entity lookup: " + playerName);
                return 1;
            }
        }
        
        // If not found in world entities, try online player list
        System.out.println("[PlayerCodes] Attempting online player list live lookup for: " + playerName);
        // Reached only when neither the by-name lookup nor the entity scan matched.
        class_640 onlineEntry = getOnlineEntryByName(playerName);
        if (onlineEntry != null) {
            // The target is set before knowing whether any data exists. If every later step fails,
            // the HUD still points at this entry's UUID.
            HudOverlay.setTargetUuid(onlineEntry.method_2966().getId());
            if (client.method_1576() != null) {
                // Looks up by the online entry's id. It is reached only when the by-name lookup
                // above returned null.
                class_3222 sp = client.method_1576().method_3760().method_14602(onlineEntry.method_2966().getId());
                // A null result means no entry exists for that UUID either, so the cached code is
                // tried next.
                if (sp != null) {
                    PlayerTracker.updatePlayerCode(sp);
                    PlayerCode live = PlayerTracker.getPlayerCode(sp);
                    source.sendFeedback(class_2561.method_43470("(" + sp.method_5477().getString() + ") - " + 
                        live.getFormattedCoordinates()));
                    System.out.println("[PlayerCodes] Found player via online entry server lookup: " + playerName);
                    return 1;
                }
            }
            // If we couldn't get live data, try to get cached code
            PlayerCode c = PlayerTracker.getPlayerCodeById(onlineEntry.method_2966().getId());
            if (c != null) {
                source.sendFeedback(class_2561.method_43470("(" + playerName + ") - " + c.getFormattedCoordinates()));
                System.out.println("[PlayerCodes] Found player via player code by ID: " + playerName);
                return 1;
            }
            // Try to find in all cached codes as fallback
            Map<UUID, PlayerCode> allCodes = PlayerTracker.getAllPlayerCodes();
            // Used when the UUID has no cached code. The HUD target is moved to the cached entry's
            // own id, replacing the one set from the online entry.
            for (PlayerCode pc : allCodes.values()) {
                if (pc.getPlayerName().equalsIgnoreCase(playerName)) {
                    HudOverlay.setTargetUuid(pc.getPlayerId());
                    source.sendFeedback(class_2561.method_43470("(" + playerName + ") - " + pc.getFormattedCoordinates()));
                    System.out.println("[PlayerCodes] Found player via all codes search: " + playerName);
                    return 1;
                }
            }
        }
        
        // Final fallback: search through all stored player codes
        System.out.println("[PlayerCodes] Attempting cached code live lookup for: " + playerName);
        // Last fallback, used when there was no online entry or its branch found nothing. A match
        // by cached name also becomes the HUD target.
        Map<UUID, PlayerCode> allCodes = PlayerTracker.getAllPlayerCodes();
        for (PlayerCode c : allCodes.values()) {
            if (c.getPlayerName().equalsIgnoreCase(playerName)) {
                HudOverlay.setTargetUuid(c.getPlayerId());
                source.sendFeedback(class_2561.method_43470("(" + playerName + ") - " + c.getFormattedCoordinates()));
                System.out.println("[PlayerCodes] Found player via final fallback: " + playerName);
                return 1;
            }
        }
        
        // Every step missed. The command returns 0, although the online-entry branch may already
        // have changed the HUD target.
        System.out.println("[PlayerCodes] Failed to find live player: " + playerName + " after all lookup attempts");
        source.sendFeedback(class_2561.method_43470("Player not found: " + playerName));
        return 0;
    }
    

    
    /**
     * Flips the global flag that every player handler checks first. HudOverlay's own enabled flag
     * is not touched, so the overlay and the mod are toggled independently.
     */
    private static int toggleMod(FabricClientCommandSource source, boolean enabled) {
        Playercodes.setEnabled(enabled);
        if (enabled) {
            source.sendFeedback(class_2561.method_43470("&aPlayerCodes - Enabled"));
        } else {
            source.sendFeedback(class_2561.method_43470("&aPlayerCodes Locater - Disabled"));
        }
        return 1;
    }
    
    /**
     * Resolves the name to a UUID in three steps (entity scan, online entry, cached name) and then
     * asks PlayerTracker for the death location stored under that UUID. Unlike the other lookups,
     * it never consults method_1576.
     */
    private static int getPlayerDeathLocation(FabricClientCommandSource source, String playerName) {
        if (!Playercodes.isEnabled()) {
            source.sendFeedback(class_2561.method_43470("§cMod is disabled. Do /pcs on"));
            return 0;
        }
        
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            source.sendFeedback(class_2561.method_43470("§cYou must be in a world to use this command."));
            return 0;
        }
        
        // Find the player in the world
        UUID playerId = null;
        // Only the UUID is taken from the entity. The name match decides which stored death
        // location is read.
        for (class_1657 player : client.field_1687.method_18456()) {
            if (player.method_5477().getString().equalsIgnoreCase(playerName)) {
                playerId = player.method_5667();
                break;
            }
        }
        
        // If not found in world, try online player list
        if (playerId == null) {
            // The online entry's UUID is used even when the tracker holds no code for it, in which
            // case getDeathLocation may return null and the reply becomes "No death location
            // recorded".
            class_640 onlineEntry = getOnlineEntryByName(playerName);
            if (onlineEntry != null) {
                playerId = onlineEntry.method_2966().getId();
            }
            
            // If still not found, try to find in all cached codes
            if (playerId == null) {
                // Reached only when the player is neither an entity nor in the online list, which
                // lets a cached, no longer listed player still be resolved.
                Map<UUID, PlayerCode> allCodes = PlayerTracker.getAllPlayerCodes();
                for (PlayerCode c : allCodes.values()) {
                    if (c.getPlayerName().equalsIgnoreCase(playerName)) {
                        playerId = c.getPlayerId();
                        break;
                    }
                }
                
                // All three sources missed, so there is no UUID to ask about and the command stops
                // before getDeathLocation.
                if (playerId == null) {
                    source.sendFeedback(class_2561.method_43470("Player not found: " + playerName));
                    return 0;
                }
            }
        }
        
        // A null result means nothing is recorded for this UUID. That case is reported separately
        // from "not found".
        PlayerCode deathLocation = PlayerTracker.getDeathLocation(playerId);
        if (deathLocation == null) {
            source.sendFeedback(class_2561.method_43470("No death location recorded for " + playerName));
            return 0;
        }
        
        // Echoes the typed name, with the stored position and its dimension.
        source.sendFeedback(class_2561.method_43470("(" + playerName + ") - " + deathLocation.getFormattedCoordinates() + " (" + deathLocation.getDimensionName() + ")"));
        return 1;
    }
    
    /**
     * Needs the target as an entity in field_1687, because PlayerTracker.getNearbyPlayers takes
     * that entity.
     */
    private static int getNearbyPlayers(FabricClientCommandSource source, String playerName) {
        if (!Playercodes.isEnabled()) {
            source.sendFeedback(class_2561.method_43470("§cMod is disabled. Do /pcs on"));
            return 0;
        }
        
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            source.sendFeedback(class_2561.method_43470("§cYou must be in a world to use this command."));
            return 0;
        }
        
        // Find the player in the world
        class_1657 targetPlayer = null;
        for (class_1657 player : client.field_1687.method_18456()) {
            if (player.method_5477().getString().equalsIgnoreCase(playerName)) {
                targetPlayer = player;
                break;
            }
        }
        
        // If not found in world, try online player list
        if (targetPlayer == null) {
            // A listed player who is not an entity here is reported as being in another world, and
            // the command returns 0 because there is no entity to measure from.
            class_640 onlineEntry = getOnlineEntryByName(playerName);
            if (onlineEntry != null) {
                PlayerCode c = PlayerTracker.getPlayerCodeById(onlineEntry.method_2966().getId());
                // Uses the cached dimension if one exists, otherwise "Unknown". For example, a
                // listed player with no cached code prints "is in another world (Unknown)".
                String worldName = (c != null) ? c.getDimensionName() : "Unknown";
                source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - " + playerName + " is in another world (" + worldName + ")."));
                return 0;
            } else {
                source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - Player not found: " + playerName));
                return 0;
            }
        }
        
        // Delegates the proximity test to PlayerTracker. An empty list still returns 1, because
        // the lookup itself worked.
        ArrayList<String> nearbyPlayers = PlayerTracker.getNearbyPlayers(targetPlayer);
        if (nearbyPlayers.isEmpty()) {
            source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - No players near " + playerName));
        } else {
            source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - Players near " + playerName + ":"));
            // One feedback line per name, in the order PlayerTracker returned them.
            for (String nearbyPlayer : nearbyPlayers) {
                source.sendFeedback(class_2561.method_43470("§6- " + nearbyPlayer));
            }
        }
        return 1;
    }
    
    /**
     * Same listing as getNearbyPlayers, but measured from field_1724 instead of a named player.
     */
    private static int getNearbyPlayersMe(FabricClientCommandSource source) {
        if (!Playercodes.isEnabled()) {
            source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - is Currently Disabled. Do /pcs on"));
            return 0;
        }
        
        class_310 client = class_310.method_1551();
        // Both fields are checked, because field_1724 is used as the center and field_1687 stands
        // for being in a world, as in the other handlers.
        if (client.field_1687 == null || client.field_1724 == null) {
            source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - §cYou must be in a world to use this command."));
            return 0;
        }
        
        class_1657 me = client.field_1724;
        
        // Whether field_1724 itself appears in the result depends on
        // PlayerTracker.getNearbyPlayers.
        ArrayList<String> nearbyPlayers = PlayerTracker.getNearbyPlayers(me);
        if (nearbyPlayers.isEmpty()) {
            source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - No players near you"));
        } else {
            source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - Players near you:"));
            for (String nearbyPlayer : nearbyPlayers) {
                source.sendFeedback(class_2561.method_43470("§6- " + nearbyPlayer));
            }
        }
        return 1;
    }

    /**
     * Records the glow flag in PlayerTracker under the entity's UUID. The target must be an entity
     * in field_1687, and otherwise nothing is stored.
     */
    private static int setPlayerGlow(FabricClientCommandSource source, String playerName, boolean glowStatus) {
        if (!Playercodes.isEnabled()) {
            source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - is Currently Disabled. Do /pcs on"));
            return 0;
        }
        
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - §cYou must be in a world to use this command."));
            return 0;
        }
        
        // Find the player in the world
        class_1657 targetPlayer = null;
        for (class_1657 player : client.field_1687.method_18456()) {
            if (player.method_5477().getString().equalsIgnoreCase(playerName)) {
                targetPlayer = player;
                break;
            }
        }
        
        // A listed but non-entity player is refused with a world-specific message, and a fully
        // unknown name gets "Player not found". Both return 0 without touching the glow state.
        if (targetPlayer == null) {
            class_640 onlineEntry = getOnlineEntryByName(playerName);
            if (onlineEntry != null) {
                PlayerCode c = PlayerTracker.getPlayerCodeById(onlineEntry.method_2966().getId());
                // Same fallback as getNearbyPlayers: the cached dimension name, or "Unknown" when
                // no code exists for the UUID.
                String worldName = (c != null) ? c.getDimensionName() : "Unknown";
                source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - " + playerName + " is in another world (" + worldName + "). Glow can only be set when in your current world."));
                return 0;
            } else {
                source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - Player not found: " + playerName));
                return 0;
            }
        }
        
        // Set the glow status
        PlayerTracker.setPlayerGlowStatus(targetPlayer.method_5667(), glowStatus);
        
        // The reply only mirrors the flag that was passed in. It does not read back what
        // PlayerTracker stored.
        if (glowStatus) {
            source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - Glow enabled for " + playerName));
        } else {
            source.sendFeedback(class_2561.method_43470("§a§lPlayer§f§lCodes§f - Glow disabled for " + playerName));
        }
        return 1;
    }

    /**
     * Runs for a bare "/pcs". It sends one feedback line per subcommand, needs no world or enabled
     * check, and always returns 1.
     */
    private static int showHelp(FabricClientCommandSource source) {
        source.sendFeedback(class_2561.method_43470("§6=== Player Codes Help ==="));
        source.sendFeedback(class_2561.method_43470("§e/pcs live <player> - Show player's live coordinates"));
        source.sendFeedback(class_2561.method_43470("§e/pcs death <player> - Show player's death location"));
        source.sendFeedback(class_2561.method_43470("§e/pcs offline <player> - Show player's last known coordinates"));
        source.sendFeedback(class_2561.method_43470("§e/pcs locater on/off - Enable/disable HUD locator"));
        source.sendFeedback(class_2561.method_43470("§e/pcs locater pos <x> <y> - Set locator position"));
        source.sendFeedback(class_2561.method_43470("§e/pcs locater reset - Reset locator position"));
        source.sendFeedback(class_2561.method_43470("§e/pcs locater get - Get current locator position"));
        source.sendFeedback(class_2561.method_43470("§e/pcs off - Disable Player Codes"));
        source.sendFeedback(class_2561.method_43470("§e/pcs on - Enable Player Codes"));
        source.sendFeedback(class_2561.method_43470("§e/pcs <player> - Get a player's code"));
        source.sendFeedback(class_2561.method_43470("§e/pcs <player> near - Show players near the specified player"));
        source.sendFeedback(class_2561.method_43470("§e/pcs nearme - Show players near you"));
        source.sendFeedback(class_2561.method_43470("§e/pcs <player> glow on/off - Enable/disable glow effect for a player"));
        return 1;
    }
}
