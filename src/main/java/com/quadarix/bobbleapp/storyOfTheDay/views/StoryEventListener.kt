/*
 * Turns story-player callbacks into actions on StoryOfTheDayActivity, which holds all the shared
 * state: the story list, the selected and landing indices, the current view and the view binding.
 * The show and exit callbacks read that state to build StoryAnalytics events. Each event is built
 * inside a try block that only prints the stack trace, so a bad index or missing field never stops
 * navigation. The resume, change and previous callbacks start or pause media views, switch between
 * the loading and content display, and refresh the share-count label. Both exit paths end with the
 * activity's onBackPressed.
 */
package com.quadarix.bobbleapp.storyOfTheDay.views

import android.view.View
import app.imagestory.ImageStoryView
import app.language.LanguageLayoutUtils
import app.share.StoryAnalytics
import app.stories.StoryLayout
import app.stories.StoryLayout.NavDirection
import app.stories.StoryListener
import app.story.CountFormatter
import com.quadarix.bobbleapp.R
import pf.VideoStoryView

/**
 * Keeps no state of its own; every value is read from the activity at the moment a callback fires.
 */
class StoryEventListener(private val activity: StoryOfTheDayActivity) : StoryListener {

    override fun onStoriesFinished() {
        try {
            val screenName: String = activity.getScreenName()
            val packageName: String = activity.getCurrentPackageName()
            val storyList = activity.getStoryList()
            val selectedIndex: Int = activity.getSelectedIndex()
            val storyId: Long = storyList[selectedIndex].serverId
            val tags: String = storyList[selectedIndex].tags.joinToString()
            val type = storyList[selectedIndex].type
            // The landing story's server id is sent with each view and exit event as the default
            // story id.
            val defaultStoryID: Long = storyList[activity.getLandingIndex()].serverId
            val ctaActionType: String? = storyList[selectedIndex].ctaActionType
            // The false flag separates this end-of-stories exit from onClose, which passes true.
            StoryAnalytics.trackStoryExit(
                screenName,
                "user_story", "user_story", packageName, storyId, tags, type, defaultStoryID,
                selectedIndex, false, ctaActionType, activity.isFromIcon()
            )
        } catch (e: Exception) {
            // The exception is swallowed, so the back press below runs whether or not logging
            // succeeded.
            e.printStackTrace()
        }
        activity.onBackPressed()
    }

    override fun onStoryPaused() {
        // The callback receives no view, so it pauses the view last stored by setCurrentView in
        // onStoryChanged.
        val currentView = activity.getCurrentView()
        if (currentView is VideoStoryView) {
            currentView.pausePlayback()
        }
        if (currentView is ImageStoryView) {
            currentView.pauseGif()
        }
    }

    override fun onStoryResumed(story: View, storyIndex: Int) {
        if (story is VideoStoryView) {
            story.startPlayback()
        } else if (story is ImageStoryView) {
            story.loadImage()
        }
        activity.onStorySelected(storyIndex)
    }

    override fun onStoryShown(
        storyIndex: Int,
        calledFrom: NavDirection,
        isAutomaticUpdate: Boolean
    ) {
        // The index is stored first, so the later getSelectedIndex call in the tags lookup already
        // returns storyIndex.
        activity.setSelectedIndex(storyIndex)
        try {
            val screenName: String = activity.getScreenName()
            val packageName: String = activity.getCurrentPackageName()
            val storyList = activity.getStoryList()
            val storyId: Long = storyList[storyIndex].serverId
            val tags: String = storyList[activity.getSelectedIndex()].tags.joinToString()
            val type = storyList[storyIndex].type
            val defaultStoryID: Long = storyList[activity.getLandingIndex()].serverId
            // Neighbour ids default to -1 when there is no story on that side. For example, with 3
            // stories and storyIndex 2, prevStoryID is the id at index 1 and nextStoryID stays -1.
            val prevStoryIndex = storyIndex - 1
            var prevStoryID: Long = -1
            if (prevStoryIndex >= 0) {
                prevStoryID = storyList[prevStoryIndex].serverId
            }
            val nextStoryIndex = storyIndex + 1
            var nextStoryID: Long = -1
            if (nextStoryIndex < storyList.size) {
                nextStoryID = storyList[nextStoryIndex].serverId
            }
            StoryAnalytics.trackStoryView(
                screenName, "user_story", "user_story",
                packageName, "user_story", "user_story", isAutomaticUpdate,
                storyId, tags, type, defaultStoryID, prevStoryID, nextStoryID,
                calledFrom.toString(), activity.isFromIcon(), storyList[storyIndex].ctaActionType
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only directions other than NavDirection.PREVIOUS mark the story as selected and switch
        // the loading or content display here.
        if (calledFrom != NavDirection.PREVIOUS) {
            activity.onStorySelected(storyIndex)
            val storyList = activity.getStoryList()
            if (storyList[storyIndex].isFetched) {
                activity.showLoading()
            } else {
                activity.showContent()
            }
        }
    }

    override fun onClose(index: Int) {
        try {
            val screenName: String = activity.getScreenName()
            val packageName: String = activity.getCurrentPackageName()
            val storyList = activity.getStoryList()
            // The exited story's id and type come from the index passed in, while the tags and CTA
            // type come from the activity's selected index.
            val storyId: Long = storyList[index].serverId
            val tags: String = storyList[activity.getSelectedIndex()].tags.joinToString()
            val type = storyList[index].type
            val defaultStoryID: Long = storyList[activity.getLandingIndex()].serverId
            val ctaActionType: String? = storyList[activity.getSelectedIndex()].ctaActionType
            StoryAnalytics.trackStoryExit(
                screenName,
                "user_story", "user_story", packageName, storyId, tags, type, defaultStoryID, index,
                true, ctaActionType, activity.isFromIcon()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.onBackPressed()
    }

    override fun onNextStory(touchFromUser: Boolean, story: Int) {
    }

    override fun onPreviousStory(story: View, index: Int) {
        val storyList = activity.getStoryList()
        if (storyList[index].isFetched) {
            activity.showLoading()
        } else {
            activity.showContent()
        }
        // A null share count is treated as zero, which selects the default prompt below.
        val share = storyList[index].numShares ?: 0

        // Without any shares the label falls back to the default prompt
        if (share == 0) {
            activity.getBinding().collapsibleShareLayoutDescription.setText(activity.getString(R.string.to_story))
        } else {
            // A non-zero count is passed to CountFormatter as a Long, and the literal word Shares
            // is appended.
            activity.getBinding().collapsibleShareLayoutDescription.setText("${CountFormatter.formatCount(share.toLong())} Shares")
        }
    }

    override fun onDownload(story: View, index: Int) {
        // The story is saved before the event is recorded. The event describes the story at the
        // given index, not necessarily the selected one.
        activity.saveStory()
        val storyList = activity.getStoryList()
        StoryAnalytics.trackDownload(
            storyList[index].serverId,
            LanguageLayoutUtils.getCurrentLanguageCode(),
            storyList[index].shareText,
            activity.getCurrentPackageName(),
            activity.getScreenName(),
        )
    }

    override fun onStoryChanged(story: View, stories: StoryLayout, index: Int) {
        val storyList = activity.getStoryList()
        // An index at or past the end of the list closes the screen instead of throwing. For
        // example, a list of 4 stories with index 4 triggers onBackPressed.
        if (storyList.size <= index) {
            activity.onBackPressed()
            return
        }
        if (story is VideoStoryView) {
            story.startPlayback()
        }
        if (story is ImageStoryView) {
            story.loadImage()
        }
        if (storyList[index].isFetched) {
            activity.showLoading()
        } else {
            activity.showContent()
        }
        // The view is stored so that onStoryPaused can later pause this same view.
        activity.setCurrentView(story)
        val share = storyList[index].numShares ?: 0

        // Without any shares the label falls back to the default prompt
        if (share == 0) {
            activity.getBinding().collapsibleShareLayoutDescription.setText(activity.getString(R.string.to_story))
        } else {
            activity.getBinding().collapsibleShareLayoutDescription.setText("${CountFormatter.formatCount(share.toLong())} Shares")
        }
    }

    // Counts how often the save-story tutorial tooltip has been shown
    override fun onTooltipShown(index: Int) {
        // Reads the stored counter and writes it back plus one, so each tooltip display adds
        // exactly one.
        activity.getUiPrefs().setSaveStoryTutorialCounter(activity.getUiPrefs().saveStoryTutorialCounter
            .plus(1))
    }
}
