package adcontroller;

/**
 * An ad event passed to AdPlanLoader#onEvent.
 */
public final class AdEvent {
}
