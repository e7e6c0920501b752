/*
 * Shows navigation drawer entries in a RecyclerView. It inflates one nav_drawer_row per entry and
 * fills its title and icon from the matching NavDrawerItem. The list given to the constructor is
 * used as is, so its size and order are exactly what the drawer shows.
 */
package app.navdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppSettings;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.ViewHolder> {

    /**
     * The constructor replaces this with its list. That list must be non-null, because
     * getItemCount calls size on it.
     */
    List<NavDrawerItem> items = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    private AppSettings prefs;


    public NavDrawerAdapter(Context context, List<NavDrawerItem> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = data;
        // Settings are fetched from the application singleton during construction, so that
        // singleton must be set up before the adapter is created.
        prefs = BobbleApp.getInstance().getPrefs();
    }


    @Override
    public void onBindViewHolder(NavDrawerAdapter.ViewHolder viewHolder, int i) {
        NavDrawerItem item = items.get(i);
        // Rows are recycled, so the description is hidden on every bind instead of relying on the
        // freshly inflated state.
        viewHolder.descView.setVisibility(View.GONE);
       viewHolder.titleView.setText(item.getTitle());
       // The icon is a drawable resource id taken from the item.
       viewHolder.iconView.setImageResource(item.getIcon());
    }

    @Override
    public NavDrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // false leaves attaching the row to the RecyclerView, as the adapter contract requires.
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        NavDrawerAdapter.ViewHolder holder = new NavDrawerAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding never searches the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView,descView;
        ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.stories.R.id.title);
            iconView = itemView.findViewById(R.id.ivIcon);
            descView = itemView.findViewById(R.id.desc);
        }
    }

}
