// Stand-in for the Minecraft server (Bukkit, CraftBukkit and its internals): only what selratra calls.
package org.bukkit.enchantments

class Enchantment
