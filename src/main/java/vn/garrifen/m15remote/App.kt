/*
 * Application that stores itself in a static instance once created and appends chosen songs to the
 * KaraokeBox queue.
 */
package vn.garrifen.m15remote

import android.app.Application

import vn.garrifen.m15remote.media.MediaItem
import vn.garrifen.m15remote.stub.KaraokeBox

class App : Application() {
    val config = KaraokeBox

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun selectSong(media: MediaItem) = config.queue.add(media)

    companion object {
        lateinit var instance: App
    }
}
