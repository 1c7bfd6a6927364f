/*
 * Shows a list of MediaItem as two-line rows of name and singer, and reports a tapped row's item
 * to one optional listener. setSongs replaces the whole list and redraws every row.
 */
package vn.garrifen.m15remote.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import vn.garrifen.m15remote.media.MediaItem

class SongsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var songs = listOf<MediaItem>()
    private var selectListener: SongSelectListener? = null

    fun setSelectListener(listener: SongSelectListener) {
        selectListener = listener
    }

    fun setSongs(songs: List<MediaItem>) {
        this.songs = songs
        notifyDataSetChanged()
    }

    override fun getItemCount() = songs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder.itemView) {
        val media = songs[position]
        requireViewById<TextView>(android.R.id.text1).text = media.name
        requireViewById<TextView>(android.R.id.text2).text = media.singer
        // The click handler captures this row's item, so a recycled view is rebound to a new item.
        // With no listener set, a tap does nothing.
        setOnClickListener { selectListener?.onSongSelected(media) }
    }

    interface SongSelectListener {
        fun onSongSelected(media: MediaItem)
    }
}
