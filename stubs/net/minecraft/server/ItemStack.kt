// Stand-in for the Minecraft server (Bukkit, CraftBukkit and its internals): only what selratra calls.
package net.minecraft.server

import org.bukkit.inventory.meta.ItemMeta

class ItemStack(val meta: ItemMeta) {
    /**
     * Setting null stores an empty compound in this stub, whereas Minecraft's setTag(null) clears
     * the tag.
     */
    var tag: NBTTagCompound?
        get() = meta.unhandledTags.takeUnless { meta == ItemMeta() }
        set(value) { meta.unhandledTags = value ?: NBTTagCompound() }
}

data class NBTTagCompound(private val map: MutableMap<String, Any> = mutableMapOf()) {
    operator fun get(key: String) = map[key]

    operator fun set(key: String, value: Any) { map[key] = value }

    fun hasKey(key: String) = key in map

    fun setClass(key: String, value: Class<*>) { map[key] = value.name }

    @Suppress("UNCHECKED_CAST")
    fun <T> getClass(key: String) = Class.forName(map[key] as String) as Class<T>

    fun getTagGroup(key: String) = map[key] as? NBTTagCompound ?: NBTTagCompound()

    fun clone(): NBTTagCompound = NBTTagCompound(map.mapValuesTo(mutableMapOf()) { (_, value) -> (value as? NBTTagCompound)?.clone() ?: value })
}
