package com.android.inputmethod.indic;

import android.content.ClipDescription;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import androidx.core.view.inputmethod.EditorInfoCompat;

import com.android.inputmethod.latin.utils.InputTypeUtils;

/**
 * What the current editor field is (password, e-mail, phone, search, web, ...), read from its
 * EditorInfo when input starts.
 */
public final class InputAttributes {
    private final EditorInfo mEditorInfo;
    public final String mTargetApplicationPackageName;
    public final boolean mInputTypeNoAutoCorrect;
    /** A hidden password: text, web or number password. */
    public final boolean mIsPasswordField;
    /** A visible password. */
    public final boolean mIsVisiblePasswordField;
    public final boolean mIsGeneralTextInput;
    public final boolean mIsEmail;
    public final boolean mIsPhone;
    public final boolean mIsUri;
    public final boolean mIsWeb;
    public final boolean mIsSearch;
    public final boolean mIsDate;
    public final boolean mIsDone;
    /** The editor asked for no personalized learning. */
    public final boolean mIsIncognito;
    public final boolean mShouldShowSuggestions;
    public final boolean mApplicationSpecifiedCompletionOn;
    public final boolean mShouldInsertSpacesAutomatically;
    /** The editor takes images (GIFs, stickers) as content. */
    public final boolean canShowGifAndStickerIcon;
    public final String mInputTypeString;
    public final String mImeActionString;
    private final int mInputType;

    public InputAttributes(final EditorInfo editorInfo, final boolean isFullscreenMode,
            final String packageNameForPrivateImeOptions) {
        mEditorInfo = editorInfo;
        mTargetApplicationPackageName = null != editorInfo ? editorInfo.packageName : null;
        final int inputType = null != editorInfo ? editorInfo.inputType : InputType.TYPE_NULL;
        final int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        final int variation = inputType & InputType.TYPE_MASK_VARIATION;
        mInputType = inputType;
        mIsPasswordField = InputTypeUtils.isPasswordInputType(inputType);
        mIsVisiblePasswordField = InputTypeUtils.isVisiblePasswordInputType(inputType);
        mIsEmail = InputTypeUtils.isEmailVariation(variation)
                && inputClass == InputType.TYPE_CLASS_TEXT;
        mIsPhone = inputClass == InputType.TYPE_CLASS_PHONE;
        mIsDate = inputClass == InputType.TYPE_CLASS_DATETIME;
        mIsUri = inputClass == InputType.TYPE_CLASS_TEXT
                && variation == InputType.TYPE_TEXT_VARIATION_URI;
        mIsWeb = inputClass == InputType.TYPE_CLASS_TEXT
                && (variation == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT || mIsUri);
        final int imeAction = InputTypeUtils.getImeOptionsActionIdFromEditorInfo(editorInfo);
        mIsSearch = imeAction == EditorInfo.IME_ACTION_SEARCH
                || imeAction == EditorInfo.IME_ACTION_GO && mIsUri;
        mIsDone = imeAction == EditorInfo.IME_ACTION_DONE;
        mIsIncognito = null != editorInfo
                && (editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING) != 0;
        mIsGeneralTextInput = inputClass == InputType.TYPE_CLASS_TEXT
                && !mIsPasswordField && !mIsVisiblePasswordField && !mIsEmail && !mIsUri
                && variation != InputType.TYPE_TEXT_VARIATION_FILTER
                && variation != InputType.TYPE_TEXT_VARIATION_PHONETIC;
        final boolean flagNoSuggestions =
                0 != (inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        final boolean flagAutoComplete =
                0 != (inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        mInputTypeNoAutoCorrect = 0 == (inputType & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT)
                && flagNoSuggestions;
        mShouldShowSuggestions = inputClass == InputType.TYPE_CLASS_TEXT
                && !mIsPasswordField && !mIsVisiblePasswordField && !mIsUri && !mIsEmail
                && variation != InputType.TYPE_TEXT_VARIATION_FILTER
                && !flagNoSuggestions;
        mApplicationSpecifiedCompletionOn = flagAutoComplete && isFullscreenMode;
        mShouldInsertSpacesAutomatically = InputTypeUtils.isAutoSpaceFriendlyType(inputType);
        canShowGifAndStickerIcon = acceptsImages(editorInfo);
        mInputTypeString = inputTypeToString(inputClass, variation);
        mImeActionString = imeActionToString(imeAction);
    }

    public EditorInfo getEditorInfo() {
        return mEditorInfo;
    }

    /** The editor has no input type: the keyboard sends key events. */
    public boolean isTypeNull() {
        return InputType.TYPE_NULL == mInputType;
    }

    /** A password field or one that asked not to be learned from. */
    public boolean isSecureField() {
        return mIsPasswordField || mIsVisiblePasswordField || mIsIncognito;
    }

    public boolean isSameInputType(final EditorInfo editorInfo) {
        return null != editorInfo && editorInfo.inputType == mInputType;
    }

    private static boolean acceptsImages(final EditorInfo editorInfo) {
        if (editorInfo == null) return false;
        for (final String mimeType : EditorInfoCompat.getContentMimeTypes(editorInfo)) {
            if (ClipDescription.compareMimeTypes(mimeType, "image/*")) return true;
        }
        return false;
    }

    private static String inputTypeToString(final int inputClass, final int variation) {
        switch (inputClass) {
            case InputType.TYPE_CLASS_NUMBER: return "number";
            case InputType.TYPE_CLASS_PHONE: return "phone";
            case InputType.TYPE_CLASS_DATETIME: return "datetime";
            case InputType.TYPE_CLASS_TEXT:
                switch (variation) {
                    case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                    case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS: return "email";
                    case InputType.TYPE_TEXT_VARIATION_URI: return "uri";
                    case InputType.TYPE_TEXT_VARIATION_PASSWORD:
                    case InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
                    case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: return "password";
                    case InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE: return "short_message";
                    case InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE: return "long_message";
                    case InputType.TYPE_TEXT_VARIATION_PERSON_NAME: return "person_name";
                    case InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT: return "web_edit_text";
                    default: return "text";
                }
            default: return "null";
        }
    }

    private static String imeActionToString(final int imeAction) {
        switch (imeAction) {
            case EditorInfo.IME_ACTION_GO: return "go";
            case EditorInfo.IME_ACTION_SEARCH: return "search";
            case EditorInfo.IME_ACTION_SEND: return "send";
            case EditorInfo.IME_ACTION_NEXT: return "next";
            case EditorInfo.IME_ACTION_DONE: return "done";
            case EditorInfo.IME_ACTION_PREVIOUS: return "previous";
            case EditorInfo.IME_ACTION_NONE: return "none";
            default: return "unspecified";
        }
    }
}
