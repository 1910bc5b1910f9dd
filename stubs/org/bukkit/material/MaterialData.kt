// Stand-in for the Minecraft server (Bukkit, CraftBukkit and its internals): only what selratra calls.
package org.bukkit.material

import org.bukkit.Material
import org.bukkit.inventory.ItemStack

open class MaterialData(val type: Material, val data: Byte) {
    fun toItemStack(amount: Int) = ItemStack(type, amount, data.toShort())
}

class SkullItem(url: String) : MaterialData(Material.SKULL_ITEM, 3)
