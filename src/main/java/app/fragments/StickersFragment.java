/*
 * Hosts a sticker browser with an on-the-fly text field and a floating head icon. openStickerPack
 * sets up the sticker view lazily, either when a view is created while the stickers tab is
 * selected or later from onDismiss. That setup consumes the pending deep-link pack id and store
 * target kept statically in MainActivity. A single action button applies the typed text or clears
 * it, tracked by clearMode, and head-icon events open a chooser dialog or head creation.
 * onCreateView resets the per-view state, so each new view runs setup and the once-per-view login
 * analytics again.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.CloudLoginActivity;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.custom.KeyEventListenerEditText;
import com.quadarix.bobblesdk.content.ui.sdk.BobbleContentUiSDK;
import com.quadarix.bobblesdk.content.ui.sdk.BobbleStickerView;
import com.quadarix.bobblesdk.core.interfaces.head.ChooseHeadView;
import com.quadarix.bobblesdk.core.interfaces.head.HeadFloatingIcon;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import databinding.StickerFragmentMainBinding;

import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.callbacks.ListActionListener;
import app.galrovel.ContentPackFactory;
import app.galrovel.LoginListener;
import app.util.AnalyticsKeys;
import app.util.Constants;
import app.util.AppUtils;
import app.util.PopupDialogs;

import analytics2.SessionUtils;

/**
 * A subclass of {@link Fragment}.
 */
public class StickersFragment extends Fragment implements ListActionListener, KeyEventListenerEditText.ActionUpListener, LoginListener {

    /**
     * Binding for the current view. It is null between resetState and inflation, which
     * refreshContent and isPackSelected check.
     */
    private StickerFragmentMainBinding binding;

    /**
     * Reused across setups, with its injector factory, extras and footer flag overwritten each
     * time openStickerPack runs.
     */
    private final BobbleStickerView.StickerViewBuilder deepLinkBuilder = new BobbleStickerView.StickerViewBuilder();
    /**
     * True once the sticker view is set up for this view. It stops openStickerPack from running
     * twice and gates the analytics call.
     */
    private boolean deepLinkHandled = false;
    /**
     * Set by onDismiss and cleared by onRefresh. resetState leaves it alone, so a new view still
     * sets up stickers when the tab is not selected.
     */
    private boolean stickersRequested = false;
    /**
     * When true, the action button clears the text. When false, it applies the typed text.
     */
    private boolean clearMode = true;
    private final String screenName = AnalyticsKeys.appStickerScreen;
    private boolean analyticsSent = false;

    /**
     * Hides the button and returns to clear mode, so the next keystroke shows the arrow again.
     */
    private void hideActionButton() {
        clearMode = true;
        binding.btnOnTheFly.setVisibility(View.GONE);
    }

    /**
     * True only when the host is MainActivity and its current tab name is stickers. Any other host
     * counts as not selected.
     */
    private boolean isStickersTabSelected() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof MainActivity) {
            return "stickers".equals(((MainActivity) fragmentActivity).getCurrentTabName());
        }
        return false;
    }

    /**
     * In clear mode, empties both the field and the sticker text. Otherwise it sends the trimmed
     * text to the stickers, switches the button to the delete icon and hides the soft keyboard.
     */
    private void onActionButtonClick(View v) {
        if (clearMode) {
            binding.textView.setText("");
            binding.bobbleStickerView.setOtfText("");
            // Must follow setText. Clearing the field fires the text watcher, which switches to
            // the arrow, and this call hides the button again.
            hideActionButton();
        } else {
            Editable text = binding.textView.getText();
            if (text != null) {
                binding.bobbleStickerView.setOtfText(text.toString().trim());
            }
            showDeleteIcon();
            AppUtils.hideKeyboard(requireContext(), binding.getRoot());
        }
    }


    /**
     * Sets up the sticker view at most once per view and needs a binding. The deep-link pack id is
     * read and then set to 0, so only the first setup uses it. A store target opens the store and
     * is then cleared the same way.
     */
    private void openStickerPack() {
        if(!deepLinkHandled && binding != null) {
            ContentPackFactory factory = new ContentPackFactory(this,
                    Constants.ShareSource.APP, "stickers",
                    requireContext().getPackageName(), screenName);
            deepLinkBuilder.setInjectorFactory(factory);
            Bundle b = new BobbleStickerView.DeepLinkBuilder().withPackId((int) MainActivity.deepLinkPackId).toBundle();
            deepLinkBuilder.setExtras(b);
            deepLinkBuilder.setShowFooter(true);
            MainActivity.deepLinkPackId = 0;
            binding.bobbleStickerView.setup(deepLinkBuilder);
            deepLinkHandled = true;
            if("store".equals(MainActivity.deepLinkTarget)) {
                BobbleContentUiSDK.INSTANCE.openBobbleStore(requireContext());
                MainActivity.deepLinkTarget = "";
            }
        }
    }



    /**
     * Reports the login button as viewed at most once per view, and only after the sticker view is
     * set up.
     */
    private void sendStickerAnalytics() {
        if(!analyticsSent && deepLinkHandled) {
            analyticsSent = true;
            DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(LoginAnalytics.LoginScreen.app_home_sticker.name(), SessionUtils.INSTANCE.ensureSessionId());
        }
    }

    private void openHeadCreation() {
        BobbleHeadSDK.INSTANCE.getHeadCreator().newBuilder(requireContext()).setScreenName(screenName).setKeyboardView(false).startActivity();
    }

    /**
     * Shows the choose-head dialog for the current pack. Closing it shows the head icon that
     * onOpenChooseHeadPanel hid, and the camera option starts head creation.
     */
    private void openHeadChooser() {
        PopupDialogs.showChooseHeadDialog(requireContext(), screenName, binding.bobbleStickerView.getContentPackId(), new ChooseHeadView.ChooseHeadViewListener() {
            @Override
            public void closeChooseHeadUi() {
                binding.headIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void openCameraView() {
                openHeadCreation();
            }
        });
    }

    @Override
    public void onRefresh() {
        stickersRequested = false;
    }

    /**
     * Records the request, then tries setup and analytics. openStickerPack does nothing without a
     * binding or when setup is already done, and analytics follow only once setup has happened.
     */
    @Override
    public void onDismiss() {
        stickersRequested = true;
        openStickerPack();
        sendStickerAnalytics();
    }


    private void resetState() {
        deepLinkHandled = false;
        binding = null;
        clearMode = true;
        analyticsSent = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resetting before inflation gives the new view a fresh setup and a fresh analytics send.
        resetState();
        binding = StickerFragmentMainBinding.inflate(inflater, container, false);
        setupListeners();
        // Sets up now only if stickers were requested earlier or the stickers tab is showing.
        // Otherwise onDismiss does it later.
        if(stickersRequested || isStickersTabSelected()) {
            openStickerPack();
        }
        setupHeadPanel();
        return binding.getRoot();
    }

    /**
     * Delete icon with clearMode true, so the next tap clears the applied text.
     */
    private void showDeleteIcon() {
        clearMode = true;
        binding.btnOnTheFly.setVisibility(View.VISIBLE);
        binding.btnOnTheFly.setBackgroundResource(R.drawable.delete);
    }

    /**
     * Arrow icon with clearMode false, so the next tap applies the typed text.
     */
    private void showOtfArrow() {
        clearMode = false;
        binding.btnOnTheFly.setVisibility(View.VISIBLE);
        binding.btnOnTheFly.setBackgroundResource(R.drawable.otf_arrow);
    }

    private void setupListeners() {
        binding.textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first change after clear mode swaps the icon, and later keystrokes
                // leave the arrow as it is.
                if (clearMode) {
                    showOtfArrow();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.btnOnTheFly.setOnClickListener(this::onActionButtonClick);
        binding.bobbleStickerView.setPackIdChangedListener(new BobbleStickerView.PackIdChangedListener() {
            @Override
            public void onPackIdChanged(int currentPackId) {
                // The head icon gets the new pack id for its events. A pack id of -1 hides the
                // text field, and any other id shows it.
                binding.headIcon.updateEventParams(false, screenName, currentPackId);
                if (currentPackId == -1) {
                    binding.textViewLayout.setVisibility(View.GONE);
                } else {
                    binding.textViewLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHeadIconVisibilityChanged(int chooseHeadIconVisibility) {
               binding.headIcon.setVisibility(chooseHeadIconVisibility);
            }
        });
    }

    private void setupHeadPanel() {
        binding.headIcon.setOnHeadPanelOpenListener(new HeadFloatingIcon.HeadFloatingIconListener() {
            @Override
            public void onOpenChooseHeadPanel() {
                // The icon stays hidden while the chooser is open and is shown again by
                // closeChooseHeadUi.
                binding.headIcon.setVisibility(View.GONE);
                openHeadChooser();
            }

            @Override
            public void onLaunchHeadCreationFlow() {
                openHeadCreation();
            }
        });
    }

    /**
     * Reloads stickers only when a view exists and does nothing otherwise.
     */
    public void refreshContent() {
        if(binding != null) {
            binding.bobbleStickerView.reloadContent();
        }
    }

    /**
     * False when no view exists.
     */
    public boolean isPackSelected() {
        return binding != null && binding.bobbleStickerView.isPackSelected();
    }

    @Override
    public void onActionUp() {

    }

    /**
     * Needs an attached context. When the fragment is detached, the login is neither tracked nor
     * started.
     */
    @Override
    public void login() {
        Context context = getContext();
        if (context != null) {
            DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(LoginAnalytics.LoginScreen.app_home_sticker.name(), SessionUtils.INSTANCE.ensureSessionId());
            Intent intent = new Intent(context, CloudLoginActivity.class);
            context.startActivity(intent);
        }
    }
}
