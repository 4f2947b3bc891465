/*
 * Describes a menu entry with a fixed title, an icon resource id and a click listener, with
 * equality and hashing by title alone.
 */
package app.menu;

import app.ads.InterstitialClickListener;

import com.evrimex.core.interf.SingleClickListener;

public final class MenuItemInfo {

    public final String title;

    public final int iconResId;

    public final SingleClickListener clickListener;

    public MenuItemInfo(int iconResId,
                        InterstitialClickListener listener) {
        // The title is always this constant, whatever the arguments.
        this.title = "隐私政策";
        this.iconResId = iconResId;
        // The interstitial listener is stored as a SingleClickListener.
        this.clickListener = listener;
    }

    @Override
    public final String toString() {
        return "MenuItemInfo{" +
                "title='" + title + '\'' +
                ", titleColor=-1728053248" +
                ", bgColor=0" +
                '}';
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            // 同一个对象
            return true;
        }
        if (obj instanceof MenuItemInfo) {
            MenuItemInfo objTemp = (MenuItemInfo) obj;
            // Since every instance has the same title, any two instances compare equal, consistent
            // with hashCode's use of title.
            return objTemp.title.equals(title);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return title.hashCode();
    }
}
