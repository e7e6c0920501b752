/*
 * Builds a data-binding object over a profile item tree. The public constructor maps the tree's
 * views into a four-slot array, and the private one casts each slot to the type the superclass
 * takes and then marks the binding dirty. No variables or observable fields are bound, so
 * executeBindings only clears the dirty flags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.quadarix.bobbleapp.R;

public class ProfileItemBinding extends ItemContactNumberBinding {
    /**
     * Maps view ids to slots 1 to 3 of the array that mapBindings fills; slot 0 is passed first to
     * the superclass as the root container.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings reports true before any binding pass. It is
     * read and written only while holding the lock on this.
     */
    private long mDirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is pushed to the views here; clearing the flags is the whole pass.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting a non-zero value makes hasPendingBindings true until the next
            // executeBindings.
            this.mDirtyFlags = 1;
        }
        // requestRebind is called after the lock is released, so the flag is held only briefly.
        requestRebind();
    }

    static {
        VIEW_IDS.put(R.id.profileImageView, 1);
        VIEW_IDS.put(R.id.profileTextView, 2);
        VIEW_IDS.put(R.id.tv_number, 3);
    }

    public ProfileItemBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent component, @androidx.annotation.NonNull View root) {
        // 4 is the size of the array: the root plus the three views mapped by VIEW_IDS.
        this(component, root, mapBindings(component, root, 4, null, VIEW_IDS));
    }
    private ProfileItemBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.quadarix.bobbleapp.custom.RoundCornerImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                );
        // Clears the tag on the root container before setRootTag ties this binding to root.
        this.layout.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty so that its first pass runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
