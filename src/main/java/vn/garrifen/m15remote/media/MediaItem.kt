/*
 * Song record whose languageId links it to a Language id for filtering.
 */
package vn.garrifen.m15remote.media

data class MediaItem(val id: Int, val name: String, val singer: String, val languageId: Int)
