package unnamed;

/**
 * Root of the view contracts that a BasePresenter attaches to.
 */
public interface AddressView {
}
