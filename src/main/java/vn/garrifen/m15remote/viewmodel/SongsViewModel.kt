/*
 * Filters the KaraokeBox songs by language and by a case-insensitive name keyword, twenty per
 * page, and publishes the result as LiveData.
 */
package vn.garrifen.m15remote.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import vn.garrifen.m15remote.media.MediaItem
import vn.garrifen.m15remote.stub.KaraokeBox

private const val PAGE_SIZE = 20

class SongsViewModel : ViewModel() {
    private val songs = MutableLiveData<List<MediaItem>>()
    private var languageId = -1
    private var page = 0

    fun getLanguageSongs(): LiveData<List<MediaItem>> = songs

    fun search(keyword: String, languageId: Int, append: Boolean) {
        this.languageId = languageId
        // On append the page grows, so page 2 skips 40 matches and takes 20 more; otherwise the
        // page resets to 0.
        page = if (append) page + 1 else 0
        val found = KaraokeBox.songs.filter {
            (languageId == -1 || it.languageId == languageId) && it.name.contains(keyword, true)
        }.drop(page * PAGE_SIZE).take(PAGE_SIZE)
        songs.value = if (append) songs.value.orEmpty() + found else found
    }

    /**
     * Reuses the last language, and -1 matches every language.
     */
    fun setKeyword(keyword: String) = search(keyword, languageId, false)
}
