/*
 * Backs a grid with a list of ImageModel. getCount and getItem read the list, and getView fills
 * one tile per position with the item's name and its image loaded by Glide. The list reference is
 * kept as given, so changes to it show once the grid redraws.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysavex.b2c.API.Models.ImageModel;
import com.sysavex.b2c.R;

import java.util.List;

/** Grid tiles of courses or categories: the image (placeholder while absent) and the name. */
public class ImageModelAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageModel> items;

    public ImageModelAdapter(Context context, List<ImageModel> items) {
        this.context = context;
        this.items = items;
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
        // The position doubles as the id, so ids follow list order and not the items themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile is reused as it is. The name and the Glide load below overwrite whatever
        // the previous position left in it, and the placeholder covers the old image until the new
        // one loads.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.image_model_item, parent, false);
        ImageModel item = items.get(position);
        ImageView image = view.findViewById(R.id.grid_image);
        ((TextView) view.findViewById(R.id.grid_name)).setText(item.getName());
        Glide.with(context).load(item.getImageUrl()).placeholder(R.drawable.course_placeholder).into(image);
        return view;
    }
}
