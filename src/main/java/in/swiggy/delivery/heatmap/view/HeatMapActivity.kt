/*
 * Shows the heat map screen inside HeatMapFragment, which is added only on first creation. On
 * recreation the restored fragment is kept. The action bar shows the heat-map title and an up
 * arrow that behaves like back. setSubtitle lets other code put text under that title, and null
 * clears it.
 */
package `in`.swiggy.delivery.heatmap.view

import android.os.Bundle
import android.view.MenuItem
import `in`.swiggy.delivery.BaseActivity
import `in`.swiggy.delivery.R

class HeatMapActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heat_map)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, HeatMapFragment(), "HeatMapFragment")
                    .commit()
        }
        setupActionBar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupActionBar() {
        supportActionBar?.let {
            it.title = getString(R.string.heatmap_title)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    override fun getScreenName(): String = "heat-map-home"

    fun setSubtitle(title: String?) {
        supportActionBar?.subtitle = title
    }
}
