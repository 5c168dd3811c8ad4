/*
 * Lists saved app rules in a RecyclerView, showing each rule's app name and the icon of its
 * package (domainName). Rows are inflated from selected_app_item. On each bind the row is tagged
 * with the rule id and given the click and long-click listeners, so handlers can find the rule
 * from the clicked view.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.utils.AppUtils;
import app.data.AppRule;

import com.draritro.screenonmanager.R;


import java.util.List;

public class SelectedAppsAdapter extends RecyclerView.Adapter {

	public final List<AppRule> selectedApps;
	public final int itemCount;
	public final View.OnClickListener clickListener;
	public Context context;
	public Resources resources;
	public final View.OnLongClickListener longClickListener;

	public SelectedAppsAdapter(List<AppRule> selectedApps, int itemCount, View.OnClickListener clickListener, Context context, View.OnLongClickListener longClickListener) {
	    this.selectedApps = selectedApps;
		this.itemCount = itemCount;
		this.clickListener = clickListener;
		this.context =  context;
		this.resources = context.getResources();
		this.longClickListener = longClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.selected_app_item, parent, false);

		// Bind later sets the holder's clickListener on this same view, which replaces this
		// wrapper. Both lead to the same listener.
		if (this.clickListener != null) {
			v.setOnClickListener(new SelectedAppClickListener(this));
		}

		return new SelectedAppViewHolder(v, this.clickListener, this.longClickListener);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    SelectedAppViewHolder viewHolder = (SelectedAppViewHolder) holder;
		AppRule rule = this.selectedApps.get(position);

		viewHolder.nameView.setText(rule.appName);
		Drawable drawable = AppUtils.getAppIcon(rule.domainName, viewHolder.iconView.getContext());
		viewHolder.iconView.setImageDrawable(drawable);
		// The tag is the rule's id as an Integer, e.g. 7, the same id AppRule puts in row URIs.
		viewHolder.itemView.setTag(rule.id);
		viewHolder.itemView.setOnClickListener(viewHolder.clickListener);
		viewHolder.itemView.setOnLongClickListener(viewHolder.longClickListener);
	}

	@Override
	public int getItemCount() {
		// Fixed at construction. It must not exceed selectedApps.size(), since positions index
		// that list directly.
		return this.itemCount;
	}

}
