/*
 * Inflates a privacy-policy panel into this layout, fills its list from PrivacyPolicyAdapter, and
 * forwards taps on the accept and deny buttons to the PolicyListener given to the constructor.
 * Only the two-argument constructor builds this content.
 */
package marathi.keyboard.marathi.stickers.app.views.kbOverlapView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.adapters.PrivacyPolicyAdapter;

public class PrivacyPolicyCustomView extends LinearLayout {

    LinearLayout contentView;
    Context context;
    PolicyListener policyListener;

    public PrivacyPolicyCustomView(Context context, PolicyListener policyListener) {
        super(context);
        this.context = context;
        this.policyListener = policyListener;
        initViews();
    }

    /**
     * Leaves context and policyListener unset and does not call initViews. initViews needs a
     * context, and only the other constructor sets one.
     */
    public PrivacyPolicyCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children here and returns
        // this view, so contentView is this layout itself.
        contentView = (LinearLayout) inflater.inflate(R.layout.privacy_policy_popup_custom_view, this);

        TextView denyButton = contentView.findViewById(R.id.denyButton);
        TextView acceptButton = contentView.findViewById(R.id.acceptButton);
        RecyclerView privacyPolicyRecyclerView = contentView.findViewById(R.id.privacyPolicyRecyclerView);

        // If the layout lacks any of the three views, nothing is wired: the list stays without an
        // adapter and taps reach no listener.
        if (denyButton != null && acceptButton != null && privacyPolicyRecyclerView != null) {
            privacyPolicyRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            PrivacyPolicyAdapter privacyPolicyAdapter = new PrivacyPolicyAdapter(context);
            privacyPolicyRecyclerView.setAdapter(privacyPolicyAdapter);
            acceptButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No null check here, so the view must be built with a non-null listener.
                    policyListener.acceptPolicy();
                }
            });
            denyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    policyListener.declinePolicy();
                }
            });
        }
    }
}
