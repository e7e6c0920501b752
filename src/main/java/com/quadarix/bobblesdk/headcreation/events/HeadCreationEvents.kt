/*
 * Builds and sends analytics events for the head creation screens, the head panel, the floating
 * head icon, the camera permission popups and the background head processing steps. Each public
 * log method fixes an action enum or literal strings and passes them to one of five private
 * builders: logHeadCreationAction, logPermissionClicked, logPermissionViewed,
 * logFloatingIconClicked or logHeadPanelAction. Every builder chains a fresh EventBuilder and ends
 * with log(). The object keeps no state between calls. BackgroundProcessEvent is the one stateful
 * part: each instance keeps its own request identifier, start time, head type and head id, so its
 * logState calls must come in order, with STATE_START before that step's failure or success.
 */
package com.quadarix.bobblesdk.headcreation.events

import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import com.quadarix.bobblesdk.core.interfaces.logger.Function
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.headcreation.exceptions.HeadCreationException
import com.quadarix.bobblesdk.headcreation.model.db.HeadData
import java.util.UUID

/**
 * The object has no properties, so each call builds its event from its arguments alone. Calls may
 * come in any order and from any number of screens without one event affecting another.
 */
internal object HeadCreationEvents {
    /**
     * Shared builder for every "head_creation_process_action_taken" event. A null screenName is
     * logged as "unknown". The four selection parameters default to null, so each wrapper fills
     * only the one field its action is about. For example, logGenderSelected passes selectedGender
     * = "female" and leaves relation, age group and camera null.
     */
    private fun logHeadCreationAction(
        headCreationUniqueIdentifier: String?,
        screenName: String?,
        action: ScreenAction,
        isFromKeyboard: Boolean,
        selectedGender: String? = null,
        selectedRelation: String? = null,
        selectedAgeGroup: String? = null,
        selectedCamera: String? = null
    ) {
        EventBuilder()
            .withEventName("head_creation_process_action_taken")
            .withScreenName(screenName ?: "unknown")
            .withSessionId(isFromKeyboard)
            .withEventAction("feature")
            .addLabelParam("head_creation_unique_identifier", headCreationUniqueIdentifier)
            .addLabelParam("action", action.value)
            .addLabelParam("selected_gender", selectedGender)
            .addLabelParam("selected_relation", selectedRelation)
            .addLabelParam("selected_gender", selectedGender)
            .addLabelParam("selected_agegroup", selectedAgeGroup)
            .addLabelParam("selected_camera", selectedCamera)
            .log()
    }

    /**
     * The Continue button on the app's own camera popup. It is logged with popup_source "bobble",
     * action "continue" and grant true.
     */
    fun logCameraPermissionContinued(
        uniquePermissionIdentifier: String?,
        headCreationUniqueIdentifier: String?,
        screenName: String,
        isFromKeyboard: Boolean
    ) {
        logPermissionClicked(
            permissionPhase = "bobble",
            permissionType = "head_camera",
            permissionAction = "continue",
            uniquePermissionIdentifier = uniquePermissionIdentifier,
            headCreationUniqueIdentifier = headCreationUniqueIdentifier,
            screenName = screenName,
            isFromKeyboard = isFromKeyboard,
            grant = true
        )
    }

    /**
     * The Not now button on the same "bobble" popup. It is the only "bobble" click here logged
     * with grant false.
     */
    fun logCameraPermissionNotNow(
        uniquePermissionIdentifier: String?,
        headCreationUniqueIdentifier: String?,
        screenName: String,
        isFromKeyboard: Boolean
    ) {
        logPermissionClicked(
            permissionPhase = "bobble",
            permissionType = "head_camera",
            permissionAction = "not_now",
            uniquePermissionIdentifier = uniquePermissionIdentifier,
            headCreationUniqueIdentifier = headCreationUniqueIdentifier,
            screenName = screenName,
            isFromKeyboard = isFromKeyboard,
            grant = false
        )
    }

    /**
     * The open settings choice on the "bobble" popup. grant is true here, like continue, even
     * though the system permission itself has not been answered at this point.
     */
    fun logCameraPermissionOpenSettings(
        uniquePermissionIdentifier: String?,
        headCreationUniqueIdentifier: String?,
        screenName: String,
        isFromKeyboard: Boolean
    ) {
        logPermissionClicked(
            permissionPhase = "bobble",
            permissionType = "head_camera",
            permissionAction = "open_settings",
            uniquePermissionIdentifier = uniquePermissionIdentifier,
            headCreationUniqueIdentifier = headCreationUniqueIdentifier,
            screenName = screenName,
            isFromKeyboard = isFromKeyboard,
            grant = true
        )
    }

    /**
     * The system dialog's allow answer. It is logged with popup_source "system", so it can be told
     * apart from the "bobble" clicks above, which share the popup value "head_camera".
     */
    fun logCameraPermissionAllowed(
        uniquePermissionIdentifier: String?,
        headCreationUniqueIdentifier: String?,
        screenName: String,
        isFromKeyboard: Boolean
    ) {
        logPermissionClicked(
            permissionPhase = "system",
            permissionType = "head_camera",
            permissionAction = "allow",
            uniquePermissionIdentifier = uniquePermissionIdentifier,
            headCreationUniqueIdentifier = headCreationUniqueIdentifier,
            screenName = screenName,
            isFromKeyboard = isFromKeyboard,
            grant = true
        )
    }

    /**
     * The system dialog's deny answer. It is logged with popup_source "system", action "deny" and
     * grant false.
     */
    fun logCameraPermissionDenied(
        uniquePermissionIdentifier: String?,
        headCreationUniqueIdentifier: String?,
        screenName: String,
        isFromKeyboard: Boolean
    ) {
        logPermissionClicked(
            permissionPhase = "system",
            permissionType = "head_camera",
            permissionAction = "deny",
            uniquePermissionIdentifier = uniquePermissionIdentifier,
            headCreationUniqueIdentifier = headCreationUniqueIdentifier,
            screenName = screenName,
            isFromKeyboard = isFromKeyboard,
            grant = false
        )
    }

    /**
     * Builds the "popup_clicked" event under the event action "app_permission", with popup_type
     * always "permission". permissionType is logged as popup and permissionPhase as popup_source.
     * grant is logged exactly as the caller passes it and is not derived from permissionAction, so
     * each wrapper fixes its own pairing. The same two identifier keys appear in
     * logPermissionViewed, so a view and its click can be matched by unique_permission_identifier.
     */
    private fun logPermissionClicked(
        permissionPhase: String,
        permissionType: String,
        permissionAction: String,
        uniquePermissionIdentifier: String?,
        headCreationUniqueIdentifier: String?,
        screenName: String,
        isFromKeyboard: Boolean,
        grant: Boolean
    ) {
        EventBuilder()
            .withEventName("popup_clicked")
            .withScreenName(screenName)
            .withEventAction("app_permission")
            .withSessionId(isFromKeyboard)
            .addLabelParam("popup_type", "permission")
            .addLabelParam("popup", permissionType)
            .addLabelParam("popup_source", permissionPhase)
            .addLabelParam("action", permissionAction)
            .addLabelParam("grant", grant)
            .addLabelParam("unique_permission_identifier", uniquePermissionIdentifier)
            .addLabelParam("head_creation_unique_identifier", headCreationUniqueIdentifier)
            .log()
    }

    /**
     * Sets only selected_agegroup, with the action value "agegroup_selected".
     */
    fun logAgeGroupSelected(headCreationUniqueIdentifier: String?, screenName: String, ageGroup: String, isFromKeyboard: Boolean) {
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_AGE_GROUP_SELECTED, isFromKeyboard, selectedAgeGroup = ageGroup)
    }

    /**
     * Sends no selection fields. The action name is "back_button_pressed", which is different from
     * the head panel's "back_pressed" sent by logBackPressed below.
     */
    fun logBackButtonPressed(headCreationUniqueIdentifier: String?, screenName: String, isFromKeyboard: Boolean) =
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_BACK_BUTTON_PRESSED, isFromKeyboard)

    fun logCropDone(headCreationUniqueIdentifier: String?, screenName: String, isFromKeyboard: Boolean) =
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_CROP_DONE, isFromKeyboard)

    /**
     * The only wrapper that fills selected_camera. The caller passes the camera now in use as a
     * string.
     */
    fun logFlipCamera(headCreationUniqueIdentifier: String?, screenName: String, selectedCamera: String, isFromKeyboard: Boolean) {
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_FLIP_CAMERA, isFromKeyboard, selectedCamera = selectedCamera)
    }

    fun logGalleryMediaClicked(headCreationUniqueIdentifier: String?, screenName: String, isFromKeyboard: Boolean) =
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_CLICK_GALLERY_MEDIA, isFromKeyboard)

    /**
     * Fills selected_gender, with the action value "gender_selected".
     */
    fun logGenderSelected(headCreationUniqueIdentifier: String?, screenName: String, gender: String, isFromKeyboard: Boolean) =
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_GENDER_SELECTED, isFromKeyboard, selectedGender = gender)

    fun logLater(headCreationUniqueIdentifier: String?, screenName: String, isFromKeyboard: Boolean) =
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_LATER, isFromKeyboard)

    fun logPictureClicked(headCreationUniqueIdentifier: String?, screenName: String, isFromKeyboard: Boolean) =
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_CLICK_PICTURE, isFromKeyboard)

    /**
     * Fills selected_relation, with the action value "relation_selected".
     */
    fun logRelationSelected(headCreationUniqueIdentifier: String?, screenName: String, relation: String, isFromKeyboard: Boolean) {
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_RELATION_SELECTED, isFromKeyboard, selectedRelation = relation)
    }

    fun logPictureRotated(headCreationUniqueIdentifier: String?, screenName: String, isFromKeyboard: Boolean) =
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_ROTATE_PICTURE, isFromKeyboard)

    /**
     * Like the other plain wrappers, it sends only the identifier, the screen and the action value
     * "try_now".
     */
    fun logTryNow(headCreationUniqueIdentifier: String?, screenName: String, isFromKeyboard: Boolean) =
        logHeadCreationAction(headCreationUniqueIdentifier, screenName, ScreenAction.ACTION_TRY_NOW, isFromKeyboard)

    /**
     * Builds "head_creation_process_landed". Unlike the other builders,
     * headCreationUniqueIdentifier is non-null here, while isFromKeyboard may be null. The three
     * error fields are read from exception, so a call without one logs null for error_message and
     * raw_error_message. request_http_status uses the three-argument addLabelParam form with 0, as
     * the failure branch of BackgroundProcessEvent.logState does.
     */
    fun logHeadCreationLanded(
        screenName: String,
        headId: String? = null,
        headCreationUniqueIdentifier: String,
        headCreationUserTimeTaken: Long? = null,
        exception: HeadCreationException? = null,
        isFromKeyboard: Boolean? = null,
        headGender: String? = null,
        headRelation: String? = null,
        headAge: String? = null,
        imageSource: String? = null
    ) {
        EventBuilder()
            .withEventName("head_creation_process_landed")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withSessionId(isFromKeyboard)
            .addLabelParam("head_creation_unique_identifier", headCreationUniqueIdentifier)
            .addLabelParam("head_creation_user_time_taken", headCreationUserTimeTaken)
            .addLabelParam("head_id", headId)
            .addLabelParam("error_message", exception?.message)
            .addLabelParam("raw_error_message", exception?.rawMessage)
            .addLabelParam("request_http_status", exception?.httpStatus, 0)
            .addLabelParam("head_gender", headGender)
            .addLabelParam("head_relation", headRelation)
            .addLabelParam("head_age", headAge)
            .addLabelParam("image_source", imageSource)
            .log()
    }

    /**
     * Builds "head_floating_icon_clicked". A null screenName becomes "unknown". isFromKeyboard
     * feeds both withPackageName and withSessionId, as it does in the panel events and the
     * background events.
     */
    private fun logFloatingIconClicked(
        screenName: String?, // screen on which floating icon is showing
        isFromKeyboard: Boolean?,
        sourcePackId: Int?, // id of the pack on which user is browsing
        action: FloatingIconAction
    ) {
        EventBuilder()
            .withEventName("head_floating_icon_clicked")
            .withEventAction("feature")
            .withScreenName(screenName ?: "unknown")
            .withPackageName(isFromKeyboard)
            .withSessionId(isFromKeyboard)
            .addLabelParam("pack", sourcePackId)
            .addLabelParam("action", action.value)
            .log()
    }

    /**
     * One builder serves both the option menu and the action bar. Every caller in this object
     * passes exactly one of optionTaken or actionTaken, so the other key is logged as null. Head
     * list fields are turned into id lists, and single-head fields are read from bobbleHead.
     * sharedPackage is forwarded as it is.
     */
    private fun logHeadPanelAction(
        screenName: String?, // screen name on which panel is viewed
        optionTaken: OptionTaken? = null,
        actionTaken: ActionTaken? = null,
        bobbleHead: BobbleHead? = null,
        headList: List<BobbleHead>? = null, // Present list of head for logging
        selectedHeads: List<BobbleHead>? = null, // list of selected heads
        isFromKeyboard: Boolean? = null,
        headSection: String? = null,
        sharedPackage: String? = null
    ) {
        // Maps each BobbleHead to its headId for addLabelListParam. A null item maps to null, not
        // to an empty string.
        val convertBobbleHeadToId = object : Function<BobbleHead, String> {
            override fun apply(item: BobbleHead?): String? = item?.headId
        }
        // head_source is null when no head is passed, "mascot" when isMascotHead() is true, and
        // "user_created" otherwise. For example, logBackPressed passes no head, so head_source,
        // head_relation, head_type, head_age and head_gender are all null.
        val bobbleHeadSource: String? = if (bobbleHead != null) if (bobbleHead.isMascotHead()) "mascot" else "user_created" else null
        EventBuilder()
            .withEventName("head_panel_action_taken")
            .withScreenName(screenName ?: "unknown")
            .withEventAction("feature")
            .withSessionId(isFromKeyboard)
            .withPackageName(isFromKeyboard)
            .addLabelParam("option_taken", optionTaken?.getValue())
            .addLabelParam("action_taken", actionTaken?.getValue())
            .addLabelListParam("head_id", headList, convertBobbleHeadToId)
            .addLabelListParam("selected_head_id", selectedHeads, convertBobbleHeadToId)
            .addLabelParam("head_relation", bobbleHead?.relation)
            .addLabelParam("head_type", bobbleHead?.bobbleType)
            .addLabelParam("head_age", bobbleHead?.ageGroup)
            .addLabelParam("head_gender", bobbleHead?.gender)
            .addLabelParam("head_source", bobbleHeadSource)
            .addLabelParam("head_section", headSection)
            .addLabelParam("shared_package", sharedPackage)
            .log()
    }

    /**
     * Builds "head_panel_viewed" from plain id strings, so addLabelListParam is called without a
     * converter. packId goes through the three-argument form with 0.
     */
    fun logHeadPanelViewed(
        screenName: String, // screen on which panel is viewed
        packId: Int?, // id of the pack on which user is browsing
        headIdList: List<String>, // list of head ids
        selectedHeadIdList: List<String>, // list of selected head ids
        isFromKeyboard: Boolean?,
        headSection: String?
    ) {
        EventBuilder()
            .withEventName("head_panel_viewed")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withPackageName(isFromKeyboard)
            .withSessionId(isFromKeyboard)
            .addLabelParam("pack", packId, 0)
            .addLabelListParam("head_id", headIdList)
            .addLabelListParam("selected_head_id", selectedHeadIdList)
            .addLabelParam("head_section", headSection)
            .log()
    }

    /**
     * The floating icon's create action. The arguments pass through unchanged, so a null
     * screenName is logged as "unknown".
     */
    fun logCreateHeadClicked(screenName: String?, isFromKeyboard: Boolean?, sourcePackId: Int?) {
        logFloatingIconClicked(screenName, isFromKeyboard, sourcePackId, FloatingIconAction.ACTION_CREATE_HEAD)
    }

    /**
     * The floating icon's explore action, which opens the heads panel. The arguments pass through
     * as for logCreateHeadClicked.
     */
    fun logExploreHeadsClicked(screenName: String?, isFromKeyboard: Boolean?, sourcePackId: Int?) {
        logFloatingIconClicked(screenName, isFromKeyboard, sourcePackId, FloatingIconAction.ACTION_EXPLORE_HEADS_PANEL)
    }

    /**
     * Logged with actionTaken only, so no head or list fields are filled.
     */
    fun logBackPressed(screenName: String, isFromKeyboard: Boolean?) {
        logHeadPanelAction(screenName, actionTaken = ActionTaken.ACTION_BACK_PRESSED, isFromKeyboard = isFromKeyboard)
    }

    /**
     * The only panel event that fills both head_id and selected_head_id. Each list is the full set
     * of heads turned into ids through convertBobbleHeadToId.
     */
    fun logDone(screenName: String, isFromKeyboard: Boolean?, headList: List<BobbleHead>, selectedHeads: List<BobbleHead>) {
        logHeadPanelAction(screenName, actionTaken = ActionTaken.ACTION_DONE, headList = headList, selectedHeads = selectedHeads, isFromKeyboard = isFromKeyboard)
    }

    fun logRevert(screenName: String, isFromKeyboard: Boolean?) {
        logHeadPanelAction(screenName, actionTaken = ActionTaken.ACTION_REVERT, isFromKeyboard = isFromKeyboard)
    }

    /**
     * The option events that take a head and a section fill the head fields and head_section from
     * their arguments.
     */
    fun logOptionSelected(screenName: String, isFromKeyboard: Boolean?, bobbleHead: BobbleHead, headSection: String?) {
        logHeadPanelAction(screenName, optionTaken = OptionTaken.OPTION_SELECT, bobbleHead = bobbleHead, isFromKeyboard = isFromKeyboard, headSection = headSection)
    }

    fun logAddName(screenName: String, isFromKeyboard: Boolean?, bobbleHead: BobbleHead, headSection: String?) {
        logHeadPanelAction(screenName, optionTaken = OptionTaken.OPTION_ADD_NAME, bobbleHead = bobbleHead, isFromKeyboard = isFromKeyboard, headSection = headSection)
    }

    /**
     * Unlike the other head options, it passes no headSection, so head_section is logged as null.
     */
    fun logSetAsDefault(screenName: String, isFromKeyboard: Boolean?, bobbleHead: BobbleHead) {
        logHeadPanelAction(screenName, optionTaken = OptionTaken.OPTION_SET_AS_DEFAULT, bobbleHead = bobbleHead, isFromKeyboard = isFromKeyboard)
    }

    fun logChangeRelation(screenName: String, isFromKeyboard: Boolean?, bobbleHead: BobbleHead, headSection: String?) {
        logHeadPanelAction(screenName, optionTaken = OptionTaken.OPTION_CHANGE_RELATION, bobbleHead = bobbleHead, isFromKeyboard = isFromKeyboard, headSection = headSection)
    }

    /**
     * Passes no head, so every head field and head_source is null. Only the option and the section
     * are sent.
     */
    fun logCreateNew(screenName: String, isFromKeyboard: Boolean?, headSection: String?) {
        logHeadPanelAction(screenName, optionTaken = OptionTaken.OPTION_CREATE_NEW, isFromKeyboard = isFromKeyboard, headSection = headSection)
    }

    fun logDelete(screenName: String, isFromKeyboard: Boolean?, bobbleHead: BobbleHead, headSection: String?) {
        logHeadPanelAction(screenName, optionTaken = OptionTaken.OPTION_DELETE, bobbleHead = bobbleHead, isFromKeyboard = isFromKeyboard, headSection = headSection)
    }

    fun logHold(screenName: String, isFromKeyboard: Boolean?, bobbleHead: BobbleHead, headSection: String?) {
        logHeadPanelAction(screenName, optionTaken = OptionTaken.OPTION_HOLD, bobbleHead = bobbleHead, isFromKeyboard = isFromKeyboard, headSection = headSection)
    }

    /**
     * Marks that the app's own camera popup was shown, using popup_source "bobble".
     */
    fun logBobbleCameraPopupViewed(
        uniquePermissionIdentifier: String?,
        headCreationUniqueIdentifier: String?,
        screenName: String,
        isFromKeyboard: Boolean
    ) {
        logPermissionViewed(
            permissionPhase = "bobble",
            popup = "head_camera",
            uniquePermissionIdentifier = uniquePermissionIdentifier,
            headCreationUniqueIdentifier = headCreationUniqueIdentifier,
            screenName = screenName,
            isFromKeyboard = isFromKeyboard
        )
    }

    /**
     * Marks that the system camera dialog was shown, using popup_source "system".
     */
    fun logSystemCameraPopupViewed(
        uniquePermissionIdentifier: String?,
        headCreationUniqueIdentifier: String?,
        screenName: String,
        isFromKeyboard: Boolean
    ) {
        logPermissionViewed(
            permissionPhase = "system",
            popup = "head_camera",
            uniquePermissionIdentifier = uniquePermissionIdentifier,
            headCreationUniqueIdentifier = headCreationUniqueIdentifier,
            screenName = screenName,
            isFromKeyboard = isFromKeyboard
        )
    }

    /**
     * Builds "popup_viewed" with the same popup keys as logPermissionClicked but without action or
     * grant, because no choice has been made yet.
     */
    private fun logPermissionViewed(
        permissionPhase: String,
        popup: String,
        uniquePermissionIdentifier: String?,
        headCreationUniqueIdentifier: String?,
        screenName: String,
        isFromKeyboard: Boolean
    ) {
        EventBuilder()
            .withEventName("popup_viewed")
            .withScreenName(screenName)
            .withSessionId(isFromKeyboard)
            .withEventAction("app_permission")
            .addLabelParam("popup_type", "permission")
            .addLabelParam("popup", popup)
            .addLabelParam("popup_source", permissionPhase)
            .addLabelParam("unique_permission_identifier", uniquePermissionIdentifier)
            .addLabelParam("head_creation_unique_identifier", headCreationUniqueIdentifier)
            .log()
    }

    /**
     * One instance tracks one background processing run. imageSource and correspondingHeads are
     * sent only with STATE_START events. headType is a var so setHeadType can change it partway
     * through, and every later event carries the new value.
     */
    internal class BackgroundProcessEvent(
        private val imageSource: String,
        private var headType: Int,
        private val isFromKeyboard: Boolean?,
        private val correspondingHeads: List<HeadData>?,
        private val headCreationUniqueIdentifier: String?
    ) {

        /**
         * The stored id is read only by the STATE_SUCCESS branch of logState. It must be set
         * before that call, or head_id is logged as null.
         */
        fun setHeadId(headId: String?) {
            this.headId = headId
        }

        // Set when STATE_START is logged
        private var startTimeMillis = 0L
        /**
         * Generated once for each instance and added to every state event, so the start, failure
         * and success events of one run share the same value.
         */
        private val apiRequestIdentifier: String = UUID.randomUUID().toString()
        private var headId: String? = null

        /**
         * Replaces the head_type sent by every later logState call. Events already logged keep the
         * old value.
         */
        fun setHeadType(headType: Int) {
            this.headType = headType
        }

        /**
         *
         * @param exception Should be non-null in case of state failure
         */
        fun logState(step: ProcessStep, state: ProcessState, exception: HeadCreationException? = null) {
            // STATE_START records the current time and logs time_taken as null. Any other state
            // logs the milliseconds since the most recent STATE_START on this instance. For
            // example, a start at 1,000 followed by a failure at 1,350 gives 350. A new
            // STATE_START for the next step resets the base, so each step is timed on its own.
            val timeTakenMillis: Long? = if (state == ProcessState.STATE_START) {
                startTimeMillis = System.currentTimeMillis()
                null
            } else {
                System.currentTimeMillis() - startTimeMillis
            }
            // The event name is the state's own value, not a shared name with a state label. The
            // screen name is fixed, whatever screen started the process.
            EventBuilder()
                .withEventName(state.value)
                .withEventAction("feature")
                .withScreenName("app_head_creation_screen")
                .withPackageName(isFromKeyboard)
                .withSessionId(isFromKeyboard)
                .addLabelParam("api_request_identifier", apiRequestIdentifier)
                .addLabelParam("step", step.value)
                .addLabelParam("head_type", headType)
                .addLabelParam("time_taken", timeTakenMillis)
                .addLabelParam("head_creation_unique_identifier", headCreationUniqueIdentifier)
                .run {
                    // The when covers all three ProcessState values. It adds the fields for that
                    // state to the builder the run block receives, and log() is then called on the
                    // result.
                    when (state) {
                        ProcessState.STATE_START -> {
                            addLabelParam("image_source", imageSource)
                            // Sends the server ids of the existing heads that were passed in,
                            // followed by their bobbleType values in the same list order.
                            addLabelListParam("corresponding_head_id_present", correspondingHeads, object : Function<HeadData, String> {
                                override fun apply(item: HeadData?): String? = item?.serverId
                            })
                            addLabelListParam("corresponding_head_type_present", correspondingHeads, object : Function<HeadData, Int> {
                                override fun apply(item: HeadData?): Int? = item?.bobbleType
                            })
                        }

                        // The exception is nullable even for this state. If it is left out, both
                        // message fields are null, and the status takes the three-argument form
                        // with 0.
                        ProcessState.STATE_FAILED -> {
                            addLabelParam("error_message", exception?.message)
                            addLabelParam("raw_error_message", exception?.rawMessage)
                            addLabelParam("request_http_status", exception?.httpStatus, 0)
                        }

                        // Sends the id given to setHeadId.
                        ProcessState.STATE_SUCCESS -> {
                            addLabelParam("head_id", headId)
                        }
                    }
                }.log()
        }

        /**
         * Each value is logged under the "step" label. The same instance is reused across steps by
         * calling logState with a different step each time.
         */
        enum class ProcessStep(val value: String) {
            STEP_COMPRESSION("compression"),
            STEP_FACE_DETECTION("face_detection"),
            STEP_CROP_IMAGE("crop_image"),
            STEP_API_CALL("api_call"),
            STEP_DECODE_SERVER_RESPONSE("decode_server_response")
        }

        /**
         * These values become event names, so renaming one changes which event is sent.
         */
        internal enum class ProcessState(val value: String) {
            STATE_START("head_creation_background_process_start"),
            STATE_FAILED("head_creation_background_process_failed"),
            STATE_SUCCESS("head_creation_background_process_success")
        }
    }

    /**
     * value is private and read through getValue(). logHeadPanelAction sends it as option_taken.
     */
    enum class OptionTaken(private val value: String) {
        OPTION_HOLD("hold"),
        OPTION_DELETE("delete"),
        OPTION_SELECT("select"),
        OPTION_CREATE_NEW("create_new"),
        OPTION_SET_AS_DEFAULT("set_as_default"),
        OPTION_CHANGE_RELATION("change_relation"),
        OPTION_ADD_NAME("add_name");

        fun getValue(): String = value
    }

    /**
     * Sent as action_taken through getValue(). logBackPressed, logDone and logRevert each use one
     * of these values.
     */
    enum class ActionTaken(private val value: String) {
        ACTION_BACK_PRESSED("back_pressed"),
        ACTION_REVERT("revert"),
        ACTION_DONE("done"),
        ACTION_SHARE("shared_head");

        fun getValue(): String = value
    }

    /**
     * Private to this object and passed only to logFloatingIconClicked, which sends value under
     * the "action" label.
     */
    private enum class FloatingIconAction(val value: String) {
        ACTION_EXPLORE_HEADS_PANEL("explore_heads_panel"),
        ACTION_CREATE_HEAD("create_head")
    }

    /**
     * The value is sent under the "action" label of the head creation action event. Each public
     * wrapper above uses one constant.
     */
    private enum class ScreenAction(val value: String) {
        ACTION_CLICK_PICTURE("click_picture"),
        ACTION_BACK_BUTTON_PRESSED("back_button_pressed"),
        ACTION_GENDER_SELECTED("gender_selected"),
        ACTION_RELATION_SELECTED("relation_selected"),
        ACTION_AGE_GROUP_SELECTED("agegroup_selected"),
        ACTION_LATER("later"),
        ACTION_TRY_NOW("try_now"),
        ACTION_CLICK_GALLERY_MEDIA("click_gallery_media"),
        ACTION_FLIP_CAMERA("flip_camera"),
        ACTION_CROP_DONE("crop_done"),
        ACTION_ROTATE_PICTURE("rotate_picture")
    }
}
