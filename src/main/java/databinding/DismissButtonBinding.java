/*
 * Provides a data binding for a layout with a ConstraintLayout root and one dismiss image, and has
 * no variables to bind. The constructor maps the layout's views into an array, passes the image to
 * the superclass, registers itself on the root and marks itself dirty. executeBindings then only
 * clears the dirty flags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.quadarix.bobbleapp.R;

public class DismissButtonBinding extends SingleImageBinding {

    /**
     * Maps the dismiss button id to slot 1 of the array that mapBindings fills; the constructor
     * reads slot 0 as the root layout.
     */
    @Nullable
    private static final SparseIntArray sparseIndexMap = new SparseIntArray();

    static {
        sparseIndexMap.put(R.id.dismiss_button, 1);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1, with every bit set, and is read and written only while holding this object's
     * monitor.
     */
    private long dirtyFlags = -1L;

    public DismissButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for two slots: the root and the dismiss button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sparseIndexMap));
    }

    private DismissButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        );
        // Clears the root's tag once mapping is done, before setRootTag registers this binding on
        // root.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Construction ends with a rebind requested, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to push into views, so running the bindings only marks them clean.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports true for any variable id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, so no field change marks this binding dirty.
        return false;
    }
}
