/*
 * Holds the floating ball's fixed drawable resources and starting side, plus a menu item list that
 * starts null and must be filled before the menu can expand.
 */
package floatball;

import com.evrimex.base.R;

import java.util.List;

import app.menu.MenuItemInfo;
import app.visibility.SwipeDirection;

public final class BallConfig {
    public final int logoRes = R.drawable.zy_ball_logo;
    public final int expandBgRes = R.drawable.zy_ball_expand_view_bg;
    public final int expandLogoBgRes = R.drawable.zy_ball_expand_logo_bg;
    public List<MenuItemInfo> menuItems;
    public final SwipeDirection ballSide = SwipeDirection.LEFT;
}
