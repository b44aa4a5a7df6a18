/*
 * Supplies shared executors. The disk executor has a single thread, so submitted tasks run one at
 * a time in submission order. The other executor posts runnables onto the main looper.
 */
package in.swiggy.delivery.background.executor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor diskIO;

    private final Executor mainThreadExecutor;

    public AppExecutors() {
        diskIO = Executors.newSingleThreadExecutor();
        mainThreadExecutor = new MainThreadExecutor();
    }

    public Executor getDiskIO() {
        return diskIO;
    }


    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // post queues the command to run later on the main thread, never inline, even when
            // execute is called from the main thread.
            handler.post(command);
        }
    }
}
