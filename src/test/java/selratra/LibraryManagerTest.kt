/*
 * Tests LibraryManager's jar loading, registering, downloading and Maven lookup, as well as
 * Downloader's replace flag. Each test jar holds one entry named after the jar, so finding that
 * resource through LibraryManager's class loader shows the jar was added to it. The Maven test
 * fetches from Maven Central, so it needs network access.
 */
package selratra

import java.io.File
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.io.TempDir
import selratra.library.LibraryManager

class LibraryManagerTest {
    @TempDir
    lateinit var dir: File

    private val loader = LibraryManager::class.java.classLoader

    /**
     * createTempFile gives a unique name, such as library123.jar, whose single entry is then
     * library123.txt.
     */
    private fun jar(folder: File) = File.createTempFile("library", ".jar", folder).also { file ->
        JarOutputStream(file.outputStream()).use { it.putNextEntry(JarEntry("${file.nameWithoutExtension}.txt")) }
    }

    private fun loads(jar: File) = loader.getResource("${jar.nameWithoutExtension}.txt") != null

    @Test
    fun `loads the jars in the libraries folder`() {
        val jar = jar(LibraryManager.folder)
        val notes = File.createTempFile("notes", ".txt", LibraryManager.folder)
        LibraryManager.loadAll()
        // Jars in the folder are both listed by base name and loadable; the .txt file beside them
        // is not listed.
        assertTrue(jar.nameWithoutExtension in LibraryManager && loads(jar))
        assertFalse(notes.nameWithoutExtension in LibraryManager)
    }

    @Test
    fun `registers a jar from elsewhere once`() {
        val jar = jar(dir)
        LibraryManager.register(jar)
        // A second register of the same jar must not fail.
        LibraryManager.register(jar)
        assertTrue(File(LibraryManager.folder, jar.name).exists() && loads(jar))
    }

    @Test
    fun `downloads a jar`() {
        val jar = jar(dir)
        val file = LibraryManager.download(jar.toURI().toString())
        assertEquals(File(LibraryManager.folder, jar.name), file)
        assertTrue(loads(jar))
    }

    @Test
    fun `downloads a library from Maven Central`() {
        val file = LibraryManager.downloadFromMaven("com.googlecode.json-simple", "json-simple", "1.1.1")
        // The download lands in the relative libraries folder under Maven's artifact-version.jar
        // name.
        assertEquals(File("libraries", "json-simple-1.1.1.jar"), file)
        assertEquals("{}", Class.forName("org.json.simple.JSONObject", true, loader).getConstructor().newInstance().toString())
    }

    @Test
    fun `keeps a file already downloaded unless replacing`() {
        // Source and target share the name a.jar, so the target file already exists before each
        // download.
        val source = File(dir, "source").apply { mkdir() }.resolve("a.jar").apply { writeText("new") }
        File(dir, "a.jar").writeText("kept")
        assertEquals("kept", Downloader.download(source.toURI().toURL(), dir, false).readText())
        assertEquals("new", Downloader.download(source.toURI().toURL(), dir, true).readText())
    }
}
