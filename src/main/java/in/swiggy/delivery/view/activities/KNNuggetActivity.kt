/*
 * Shows one nugget in a NuggetView, reading it from the intent's nugget extra along with its isFav
 * and isLiked flags. A missing extra or a failed initialize shows an error toast and leaves
 * through onBackPressed. The view is destroyed with the activity.
 */
package `in`.swiggy.delivery.view.activities

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.renrirel.knownuggetssdk.Helper
import com.renrirel.knownuggetssdk.bus.events.TaskImageAddEvent
import com.renrirel.knownuggetssdk.modelClasses.Nugget
import com.renrirel.knownuggetssdk.views.nugget.NuggetView
import `in`.swiggy.delivery.BaseActivity
import `in`.swiggy.delivery.R
import org.greenrobot.eventbus.EventBus

class KNNuggetActivity: BaseActivity() {

    private var nuggetView: NuggetView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kn_nugget)
        val extras = intent.extras
        // extras is null when the intent carries none, so both missing cases route to
        // closeWithError.
        if (extras != null && extras.getSerializable("nugget") != null) {
            val nugget = extras.getSerializable("nugget") as Nugget
            nuggetView = findViewById<NuggetView>(R.id.nuggetView) as NuggetView

            val isFav = extras.getBoolean("isFav")

            val isLiked = extras.getBoolean("isLiked")

            if (!nuggetView!!.initialize(nugget, isFav, isLiked, this)) {
                closeWithError()
            }
        } else {
            closeWithError()
        }
    }

    private fun closeWithError() {
        Toast.makeText(applicationContext, getString(R.string.error),
                Toast.LENGTH_SHORT).show()
        onBackPressed()
    }

    /**
     * A task list's progress photo, picked from the gallery (request 10) or taken with the camera
     * into TaskDetailView's file (request 100), is uploaded to the task on screen; its images tab
     * then shows it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val taskView = nuggetView?.taskDetailView
        // Stops unless the result is OK, a task detail view is open and the request code is one of
        // the two photo sources.
        if (resultCode != Activity.RESULT_OK || taskView == null || (requestCode != 10 && requestCode != 100)) {
            return
        }
        // Request 10 reads the picked item from its content URI; request 100 decodes the file at
        // the task view's path.
        val photo = if (requestCode == 10) MediaStore.Images.Media.getBitmap(contentResolver, data?.data)
                else BitmapFactory.decodeFile(taskView.path)
        // The non-null assertion holds here because nuggetView, and so taskView, exists only when
        // onCreate found the extra.
        val nugget = intent.extras!!.getSerializable("nugget") as Nugget
        // The image goes as JPEG bytes to the task at currentTaskIndex, and the success event is
        // posted on the UI thread.
        Helper.uploadImageToSubTask(this, nugget.key, taskView.BitmapToByte(photo),
                taskView.taskObjects[taskView.currentTaskIndex].taskID, "image/jpeg")
                .onSuccess(Continuation<String, Unit> { EventBus.getDefault().post(TaskImageAddEvent()) }, Task.UI_THREAD_EXECUTOR)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (nuggetView != null)
            nuggetView!!.destroy()
    }

    override fun getScreenName(): String = "know-nuggets"

}
