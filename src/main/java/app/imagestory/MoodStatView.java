/*
 * Shows up to three mood entries, each as an emoji with a progress value, by inflating
 * mood_stat_layout into this view and filling three ItemEmojiProgress slots in list order during
 * construction.
 */
package app.imagestory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.stats.ModelClasses.MoodIndex;
import com.quadarix.bobbleapp.stats.views.ItemEmojiProgress;

import java.util.List;

public class MoodStatView extends ConstraintLayout {

    private Context context;
    private List<MoodIndex.MoodCategories> moods;
    private ItemEmojiProgress[] progressViews;

    public MoodStatView(Context context, List<MoodIndex.MoodCategories> moods) {
        super(context);
        this.context = context;
        this.moods = moods;
        init();
    }

    private void init() {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.mood_stat_layout, this);
        progressViews = new ItemEmojiProgress[]{
                rootLayout.findViewById(R.id.itemEmojiProgress0),
                rootLayout.findViewById(R.id.itemEmojiProgress1),
                rootLayout.findViewById(R.id.itemEmojiProgress2),
        };

        for (int index = 0; index < progressViews.length; index++) {
            // Stops at the first slot with no matching mood, so with one mood slots 1 and 2 keep
            // their inflated state; moods past the third are ignored.
            if (index >= moods.size())
                return;
            ItemEmojiProgress itemEmojiProgress = progressViews[index];
            itemEmojiProgress.setProgress(moods.get(index).getPercentage());
            itemEmojiProgress.setEmoji(moods.get(index).getEmoji());
        }
    }
}
