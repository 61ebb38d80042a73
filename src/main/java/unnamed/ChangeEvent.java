package unnamed;

/**
 * A settings change, posted on the EventBus for the presenters that show what it affects.
 */
public class ChangeEvent {
    public final ChangeType type;

    public ChangeEvent(ChangeType type) {
        this.type = type;
    }
}
