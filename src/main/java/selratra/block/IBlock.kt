/*
 * Declares the contract for custom blocks: mutable location and tick state, callbacks for player
 * and entity events, physics and registration, plus load and save against a CompoundTag.
 * Implementations supply the dropped item, and setCustomBlockPart marks an ItemStack's NBT with
 * the implementing class.
 */
package selratra.block

import net.minecraft.server.NBTTagCompound
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.craftbukkit.inventory.CraftItemStack
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import selratra.extensions.handler
import selratra.interfaces.Localizable
import selratra.serializer.tag.impl.CompoundTag

interface IBlock : Localizable {
    var info: BlockInfo

    var position: Long

    var block: Block

    var world: World

    var ticks: Int

    fun onRegister(): Unit

    fun onTick(): Unit

    fun onInteract(player: Player, click: Click): Unit

    fun onBreak(player: Player): Unit

    fun onPlace(player: Player, item: ItemStack): Unit

    fun onMove(player: Player): Unit

    fun onStep(entity: Entity): Unit

    fun onJump(entity: Entity): Unit

    fun onFall(entity: Entity): Unit

    fun onCollide(entity: Entity): Unit

    fun doPhysics(): Unit

    val item: ItemStack

    fun load(tag: CompoundTag)

    fun save(tag: CompoundTag)

    /**
     * Works on the stack's native handle, so the marker lives in item NBT, then rebuilds this
     * stack's meta from that handle and returns the same stack for chaining.
     */
    fun ItemStack.setCustomBlockPart(): ItemStack {
        val nms = handler
        // Reuses any existing tag so other NBT keys survive; a stack with no tag gets a fresh
        // compound.
        val compound = nms.tag ?: NBTTagCompound()
        // Stores the concrete implementing class, not IBlock, under the BlockClass key.
        compound.setClass("BlockClass", this@IBlock.javaClass)
        nms.tag = compound
        this.itemMeta = CraftItemStack.getItemMeta(nms)
        return this
    }
}
