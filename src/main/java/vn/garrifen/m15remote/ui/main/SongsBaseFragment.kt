/*
 * Base for song list fragments that holds their view model and optional adapter, and shows or
 * hides the soft keyboard.
 */
package vn.garrifen.m15remote.ui.main

import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.Fragment

import vn.garrifen.m15remote.adapter.SongsAdapter
import vn.garrifen.m15remote.viewmodel.SongsViewModel

abstract class SongsBaseFragment : Fragment() {
    lateinit var viewModel: SongsViewModel
    var songsAdapter: SongsAdapter? = null

    fun hideKeyboard() {
        // Needs the fragment to have a view, because requireView throws before onCreateView or
        // after onDestroyView.
        inputMethodManager().hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    fun focusSearch(editText: EditText) {
        editText.requestFocus()
        inputMethodManager().showSoftInput(editText, 0)
    }

    private fun inputMethodManager() = requireContext().getSystemService(InputMethodManager::class.java)!!
}
