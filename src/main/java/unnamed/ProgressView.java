package unnamed;

/**
 * A view that shows and hides a progress indicator while its presenter works.
 */
public interface ProgressView extends AddressView {

    void showProgress();

    void hideProgress();
}
