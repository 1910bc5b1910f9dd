/*
 * Lists the folder's files that pass the filter, giving an empty array when listing returns null.
 */
package selratra.serializer.common

import java.io.File
import java.io.FileFilter

fun files(folder: File, filter: FileFilter) = folder.listFiles(filter).orEmpty()
