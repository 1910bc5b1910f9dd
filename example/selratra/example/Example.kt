/*
 * Demonstrates the library: fills placeholders into a stone item, builds a head from a texture URL
 * and stores a coin count. It then downloads json-simple from Maven and loads a class from it.
 */
package selratra.example

import org.bukkit.Material
import org.bukkit.inventory.meta.SkullMeta
import org.bukkit.material.MaterialData
import selratra.extensions.*
import selratra.library.LibraryManager

fun main() {
    val item = newItem(MaterialData(Material.STONE, 0), "{player}'s stone", listOf("Level {level}"))
        .process("player" to "Steve", "level" to 3)
    println("item: ${item.name} ${item.lore}")
    val head = createHead("http://textures.minecraft.net/texture/abc")
    println("head: ${head.type}:${head.durability} url=${(head.itemMeta as SkullMeta).url}")
    item.applyStorage { this["coins"] = 42 }
    println("storage: coins=${item.storage["coins"]}")
    // Takes the first default coordinate containing json-simple; with none, first throws, and
    // fewer than three colon-separated parts fail destructuring.
    val (group, artifact, version) = LibraryManager.defaults.first { "json-simple" in it }.split(":")
    val jar = LibraryManager.downloadFromMaven(group, artifact, version)
    val json = Class.forName("org.json.simple.JSONObject", true, LibraryManager::class.java.classLoader)
    println("library: $jar loaded ${json.name}: ${json.getConstructor().newInstance()}")
}
