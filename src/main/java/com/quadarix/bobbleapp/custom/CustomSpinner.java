package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that tells a selection the user made from one set in code, and that can report a
 * selection of the item already selected, which a plain Spinner drops.
 */
public class CustomSpinner extends AppCompatSpinner {

    private boolean userSelected;
    private boolean updateOnSameSelection;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A click opens the drop-down, so the next selection comes from the user. */
    @Override
    public boolean performClick() {
        userSelected = true;
        return super.performClick();
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelection = position == getSelectedItemPosition();
        super.setSelection(position);
        notifySameSelection(sameSelection, position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean sameSelection = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        notifySameSelection(sameSelection, position);
    }

    private void notifySameSelection(boolean sameSelection, int position) {
        if (sameSelection && updateOnSameSelection && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }

    public void setUpdateOnSameSelection(boolean updateOnSameSelection) {
        this.updateOnSameSelection = updateOnSameSelection;
    }
}
