/*
 * Builds a grid of up to five emoji text views from a list of emoji usage entries, placing them by
 * how many there are. The constructor stores its arguments and runs initViews. initViews inflates
 * one of two layouts into this view, looks up the two row containers and five emoji slots, trims
 * the list to five and hands off to one fill method. Each fill method walks all five slots,
 * writing text into the chosen ones and hiding the rest.
 */
package app.imagestory;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.stats.ModelClasses.EmojiUsage;
import com.quadarix.bobbleapp.stats.ModelClasses.Stat;

import java.util.List;

public class EmojiStatView extends RelativeLayout {
    private final Context context;
    private RelativeLayout rootLayout;
    private TextView[] emojiViews;
    private List<EmojiUsage.Emojis> emojis;
    private Stat.Type statType;
    /**
     * Row containers looked up in initViews; only layer2 is ever changed, and it is hidden when
     * one or two emojis are shown.
     */
    LinearLayout layer1, layer2;
    /**
     * Chooses the inflated layout: true uses emoji_stat_view, false the summary layout; it also
     * decides whether a SUMMARY stat fills slots left to right.
     */
    boolean fullLayout;

    public EmojiStatView(Context context, List<EmojiUsage.Emojis> emojis, Stat.Type statType, boolean fullLayout) {
        super(context);
        this.context = context;
        this.emojis = emojis;
        this.statType = statType;
        this.fullLayout = fullLayout;
        initViews();
    }

    private void initViews() {
        if (fullLayout) {
            rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.emoji_stat_view, this);
        } else {
            rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.linear_emoji_stat_for_summary, this);
        }
        layer1 = rootLayout.findViewById(R.id.layer_1);
        layer2 = rootLayout.findViewById(R.id.layer_2);
        emojiViews = new TextView[]{
                rootLayout.findViewById(R.id.emoji_0),
                rootLayout.findViewById(R.id.emoji_1),
                rootLayout.findViewById(R.id.emoji_2),
                rootLayout.findViewById(R.id.emoji_3),
                rootLayout.findViewById(R.id.emoji_4),
        };

        // Trims the list in place to its first five entries so it never outgrows the five slots;
        // the caller's list object is shortened too.
        if (emojis.size() > 5) {
            emojis.subList(5, emojis.size()).clear();
        }

        // With an empty list no case matches and every slot keeps its inflated state; sizes 1 to 5
        // each pick a fixed placement.
        if (statType == Stat.Type.STORY) {
            switch (emojis.size()) {
                case 1:
                    fillSingleEmoji();
                    break;
                case 2:
                    fillTwoEmojis();
                    break;
                case 3:
                    fillThreeEmojis();
                    break;
                case 4:
                    fillFourEmojis();
                    break;
                case 5:
                    fillFiveEmojis();
                    break;
            }
        } else if (statType == Stat.Type.SUMMARY && !fullLayout) {
            // Reached only for a SUMMARY stat in the compact layout; SUMMARY in the full layout
            // and every other type use the same count-based placement as STORY.
            fillSummaryEmojis();
        } else {
            switch (emojis.size()) {
                case 1:
                    fillSingleEmoji();
                    break;
                case 2:
                    fillTwoEmojis();
                    break;
                case 3:
                    fillThreeEmojis();
                    break;
                case 4:
                    fillFourEmojis();
                    break;
                case 5:
                    fillFiveEmojis();
                    break;
            }
        }
    }

    private void fillFiveEmojis() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < emojiViews.length; i++) {
            emojiViews[i].setText(emojis.get(i).getEmoji());
        }
    }

    private void fillFourEmojis() {
        // emojiIndex advances only on filled slots, so slots 0 to 3 show emojis 0 to 3 and slot 4
        // is hidden.
        int emojiIndex = 0;
        for (int viewIndex = 0; viewIndex < emojiViews.length; viewIndex++) {
            if (viewIndex == 4) {
                emojiViews[viewIndex].setVisibility(GONE);
                continue;
            } else {
                emojiViews[viewIndex].setText(emojis.get(emojiIndex).getEmoji());
            }
            emojiIndex++;
        }
    }

    private void fillSummaryEmojis() {
        int emojiIndex = 0;
        for (int viewIndex = 0; viewIndex < emojiViews.length; viewIndex++) {
            // Fills slots left to right and hides every slot past the list's end, so with 0 emojis
            // all five are hidden and with 3 emojis slots 3 and 4 are.
            if (emojiIndex >= emojis.size()) {
                emojiViews[viewIndex].setVisibility(GONE);
                continue;
            }
            emojiViews[viewIndex].setText(emojis.get(viewIndex).getEmoji());
            emojiIndex++;
        }
    }

    private void fillSingleEmoji() {
        int emojiIndex = 0;
        for (int viewIndex = 0; viewIndex < emojiViews.length; viewIndex++) {
            if (viewIndex == 0) {
                emojiViews[viewIndex].setText(emojis.get(emojiIndex).getEmoji());
                emojiIndex++;
            } else {
                emojiViews[viewIndex].setVisibility(GONE);
            }
        }
        layer2.setVisibility(GONE);
    }

    private void fillThreeEmojis() {
        int emojiIndex = 0;
        for (int viewIndex = 0; viewIndex < emojiViews.length; viewIndex++) {
            // Slots 1 and 4 are skipped without advancing emojiIndex, so emojis 0, 1 and 2 land in
            // slots 0, 2 and 3.
            if (viewIndex == 1 || viewIndex == 4) {
                emojiViews[viewIndex].setVisibility(GONE);
                continue;
            } else {
                emojiViews[viewIndex].setText(emojis.get(emojiIndex).getEmoji());
            }
            emojiIndex++;
        }
    }

    private void fillTwoEmojis() {
        int emojiIndex = 0;
        for (int viewIndex = 0; viewIndex < emojiViews.length; viewIndex++) {
            // Slots 0 and 1 take emojis 0 and 1; slots 2 to 4 and the layer2 row are hidden.
            if (viewIndex == 0 || viewIndex == 1) {
                emojiViews[viewIndex].setText(emojis.get(emojiIndex).getEmoji());
                emojiIndex++;
            } else {
                emojiViews[viewIndex].setVisibility(GONE);
            }
        }
        layer2.setVisibility(GONE);
    }
}
