/*
 * Dialog that renders one piece of content, lets the user edit its on-the-fly text when the
 * content supports it, and lists apps to receive it. One horizontal list targets ACTION_SEND
 * (sticker sharing, plus a save-to-gallery option) and the other ACTION_ATTACH_DATA ("set as").
 * Picking an app builds a new export request from the dialog's model, exports it through
 * ContentUiCompat, and on the main thread launches the chosen activity and dismisses. Saving
 * checks storage permission, registers a permission request when it is missing, and writes the
 * file on the io scheduler before showing a toast. Subscriptions sit in one CompositeDisposable
 * that onStop clears.
 */
package com.quadarix.bobblesdk.content.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quadarix.bobblesdk.content.ui.compatibility.ContentUiCompat;
import com.quadarix.bobblesdk.content.ui.databinding.ActivityShareBinding;
import com.quadarix.bobblesdk.content_core.model.ContentRequest;
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.adapters.ImageShareAsAdapter;
import com.quadarix.bobblesdk.core.config.BobbleContentUiConfig;
import com.quadarix.bobblesdk.core.utils.BLog;
import com.quadarix.bobblesdk.core.utils.FileUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;

/**
 * Dialog to handle sharing and saving content.
 */
public class ContentShareDialog extends Dialog {

    private final com.quadarix.bobblesdk.content_core.interfaces.Content contentProvider;
    /**
     * Holds every export subscription so onStop can cancel pending work.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only set when a save needs the storage permission; onStop unregisters it and sets it back to
     * null.
     */
    private ActivityResultLauncher<String> permissionLauncher;

    private final com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer renderingContext;
    private ActivityShareBinding binding;
    private final AppCompatActivity host;
    private final ContentRequest contentModel;

    public ContentShareDialog(AppCompatActivity hostActivity, com.quadarix.bobblesdk.content_core.interfaces.Content content, com.quadarix.bobblesdk.content_core.model.ContentRequest contentRequest, com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer context) {
        super(hostActivity, R.style.BobbleContentShare_Base);
        contentProvider = content;
        host = hostActivity;
        // The model is built from the caller's request through the ContentRequest constructor, or
        // freshly when null, and its tag is then forced to "image".
        if (contentRequest != null) {
            contentModel = new com.quadarix.bobblesdk.content_core.model.ContentRequest(contentRequest);
        } else {
            contentModel = new com.quadarix.bobblesdk.content_core.model.ContentRequest();
        }
        contentModel.setTag("image");
        renderingContext = context;
    }

    private boolean hasStoragePermission() {
        // On Android Q and later this returns true without a check; WRITE_EXTERNAL_STORAGE is only
        // checked on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            return true;
        }
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Callback for storage permission request.
     * @param isPermitted if the storage permission was granted
     */
    private void onStoragePermissionResult(Boolean isPermitted) {
        // A grant calls saveToGallery again, which now passes its permission check; a denial shows
        // the failure toast.
        if (isPermitted) {
            saveToGallery();
        } else {
            showSaveResult(false);
        }
    }

    /**
     * Handles the IME [send] callback.
     *
     * @param v        the view that received the action
     * @param actionId the action id that was triggered
     * @param event    may be null
     * @return true if the event is consumed here
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every action id, so every editor action is consumed here even when the
        // text is null.
        Editable otf = binding.otfBox.getText();
        if (otf != null) {
            // Update the content model with new otf
            contentModel.setOtf(otf.toString());
            // Re-renders the preview with the updated text so the shared output matches what is
            // shown.
            binding.sharingContent.showContent(contentProvider, contentModel);
            // hide the keyboard
            InputMethodManager inm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inm != null) {
                inm.hideSoftInputFromWindow(binding.otfBox.getWindowToken(), 0);
            }
        }
        return true;
    }

    /**
     * Initializes the image-share view.
     */
    private void setupImageShareList() {
        // Setup the image share list
        Intent imageIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        imageIntent.setType("image/*");
        ImageShareAsAdapter imageShareAdapter = new ImageShareAsAdapter(getContext(), imageIntent, false);
        imageShareAdapter.setSharingInterface(new ImageShareAsAdapter.SharingOptionInterface() {
            @Override
            public void onLoadCompleted() {
                // The progress bar stays until the adapter reports that its app list has loaded.
                binding.setAsProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onOptionSelected(ResolveInfo resolveInfo) {
                // false routes the export with the "image" tag and hands the result to
                // launchShareTo.
                shareViaOption(resolveInfo, false);
            }
        });
        binding.setAsRecyclerView.setAdapter(imageShareAdapter);
    }

    /**
     * Initializes the sticker-share view.
     */
    private void setupStickerShareList() {
        // ACTION_SEND with an image type lists apps that accept a sent image.
        Intent stickerIntent = new Intent(Intent.ACTION_SEND);
        stickerIntent.setType("image/*");
        ImageShareAsAdapter shareAsAdapter = new ImageShareAsAdapter(getContext(), stickerIntent, true);
        shareAsAdapter.setSharingInterface(new ImageShareAsAdapter.SharingOptionInterface() {
            @Override
            public void onLoadCompleted() {
                binding.shareAsProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onOptionSelected(ResolveInfo resolveInfo) {
                shareViaOption(resolveInfo, true);
            }

            @Override
            public void onSaveToGallery() {
                // The sticker list's adapter can also offer saving, which goes through the
                // permission check in saveToGallery.
                saveToGallery();
            }
        });
        binding.shareRecyclerView.setAdapter(shareAsAdapter);
    }

    private void launchShareTo(ComponentName name, Uri uri) {
        // give read and write permission to the receiving app
        getContext().grantUriPermission(name.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shareIntent.setComponent(name);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // setFlags replaces the flag set, so the two grant flags added just above are dropped and
        // only NEW_TASK stays; access for the receiver comes from the grantUriPermission call.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setDataAndType(uri, "image/*");
        getContext().startActivity(shareIntent);
    }

    private void setupRendering() {
        // The renderer is set before showContent so the first render has a context to draw with.
        binding.sharingContent.setContentRenderingContext(renderingContext);
        binding.sharingContent.showContent(contentProvider, contentModel);
    }

    private void setupEditorAction() {
        if (!contentProvider.isOtfSupported()) {
            // Without on-the-fly text support the text box is hidden and gets no listener.
            binding.otfBox.setVisibility(View.GONE);
        } else {
            binding.otfBox.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        }
    }

    private void setupRecyclerViews() {
        binding.shareRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.setAsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Item decorator with the separator drawable
        DividerItemDecoration idList = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.bobble_content_share_popup_divider);
        if (divider != null) {
            idList.setDrawable(divider);
        }
        binding.shareRecyclerView.addItemDecoration(idList);
        binding.setAsRecyclerView.addItemDecoration(idList);
    }

    private void setupViews() {
        // Layout managers are set before the two setup methods attach adapters, and rendering is
        // started first so the preview loads while the app lists fill.
        setupRendering();
        setupRecyclerViews();
        setupEditorAction();
        setupStickerShareList();
        setupImageShareList();
        // Tapping the area outside the panel dismisses the dialog.
        binding.cancellableArea.setOnClickListener(v -> onCancelClicked(v));
    }

    private void shareViaOption(ResolveInfo resolveInfo, boolean asSticker) {
        try {
            // A new request is built from the model on each share, so the "sticker"/"image" tag
            // and the empty MIME list do not change contentModel.
            final ContentRequest exportRequest = new ContentRequest(contentModel);
            exportRequest.setTag(asSticker ? "sticker" : "image");
            exportRequest.setSupportedMimeTypes(Collections.emptyList());

            ContentUiCompat.INSTANCE
                    .exportContent(renderingContext, contentProvider, exportRequest)

                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ContentOutput2>() {
                        @Override
                        public void onError(Throwable e) {
                            BLog.printStackTrace(e);
                            // A failed export closes the dialog.
                            dismiss();
                        }

                        @Override
                        public void onSuccess(ContentOutput2 contentOutput) {
                            onShareReady(contentOutput, resolveInfo, asSticker);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }
                    });
        } catch (Exception ex) {
            BLog.printStackTrace(ex);
        }
    }

    /**
     * Processes the share request and starts the share intent after exporting the content to the supported media type.
     * @param output the exported content object
     * @param resolveInfo the activity option
     * @param asSticker whether to share as a sticker or image
     */
    private void onShareReady(final com.quadarix.bobblesdk.content_core.sdk.ContentOutput2 output, final ResolveInfo resolveInfo, final boolean asSticker) {
        final ActivityInfo activityInfo = resolveInfo.activityInfo;
        // The intent targets the chosen activity explicitly through this component rather than
        // through a chooser.
        ComponentName cn = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        final Uri uri = output.getShareUri();
        if (asSticker) {
            Intent stickerIntent = new Intent(Intent.ACTION_SEND);
            stickerIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            stickerIntent.setType("image/*");
            final BobbleContentUiConfig uiConfig = BobbleCoreSDK.INSTANCE.getConfig().getContentUiConfig();

            String shareUrl = contentProvider.getShareURL();
            String text = shareUrl;
            // Text is the share URL, passed through the config's fetcher when the URL, config and
            // fetcher are all present. A null URL gives null text and no EXTRA_TEXT.
            if (shareUrl != null && uiConfig != null && uiConfig.getShareUrlFetcher() != null) {
                text = uiConfig.getShareUrlFetcher().invoke(shareUrl);
            }
            if (text != null) {
                stickerIntent.putExtra(Intent.EXTRA_TEXT, text);
            }
            stickerIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // CLEAR_TASK with NEW_TASK starts the target activity in a fresh task.
            stickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            stickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            stickerIntent.setComponent(cn);
            getContext().startActivity(stickerIntent);
        } else {
            launchShareTo(cn, uri);
        }
        // Both sharing paths report to ContentShareHandler and then close the dialog.
        ContentShareHandler.INSTANCE.share(contentProvider);
        dismiss();

    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing cancels pending exports, so their callbacks do not run after the dialog stops.
        disposables.clear();
        if (permissionLauncher != null) {
            permissionLauncher.unregister();
            permissionLauncher = null;
        }
        // Stopping always dismisses, so the dialog does not come back on resume.
        dismiss();
    }

    /**
     * Exports the content and saves it to the gallery.
     */
    public void saveToGallery() {

        if (hasStoragePermission()) {
            final ContentRequest exportRequest = new ContentRequest(contentModel);
            exportRequest.setTag("image");
            exportRequest.setSupportedMimeTypes(Collections.emptyList());

            // The export runs first, the file is written on the io scheduler, and the result comes
            // back to the main thread for the toast.
            ContentUiCompat.INSTANCE
                    .exportContent(renderingContext, contentProvider, exportRequest)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(ContentShareDialog::saveImageToGallery)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean saved) {
                            // ContentShareHandler is told on every completed save, whether
                            // saved is true or false.
                            ContentShareHandler.INSTANCE.share(contentProvider);
                            showSaveResult(saved);
                        }

                        @Override
                        public void onError(Throwable e) {
                            BLog.printStackTrace(e);
                            dismiss();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }
                    });
        } else {
            // This register overload takes no lifecycle owner, so the launcher stays registered
            // until onStop unregisters it. The fixed key ties the result to
            // onStoragePermissionResult.
            permissionLauncher = host.getActivityResultRegistry().register("bobble_content_share_storage_permission", new ActivityResultContracts.RequestPermission(), this::onStoragePermissionResult);
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * @param isSuccessful if the save operation was successful
     */
    void showSaveResult(boolean isSuccessful) {
        final String message = isSuccessful ? getContext().getString(R.string.bobble_content_saved_in_gallery_successful) : getContext().getString(R.string.bobble_content_failed_to_save_in_gallery);
        // If the dialog is dismissed before the save finishes, no toast appears.
        if (isShowing()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the supplied exported content to the gallery
     * @param contentOutput exported content object
     * @return success state
     */
    private static Boolean saveImageToGallery(ContentOutput2 contentOutput) {
        // Writes the exported file at its local path and returns FileUtil's success flag.
        return FileUtil.saveImageToGallery(contentOutput.getLocalPath());
    }

    /**
     * Dismisses the dialog when cancel button is clicked.
     */
    private void onCancelClicked(View view) {
        dismiss();
    }
}
