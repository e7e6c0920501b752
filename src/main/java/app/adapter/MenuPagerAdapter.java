/*
 * Pages a login menu through three fixed screens: family, heads and data. instantiateItem inflates
 * each page on demand and adds it to the container. destroyItem removes it again. isViewFromObject
 * matches pages by identity, because the page object is the view itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.quadarix.bobbleapp.R;

public class MenuPagerAdapter extends PagerAdapter {

    private Context context;

    public MenuPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.bobble_menu_pager_item, null, false);
        ImageView loginImage = (ImageView) view.findViewById(R.id.loginImage);
        TextView loginText = (TextView) view.findViewById(R.id.loginText);

        // Position 0 shows family and 1 shows heads; every other position, in practice 2, shows
        // data.
        if (position == 0) {
            loginImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.menu_login_family));
            loginText.setText(R.string.menu_login_family);
        } else if (position == 1) {
            loginImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.menu_login_heads));
            loginText.setText(R.string.menu_login_heads);
        } else {
            loginImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.menu_login_data));
            loginText.setText(R.string.menu_login_data);
        }
        // Inserted at child index 0; the pager places pages by position, not by child order.
        collection.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // keeping existing views.
        return POSITION_NONE;
    }
}
