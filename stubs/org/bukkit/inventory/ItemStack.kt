// Stand-in for the Minecraft server (Bukkit, CraftBukkit and its internals): only what selratra calls.
package org.bukkit.inventory

import org.bukkit.Material
import org.bukkit.enchantments.Enchantment
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.inventory.meta.SkullMeta
import org.bukkit.material.MaterialData

enum class ItemFlag { HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE }

class ItemStack(var type: Material, var amount: Int, var durability: Short = 0) : Cloneable {
    /**
     * Stays null unless assigned in this stub; Bukkit builds MaterialData from the type and
     * durability when it is first read.
     */
    var data: MaterialData? = null
    var enchantments = mapOf<Enchantment, Int>()
        private set
    private var meta = ItemMeta()

    var itemMeta: ItemMeta
        get() = if (type == Material.SKULL_ITEM && meta !is SkullMeta) SkullMeta().also { it.copyFrom(meta) } else meta.clone()
        set(value) { meta = value.clone() }

    fun addUnsafeEnchantments(enchantments: Map<Enchantment, Int>) { this.enchantments += enchantments }

    fun isSimilar(other: ItemStack?) = other != null && type == other.type && durability == other.durability &&
        enchantments == other.enchantments && itemMeta == other.itemMeta

    public override fun clone() = super.clone() as ItemStack
}
