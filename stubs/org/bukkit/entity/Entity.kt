// Stand-in for the Minecraft server (Bukkit, CraftBukkit and its internals): only what selratra calls.
package org.bukkit.entity

interface Entity

interface Player
