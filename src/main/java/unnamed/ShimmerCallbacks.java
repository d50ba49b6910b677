package unnamed;

import android.view.View;

/**
 * Callbacks between a Shimmerable view and ShimmerHelper.
 */
public final class ShimmerCallbacks {
    /**
     * Called by the view once it is set up, so a deferred shimmer can start.
     */
    public interface SetupCallback {
        void onSetup(View target);
    }
}
