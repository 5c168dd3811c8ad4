/*
 * Feeds a RecyclerView with name/package pairs. It inflates one app_item row per holder and lets
 * AppViewHolder fill the row and attach the click listener that every row shares.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppRule;
import app.data.StringPair;

import com.draritro.screenonmanager.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

	public final List<StringPair> items;
	public final int itemCount;
	public final View.OnClickListener clickListener;
	public Context context;
	public List<AppRule> enabledApps;

    public AppListAdapter(Context context, List<StringPair> items, int itemCount, View.OnClickListener clickListener, List<AppRule> enabledApps) {
        this.items = items;
        this.itemCount = itemCount;
        this.clickListener = clickListener;
        this.context = context;
        this.enabledApps = enabledApps;
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    View v = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.app_item, parent, false);
		return new AppViewHolder(v, clickListener);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    AppViewHolder viewHolder = (AppViewHolder) holder;
        // The position indexes items directly, so items must hold at least itemCount entries.
        StringPair pair = this.items.get(position);
        viewHolder.bind(pair, context);
	}

	@Override
	public int getItemCount() {
		// The count is fixed at construction rather than read from items. If items later shrinks
		// below it, binding fails with an index error.
		return itemCount;
	}

}
