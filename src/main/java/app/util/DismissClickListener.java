package app.util;

import android.view.View;

import compat.ui.app.CompatDialog;

/**
 * Closes the given dialog on any click of the view it is attached to.
 */
public final class DismissClickListener implements View.OnClickListener {

    public final CompatDialog dialog;

    public DismissClickListener(CompatDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
