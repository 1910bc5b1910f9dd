// Stand-in for the Minecraft server (Bukkit, CraftBukkit and its internals): only what selratra calls.
package org.bukkit

enum class Material { AIR, STONE, SKULL_ITEM }

interface World

interface OfflinePlayer {
    val name: String
}
