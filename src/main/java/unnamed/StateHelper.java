package unnamed;

/**
 * Screen state that MainPresenter keeps while its view is attached and drops on detach; the
 * presenter stores none yet, so clearing has nothing to drop.
 */
public class StateHelper {

    public void clear() {
    }
}
