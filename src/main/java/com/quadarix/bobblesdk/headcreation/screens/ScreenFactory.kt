/*
 * Hands out the step screens of the head-creation flow by integer type. Each screen is created
 * lazily on its first request, and that same instance is returned on every later request. Because
 * instances are cached, per-screen state survives moving back and forth between steps, such as
 * built views, RelationScreen's last gender flag and FinalScreen's coroutine scope. All screens
 * share the factory's activity, HeadCreationView, callbacks and theme flag.
 */
package com.quadarix.bobblesdk.headcreation.screens

import androidx.appcompat.app.AppCompatActivity
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView

class ScreenFactory(
    private val context:  AppCompatActivity,
    private val headCreationView: HeadCreationView,
    private val listener: HeadCreationCallbacks,
    private val isDarkTheme: Boolean,
) {

    /**
     * Any type outside the SCREEN_ constants, for example 7 or -1, throws an Exception rather than
     * returning a default screen.
     */
    fun getScreen(type: Int): BaseScreen {
        return when(type){
            SCREEN_CAMERA -> {
                if(cameraScreen == null){
                    cameraScreen = CameraScreen(context, headCreationView, listener, isDarkTheme)
                }
                // The field is non-null here, because it was just assigned if it was null and
                // nothing in the factory resets it.
                cameraScreen!!
            }
            SCREEN_AGE_GROUP -> {
                if(ageGroupScreen == null){
                    ageGroupScreen = AgeGroupScreen(context, headCreationView, listener, isDarkTheme)
                }
                ageGroupScreen!!
            }
            SCREEN_ERROR -> {
                if(errorScreen == null){
                    errorScreen = ErrorScreen(context, headCreationView, listener, isDarkTheme)
                }
                errorScreen!!
            }
            SCREEN_GENDER -> {
                if(genderScreen == null){
                    genderScreen = GenderScreen(context, headCreationView, listener, isDarkTheme)
                }
                genderScreen!!
            }
            SCREEN_PROCESSING -> {
                if(processingScreen == null){
                    processingScreen = ProcessingScreen(context, headCreationView, listener, isDarkTheme)
                }
                processingScreen!!
            }
            SCREEN_RELATION -> {
                if(relationScreen == null){
                    relationScreen = RelationScreen(context, headCreationView, listener, isDarkTheme)
                }
                relationScreen!!
            }
            SCREEN_FINAL -> {
                if(finalScreen == null){
                    finalScreen = FinalScreen(context, headCreationView, listener, isDarkTheme)
                }
                finalScreen!!
            }
            else -> throw Exception("Unknown Screen type")
        }
    }

    /**
     * There is one cache slot per screen type, and each stays null until getScreen first asks for
     * that type.
     */
    private var cameraScreen: CameraScreen?  = null
    private var ageGroupScreen: AgeGroupScreen?  = null
    private var errorScreen: ErrorScreen?  = null
    private var genderScreen: GenderScreen?  = null
    private var processingScreen: ProcessingScreen?  = null
    private var relationScreen: RelationScreen? = null
    private var finalScreen: FinalScreen?  = null

    companion object {
        /**
         * Values 0 to 6 are the only types getScreen accepts.
         */
        const val SCREEN_CAMERA = 0
        const val SCREEN_AGE_GROUP = 1
        const val SCREEN_ERROR = 2
        const val SCREEN_GENDER = 3
        const val SCREEN_PROCESSING = 4
        const val SCREEN_RELATION = 5
        const val SCREEN_FINAL = 6
    }
}
