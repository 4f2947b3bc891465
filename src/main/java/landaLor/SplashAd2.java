package landaLor;

import adapi.TimedAdBase;

public abstract class SplashAd2 extends TimedAdBase {

    /**
     * Subclasses must supply show; this base declares no load step.
     */
    public abstract void show();

}
