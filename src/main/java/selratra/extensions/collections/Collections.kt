/*
 * Fills placeholders in every line of a list through the String process overloads, returning a new
 * list.
 */
package selratra.extensions.collections

import selratra.extensions.strings.process

fun List<String>.process(value: Pair<String, *>) = map { it.process(value) }

fun List<String>.process(vararg values: Pair<String, *>) = map { it.process(*values) }

fun List<String>.process(values: Map<String, *>) = map { it.process(values) }
