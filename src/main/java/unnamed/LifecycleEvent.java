/*
 * Lifecycle stages that SubViewManager forwards to each registered sub-view.
 */
package unnamed;

public enum LifecycleEvent {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}
