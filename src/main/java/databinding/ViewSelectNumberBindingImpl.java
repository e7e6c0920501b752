/*
 * Concrete data binding for the select-number layout, with no variables or observed fields. The
 * public constructor maps the root's views into an array by id, and the private one casts the
 * slots into the typed fields. dirtyFlags is guarded by synchronizing on this. invalidateAll sets
 * it, executeBindings clears it, and hasPendingBindings reports it.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewSelectNumberBindingImpl extends ViewSelectNumberBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each child id to its slot in the bindings array. Slot 0 is the root, so mapBindings
        // is asked for four entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quadarix.bobbleapp.R.id.cardview, 1);
        sViewsWithIds.put(com.quadarix.bobbleapp.R.id.tv_heading, 2);
        sViewsWithIds.put(com.quadarix.bobbleapp.R.id.rv_number, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewSelectNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ViewSelectNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 is the FrameLayout root. Its tag is cleared after mapping, and setRootTag then
        // attaches this binding to the root view.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every call returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind; clearing the flags is enough for hasPendingBindings to return
        // false.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
