// Stand-in for the Minecraft server (Bukkit, CraftBukkit and its internals): only what selratra calls.
package org.bukkit.inventory.meta

import net.minecraft.server.NBTTagCompound
import org.bukkit.inventory.ItemFlag

open class ItemMeta : Cloneable {
    var displayName: String? = null
    var lore: List<String>? = null
    var itemFlags = setOf<ItemFlag>()
    var unhandledTags = NBTTagCompound()
    private var unbreakable = false

    fun addItemFlags(vararg flags: ItemFlag) { itemFlags += flags }

    fun spigot() = Spigot()

    inner class Spigot {
        var isUnbreakable by this@ItemMeta::unbreakable
    }

    fun copyFrom(other: ItemMeta) {
        displayName = other.displayName
        lore = other.lore
        itemFlags = other.itemFlags
        unhandledTags = other.unhandledTags.clone()
        unbreakable = other.unbreakable
    }

    /**
     * This stub's meta equality covers only these fields; Bukkit's item meta also holds and
     * compares enchantments, which this stub keeps on the ItemStack.
     */
    protected open fun fields() = listOf(displayName, lore, itemFlags, unbreakable, unhandledTags)

    override fun equals(other: Any?) = other is ItemMeta && other.fields() == fields()

    public override fun clone() = (super.clone() as ItemMeta).also { it.unhandledTags = unhandledTags.clone() }
}

class SkullMeta : ItemMeta() {
    var owner: String? = null
        private set
    var url: String? = null
        private set

    fun setOwner(name: String) { owner = name }

    fun setURL(url: String) { this.url = url }

    override fun fields() = super.fields() + listOf(owner, url)
}
