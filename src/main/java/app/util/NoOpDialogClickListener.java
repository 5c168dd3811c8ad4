/*
 * Ignores dialog button clicks, for buttons that need a listener but no action.
 */
package app.util;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //noop
    }
}
