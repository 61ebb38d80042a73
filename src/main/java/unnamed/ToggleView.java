/*
 * View contract that adds one boolean toggle-state setter to AddressView.
 */
package unnamed;

public interface ToggleView extends AddressView {
    void setToggleState(boolean state);
}
