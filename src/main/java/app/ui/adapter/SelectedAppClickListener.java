/*
 * Forwards a row click to the click listener held by the given SelectedAppsAdapter.
 */
package app.ui.adapter;

import android.view.View;

public class SelectedAppClickListener implements View.OnClickListener {

    public final SelectedAppsAdapter adapter;

    public SelectedAppClickListener(SelectedAppsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.clickListener.onClick(v);
    }

}
