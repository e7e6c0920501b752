package app.story

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.model.StoryEntity
import java.io.File

/**
 * Builds the preview of a story for the stats card: the story's downloaded thumbnail, else its
 * downloaded image. The bitmap is null when no such file can be decoded.
 */
object StoryRenderer {

    fun createStoryBitmap(context: Context, story: StoryEntity): Pair<Bitmap?, StoryEntity> {
        val path = listOf(story.thumbnailLocalPath, story.storyLocalPath, story.rawResourceLocalPath)
            .firstOrNull { !it.isNullOrEmpty() && File(it).exists() }
        val bitmap = path?.let { BitmapFactory.decodeFile(it) }
        story.bitmap = bitmap
        return Pair(bitmap, story)
    }
}
