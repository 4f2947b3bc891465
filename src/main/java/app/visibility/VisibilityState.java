/*
 * Three-value enum with no fields or methods; compare values by identity or switch on them.
 */
package app.visibility;

public enum VisibilityState {
    VISIBLE,    // 完全可见
    HALF_VISIBLE, // 一半可见
    MOVING       // 移动中
}
