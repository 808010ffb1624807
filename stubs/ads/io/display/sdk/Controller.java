/* Stand-in for display.io's Controller: it reaches no network and has no backfill ad to show. */
package io.display.sdk;

import android.content.Context;
import android.util.Log;

public class Controller {

    private static final Controller INSTANCE = new Controller();

    public static Controller getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public void showAd(Context context, String placementId) {
        Log.i("Controller", "No backfill ad for placement " + placementId);
    }
}
