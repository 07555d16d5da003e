// Stand-in for Minecraft's command registry access; the mod only receives it.
package net.minecraft;

public interface class_7157 {
}
