/*
 * Names Material and data-value pairs and builds ItemStacks of them; data defaults to 0.
 */
package selratra

import org.bukkit.Material
import org.bukkit.inventory.ItemStack

enum class Materials(val material: Material, val data: Short = 0) {
    AIR(Material.AIR),
    PLAYER_SKULL(Material.SKULL_ITEM, 3);

    fun toItem(amount: Int) = ItemStack(material, amount, data)
}
