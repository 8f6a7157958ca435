// Replacement for the library material-dialogs 0.9 (com.afollestad.materialdialogs.DialogAction):
// which button of a MaterialDialog was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
