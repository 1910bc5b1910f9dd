/*
 * Saves a URL into a folder by file name, keeping existing files unless replace is set.
 */
package selratra

import java.io.File
import java.net.URL

object Downloader {
    fun download(url: URL, folder: File, replace: Boolean) = File(folder, url.path.substringAfterLast('/')).also {
        if (replace || !it.exists()) it.writeBytes(url.readBytes())
    }
}
