/*
 * Abstract timed ad that also reports whether it can be shown now.
 */
package adapi;

public abstract class InterstitialAd2 extends TimedAdBase {
    public abstract boolean isReady();
}
