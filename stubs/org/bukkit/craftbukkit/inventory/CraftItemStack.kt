// Stand-in for the Minecraft server (Bukkit, CraftBukkit and its internals): only what selratra calls.
package org.bukkit.craftbukkit.inventory

import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta

object CraftItemStack {
    fun asNMSMirror(item: ItemStack): net.minecraft.server.ItemStack? = null

    fun asNMSCopy(item: ItemStack) = net.minecraft.server.ItemStack(item.itemMeta)

    fun getItemMeta(stack: net.minecraft.server.ItemStack): ItemMeta = stack.meta.clone()
}
