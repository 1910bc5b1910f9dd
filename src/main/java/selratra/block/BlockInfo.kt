/*
 * Declares an empty block-info type and the left or right click kinds.
 */
package selratra.block

class BlockInfo

enum class Click { LEFT, RIGHT }
