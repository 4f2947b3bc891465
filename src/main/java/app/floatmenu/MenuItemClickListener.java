/*
 * On a click, this closes the menu and then runs the item's own listener, passing the item view as
 * the clicked view.
 */
package app.floatmenu;

import android.view.View;

import app.menu.MenuItemInfo;

import com.evrimex.core.interf.SingleClickListener;

public final class MenuItemClickListener extends SingleClickListener {

    public final MenuItemInfo item;
    public final FloatMenuView menuView;
    public final MenuItemView itemView;

    public MenuItemClickListener(FloatMenuView menuView, MenuItemInfo item, MenuItemView itemView) {
        this.menuView = menuView;
        this.item = item;
        this.itemView = itemView;
    }

    @Override
    public final void onSingleClick(View v) {
        // The menu is removed before the item's action runs, so anything that action shows comes
        // after the menu is gone.
        menuView.dismiss();
        SingleClickListener mClickListener = item.clickListener;
        // An item with no listener only closes the menu.
        if(mClickListener!=null) {
            // The item's listener is called through onClick with the item view, not the view that
            // received this click.
            mClickListener.onClick(itemView);
        }
    }
}
