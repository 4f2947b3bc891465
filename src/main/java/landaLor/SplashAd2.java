package landaLor;

import adapi.TimedAdBase;

import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class SplashAd2 extends TimedAdBase {

    /**
     * Subclasses must supply show, reporting to the given listener; this base declares no load
     * step.
     */
    public abstract void show(IOVMADListener listener);

}
