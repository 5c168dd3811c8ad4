/*
 * Closes the given dialog when the view it is attached to is clicked.
 */
package app.util;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissClickListener implements View.OnClickListener {

    public final AppCompatDialog dialog;

    public DismissClickListener(AppCompatDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
