/*
 * Stand-in for com.afollestad.materialdialogs.DialogAction (material-dialogs 0.9.x). The served
 * library is built on the old support libraries, which this AndroidX build can't use, so the
 * project ships this small replacement (see MaterialDialog).
 */
package com.afollestad.materialdialogs;

/** The dialog button that was clicked. */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
