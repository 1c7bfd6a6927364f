/*
 * Shows the songs of one language, with a search box, a switch that limits results to that
 * language, endless scrolling and a link to YouTube search. onViewCreated reads the language from
 * the arguments, creates the view model, wires listeners, then setupContent builds the adapter and
 * runs the first search. Every query calls viewModel.search(keyword, language id or -1, flag),
 * with the flag true only when the list end is reached. Results return through the language-songs
 * LiveData, whose observer fills the adapter and clears the isLoading flag shared with the scroll
 * listener.
 */
package vn.garrifen.m15remote.ui.main

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import kotlinx.android.synthetic.main.fragment_songs_by_language.*

import vn.garrifen.m15remote.App
import vn.garrifen.m15remote.R
import vn.garrifen.m15remote.adapter.SongsAdapter
import vn.garrifen.m15remote.data.model.Language
import vn.garrifen.m15remote.media.MediaItem
import vn.garrifen.m15remote.viewmodel.SongsViewModel
import vn.garrifen.m15remote.event.EventBus
import vn.garrifen.m15remote.event.SearchEvent
import vn.garrifen.m15remote.event.NavigateEvent

class SongsByLanguageFragment : SongsBaseFragment(), SongsAdapter.SongSelectListener {
    /**
     * Set true when an end-of-list search is sent and cleared by the next result; while true, no
     * further end-of-list search is sent and the observer does not jump back to the top.
     */
    private var isLoading = false
    var currentLanguage: Language? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_songs_by_language, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the "language" argument is missing, currentLanguage stays null, searches pass -1 as
        // the language id and the label shows no name.
        currentLanguage = arguments?.getParcelable("language")

        rcv.layoutManager = LinearLayoutManager(activity)
        (rcv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The observer set up next dereferences songsAdapter, created later in setupContent;
        // LiveData only delivers once the view lifecycle is started, after onViewCreated returns.
        viewModel = ViewModelProvider(this).get(SongsViewModel::class.java)
        setupListeners()
        setupContent()
    }

    private fun setupContent() {
        // The YouTube search button is only offered when the box is online and supports YouTube
        btnSearchOnYoutube.visibility =
            if (App.instance.config.isOnline && App.instance.config.services.contains("youtube")) View.VISIBLE
            else View.GONE

        songsAdapter = SongsAdapter(context!!)
        songsAdapter!!.setSelectListener(this)
        rcv.adapter = songsAdapter
        // The first query has an empty keyword and filters by language, matching the switch turned
        // on two lines below.
        viewModel.search("", currentLanguage?.id ?: -1, false)
        tvPrefix.text = currentLanguage?.name
        updatePrefixView(true)
    }

    private fun setupListeners() {
        viewModel.getLanguageSongs().observe(viewLifecycleOwner, Observer {
            songsAdapter!!.setSongs(it)

            // A new keyword search arrives with isLoading false, so the list returns to the top; a
            // page loaded by scrolling arrives with isLoading true, so the position is kept.
            if (isLoading.not()) {
                rcv.scrollToPosition(0)
            }
            isLoading = false
            llNoData.visibility = if (it.isNotEmpty()) View.GONE else View.VISIBLE
        })

        // Keywords from other screens only go to the view model; edtSearch is not updated, so
        // later searches built from edtSearch can differ from them.
        EventBus.listen(SearchEvent::class.java).observe(viewLifecycleOwner, Observer {
            viewModel.setKeyword(it.value())
        })

        rcv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.adapter!!.itemCount == 0) return

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()

                // Example: with 20 items and row 19 as the last visible one, a search with flag
                // true is sent, once per load.
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.adapter!!.itemCount - 1) {
                    if (isLoading.not()) {
                        isLoading = true
                        viewModel.search(
                            edtSearch.text.toString(),
                            if (sbPrefix.isChecked) (currentLanguage?.id ?: -1) else -1,
                            true
                        )
                    }
                }
            }
        })

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon shows only while the box has text, and every keystroke runs a
                // fresh search with flag false.
                if (edtSearch.text.toString().isEmpty()) {
                    imvClearSearch.visibility = View.GONE
                } else {
                    imvClearSearch.visibility = View.VISIBLE
                }

                viewModel.search(
                    edtSearch.text.toString(), if (sbPrefix.isChecked) (currentLanguage?.id
                        ?: -1) else -1, false
                )
            }
        })

        rcv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.adapter!!.itemCount == 0) return

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()

                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.adapter!!.itemCount - 1) {
                    if (isLoading.not()) {
                        isLoading = true
                        viewModel.search(
                            edtSearch.text.toString(),
                            if (sbPrefix.isChecked) (currentLanguage?.id ?: -1) else -1,
                            true
                        )
                    }
                }
            }
        })

        // Returning false hides the keyboard without consuming the touch, so the list still
        // scrolls.
        rcv.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }

        llSearch.setOnClickListener {
            focusSearch(edtSearch)
        }

        imvClearSearch.setOnClickListener {
            edtSearch.setText("")
            focusSearch(edtSearch)
        }

        llSwitchPrefix.setOnClickListener {
            // The switch is flipped before searching so the query reads its new state; when off,
            // the language id sent is -1.
            updatePrefixView(sbPrefix.isChecked.not())
            viewModel.search(
                edtSearch.text.toString(),
                if (sbPrefix.isChecked) (currentLanguage?.id
                        ?: -1) else -1, false
            )
        }

        btnSearchOnYoutube.setOnClickListener {
            val bundle = Bundle()
            // The typed text is handed to the YouTube screen under the "keyword" key.
            bundle.putString("keyword", edtSearch.text.toString())
            EventBus.post(NavigateEvent(R.id.youtubeFragment, bundle))
        }
    }

    /**
     * The keyboard is hidden before the chosen song is handed to App.
     */
    override fun onSongSelected(media: MediaItem) {
        hideKeyboard()
        App.instance.selectSong(media)
    }

    /**
     * On checks the switch and paints the language label black; off unchecks it and greys the
     * label.
     */
    private fun updatePrefixView(on: Boolean) {
        if (on) {
            sbPrefix.setChecked(true)
            tvPrefix.setTextColor(Color.BLACK)
        } else {
            sbPrefix.setChecked(false)
            tvPrefix.setTextColor(Color.parseColor("#909090"))
        }
    }
}
