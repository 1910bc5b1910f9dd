/*
 * Extension functions and builders for Bukkit ItemStacks. The "change", "apply" and setter
 * variants edit the receiver in place and return it for chaining, while the "copy" and
 * "processCopy" variants clone first so the source stays unchanged. Meta edits go through
 * applyMeta or applyMetaTo, which read the meta, run a block on it and write it back. NBT edits go
 * through the handler stack, and the Bukkit meta is then rebuilt from it. The newItem, newHead and
 * newHeadOwner factories combine these steps.
 */
package selratra.extensions

import net.minecraft.server.NBTTagCompound
import org.bukkit.Material
import org.bukkit.OfflinePlayer
import org.bukkit.craftbukkit.inventory.CraftItemStack
import org.bukkit.enchantments.Enchantment
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.inventory.meta.SkullMeta
import org.bukkit.material.MaterialData
import org.bukkit.material.SkullItem
import selratra.Materials
import selratra.block.IBlock
import selratra.extensions.collections.process
import selratra.extensions.strings.process
import selratra.placeholder.Placeholder
import selratra.placeholder.process
import selratra.serializer.tag.impl.CompoundTag

/**
 * The block runs on the clone, so the receiver is never touched.
 */
inline fun ItemStack.copy(block: ItemStack.() -> Unit): ItemStack {
    return this.clone().apply(block)
}

fun ItemStack.changeToMaterial(material: Materials): ItemStack {
    this.material = material
    return this
}

fun ItemStack.changeToHead(url: String): ItemStack {
    // The material is switched before applyMetaTo runs because Bukkit picks the meta kind from the
    // material; on a non-skull item, the cast to SkullMeta would throw ClassCastException.
    this.material = Materials.PLAYER_SKULL
    this.data = SkullItem(url)

    this.applyMetaTo<SkullMeta> {
        setURL(url)
    }

    return this
}

fun ItemStack.changeToHeadOwner(name: String): ItemStack {
    this.material = Materials.PLAYER_SKULL

    // applyMetaTo returns the same receiver, so this still returns the edited item itself.
    return this.applyMetaTo<SkullMeta> {
        setOwner(name)
    }
}

fun ItemStack.changeToHeadOwner(player: OfflinePlayer): ItemStack {
    this.material = Materials.PLAYER_SKULL

    return this.applyMetaTo<SkullMeta> {
        setOwner(player.name)
    }
}

fun ItemStack.copyToMaterial(material: Materials): ItemStack {
    // Only the clone gets the new material; the receiver keeps its own.
    val item = this.clone()

    item.material = material
    return item
}

fun ItemStack.copyToHead(url: String): ItemStack {
    val item = this.clone()

    item.material = Materials.PLAYER_SKULL
    item.data = SkullItem(url)

    item.applyMetaTo<SkullMeta> {
        setURL(url)
    }

    return item
}

fun ItemStack.copyToHeadOwner(name: String): ItemStack {
    val item = this.clone()

    item.material = Materials.PLAYER_SKULL

    item.applyMetaTo<SkullMeta> {
        setOwner(name)
    }

    return item
}

fun ItemStack.copyToHeadOwner(player: OfflinePlayer): ItemStack {
    val item = this.clone()

    item.material = Materials.PLAYER_SKULL

    item.applyMetaTo<SkullMeta> {
        setOwner(player.name)
    }

    return item
}


/**
 * Bukkit's getItemMeta hands out a copy, so edits made in the block reach the item only through
 * the setItemMeta call that follows.
 */
inline fun ItemStack.applyMeta(transform: ItemMeta.() -> Unit): ItemStack {
    val meta = this.itemMeta
    meta.transform()
    this.itemMeta = meta

    return this
}

inline fun <reified T: ItemMeta> ItemStack.applyMetaTo(transform: T.() -> Unit): ItemStack {
    // The reified cast throws ClassCastException when the item's meta is not a T.
    val meta = this.itemMeta as T
    meta.transform()
    this.itemMeta = meta

    return this
}

/**
 * When the display name is null, the getter returns the type's enum name, so an unnamed stone
 * reads "STONE".
 */
var ItemStack.name
    get() = this.itemMeta.displayName ?: this.type.name
    set(value) { this.applyMeta { displayName = value } }

fun ItemStack.name(name: String) = this.applyMeta { displayName = name }

/**
 * Without lore, the getter returns a new empty list that is not attached to the item; adding to it
 * does not change the item.
 */
var ItemStack.lore: List<String>
    get() = this.itemMeta.lore ?: mutableListOf()
    set(value) { this.applyMeta { lore = value } }

fun ItemStack.lore(lines: Iterable<String>): ItemStack = this.applyMeta { lore = lines.toList() }

fun ItemStack.lore(vararg lines: String): ItemStack = this.applyMeta { lore = lines.toList() }

/**
 * The text is split on line breaks, so "a\nb" becomes two lore lines.
 */
fun ItemStack.lore(lines: String): ItemStack = this.applyMeta { lore = lines.lines() }

/**
 * The setter only adds flags; flags already on the item stay even if they are missing from the new
 * set.
 */
var ItemStack.flags: Set<ItemFlag>
    get() = this.itemMeta.itemFlags ?: mutableSetOf()
    set(value) { this.applyMeta { addItemFlags(*value.toTypedArray()) } }

fun ItemStack.flags(vararg flags: ItemFlag) = this.applyMeta { addItemFlags(*flags) }

/**
 * toMap keeps the last level for a repeated enchantment, and addUnsafeEnchantments skips Bukkit's
 * level and applicability checks.
 */
fun ItemStack.enchantments(vararg enchantments: Pair<Enchantment, Int>) =
    this.apply { addUnsafeEnchantments(enchantments.toMap()) }

fun ItemStack.amount(amount: Int) = this.apply { this.amount = amount }

/**
 * toShort wraps values outside the Short range, so 40000 is stored as -25536.
 */
fun ItemStack.durability(durability: Int) = this.apply { this.durability = durability.toShort() }

fun ItemStack.data(materialData: MaterialData) = this.apply { this.data = materialData }

/**
 * toByte keeps only the low eight bits, so 300 becomes 44.
 */
fun ItemStack.data(type: Material, data: Number) = this.apply { this.data = MaterialData(type, data.toByte()) }

fun ItemStack.type(type: Material) = this.apply { this.type = type }

fun ItemStack.similar(other: ItemStack?): Boolean = this.isSimilar(other)

/**
 * Writes T's class under "BlockClass" into the stack's compound, creating one when none exists,
 * then rebuilds the meta from the handler so the tag lands on the Bukkit stack even when handler
 * is a copy.
 */
inline fun <reified T: IBlock> ItemStack.setCustomBlockPart(): ItemStack {
    val handler = this.handler
    val tag = handler.tag ?: NBTTagCompound()
    tag.setClass("BlockClass", T::class.java)
    handler.tag = tag
    this.itemMeta = CraftItemStack.getItemMeta(handler)

    return this
}

/**
 * tag returns an empty compound for untagged items, so this is false for them.
 */
fun ItemStack.isCustomBlockPart(): Boolean = this.tag.hasKey("BlockClass")

/**
 * Any exception thrown by the lookup gives null.
 */
val ItemStack.customBlockPart: Class<IBlock>?
    get() = try {
        this.tag.getClass("BlockClass")
    } catch (e: Exception) {
        null
    }

// Uses the mirrored NMS stack when available, otherwise an NMS copy.
val ItemStack.handler: net.minecraft.server.ItemStack
    get() = when(val stack = CraftItemStack.asNMSMirror(this)) {
        null -> CraftItemStack.asNMSCopy(this)
        else -> stack
    }

/**
 * When the stack has no tag, a new compound is returned that is not attached to it; writes must go
 * through applyTag.
 */
val ItemStack.tag: NBTTagCompound
    get() =  this.handler.tag ?: NBTTagCompound()

val ItemStack.storage: CompoundTag
    get() = this.tag.getTagGroup("Storage").tag

var ItemStack.isUnbreakable: Boolean
    get() = this.itemMeta.spigot().isUnbreakable
    set(value) { this.applyMeta { spigot().isUnbreakable = value } }

/**
 * Same write-back order as setCustomBlockPart: edit the compound, store it on the handler, then
 * rebuild the Bukkit meta from it.
 */
inline fun ItemStack.applyTag(block: NBTTagCompound.() -> Unit): ItemStack {
    val handler = this.handler
    val tag = handler.tag ?: NBTTagCompound()
    block(tag)
    handler.tag = tag
    this.itemMeta = CraftItemStack.getItemMeta(handler)
    return this
}

/**
 * The storage is taken from the meta and put back on it, and only then is the meta written to the
 * item; changing that order would lose the edit.
 */
inline fun ItemStack.applyStorage(block: CompoundTag.() -> Unit) = this.apply {
    val itemMeta = this.itemMeta
    val storage = itemMeta.storage
    block(storage)
    itemMeta.storage = storage
    this.itemMeta = itemMeta
}

/**
 * Name and lore are read from the model and written to the receiver, so the model keeps its
 * placeholders and can serve as a template again.
 */
fun ItemStack.process(model: ItemStack, value: Pair<String, *>) = this.apply {
    this.name(model.name.process(value))
    this.lore(model.lore.process(value))
}

fun ItemStack.process(model: ItemStack, vararg value: Pair<String, *>) = this.apply {
    this.name(model.name.process(*value))
    this.lore(model.lore.process(*value))
}

fun ItemStack.process(model: ItemStack, value: Map<String, *>) = this.apply {
    this.name(model.name.process(value))
    this.lore(model.lore.process(value))
}

/**
 * The receiver's own text is replaced, so its placeholder text is gone after the call; processCopy
 * keeps the source.
 */
fun ItemStack.process(value: Pair<String, *>) = this.apply {
    this.name(this.name.process(value))
    this.lore(this.lore.process(value))
}

fun ItemStack.process(vararg values: Pair<String, *>) = this.apply {
    this.name(this.name.process(*values))
    this.lore(this.lore.process(*values))
}

fun ItemStack.process(values: Map<String, *>) = this.apply {
    this.name(this.name.process(values))
    this.lore(this.lore.process(values))
}

/**
 * Because the name getter falls back to the type name, an unnamed item leaves here with that
 * processed type name as a real display name.
 */
fun <T> ItemStack.process(placeholder: Placeholder<T>, value: T) = this.apply {
    this.name(placeholder.process(this.name, value))
    this.lore(placeholder.process(this.lore, value))
}

fun <T> ItemStack.process(model: ItemStack, placeholder: Placeholder<T>, value: T) = this.apply {
    this.name(placeholder.process(model.name, value))
    this.lore(placeholder.process(model.lore, value))
}

/**
 * Each processCopy clones first and then runs the matching process overload on the clone.
 */
fun ItemStack.processCopy(value: Pair<String, *>): ItemStack = this.clone().process(value)

fun ItemStack.processCopy(vararg values: Pair<String, *>): ItemStack = this.clone().process(*values)

fun ItemStack.processCopy(values: Map<String, *>): ItemStack = this.clone().process(values)

fun <T> ItemStack.processCopy(placeholder: Placeholder<T>, value: T): ItemStack = this.clone().process(placeholder, value)

fun ItemStack.processCopy(model: ItemStack, value: Pair<String, *>): ItemStack = this.clone().process(model, value)

fun ItemStack.processCopy(model: ItemStack, vararg value: Pair<String, *>): ItemStack = this.clone().process(model, *value)

fun ItemStack.processCopy(model: ItemStack, value: Map<String, *>): ItemStack = this.clone().process(model, value)

fun <T> ItemStack.processCopy(model: ItemStack, placeholder: Placeholder<T>, value: T): ItemStack = this.clone().process(model, placeholder, value)

/**
 * Amount 0 with AIR marks an empty slot value.
 */
fun emptyItem() = ItemStack(Material.AIR, 0)

/**
 * The block is expected to set a type; otherwise the result stays an AIR stack of one.
 */
inline fun buildItem(block: ItemStack.() -> Unit) = ItemStack(Materials.AIR, 1).apply(block)

/**
 * Cloning keeps the model's meta and leaves the model itself unchanged.
 */
fun newItem(model: ItemStack, amount: Int = 1) =
    model.clone().amount(amount)

fun newItem(model: ItemStack, name: String, amount: Int = 1) =
    model.clone().name(name).amount(amount)

fun newItem(model: ItemStack, lore: List<String>, amount: Int = 1) =
    model.clone().lore(lore).amount(amount)

fun newItem(model: ItemStack, name: String, lore: List<String>, amount: Int = 1) =
    model.clone().name(name).lore(lore).amount(amount)

fun newItem(material: Materials, amount: Int = 1) =
    material.toItem(amount)

fun newItem(material: MaterialData, amount: Int = 1): ItemStack =
    material.toItemStack(amount)

/**
 * The name and lore are set through the property setters, each of which does its own meta read and
 * write-back.
 */
fun newItem(material: Materials, name: String, amount: Int = 1) =
    newItem(material, amount).also {
        it.name = name
    }

fun newItem(material: Materials, lore: List<String>, amount: Int = 1) =
    newItem(material, amount).also {
        it.lore = lore
    }

fun newItem(material: Materials, name: String, lore: List<String>, amount: Int = 1) =
    newItem(material, amount).also {
        it.name = name
        it.lore = lore
    }

fun newItem(material: MaterialData, name: String, amount: Int = 1): ItemStack =
    material.toItemStack(amount).also {
        it.name = name
    }

fun newItem(material: MaterialData, lore: List<String>, amount: Int = 1): ItemStack =
    material.toItemStack(amount).also {
        it.lore = lore
    }

fun newItem(material: MaterialData, name: String, lore: List<String>, amount: Int = 1): ItemStack =
    material.toItemStack(amount).also {
        it.name = name
        it.lore = lore
    }

/**
 * Amount, name and lore touch separate parts of the stack, so the order of these chained calls
 * does not change the result.
 */
fun newHeadOwner(owner: String, amount: Int = 1) =
    createHeadOwner(owner).amount(amount)

fun newHeadOwner(owner: String, lore: List<String>, amount: Int = 1) =
    createHeadOwner(owner).amount(amount).lore(lore)

fun newHeadOwner(owner: String, name: String, amount: Int = 1) =
    createHeadOwner(owner).amount(amount).name(name)

fun newHeadOwner(owner: String, name: String, lore: List<String>, amount: Int = 1) =
    createHeadOwner(owner).amount(amount).name(name).lore(lore)

fun newHead(base: String, amount: Int = 1) =
    createHead(base).amount(amount)

fun newHead(base: String, lore: List<String>, amount: Int = 1) =
    createHead(base).amount(amount).lore(lore)

fun newHead(base: String, name: String, amount: Int = 1) =
    createHead(base).amount(amount).name(name)

fun newHead(base: String, name: String, lore: List<String>, amount: Int = 1) =
    createHead(base).amount(amount).name(name).lore(lore)

/**
 * Runs the same steps as changeToHead, on a new single skull.
 */
fun createHead(base: String) = newItem(Materials.PLAYER_SKULL).apply {
    this.data = SkullItem(base)

    this.applyMetaTo<SkullMeta> {
        setURL(base)
    }
}

/**
 * Like changeToHeadOwner, the owner is set on the skull meta of a new single skull.
 */
fun createHeadOwner(name: String) = newItem(Materials.PLAYER_SKULL).apply {
    this.applyMetaTo<SkullMeta> {
        setOwner(name)
    }
}
