/*
 * Hosts a SongsByLanguageFragment and passes it the launching intent's extras as its arguments.
 */
package vn.garrifen.m15remote

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import vn.garrifen.m15remote.ui.main.SongsByLanguageFragment

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation, because a recreated activity gets the old
        // fragment back from its manager.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SongsByLanguageFragment().apply { arguments = intent.extras }).commit()
    }
}
