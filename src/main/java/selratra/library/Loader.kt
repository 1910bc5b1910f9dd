/*
 * Reflection helpers for loading libraries: a case-sensitive .jar filter, URLClassLoader's
 * protected addURL made accessible, and the class loader that loaded LibraryManager.
 */
package selratra.library

import java.io.File
import java.io.FileFilter
import java.lang.reflect.Method
import java.net.URL
import java.net.URLClassLoader

object JarFileFilter : FileFilter {
    override fun accept(file: File) = file.extension == "jar"
}

val addURLMethod: Method = URLClassLoader::class.java.getDeclaredMethod("addURL", URL::class.java).apply { isAccessible = true }

val mainClassLoader: ClassLoader = LibraryManager::class.java.classLoader
