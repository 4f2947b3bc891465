/*
 * Single-method callback that receives a SwipeDirection for each swipe.
 */
package app.visibility;

public interface SwipeListener {
    /**
     * 滑动事件回调函数
     *
     * @param direction 滑动方向
     */
    void onSwipe(SwipeDirection direction);
}
