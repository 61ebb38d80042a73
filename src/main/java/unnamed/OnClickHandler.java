package unnamed;

import android.view.View;

/**
 * Clicks on the lock screen's pages (open app, the slide panel, the settings dialog's done button),
 * handed to the service that shows them.
 */
public interface OnClickHandler {
    void onClick(View view);
}
