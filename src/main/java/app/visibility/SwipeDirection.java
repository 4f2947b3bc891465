/*
 * Horizontal swipe directions reported to SwipeListener.onSwipe.
 */
package app.visibility;

public enum SwipeDirection {
    LEFT,   // 向左
    RIGHT   // 向右
}
