/*
 * Wraps an NBTTagCompound without copying, so index reads and writes go straight to it.
 */
package selratra.serializer.tag.impl

import net.minecraft.server.NBTTagCompound

class CompoundTag(val compound: NBTTagCompound) {
    operator fun get(key: String) = compound[key]

    operator fun set(key: String, value: Any) { compound[key] = value }
}
