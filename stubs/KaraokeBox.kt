// Stand-in for the karaoke box, a device no machine here has: its state, songs (songs.txt) and queue.
package vn.garrifen.m15remote.stub

import vn.garrifen.m15remote.media.MediaItem

object KaraokeBox {
    var isOnline = true
    val services = mutableSetOf("youtube")
    val songs = javaClass.getResource("/songs.txt")!!.readText().trim().lines().map {
        val (id, name, singer, languageId) = it.split("|")
        MediaItem(id.toInt(), name, singer, languageId.toInt())
    }.toMutableList()
    val queue = mutableListOf<MediaItem>()
}
