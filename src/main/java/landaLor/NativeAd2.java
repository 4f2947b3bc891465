/*
 * Abstract timed native ad holding a unit id, loaded with an AdListener.
 */
package landaLor;

import ad.strategy.InterAdStrategy.AdListener;
import adapi.TimedAdBase;

public abstract class NativeAd2 extends TimedAdBase {
    public final String unitId;

    public NativeAd2(String unitId) {
        this.unitId = unitId;
    }

    public abstract void load(AdListener listener);

}
