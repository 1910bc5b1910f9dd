/*
 * A key plus a formatter; process formats the value first, then fills {key} in a string or in each
 * line.
 */
package selratra.placeholder

import selratra.extensions.collections.process
import selratra.extensions.strings.process

class Placeholder<T>(val key: String, val format: (T) -> String)

fun <T> Placeholder<T>.process(text: String, value: T) = text.process(key to format(value))

fun <T> Placeholder<T>.process(lines: List<String>, value: T) = lines.process(key to format(value))
