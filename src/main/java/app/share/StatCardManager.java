/*
 * Reads the saved yearly stat cards and records in static fields whether a story-of-the-day card
 * and a year-review card exist. hasStoryOfTheDay loads the cards on first use. It then checks that
 * stories are enabled and that enough story files are on disk for the expressions stored in the
 * database.
 */
package app.share;

import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.stats.ModelClasses.ExpressionStatCard;
import com.quadarix.bobbleapp.stats.ModelClasses.StatCard;

import java.io.File;
import java.util.List;

import app.util.ConditionUtils;
import app.util.FileUtils2;

import app.prefs.AppPrefs;
import app.prefs.YearlyReviewPrefs;

public class StatCardManager {

    /**
     * Null until loadStatCards first runs; hasStoryOfTheDay uses that null to trigger the load.
     */
    public static Boolean storyOfTheDayFound;
    public static boolean yearReviewAvailable;

    public static boolean hasStoryOfTheDay() {
        if(storyOfTheDayFound == null){
            loadStatCards();
        }
        if(!YearlyReviewPrefs.getInstance().isStoryEnabled() || (storyCount != null && storyCount == -1)){
            return false;
        }
        // A cached positive count returns true without rechecking the files or the card flag.
        if(storyCount != null && storyCount > 0) {
            return true;
        }
        else{
            try {
                String storyPath = File.separator+"resources"+File.separator+"stories"+File.separator+"storyOfTheDay";
                String storyDir = AppPrefs.getInstance().getPrivateFilePath(storyPath);

                int expressionSize = BobbleRoomDB.Companion.getInstance().getStoryOfTheDayDao().getAll().size();

                int currentItem = FileUtils2.countFiles(storyDir);
                // Needs a non-zero expression count and at least that many files. For example, 5
                // files for 4 expressions qualifies. The file count is cached in storyCount once it
                // is enough.
                boolean isEnough = expressionSize > 0 && (currentItem >= expressionSize);
                if(isEnough) {
                    storyCount = currentItem;
                }
                // Requires both enough files and a story card found by loadStatCards.
                return isEnough && storyOfTheDayFound;

            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
    }
    /**
     * Null means not yet counted, -1 makes hasStoryOfTheDay return false, and a positive value is
     * the cached file count.
     */
    public static Integer storyCount;

    public static List<ExpressionStatCard> loadStatCards(){
        List<ExpressionStatCard> yearlyStatCardModels = YearlyReviewPrefs.getInstance().getYearlyCards();
        boolean yearReviewFound = false;
        // This local flag shadows the static field of the same name and is copied there after the
        // loop.
        boolean storyOfTheDayFound = false;
        StatCard removeCard = null;
        if(yearlyStatCardModels != null){
            for(StatCard card: yearlyStatCardModels){
                if(card.getType().equalsIgnoreCase("story_of_the_day")){
                    storyOfTheDayFound = true;
                }
                if(card.getType().equalsIgnoreCase("year_review")){
                    yearReviewFound = true;
                    String stats = YearlyReviewPrefs.getInstance().getMyStats();
                    // A year review card is marked for removal when its stats are blank or "{}",
                    // or when stats may not be shown. Only the last such card is kept in
                    // removeCard.
                    if(ConditionUtils.isBlank(stats) || stats.equalsIgnoreCase("{}") || !YearlyReviewPrefs.getInstance().canShowMyStats()){
                        // the year review card has no stats to show, drop it
                        removeCard = card;
                    }
                }
            }
            if(removeCard != null){
                // Removal waits until after the loop, since removing inside the for-each would
                // change the list while it is being iterated.
                yearlyStatCardModels.remove(removeCard);
            }
        }
        StatCardManager.storyOfTheDayFound = storyOfTheDayFound;
        yearReviewAvailable = yearReviewFound;
        return yearlyStatCardModels;
    }


}
