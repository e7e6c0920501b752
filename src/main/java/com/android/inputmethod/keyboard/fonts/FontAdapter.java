/*
 * Shows a list of font names, one row per font, followed by two footer rows. Each font row
 * previews the user's pending input text in that font. The constructor works out which fonts get
 * the "new" badge, using the server font config and the stored usage counts. updateList supplies
 * the names. Each bind of a font row works out the text to commit and routes three click targets
 * to selectNewFont. selectNewFont saves the choice in prefs and in the font mapper, moves the
 * radio check through setSelectedPosition, and passes the commit text to the listener. selfDestroy
 * clears the shared state, so later clicks do nothing.
 */
package com.android.inputmethod.keyboard.fonts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.indic.settings.Settings;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import app.util.ConditionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppUtils;
import app.util.ToastHelper;
import app.util.AppUtils2;
import app.util.ViewUtils;

import app.prefs.AppSettings;
import app.prefs.ServerFontsPrefs;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private AppSettings prefs;
    private FontSelectedListener mFontSelectedListener;
    /**
     * Position of the row last known to hold the current font. setSelectedPosition refreshes this
     * row and the newly chosen one, and binding a checked row brings this value back in line.
     */
    private int mSelectedFontIndex = 0;
    /**
     * Font names set by updateList. The list is null before then and after selfDestroy, and while
     * it is null getItemCount reports zero.
     */
    private List<String> fonts;
    /**
     * Text the user had typed when the list opened. Each font row previews a restyled form of it
     * and commits that form.
     */
    private final CharSequence completeInputText;
    /**
     * Names that show the new badge. checkNewFonts fills this once, from the constructor.
     */
    private List<String> newFonts;

    /**
     * Callback for the host. It receives a font choice along with the text to commit, and it
     * receives taps on the tell-a-friend footer button.
     */
    public interface FontSelectedListener {
        void onFontSelected(CharSequence completeInputText, String fontName);
        void onTellAFriend();
    }

    public FontAdapter(Context context, FontSelectedListener fontSelectedListener,
                       final CharSequence completeInputText) {
        this.context = context;
        this.mFontSelectedListener = fontSelectedListener;
        prefs = BobbleApp.getInstance().getPrefs();
        this.completeInputText = completeInputText;
        // This runs only here, so the badges reflect usage at construction time and not any
        // selection made while the list is open.
        checkNewFonts();
    }

    /**
     * Resets the row first because holders are recycled. Without the reset, a recycled row could
     * keep an old badge, text or check.
     */
    private void bindFontNameHolder(FontNameViewHolder fontNameViewHolder, final int position) {
        fontNameViewHolder.newFontImage.setVisibility(View.GONE);
        fontNameViewHolder.fontName.setText("");
        fontNameViewHolder.fontRadioButton.setChecked(false);
        // The check follows the stored pref, not mSelectedFontIndex, so it stays correct even when
        // the index is stale. A match also updates the index to this position.
        if (prefs.currentFontPref().get().equals(fonts.get(position))) {
            fontNameViewHolder.fontRadioButton.setChecked(true);
            if (mSelectedFontIndex != position) {
                mSelectedFontIndex = position;
            }
        } else {
            fontNameViewHolder.fontRadioButton.setChecked(false);
        }
        // The text width is capped at the screen width minus 100dp for rows that show the new
        // badge, and minus 50dp otherwise. For example, if 100dp converts to 300px on a
        // 1080px-wide screen, a badged row is capped at 780px.
        int maxTextLimit = context.getResources().getDisplayMetrics().widthPixels;
        if (newFonts.contains(fonts.get(position))) {
            fontNameViewHolder.fontName.setMaxWidth(maxTextLimit - ViewUtils.intDpToPx(100, context));
            fontNameViewHolder.newFontImage.setVisibility(View.VISIBLE);
        } else {
            fontNameViewHolder.fontName.setMaxWidth(maxTextLimit - ViewUtils.intDpToPx(50, context));
        }
        String finalTextToBeCommited = "";
        boolean isSpecialInput = false;
        // Email, password, visible-password, phone, search and web fields count as special. In
        // them the input is committed unchanged, and the row only shows the font's own name drawn
        // in that font.
        if(Settings.getInstance().getCurrent() != null && (Settings.getInstance().getCurrent().mInputAttributes.mIsEmail
                || Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField
                || Settings.getInstance().getCurrent().mInputAttributes.mIsVisiblePasswordField
                || Settings.getInstance().getCurrent().mInputAttributes.mIsPhone
                || Settings.getInstance().getCurrent().mInputAttributes.mIsSearch
                || Settings.getInstance().getCurrent().mInputAttributes.mIsWeb)){
            isSpecialInput = true;
        }
        // Blank or whitespace-only input goes to the last branch. There the row shows just the
        // font name, and the raw text is committed, or an empty string if the text is null.
        if (!TextUtils.isEmpty(completeInputText) && completeInputText.toString().trim().length() > 0) {
            if (isSpecialInput) {
                // For special fields font will not be commited
                fontNameViewHolder.fontName.setText(FontsMapper.getInstance()
                        .getNameWithFont(fonts.get(position), fonts.get(position)));
                finalTextToBeCommited = completeInputText.toString();
            } else if ("com.quadarix.bobbleapp.activities.KeyboardTextReplacementActivity".equals(
                            AppUtils.getTopActivityClassName(context))) {
                // When the named activity is on top, the input is committed as typed and the row
                // previews only the font name, the same as for special fields.
                finalTextToBeCommited = completeInputText.toString();
                fontNameViewHolder.fontName.setText(FontsMapper.getInstance().getNameWithFont(fonts.get(position), fonts.get(position)));
            } else if (prefs.currentFontPref().get().equals("Basic")) {
                if (completeInputText.toString().matches(".*[a-zA-Z]+.*")) {
                    finalTextToBeCommited = FontsMapper.getInstance()
                            .getNameWithFontExcludeEmoji(completeInputText.toString(), fonts.get(position));
                    fontNameViewHolder.fontName.setText(finalTextToBeCommited);
                } else {
                    finalTextToBeCommited = completeInputText.toString();
                    fontNameViewHolder.fontName.setText(FontsMapper.getInstance()
                            .getNameWithFont(fonts.get(position), fonts.get(position)));
                }
            } else {
                // case for non basic font
                String basicFont = FontsMapper.getInstance().getBasicFont(completeInputText.toString(), prefs.currentFontPref().get());
                // Any other current font is first mapped back with getBasicFont. The letter test
                // and the restyle then run on that result instead of on the stored text as typed.
                if (basicFont.matches(".*[a-zA-Z]+.*")) {
                    finalTextToBeCommited = FontsMapper.getInstance().getNameWithFontExcludeEmoji(basicFont, fonts.get(position));
                    fontNameViewHolder.fontName.setText(finalTextToBeCommited);
                } else {
                    fontNameViewHolder.fontName.setText(FontsMapper.getInstance()
                            .getNameWithFont(fonts.get(position), fonts.get(position)));
                    finalTextToBeCommited = completeInputText.toString();
                }
            }
        } else {
            fontNameViewHolder.fontName.setText(FontsMapper.getInstance().getNameWithFont(fonts.get(position), fonts.get(position)));
            if(completeInputText != null)
                finalTextToBeCommited = completeInputText.toString();
        }
        // Captured as a final value for the click listeners. The commit text is fixed at bind
        // time, so only a rebind refreshes it.
        final String textToCommit = finalTextToBeCommited;
        // The row layout, the name text and the radio button all lead to the same selection, so a
        // tap anywhere on the row selects that font.
        fontNameViewHolder.fontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNewFont(position, textToCommit);
            }
        });
        fontNameViewHolder.fontName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNewFont(position, textToCommit);
            }
        });
        fontNameViewHolder.fontRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNewFont(position, textToCommit);
            }
        });
    }

    /**
     * Builds newFonts from the server font JSON and the stored map of font name to usage count. If
     * no usage is recorded at all, every server font flagged new is badged, plus a fixed set of
     * built-in names that depends on the Android version. Otherwise a font is badged only if it
     * has no entry or a count of 0. For example, usage {"Gothic": 2} on Oreo or later badges both
     * Handwriting fonts and Cuddle, but not Gothic.
     */
    private void checkNewFonts() {
        newFonts = new ArrayList<>();
        Type mapType = new TypeToken<HashMap<String, Integer>>() {}.getType();
        Type type = new TypeToken<List<ServerFontsModel>>() {}.getType();
        List<ServerFontsModel> serverFontsModels = BobbleApp.getInstance().getGson().fromJson(ServerFontsPrefs.getInstance().getServerConfigFonts(), type);
        // Gson returns null for a null or empty string, so a missing usage pref falls into the
        // same branch as an empty map.
        HashMap<String, Integer> fontUsage = BobbleApp.getInstance().getGson().fromJson(prefs.fontUsagePref().get(), mapType);
        if (fontUsage == null || fontUsage.isEmpty()) {
            if (!ConditionUtils.isEmptyList(serverFontsModels)) {
                for (ServerFontsModel serverFontsModel : serverFontsModels) {
                    if (serverFontsModel.isNew())
                        newFonts.add(serverFontsModel.getName());
                }
            }
            // Oreo and later get four built-in names; earlier versions get a different set of
            // three.
            if (AppUtils2.isOreoOrLater()) {
                newFonts.add("Handwriting (Bold)");
                newFonts.add("Handwriting (Light)");
                newFonts.add("Gothic");
                newFonts.add("Cuddle");
            } else {
                newFonts.add("Baby Love");
                newFonts.add("Love Square");
                newFonts.add("Flip Me");
            }
        } else {
            if (!ConditionUtils.isEmptyList(serverFontsModels)) {
                for (ServerFontsModel serverFontsModel : serverFontsModels) {
                    if (serverFontsModel.isNew() && (!fontUsage.containsKey(serverFontsModel.getName())
                                    || fontUsage.get(serverFontsModel.getName()) == 0)) {
                        newFonts.add(serverFontsModel.getName());
                    }
                }
            }
            if (AppUtils2.isOreoOrLater()) {
                if (!fontUsage.containsKey("Handwriting (Bold)") || fontUsage.get("Handwriting (Bold)") == 0)
                    newFonts.add("Handwriting (Bold)");
                if (!fontUsage.containsKey("Handwriting (Light)") || fontUsage.get("Handwriting (Light)") == 0)
                    newFonts.add("Handwriting (Light)");
                if (!fontUsage.containsKey("Gothic") || fontUsage.get("Gothic") == 0)
                    newFonts.add("Gothic");
                if (!fontUsage.containsKey("Cuddle") || fontUsage.get("Cuddle") == 0)
                    newFonts.add("Cuddle");
            } else {
                if (!fontUsage.containsKey("Baby Love") || fontUsage.get("Baby Love") == 0)
                    newFonts.add("Baby Love");
                if (!fontUsage.containsKey("Love Square") || fontUsage.get("Love Square") == 0)
                    newFonts.add("Love Square");
                if (!fontUsage.containsKey("Flip Me") || fontUsage.get("Flip Me") == 0)
                    newFonts.add("Flip Me");
            }
        }
    }

    /**
     * Persists the choice, updates the mapper and row checks, bumps the selection count, then
     * shows a toast and notifies. After selfDestroy the fonts and prefs are null, so the click is
     * ignored.
     */
    private void selectNewFont(final int position, final String finalTextToBeCommited) {
        if (fonts == null || prefs == null) {
            return;
        }
        Type type = new TypeToken<List<ServerFontsModel>>() {}.getType();
        List<ServerFontsModel> serverFontsModels = BobbleApp.getInstance().getGson().fromJson(ServerFontsPrefs.getInstance().getServerConfigFonts(), type);
        // The position indexes fonts directly. This works because only font rows, which are below
        // fonts.size(), wire this call.
        String fontSelected = fonts.get(position);
        if (serverFontsModels != null) {
            for (ServerFontsModel serverFontsModel : serverFontsModels) {
                if (serverFontsModel.getName().equals(fontSelected)) {
                    serverFontsModel.setNew(false);
                    break;
                }
            }
        }
        prefs.currentFontPref().set(fonts.get(position));
        FontsMapper.getInstance().setCurrentFont(fonts.get(position));
        // This must run after the pref is set. notifyItemChanged rebinds the old and new rows, and
        // binding reads the pref to decide which radio is checked.
        setSelectedPosition(position);
        // Every selection is counted, including a reselection of the current font, because nothing
        // compares the new font with the old one.
        prefs.fontSelectCountPref().set(prefs.fontSelectCountPref().get() + 1);
        // The toast and the callback share the listener check. The callback gets the text that was
        // captured when the row was bound.
        if (mFontSelectedListener != null) {
            ToastHelper.getInstance().show(context.getString(R.string.font_selected) + " " + fonts.get(position));
            mFontSelectedListener.onFontSelected(finalTextToBeCommited, fonts.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Two footer rows follow the fonts. For example, 5 fonts give 7 items, and positions 5 and
        // 6 are the footers.
        return fonts != null ? fonts.size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a font row, type 2 is the first footer directly after the last font, and type
        // 3 is the final footer.
        if (position < fonts.size()) {
            return 1;
        } else if (position == fonts.size()) {
            return 2;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only types 1 and 2 need binding. The type-3 row keeps the state it was inflated with.
        switch (viewHolder.getItemViewType()) {
            case 1:
                FontNameViewHolder fontNameViewHolderTwo = (FontNameViewHolder) viewHolder;
                bindFontNameHolder(fontNameViewHolderTwo, position);
                break;
            case 2:
                FontExpressionViewHolder fontExpressionViewHolder = (FontExpressionViewHolder) viewHolder;
                bindExpressionHolder(fontExpressionViewHolder);
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Each view type maps to its own layout. A type outside 1 to 3 leaves the holder null.
        switch (viewType){
            case 1:
                view = inflater.inflate(R.layout.item_keyboard_font, viewGroup, false);
                holder = new FontNameViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_enjoying_fonts, viewGroup, false);
                holder = new FontExpressionViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_more_fonts, viewGroup, false);
                holder = new ViewHolderThree(view);
                break;
        }
        return holder;
    }

    /**
     * After this call getItemCount returns 0 and selectNewFont returns early. newFonts and
     * completeInputText are kept.
     */
    public void selfDestroy(){
        prefs = null;
        context = null;
        mFontSelectedListener = null;
        fonts = null;
    }

    /**
     * Refreshes the previous row and the new row only when they differ. The index changes after
     * both notifications, so the old position is still available for the first one.
     */
    public void setSelectedPosition(int fontIndex) {
        if (mSelectedFontIndex != fontIndex) {
            notifyItemChanged(mSelectedFontIndex);
            notifyItemChanged(fontIndex);
            mSelectedFontIndex = fontIndex;
        }
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list appear on the next
     * bind. notifyDataSetChanged rebinds every row.
     */
    public void updateList(List<String> fonts) {
        this.fonts = fonts;
        notifyDataSetChanged();
    }

    /**
     * Only the button needs wiring here, because the footer texts are set once in the holder
     * constructor.
     */
    private void bindExpressionHolder(FontExpressionViewHolder fontExpressionViewHolder) {
        fontExpressionViewHolder.tellAFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFontSelectedListener != null) {
                    mFontSelectedListener.onTellAFriend();
                }
            }
        });
    }

    /**
     * Holder for the final row. It looks up a button with the same id used by the first footer.
     */
    public class ViewHolderThree extends RecyclerView.ViewHolder {
        Button tellAFriend;

        public ViewHolderThree(View itemView) {
            super(itemView);
            tellAFriend = itemView.findViewById(R.id.tellAFriend);
        }
    }

    /**
     * Holds the views of one font row. They are looked up once per inflated view, so binding does
     * no lookups.
     */
    public class FontNameViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout fontLayout;
        TextView fontName;
        RadioButton fontRadioButton;
        ImageView newFontImage;
        public FontNameViewHolder(View itemView) {
            super(itemView);
            fontLayout = itemView.findViewById(R.id.fontLayout);
            fontName = itemView.findViewById(R.id.fontName);
            fontRadioButton = itemView.findViewById(R.id.fontRadioButton);
            newFontImage = itemView.findViewById(R.id.newFontImage);
        }
    }

    /**
     * Its constructor reads the adapter's context for the localized texts, so it has to be created
     * before selfDestroy clears that context.
     */
    public class FontExpressionViewHolder extends RecyclerView.ViewHolder {
        Button tellAFriend;
        TextView loved_fonts;

        public FontExpressionViewHolder(View itemView) {
            super(itemView);
            tellAFriend = itemView.findViewById(R.id.tellAFriend);
            loved_fonts = itemView.findViewById(R.id.loved_fonts);

            tellAFriend.setText(context.getString(R.string.tell_a_friend));
            loved_fonts.setText(context.getString(R.string.enjoying_fonts));

        }
    }
}
