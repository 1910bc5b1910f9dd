package selratra.library

import java.io.File
import java.net.URL
import selratra.Downloader
import selratra.cache.Cache
import selratra.extensions.createFolder
import selratra.serializer.common.files

/**
 * Keeps a cache from a jar's file name without extension to its File and puts each cached jar on
 * mainClassLoader through addURLMethod. Jars reach the cache by scanning the libraries folder, by
 * copying a local file into it, or by downloading a URL into it. downloadFromMaven turns Maven
 * coordinates into a Maven Central URL and goes through download.
 */
object LibraryManager : Cache<String, File>() {
    const val MAVEN_CENTRAL: String = "https://repo.maven.apache.org/maven2/"

    /**
     * Coordinates in group:artifact:version form, matching downloadFromMaven's three parameters.
     */
    val defaults: List<String> by lazy {
        listOf(
                "com.google.devtools.ksp:symbol-processing-api:1.6.0-1.0.1",
                "com.soywiz.korlibs.klock:klock-jvm:2.2.2",
                "com.soywiz.korlibs.krypto:krypto-jvm:2.2.0",
                "org.jetbrains.kotlinx:kotlinx-coroutines-core:1.5.2",
                "org.jetbrains.kotlinx:kotlinx-serialization-core:1.3.1",
                "org.jetbrains.kotlinx:kotlinx-serialization-json:1.3.1",
                "org.jetbrains.kotlinx:kotlinx-serialization-protobuf:1.3.1",
                "com.charleskorn.kaml:kaml:0.37.0",
                "commons-lang:commons-lang:2.6",
                "com.google.guava:guava:17.0",
                "com.google.guava:guava:31.0.1-jre",
                "net.jodah:expiringmap:0.5.10",
                "mysql:mysql-connector-java:5.1.14",
                "org.xerial:sqlite-jdbc:3.36.0.1",
                "org.avaje:ebean:2.8.1",
                "com.zaxxer:HikariCP:4.0.3",
                "org.jetbrains.exposed:exposed-core:0.36.2",
                "org.jetbrains.exposed:exposed-dao:0.36.2",
                "org.jetbrains.exposed:exposed-jdbc:0.36.2",
                "com.google.code.gson:gson:2.2.4",
                "com.googlecode.json-simple:json-simple:1.1.1",
                "org.yaml:snakeyaml:1.30",
                "net.sf.jopt-simple:jopt-simple:3.2",
                "net.sf.trove4j:trove4j:3.0.3",
                "jline:jline:2.12"
        )
    }

    val folder = createFolder(File("libraries"))

    fun loadAll() {
        // Only jars whose base name is not yet cached are added, so a repeat call adds nothing
        // twice to the class loader.
        files(folder, JarFileFilter).filter { it.nameWithoutExtension !in this }.forEach {
            this[it.nameWithoutExtension] = it
            addURLMethod(mainClassLoader, it.toURI().toURL())
        }
    }

    fun register(file: File) {
        if(file.nameWithoutExtension !in this) {
            // copyTo does not overwrite by default, so this throws if the folder already holds a
            // file of that name.
            file.copyTo(File(folder, file.name))
            // The cache keeps the passed file, not the copy inside folder.
            this[file.nameWithoutExtension] = file
            addURLMethod(mainClassLoader, file.toURI().toURL())
        }
    }

    fun download(url: String): File {
        val file = Downloader.download(URL(url), folder, true)
        // Unlike register, this overwrites any cached entry with the same base name.
        this[file.nameWithoutExtension] = file
        addURLMethod(mainClassLoader, file.toURI().toURL())
        return file
    }

    /**
     * For example, org.yaml, snakeyaml, 1.30 gives MAVEN_CENTRAL plus
     * org/yaml/snakeyaml/1.30/snakeyaml-1.30.jar.
     */
    fun downloadFromMaven(group: String, artifact: String, version: String) =
            download("$MAVEN_CENTRAL${group.replace('.', '/')}/${artifact.replace('.', '/')}/$version/" +
                "${artifact.replace('.', '/')}-$version.jar")
}
