/*
 * Parcelable language id and name, so it can be carried in intent extras.
 */
package vn.garrifen.m15remote.data.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Language(val id: Int, val name: String) : Parcelable
