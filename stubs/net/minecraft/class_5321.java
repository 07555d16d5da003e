// Stand-in for Minecraft's registry key; each dimension's key is one instance.
package net.minecraft;

/**
 * No registry or id inside; only identity tells keys apart, unlike Minecraft's.
 */
public class class_5321<T> {
}
