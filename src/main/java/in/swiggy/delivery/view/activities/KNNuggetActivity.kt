package `in`.swiggy.delivery.view.activities

import android.os.Bundle
import android.widget.Toast
import com.renrirel.knownuggetssdk.modelClasses.Nugget
import com.renrirel.knownuggetssdk.views.nugget.NuggetView
import `in`.swiggy.delivery.BaseActivity
import `in`.swiggy.delivery.R

class KNNuggetActivity: BaseActivity() {

    private var nuggetView: NuggetView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kn_nugget)
        val extras = intent.extras
        // A missing extras bundle or a missing "nugget" entry ends the screen with an error toast.
        if (extras != null && extras.getSerializable("nugget") != null) {
            val nugget = extras.getSerializable("nugget") as Nugget
            nuggetView = findViewById<NuggetView>(R.id.nuggetView) as NuggetView

            // getBoolean returns false when the key is absent.
            val isFav = extras.getBoolean("isFav")

            val isLiked = extras.getBoolean("isLiked")

            // A failed initialize is handled the same way as missing extras.
            if (!nuggetView!!.initialize(nugget, isFav, isLiked, this)) {
                dismissDialog()
            }
        } else {
            dismissDialog()
        }
    }

    private fun dismissDialog() {
        Toast.makeText(applicationContext, getString(R.string.error),
                Toast.LENGTH_SHORT).show()
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // nuggetView is only set on the nugget path, so destroy is skipped otherwise.
        if (nuggetView != null)
            nuggetView!!.destroy()
    }

    override fun getScreenName(): String = "know-nuggets"

}
