/*
 * Kotlin extensions that map ItemStacks to and from Materials entries and expose the Storage
 * compound of item meta as a CompoundTag.
 */
package selratra.extensions

import java.io.File
import net.minecraft.server.NBTTagCompound
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta
import selratra.Materials
import selratra.serializer.tag.impl.CompoundTag

fun ItemStack(material: Materials, amount: Int) = material.toItem(amount)

/**
 * Null when no entry matches both type and durability; assigning null throws on the non-null
 * assertion.
 */
var ItemStack.material: Materials?
    get() = Materials.entries.firstOrNull { it.material == type && it.data == durability }
    set(value) {
        type = value!!.material
        durability = value.data
    }

val NBTTagCompound.tag get() = CompoundTag(this)

var ItemMeta.storage: CompoundTag
    get() = unhandledTags.getTagGroup("Storage").tag
    set(value) { unhandledTags["Storage"] = value.compound }

fun createFolder(folder: File) = folder.apply { mkdirs() }
