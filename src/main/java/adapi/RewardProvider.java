package adapi;

import java.util.ArrayList;

public abstract class RewardProvider {

    /**
     * Raw list; isCityLocked casts each element to String, so entries must be strings.
     */
    public abstract ArrayList getLockedCities();

}
