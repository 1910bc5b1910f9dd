/*
 * Replaces each {key} with value.toString() entry by entry in map order, so later keys also match
 * text inserted earlier.
 */
package selratra.extensions.strings

fun String.process(value: Pair<String, *>) = process(mapOf(value))

fun String.process(vararg values: Pair<String, *>) = process(values.toMap())

fun String.process(values: Map<String, *>) =
    values.entries.fold(this) { text, (key, value) -> text.replace("{$key}", value.toString()) }
