/*
 * Checks the selratra item helpers: building and editing items, player heads, placeholder filling,
 * custom block part markers and values kept in item tags. Part is a do-nothing IBlock whose class
 * the part markers must record, and stone builds the named stone items most tests start from. Each
 * test packs several results into one list and compares them at once.
 */
package selratra

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.bukkit.Material
import org.bukkit.OfflinePlayer
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.SkullMeta
import org.bukkit.material.MaterialData
import selratra.block.BlockInfo
import selratra.block.Click
import selratra.block.IBlock
import selratra.extensions.*
import selratra.placeholder.Placeholder
import selratra.serializer.tag.impl.CompoundTag

/**
 * Every hook is empty and item is a new AIR item on each read; the tests rely only on its class.
 */
class Part : IBlock {
    override lateinit var info: BlockInfo
    override var position = 0L
    override lateinit var block: Block
    override lateinit var world: World
    override var ticks = 0
    override val item get() = newItem(Materials.AIR)
    override fun onRegister() {}
    override fun onTick() {}
    override fun onInteract(player: Player, click: Click) {}
    override fun onBreak(player: Player) {}
    override fun onPlace(player: Player, item: ItemStack) {}
    override fun onMove(player: Player) {}
    override fun onStep(entity: Entity) {}
    override fun onJump(entity: Entity) {}
    override fun onFall(entity: Entity) {}
    override fun onCollide(entity: Entity) {}
    override fun doPhysics() {}
    override fun load(tag: CompoundTag) {}
    override fun save(tag: CompoundTag) {}
}

class ItemsTest {
    private fun stone(name: String) = newItem(MaterialData(Material.STONE, 0), name)

    private val ItemStack.skull get() = itemMeta as SkullMeta

    @Test
    fun `builds and edits items`() {
        val sharpness = Enchantment()
        val item = newItem(MaterialData(Material.STONE, 0), "Stone", listOf("a", "b"), 3)
            .flags(ItemFlag.HIDE_ENCHANTS).enchantments(sharpness to 2)
        item.isUnbreakable = true
        assertEquals(listOf("Stone", listOf("a", "b"), 3), listOf(item.name, item.lore, item.amount))
        assertEquals(setOf(ItemFlag.HIDE_ENCHANTS), item.flags)
        assertEquals(mapOf(sharpness to 2), item.enchantments)
        assertTrue(item.isUnbreakable)
        // Similarity ignores amount: a clone cut to 1 still matches the stack of 3.
        assertTrue(item.similar(item.clone().amount(1)))
        // newItem from an existing item takes the new name and amount 1, leaving the source as
        // Stone with 3.
        assertEquals(listOf("Other", 1, "Stone", 3), newItem(item, "Other").let { listOf(it.name, it.amount, item.name, item.amount) })
        // The copy renamed inside its block no longer matches, so the display name counts toward
        // similarity.
        assertFalse(item.similar(item.copy { name = "Other" }))
        val built = buildItem { type(Material.STONE); lore("x\ny") }
        // With no name given, the name reads as the type name STONE, lore text is split at
        // newlines and the amount defaults to 1.
        assertEquals(listOf("STONE", listOf("x", "y"), 1), listOf(built.name, built.lore, built.amount))
    }

    @Test
    fun `makes heads by texture url and by owner`() {
        val head = createHead("textures/a")
        assertEquals(listOf(Material.SKULL_ITEM, 3.toShort(), "textures/a"), listOf(head.type, head.durability, head.skull.url))
        val item = stone("Named")
        // The Materials lookup matches SKULL_ITEM with data 3 to PLAYER_SKULL; stone with data 0
        // has no entry, so it gives null.
        assertEquals(listOf(Materials.PLAYER_SKULL, null), listOf(head.material, item.material))
        // copyToHead leaves the stone untouched and carries the display name over to the new head.
        val copy = item.copyToHead("textures/b")
        assertEquals(Material.STONE, item.type)
        assertEquals(listOf(Material.SKULL_ITEM, 3.toShort(), "textures/b", "Named"), listOf(copy.type, copy.durability, copy.skull.url, copy.name))
        assertEquals("textures/c", item.changeToHead("textures/c").skull.url)
        // Arguments are owner, display name and amount, checked below as Notch, Head and 2, with
        // durability 3.
        val owned = newHeadOwner("Notch", "Head", 2)
        val steve = object : OfflinePlayer { override val name = "Steve" }
        assertEquals("Steve", owned.copyToHeadOwner(steve).skull.owner)
        assertEquals(listOf("Notch", 3.toShort(), "Head", 2), listOf(owned.skull.owner, owned.durability, owned.name, owned.amount))
    }

    @Test
    fun `fills placeholders into name and lore`() {
        val model = newItem(MaterialData(Material.STONE, 0), "{player}'s {item}", listOf("Level {level}", "{unknown}"))
        // Keys not supplied stay as literal braces, so {item} survives.
        assertEquals("Steve's {item}", model.processCopy("player" to "Steve").name)
        // Non-string values go through toString, so 3 gives Level 3, and {unknown}, which has no
        // key, is left as is.
        val filled = model.processCopy(mapOf("player" to "Alex", "item" to "sword", "level" to 3))
        assertEquals(listOf("Alex's sword", listOf("Level 3", "{unknown}")), listOf(filled.name, filled.lore))
        val level = Placeholder<Int>("level") { "#$it" }
        // The placeholder formats 7 as #7 before filling {level}, which only the lore holds.
        assertEquals(listOf("Level #7", "{unknown}"), model.processCopy(level, 7).lore)
        assertEquals("{player}'s {item}", model.name)
        // process on an empty item takes the name and lore from the model and fills them into the
        // target.
        val bob = emptyItem().process(model, "player" to "Bob", "level" to 1)
        assertEquals(listOf("Bob's {item}", listOf("Level 1", "{unknown}")), listOf(bob.name, bob.lore))
    }

    @Test
    fun `marks custom block parts`() {
        val part = stone("Part").setCustomBlockPart<Part>()
        // The receiver form, inside with(Part()), records the receiver's class, matching the
        // reified form above.
        val own = with(Part()) { stone("Own").setCustomBlockPart() }
        assertEquals(listOf(true, Part::class.java, "Part"), listOf(part.isCustomBlockPart(), part.customBlockPart, part.name))
        assertEquals(listOf(true, Part::class.java, "Own"), listOf(own.isCustomBlockPart(), own.customBlockPart, own.name))
        val fresh = newItem(MaterialData(Material.STONE, 0))
        val parts = listOf(fresh.clone().setCustomBlockPart<Part>(), with(Part()) { fresh.clone().setCustomBlockPart() })
        assertEquals<List<Any?>>(listOf(Part::class.java, Part::class.java), parts.map { it.customBlockPart })
        assertFalse(stone("Plain").isCustomBlockPart())
        assertNull(stone("Plain").customBlockPart)
    }

    @Test
    fun `stores values in items`() {
        val item = stone("Chest").applyStorage { this["coins"] = 5 }
        // Changing the clone's storage leaves the original's coins at 5, so a clone does not share
        // storage with its source.
        val copy = item.clone().applyStorage { this["coins"] = 6 }
        assertEquals(listOf(5, 6), listOf(item.storage["coins"], copy.storage["coins"]))
        // applyTag returns the item and writes a top-level tag; the Storage value read afterwards
        // is still 5.
        assertEquals("yes", item.applyTag { this["Custom"] = "yes" }.tag["Custom"])
        assertEquals(5, item.storage["coins"])
        assertEquals("yes", newItem(MaterialData(Material.STONE, 0)).applyTag { this["Custom"] = "yes" }.tag["Custom"])
    }
}
