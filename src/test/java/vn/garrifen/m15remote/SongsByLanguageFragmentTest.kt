/*
 * Robolectric tests that launch MainActivity with a Language extra (Vietnamese by default, or
 * none). Through the fragment's synthetic view ids, they check its list, search, language switch,
 * paging, events and keyboard handling. Some tests change the shared KaraokeBox state and put it
 * back, so the results depend on its song list. rows creates and binds a holder for every adapter
 * position, which gives row views whether or not they are on screen.
 */
package vn.garrifen.m15remote

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import kotlinx.android.synthetic.main.fragment_songs_by_language.*

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import vn.garrifen.m15remote.data.model.Language
import vn.garrifen.m15remote.event.*
import vn.garrifen.m15remote.media.MediaItem
import vn.garrifen.m15remote.stub.KaraokeBox

@RunWith(RobolectricTestRunner::class)
class SongsByLanguageFragmentTest {
    private val keyboard get() = shadowOf(App.instance.getSystemService(InputMethodManager::class.java))

    private fun open(language: Language? = Language(2, "Vietnamese")) = Robolectric.buildActivity(
        MainActivity::class.java, Intent().putExtra("language", language)
    ).setup().get()

    /**
     * Runs work posted to the main looper, such as EventBus postValue deliveries and scroll
     * callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.rows() = rcv.adapter!!.run {
        (0 until itemCount).map { position -> createViewHolder(rcv, 0).also { bindViewHolder(it, position) }.itemView }
    }

    @Test
    fun opensTheSongsOfTheLanguage() = with(open()) {
        assertEquals(listOf("Diem Xua", "Ha Trang", "Mua Hong"), rows().map { it.requireViewById<TextView>(android.R.id.text1).text })
        assertTrue(tvPrefix.text == "Vietnamese" && sbPrefix.isChecked && tvPrefix.currentTextColor == Color.BLACK)
        // With no language extra, songs of every language are shown.
        assertEquals(5, open(null).rows().size)
        assertTrue(open(Language(8, "French")).llNoData.isShown)
    }

    @Test
    fun searchesAsTheUserTypes() = with(open()) {
        llSearch.performClick()
        assertTrue(keyboard.isSoftInputVisible)
        edtSearch.setText("ha")
        assertEquals(1, rows().size)
        assertTrue(imvClearSearch.isShown)
        imvClearSearch.performClick()
        assertFalse(imvClearSearch.isShown)
    }

    @Test
    fun switchTurnsTheLanguageFilterOffAndOn() = with(open()) {
        llSwitchPrefix.performClick()
        assertEquals(0xFF909090.toInt(), tvPrefix.currentTextColor)
        assertEquals(5, rows().size)
    }

    @Test
    fun scrollingToTheLastRowAppendsTheNextPage() {
        // Twenty-five matches with a page size of 20: the first page shows 20, and reaching row 19
        // loads the remaining 5.
        val added = (1..25).map { MediaItem(it, "", "", 9) }
        KaraokeBox.songs.addAll(added)
        with(open(Language(9, "Test"))) {
            rcv.scrollToPosition(19)
            idle()
            // The added songs are removed before counting, because the appended page is already
            // loaded and other tests expect the original song list.
            KaraokeBox.songs.removeAll(added)
            assertEquals(25, rows().size)
            assertTrue(rcv.computeVerticalScrollOffset() > 0)
        }
    }

    @Test
    fun searchEventSearchesTheKeywordInTheLanguage() = with(open(Language(1, "English"))) {
        EventBus.post(SearchEvent("O"))
        idle()
        val shown = rows().size
        EventBus.post(SearchEvent(""))
        idle()
        // The count is read before the empty keyword is posted, because that second search changes
        // the list.
        assertEquals(1, shown)
    }

    @Test
    fun youtubeSearchOnlyWhenTheBoxIsOnline() = with(open()) {
        edtSearch.setText("xua")
        btnSearchOnYoutube.performClick()
        idle()
        // The LiveData keeps the last NavigateEvent, so its value can be read after the click.
        val event = EventBus.listen(NavigateEvent::class.java).value!!
        assertEquals(R.id.youtubeFragment to "xua", event.destination to event.bundle.getString("keyword"))
        // The flag is restored before asserting, so a failing assertion cannot leave the box
        // offline for other tests.
        KaraokeBox.isOnline = false
        val shown = open().btnSearchOnYoutube.isShown
        KaraokeBox.isOnline = true
        assertFalse(shown)
    }

    @Test
    fun pickingASongHidesTheKeyboardAndSendsItToTheBox() = with(open()) {
        llSearch.performClick()
        rows()[1].performClick()
        assertEquals("Ha Trang", KaraokeBox.queue.last().name)
        assertFalse(keyboard.isSoftInputVisible)
    }

    @Test
    fun touchingTheListHidesTheKeyboard() = with(open(Language(8, "French"))) {
        llSearch.performClick()
        // A touch-down on the list with no rows (French) must dismiss the keyboard.
        rcv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertFalse(keyboard.isSoftInputVisible)
    }
}
