/*
 * Builds and runs a navigation drawer fragment: a fixed list of menu entries plus a row of share
 * buttons that hand a share message to other installed apps. onCreate fills two parallel lists of
 * titles and icons, onCreateView turns them into adapter items and wires the touch and share
 * handlers, and the host activity then calls setupDrawer to attach an ActionBarDrawerToggle to its
 * DrawerLayout and Toolbar. Item taps and drawer openings are reported through NavigationCallback,
 * which the host registers with setListener. clearReferences and clearListener drop the held
 * views, lists and callback.
 */
package com.quadarix.bobbleapp.drawer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import io.reactivex.SingleObserver;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import analytics4.SettingEvents;
import analytics2.SessionUtils;

import app.navdrawer.NavDrawerAdapter;
import app.navdrawer.NavDrawerItem;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.UserPrefs;
import app.util.AppUtils;
import app.util.ConditionUtils;
import app.util.ImageUtils;
import app.util.AppUtils2;
import app.util.ShareUtil;
import app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {
    private static final String TAG = FragmentDrawer.class.getSimpleName();
    private RecyclerView drawerList;
    /**
     * Host callback for item taps and drawer openings; while it is null, taps are ignored and the
     * drawer stays open.
     */
    private FragmentDrawer.NavigationCallback listener;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private AppSettings appPreferences;
    private NavDrawerAdapter drawerAdapter;
    /**
     * Titles and icons are parallel lists: index i of each describes the i-th drawer row, so both
     * must be appended in the same order.
     */
    private List<String> titles = new ArrayList<>();
    private View drawerContainer;
    private List<Integer> icons = new ArrayList<>();

    /**
     * Pairs titles and icons by index into new NavDrawerItem objects, one item per title. The
     * number of titles sets the number of rows, so with four titles and four icons there are four
     * items. If the icon list is shorter, the extra rows get no icon set.
     */
    public List<NavDrawerItem> buildDrawerItems() {
        List<NavDrawerItem> items = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            NavDrawerItem item = new NavDrawerItem();
            item.setTitle(titles.get(i));
            if (i < icons.size()) {
                item.setIcon(icons.get(i));
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Only re-renders rows the adapter already holds; it does not rebuild items from the title and
     * icon lists.
     */
    public void refreshDrawerList() {
        if (drawerAdapter != null) {
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases every held view, list and callback. After this call, the fragment's lists and
     * drawer fields must not be used again.
     */
    public void clearReferences() {
        listener = null;
        drawerList = null;
        drawerToggle = null;
        drawerLayout = null;
        appPreferences = null;
        drawerAdapter = null;
        titles = null;
        drawerContainer = null;
        icons = null;
    }

    /**
     * Must run after the fragment is attached, because it looks up the drawer container view by id
     * in the activity. It can be called again with a new layout or toolbar.
     */
    public void setupDrawer(int id, DrawerLayout drawerlayout, final Toolbar toolbar) {
        drawerContainer = getActivity().findViewById(id);
        this.drawerLayout = drawerlayout;
        // Removes the toggle registered by an earlier call before a new one is made, so repeated
        // setup does not leave several toggles listening.
        drawerLayout.removeDrawerListener(drawerToggle);
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard when the drawer opens, so it does not stay over the
                // menu.
                AppUtils.hideKeyboard(getContext(), drawerContainer);
                EventBus.getDefault().post("1");
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                if (listener != null) {
                    listener.onDrawerOpened();
                }
                // Records an analytics event for the menu opening: the session id, the app-menu
                // flag from settings, whether the user has set a profile picture (a non-empty
                // stored URI), and the current titles.
                SettingEvents.INSTANCE.logAppMenuClicked(SessionUtils.INSTANCE.ensureSessionId(), appPreferences.getAppMenuFlag().get(), !UserPrefs.getInstance().getUserSetProfilePicUri().isEmpty(),titles);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                EventBus.getDefault().post("1");
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();

                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                EventBus.getDefault().post("1");
                // Fades the toolbar as the drawer slides: slideOffset runs from 0 (closed) to 1
                // (open), so alpha goes from 1 to 0.5. For example, at an offset of 0.5 the alpha
                // is 1 - 0.25 = 0.75.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        toolbar.setContentInsetStartWithNavigation(0);
        drawerToggle.getDrawerArrowDrawable().setBarLength(50);
        drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.grey_icon_color));
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted so that it runs after the current layout pass, when the drawer's
        // open or closed state is settled and the hamburger/arrow icon can match it. The null
        // check covers the case where clearReferences ran before the posted task.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                if (drawerToggle != null) {
                    drawerToggle.syncState();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The settings must be loaded before the drawer opens, because onDrawerOpened reads the
        // app-menu flag from them.
        appPreferences = BobbleApp.getInstance().getPrefs();

        // The order of these pairs sets the row positions 0 to 3 that
        // NavigationCallback.onItemClicked receives, so reordering them changes what each position
        // means to the host.
        icons.add(R.drawable.key);
        titles.add(getActivity().getResources().getString(R.string.education_bobble_keyboard));

        icons.add(R.drawable.invite);
        titles.add(getActivity().getResources().getString(R.string.invite_friends));

        icons.add(R.drawable.feedback);
        titles.add(getActivity().getResources().getString(R.string.feedback));

        icons.add(R.drawable.ic_privacy_policy);
        titles.add(getActivity().getResources().getString(R.string.privacy_policy));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (RecyclerView) view.findViewById(R.id.drawerList);
        final LinearLayout header = view.findViewById(R.id.nav_header_container);
        LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.shareLinearLayout);
        ImageView whatsAppImage = (ImageView) view.findViewById(R.id.whatsAppImageView);
        ImageView FacebookImage = (ImageView) view.findViewById(R.id.facebookImageView);
        ImageView TwitterrImage = (ImageView) view.findViewById(R.id.twitterImageView);
        ImageView mailImage = (ImageView) view.findViewById(R.id.mailImageView);

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Disable click on header
                header.setEnabled(false);
                header.setClickable(false);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Disable click on header
                header.setEnabled(false);
                header.setClickable(false);
            }
        });

        whatsAppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases are handled in order. If a redirect URL is configured, it is opened
                // with ACTION_VIEW. Otherwise, if the target package is installed, the launcher
                // icon is shared to it along with the share title. If neither applies, a toast
                // reports that the app is missing.
                String whatsappUrl = AppPrefs.getInstance().getWhatsappRedirectUrl();
                Context mContext = getContext();
                if (ConditionUtils.isNotBlank(whatsappUrl) && mContext != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsappUrl));
                    // NEW_TASK lets the URL open in its own task from whatever context getContext
                    // returns.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (AppUtils.isPackageInstalled(BobbleApp.getInstance().getApplicationContext(), "com.whatsapp")) {
                    // The icon URI is produced on the io scheduler and delivered on the main
                    // thread. This keeps image work off the UI thread while the share is still
                    // started from it.
                    ImageUtils.loadLauncherIconObservable(getContext(), R.mipmap.ic_bobble_splash)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Uri>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuccess(Uri uri) {
                                    String shareTitle = AppUtils2.getShareTitle();
                                    ShareUtil.newBuilder(getContext())
                                            .setStream(uri)
                                            .setText(shareTitle)
                                            .setPackage("com.whatsapp")
                                            .share();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // By the time the error arrives, the fragment may have been
                                    // detached, so the toast is shown only while an activity is
                                    // still present.
                                    if (getActivity() != null) {
                                        ToastHelper.getInstance().show(getActivity().getResources().getString(R.string.some_error_occured));
                                    }
                                }
                            });
                } else {
                    ToastHelper.getInstance().show(getActivity().getResources().getString(R.string.app_not_installed_whatsapp));
                }
            }
        });

        FacebookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isPackageInstalled(getActivity().getApplicationContext(), "com.facebook.katana")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Looks up a component in the target package that can handle this
                        // plain-text ACTION_SEND. The activity starts only if one is found and
                        // still resolves, so nothing is launched otherwise.
                        ComponentName fakeAppSystemApp = AppUtils2.findComponentForPackage(getContext(), intent, "com.facebook.katana");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.putExtra(Intent.EXTRA_TEXT, AppUtils2.getShareTitle());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (fakeAppSystemApp != null) {
                            intent.setComponent(fakeAppSystemApp);
                            if (intent.resolveActivity(getActivity().getApplicationContext().getPackageManager()) != null) {
                                getActivity().startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastHelper.getInstance().show(getActivity().getApplicationContext().getResources().getString(R.string.app_not_installed_facebook));
                }

            }
        });

        TwitterrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppUtils.isPackageInstalled(getActivity().getApplicationContext(), "com.twitter.android")) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The component found here is set without a null check. The
                        // resolveActivity test below still decides whether anything starts.
                        ComponentName fakeAppSystemApp = AppUtils2.findComponentForPackage(getContext(), intent, "com.twitter.android");

                        intent.putExtra(Intent.EXTRA_TEXT, "Finally a keyboard I'm enjoying!! It creates custom stickers" + " " + "with C\u0324\u0308\u00d6\u0324\u00d6\u0324L\u0324\u0308 \u24d5\u24de\u24dd\u24e3\u24e2."+" "+ "share.example/app" + " " + getString(R.string.hashed_app_name));

                        intent.setComponent(fakeAppSystemApp);
                        if (intent.resolveActivity(getActivity().getApplicationContext().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } else {
                        ToastHelper.getInstance().show(getActivity().getApplicationContext().getResources().getString(R.string.app_not_installed_twitter));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isPackageInstalled(getActivity().getApplicationContext(), "com.google.android.gm")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        ComponentName fakeAppSystemApp = AppUtils2.findComponentForPackage(getContext(), intent, "com.google.android.gm");
                        // Unlike the other share targets, this one adds a subject line as well as
                        // the share text, to suit a mail client.
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Found an awesome app for you");
                        intent.putExtra(Intent.EXTRA_TEXT, AppUtils2.getShareTitle());
                        if (fakeAppSystemApp != null) {
                            intent.setComponent(fakeAppSystemApp);
                            if (intent.resolveActivity(getActivity().getApplicationContext().getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    ToastHelper.getInstance().show(getActivity().getApplicationContext().getResources().getString(R.string.app_not_installed_gmail));
                }

            }
        });

        // The adapter gets a one-time snapshot of items built from the lists filled in onCreate,
        // so titles or icons changed later do not appear through refreshDrawerList alone.
        drawerAdapter = new NavDrawerAdapter(getActivity(), buildDrawerItems());
        drawerList.setAdapter(drawerAdapter);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Item taps are detected with a touch listener on the RecyclerView instead of click
        // listeners on each row.
        drawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), drawerList, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    // The host is notified first and the drawer closes afterward; both steps
                    // depend on a registered listener.
                    listener.onItemClicked(view, position);
                    drawerLayout.closeDrawer(drawerContainer);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return view;
    }

    /**
     * Drops only the callback, leaving views and lists in place, unlike clearReferences.
     */
    public void clearListener() {
        this.listener = null;
    }

    public void setListener(NavigationCallback listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host activity. Positions follow the order of entries added in onCreate.
     */
    public interface NavigationCallback {
        void onItemClicked(View view, int position);

        void onDrawerOpened();
    }

    /**
     * Tap and long-press events for drawer rows, delivered by RecyclerTouchListener with the
     * touched child view and its adapter position.
     */
    public interface RecyclerClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Turns raw RecyclerView touch events into tap and long-press callbacks, using a
     * GestureDetector to tell the two gestures apart.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private FragmentDrawer.RecyclerClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final FragmentDrawer.RecyclerClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event is fed to the detector, but a click is reported only when there is a row
            // under the touch and the detector has just recognised a tap.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildPosition(child));
            }

            // Returning false never claims the gesture, so scrolling and the rows' own touch
            // handling still work.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
