/*
 * Shows saved SelteDor entries in a three-column grid, adds a leading "add" tile, and passes taps
 * to a Listener. Adapter position 0 is always the add tile, and position n shows items[n-1], so
 * the grid holds one more cell than the list. initViews builds everything in the constructor: it
 * inflates the layout into this view, wires the back button, sets up the grid, and colours the
 * frame and toolbar for the current light or dark theme. setItems swaps in a new list and rebinds
 * all cells. Every tap handler does nothing until setListener has supplied a listener.
 */
package app.seltedor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brirera.seltedor.SelteDorModel;
import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.R;

import app.analytics.ThemeManager;

import java.util.List;

import app.util.ViewUtils;

public class SelteDorGalleryView extends RelativeLayout {

    /**
     * Callbacks for the three user actions: going back to the keyboard, adding a new entry, and
     * sharing the entry that was tapped.
     */
    public interface Listener {
        void onSelteDorGalleryKeyboardPress();
        void onAddSelteDor();
        void onSelteDorShare(String path, String filterName, String mode);
    }

    /**
     * Created in initViews and attached to the grid; setItems uses it to trigger a rebind.
     */
    private Adapter adapter;
    private Listener listener;
    /**
     * Null until setItems is called; getItemCount treats null as an empty list, so only the add
     * tile shows.
     */
    private List<SelteDorModel> items;

    public SelteDorGalleryView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflates with this view as the root, so the lookups by id below search the inflated
            // layout.
            inflater.inflate(R.layout.layout_seltedor_gallery_view, this);
        }

        ImageView backButton = (ImageView) findViewById(marathi.keyboard.marathi.stickers.app.R.id.backToKeyboardButton);
        backButton.setOnClickListener((this::onBackClicked));

        RecyclerView galleryView = (RecyclerView) findViewById(R.id.galleryView);
        // The 3 here must match the position % 3 column logic in bindItem.
        RecyclerView.LayoutManager galleryViewLayoutManager = new GridLayoutManager(context, 3);
        galleryView.setHasFixedSize(true);
        galleryView.setLayoutManager(galleryViewLayoutManager);
        galleryView.setAdapter(adapter = new Adapter());

        RelativeLayout toolbar = findViewById(com.quadarix.bobblesdk.content.ui.R.id.toolbar);
        TextView toolbarText = findViewById(com.stories.R.id.title);
        LinearLayout mainFrame = findViewById(R.id.mainFrame);

        // Both themes set the frame, toolbar and title colours; only the dark theme also swaps the
        // back button drawable.
        if (ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
            mainFrame.setBackgroundColor(Color.parseColor("#eff1f3"));
            toolbar.setBackgroundColor(Color.parseColor("#dee0e1"));
            toolbarText.setTextColor(Color.parseColor("#CC000000"));
        } else {
            mainFrame.setBackgroundColor(Color.parseColor("#243137"));
            toolbar.setBackgroundColor(Color.parseColor("#3c484d"));
            backButton.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_mic_keyboard_dark, null));
            toolbarText.setTextColor(Color.WHITE);
        }

    }

    /**
     * Keeps the card and image views that are looked up once per inflated item, so binding does no
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        AppCompatImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.imageView);
        }
    }

    private void onBackClicked(View view) {
        if (listener != null) {
            listener.onSelteDorGalleryKeyboardPress();
        }
    }

    private void onAddClicked(View view) {
        if (listener != null) {
            listener.onAddSelteDor();
        }
    }

    private void onShareClicked(SelteDorModel model, View view) {
        if (listener != null) {
            listener.onSelteDorShare(model.path, model.filterName, model.mode);
        }
    }

    private void bindItem(ViewHolder holder, int position) {
        // Side margin is one third of the screen width minus 98 dp; for example, on a 1080 px
        // screen where 98 dp is 294 px, it is 360 − 294 = 66 px.
        int smallHorizMarginPx = getContext().getResources().getDisplayMetrics().widthPixels/3 - ViewUtils.intDpToPx(98, getContext());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.cardView.getLayoutParams();
        // The column comes from position % 3. The left column (0) gets the full margin on its left
        // and half on its right, the right column (2) the reverse, and the middle column (1) half
        // on each side. All cells use the full margin below. With 66 px this gives 66/33, 33/66
        // and 33/33.
        if (position % 3 == 0) {
            layoutParams.setMargins(smallHorizMarginPx, 0, smallHorizMarginPx / 2, smallHorizMarginPx);
        } else if (position % 3 == 2) {
            layoutParams.setMargins(smallHorizMarginPx / 2, 0, smallHorizMarginPx, smallHorizMarginPx);
        } else {
            layoutParams.setMargins(smallHorizMarginPx / 2, 0, smallHorizMarginPx / 2, smallHorizMarginPx);
        }
        // The changed params are set back on the card so the new margins are applied.
        holder.cardView.setLayoutParams(layoutParams);

        // Position 0 is always the add tile and takes no item from the list.
        if (position == 0) {
            if (ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                holder.imageView.setImageResource(R.drawable.ic_add_seltedor_light);
                holder.cardView.setCardBackgroundColor(Color.parseColor("#dee0e1"));
            } else  {
                holder.imageView.setImageResource(R.drawable.ic_add_seltedor_dark);
                holder.cardView.setCardBackgroundColor(Color.parseColor("#3c484d"));
            }
            // The click listener is set on every bind because holders are recycled between the add
            // tile and item cells.
            holder.itemView.setOnClickListener((this::onAddClicked));
        } else {
            // Subtracts one because the add tile takes position 0; position 1 maps to items[0].
            SelteDorModel model = items.get(position - 1);
            if (model.path.endsWith(".webp")) {
                Glide.with(holder.imageView).load(model.path).into(holder.imageView);
            } else if (model.path.endsWith(".gif")) {
                // GIF paths load through asGif so Glide decodes them as animated images.
                Glide.with(holder.imageView).asGif().load(model.path).into(holder.imageView);
            }
            // The lambda captures the model for this bind, so a tap shares the entry the cell
            // currently shows.
            holder.itemView.setOnClickListener((v) -> onShareClicked(model, v));
        }
    }

    public class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both view types inflate the same item layout; only bindItem makes them look
            // different.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seltedor, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // One extra cell for the add tile, so an empty or null list still returns 1.
            return items != null ? items.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 marks the add tile and type 1 marks a saved entry.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItem(holder, position);
        }

    }

    public void setItems(List<SelteDorModel> items) {
        this.items = items;
        // Rebinds every cell, since the change is not broken down into individual inserts or
        // removals.
        adapter.notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
