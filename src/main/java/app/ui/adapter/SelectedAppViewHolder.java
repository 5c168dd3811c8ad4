/*
 * Holds the icon and name views of a selected-app row, plus its click and long-click listeners.
 * SelectedAppsAdapter attaches those listeners to the row on every bind.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.screenonmanager.R;

public class SelectedAppViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
	public final TextView nameView;
	public View.OnLongClickListener longClickListener;
	public View.OnClickListener clickListener;

	public SelectedAppViewHolder(View itemView, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
		super(itemView);
        this.iconView = itemView.findViewById(R.id.image);
        this.nameView = itemView.findViewById(R.id.txtAppName);
		this.longClickListener = onLongClickListener;
		this.clickListener = onClickListener;
	}

}
