/*
 * Adds a loadData request to the progress and message contract of BaseView.
 */
package unnamed;

public interface DataView extends BaseView {
    void loadData();
}
