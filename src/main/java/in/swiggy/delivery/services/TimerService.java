/*
 * Runs a one-shot countdown inside a service: onStartCommand starts it with a duration from the
 * "time" extra, and ticks and the finish go to a listener set through the bound
 * TimerServiceBinder. If no listener is set when it finishes, the service updates the stored
 * food-issue status itself; in both cases it then stops itself.
 */
package in.swiggy.delivery.services;

import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

public class TimerService extends BaseService {
    private CountDownTimer countDownTimer = null;
    private boolean running;
    private TimerListener listener;
    private TimerServiceBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        return getBinder(intent);
    }

    /**
     * Ignores the intent and returns the binder built in onCreate, which is null after onDestroy.
     */
    public TimerServiceBinder getBinder(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new TimerServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            // Duration in milliseconds, 6000 by default; a start while a countdown is running is
            // ignored, so the first duration wins.
            long cancelTime = intent.getLongExtra("time", 6000L);
            startCountDown(cancelTime);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public class TimerServiceBinder extends Binder {
        public TimerService getService() {
            return TimerService.this;
        }
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        binder = null;
        listener = null;
        super.onDestroy();
    }

    private void startCountDown(long milliSeconds) {
        running = true;
        // Calls onTick roughly every 1000 ms until the duration has passed.
        countDownTimer = new CountDownTimer(milliSeconds, 1000) {
            @Override
            public void onTick(long millisLeft) {
                if (listener != null) {
                    listener.onTimerTick(millisLeft);
                }
            }

            @Override
            public void onFinish() {
                // Without a listener the status is advanced directly
                if (listener != null) {
                    listener.onTimerFinished();
                } else {
                    // Status 7 becomes 4; any other value becomes 3.
                    if (settings.getFoodIssuesStatus() == 7) {
                        settings.setFoodIssuesStatus(4);
                    } else settings.setFoodIssuesStatus(3);
                }
                running = false;
                stopSelf();
            }
        };
        countDownTimer.start();
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public interface TimerListener {
        void onTimerTick(long millisLeft);

        void onTimerFinished();
    }

    /**
     * Exceptions, such as calling cancel on a timer that was never created, are caught and
     * printed; in that case running keeps its value and stopSelf is not called.
     */
    public void cancelCountDown() {
        try {
            countDownTimer.cancel();
            running = false;
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
