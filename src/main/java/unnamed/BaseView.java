/*
 * View contract for showing and hiding progress and showing a message.
 */
package unnamed;

public interface BaseView extends AddressView {

    void showProgress();

    void showMessage(String message);

    void hideProgress();
}
