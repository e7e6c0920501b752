/*
 * Wraps a view_clipboard_content tree: a RelativeLayout root holding a ClipboardBottomMenu and a
 * FrameLayout container. bind looks up the bottom menu, casts the root, then looks up the
 * container, and throws naming the first missing id. All three, plus the root, are kept in final
 * fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.inputmethod.keyboard.clipboard.content.ClipboardBottomMenu;
import com.quadarix.bobbleapp.R;

public final class ViewClipboardContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as ClipboardBottomMenu, so the view under container_bottom_menu must be that class or
     * a subclass, otherwise ClassCastException is thrown.
     */
    @NonNull
    public final ClipboardBottomMenu containerBottomMenu;

    /**
     * This is the same object as rootView, taken by casting the root rather than by an id lookup.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The FrameLayout under container_view, which bind checks last.
     */
    @NonNull
    public final FrameLayout containerView;

    private ViewClipboardContentBinding(@NonNull RelativeLayout rootView,
            @NonNull ClipboardBottomMenu containerBottomMenu,
            @NonNull RelativeLayout rootLayout, @NonNull FrameLayout containerView) {
        this.rootView = rootView;
        this.containerBottomMenu = containerBottomMenu;
        this.rootLayout = rootLayout;
        this.containerView = containerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewClipboardContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, so that bind gets the layout root; attaching, if
        // requested, happens on the next line.
        View root = inflater.inflate(R.layout.view_clipboard_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewClipboardContentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The bottom menu is checked first. If it is missing, the exception names
            // container_bottom_menu even if container_view is also absent.
            id = R.id.container_bottom_menu;
            ClipboardBottomMenu containerBottomMenu = ViewBindings.findChildViewById(rootView, id);
            if (containerBottomMenu == null) {
                break missingId;
            }

            // This cast sits between the two lookups, so a root that is not a RelativeLayout fails
            // here only after the bottom menu lookup has succeeded.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.container_view;
            FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
            if (containerView == null) {
                break missingId;
            }

            // The root is cast again for rootView; after the earlier cast this one cannot fail.
            return new ViewClipboardContentBinding((RelativeLayout) rootView, containerBottomMenu,
                    rootLayout, containerView);
        }
        // Reached only through a break, so id is one of the two looked-up ids and the message
        // names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
