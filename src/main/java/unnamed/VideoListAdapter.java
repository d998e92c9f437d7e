/*
 * Feeds VideoItem rows to a list view by inflating search_item and filling in name, desc and mark.
 * The list is raw, so every element must be a VideoItem or getView throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brisanor.miaomiaomiao.qsy.R;

public class VideoListAdapter extends BaseAdapter {
    public final Activity activity;
    public List items = new ArrayList();

    public VideoListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List items) {
        // Replaces the list without calling notifyDataSetChanged, so the caller must notify before
        // the view refreshes.
        this.items = items;
    }

    public void clearItems() {
        items = new ArrayList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; all three of its texts are overwritten below.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.search_item, parent, false);
        VideoItem item = (VideoItem) items.get(position);
        ((TextView) view.findViewById(R.id.search_item_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.search_item_desc)).setText(item.desc);
        ((TextView) view.findViewById(R.id.search_item_mark)).setText(item.mark);
        return view;
    }
}
