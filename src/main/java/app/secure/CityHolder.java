/*
 * Shared mutable holder for the city string that CityFetchCallback writes.
 */
package app.secure;

public final class CityHolder {

    public CityHolder(){
    }

    public static final class Holder {
        public static final CityHolder instance = new CityHolder();
    }

    public String city;
}
