/*
 * Base for timed ads. Two handlers bound to the main looper turn any posted message into a call to
 * onRefresh or showNextAd. Subclasses supply start, pause and refresh, and may override
 * showNextAd.
 */
package adapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class TimedAdBase {
    public WeakReference<Activity> activityRef;
    public boolean running;

    public abstract void start();

    public abstract void onPause();

    public abstract void onRefresh();

    public void showNextAd() {
    }

    // Any message posted here triggers a refresh on the main thread.
    public final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Removing pending messages with the same what means a burst of queued posts yields
            // one refresh, not several.
            timerHandler.removeMessages(msg.what);
            onRefresh();
        }
    };

    // Any message posted here shows the next ad on the main thread.
    public static final class DelayHandler extends Handler {
        private final TimedAdBase timedAd;

        public DelayHandler(TimedAdBase timedAd, Looper looper) {
            super(looper);
            this.timedAd = timedAd;
        }

        @Override
        public void handleMessage(Message msg) {
            // Removing pending messages with the same what means queued duplicates collapse into a
            // single showNextAd call.
            timedAd.delayHandler.removeMessages(msg.what);
            timedAd.showNextAd();
        }
    }

    /**
     * Passing this lets the static handler reach showNextAd, which does nothing unless a subclass
     * overrides it.
     */
    public final DelayHandler delayHandler = new DelayHandler(this, Looper.getMainLooper());
}
