/*
 * Shows the contents of one sticker pack in a grid, with share and download actions. The pack must
 * be supplied through setStickerPack before onViewCreated runs. onViewCreated reads the display
 * options from the arguments, takes packId from the pack, loads the content list if online and
 * subscribes to ContentUiBus. Bus states for the same packId switch the adapter's mode. A download
 * broadcasts the pack and a completed ContentListState carrying the banner position, so the list
 * screen can update the matching row. Sharing fetches the current image through Glide, copies it
 * under the SDK's sharing directory and offers it through a FileProvider URI.
 */
package com.quadarix.bobblesdk.content.ui.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content.ui.ContentUiBus;
import com.quadarix.bobblesdk.content.ui.adapter.ContentDetailAdapter;
import com.quadarix.bobblesdk.content.ui.data.ContentPackRepository;
import com.quadarix.bobblesdk.content.ui.data.StickerDataInterface;
import com.quadarix.bobblesdk.content.ui.databinding.StickerPackDetailBinding;
import com.quadarix.bobblesdk.content.ui.model.ContentListState;
import com.quadarix.bobblesdk.content.ui.sdk.BobbleContentUiSDK;
import com.quadarix.bobblesdk.content_core.interfaces.Content;
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.utils.BLog;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.bobblesdk.core.utils.FileUtil;
import com.quadarix.bobblesdk.core.utils.GeneralUtils;
import com.quadarix.bobblesdk.core.utils.It;
import com.quadarix.bobblesdk.core.utils.NetworkUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class StickerPackDetailFragment  extends Fragment implements ContentDetailAdapter.DetailActionListener {
    /**
     * Keys of the arguments bundle read in onViewCreated. When a key is absent, the deep-link flag
     * defaults to true, the banner status to 0 and the banner position to -1.
     */
    public static String ARG_ENABLE_DEEP_LINK_PACK = "enableDeepLinkPack";
    public static String ARG_CURRENT_IMAGE = "currentImage";
    public static String ARG_BANNER_DOWNLOADING_STATUS = "currentBannerDownloadingStatus"; //current image downloading status
    public static String ARG_BANNER_POSITION = "currentBannerPosition"; //position of the pack's banner
    public static String ARG_API_STICKER_IN_PNG = "currentApiStickerInPng";
    private StickerPackDetailBinding binding;
    /**
     * Read from ARG_CURRENT_IMAGE; it is passed to the adapter and is the image that shareImage
     * loads.
     */
    private String imageUrl;
    private  String locale;
    private  ContentGroup stickerPack;
    private  Context context;
    private ContentDetailAdapter adapter;
    /**
     * Taken from stickerPack in onViewCreated and left at 0 if no pack was set. Both the content
     * fetch and the bus filter use it.
     */
    private int packId;
    /**
     * Sent back in the completion state so that listeners can locate the pack's row; it is -1 when
     * the argument is absent.
     */
    private int bannerPosition;

    /**
     * Holds the content fetch, download, bus and share subscriptions until onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final ContentPackRepository repository = new StickerDataInterface();

    private void loadImages() {

        // The spinner stays visible until success; the error path hides it through showError.
        binding.progressBar.setVisibility(View.VISIBLE);
        //load images from server
        final Single<List<Content>> listSingle =
                repository.fetchContentList(packId,locale, false, false);
        // The fetch runs on the io scheduler, and its result is delivered on the main thread.
        listSingle.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Content>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<Content> contentPackList) {

                        adapter.setData(contentPackList,stickerPack,imageUrl);
                        // The grid is sized with the list length so the span lookup knows where
                        // the item rows end. The adapter is attached only once data exists.
                        configureGrid(binding.stickerRecyclerView, contentPackList.size());
                        binding.stickerRecyclerView.setAdapter(adapter);
                      binding.progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any fetch failure shows the same message.
                        showError(R.string.no_internet_for_web_view);
                    }
                });
    }
    private void onBusEvent(Object event) {
        if (event instanceof ContentListState) {
            ContentListState listState = ((ContentListState) event);
            // Only states for this pack change the adapter's mode; all other states are ignored.
            if (listState.getIndex() == packId) {
                adapter.setMode(listState.getPosition());
            }
        }
    }
    /**
     * Builds a nine-column grid. Position 0 spans the full width, positions 1 to size take three
     * columns each (three per row), and any later position spans the full width again. Example:
     * with size 4, positions 1 to 4 span 3 and position 5 spans 9.
     */
    private void configureGrid(RecyclerView recyclerView, int size) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 9);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position == 0){
                    return 9;
                }
                if(size+1 <= position){
                    return 9;
                }
                return 3;
            }
        });


        recyclerView.setLayoutManager(layoutManager);
    }

    private void showError(int rId) {
        binding.errorView.setTitleText(rId);
        binding.stickerRecyclerView.setEmptyView(binding.errorView);
        binding.progressBar.setVisibility(View.GONE);
    }
    private void downloadPack(ContentGroup pack) {
        // Unlike the list screen, this screen's adapter is not updated directly; its mode changes
        // only when its own bus handler receives the completed state for packId.
        repository.removePack(pack)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        ContentUiBus.INSTANCE.getBus().send(pack);
                        ContentUiBus.INSTANCE.getBus().send(new ContentListState(true, pack.getId(),
                                ContentListState.defaultValue,
                                bannerPosition));
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLog.printStackTrace(e);
                        // On failure only a toast appears.
                        GeneralUtils.showToast(context, "" + getString(R.string.some_error_occured));
                    }

                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = StickerPackDetailBinding.inflate(inflater, container, false);
        // Taken from the inflated root so it is set before onViewCreated and before the locale is
        // derived.
        context = binding.getRoot().getContext();
        adapter = new ContentDetailAdapter(context);
        ContextUtils localeManager = ContextUtils.INSTANCE;
        Locale locale = localeManager.getLocale(context);
        // Kept as a string for fetchContentList.
        this.locale=locale.toString();

        return binding.getRoot();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        if(adapter!=null) {
            adapter.disposeSubscriptions();
        }
        // Glide's memory cache is cleared only when the context is still valid for Glide.
        if(context!=null && GeneralUtils.isValidContextForGlide(context)) {
            com.bumptech.glide.Glide.get(context).clearMemory();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setListener(this);
        Bundle bundle = getArguments();
        // Loading and the bus subscription happen only when arguments were supplied; without them
        // nothing loads.
        if (bundle != null) {
            imageUrl = bundle.getString(StickerPackDetailFragment.ARG_CURRENT_IMAGE);
            String stickerInPng = bundle.getString(StickerPackDetailFragment.ARG_API_STICKER_IN_PNG);

            int bannerStatus = bundle.getInt(StickerPackDetailFragment.ARG_BANNER_DOWNLOADING_STATUS, 0);
            boolean showDownloadStatus = bundle.getBoolean(StickerPackDetailFragment.ARG_ENABLE_DEEP_LINK_PACK, true);
            adapter.setShowFooterAction(showDownloadStatus);
            bannerPosition = bundle.getInt(StickerPackDetailFragment.ARG_BANNER_POSITION, -1);
            // The initial mode comes from the banner status passed in.
            adapter.setMode(bannerStatus);

            // Relies on setStickerPack having been called before the view was created.
            if(stickerPack!=null) packId = stickerPack.getId();
            boolean internetConnected = NetworkUtil.isInternetConnected(context);
            if (internetConnected) {
                loadImages();
            } else {
                showError(R.string.no_internet);
            }

            disposables.add(ContentUiBus.INSTANCE.getBus().toObservable().subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(event -> onBusEvent(event)));

        }
    }


    public void shareImage(){

        final Uri imageUri=Uri.parse(imageUrl);
        if(!GeneralUtils.isValidContextForGlide(context)) return;

        String stickerExtension = "";
        // The extension is the text after the last dot; with no dot, or a dot only at index 0, it
        // stays empty. Example: a URL ending in "cat.webp" yields "webp".
        int index = imageUrl.lastIndexOf(".");
        if (index > 0) {
            stickerExtension = imageUrl.substring(index + 1);
        }
        final String extension = stickerExtension;
        com.bumptech.glide.Glide.with(context).asFile().load(imageUri).into(new com.bumptech.glide.request.target.CustomTarget<File>() {


            private void share(String extension, File file) {
                String sharingDir = FileUtil.join(BobbleContentUiSDK.INSTANCE.rootDir, "sharing");
                FileUtil.mkdirs(sharingDir);
                // The copy is named after the pack plus the extension, so sharing the same pack
                // again overwrites the same file.
                String sharePath = FileUtil.join(sharingDir, stickerPack.getName() + "." + extension);
                FileUtil.copy(file.getAbsolutePath(),sharePath);

                // The read-permission flag added below lets the receiving app open this content
                // URI.
                Uri uriForFile = FileProvider.getUriForFile(context, BobbleContentUiSDK.INSTANCE.getFileProviderAuthority(), new File(sharePath));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uriForFile);

                String inviteLink = stickerPack.getShareUrl();
                // Falls back to the app invite link when the pack has no share URL.
                if (It.isEmpty(inviteLink)) {
                    inviteLink = BobbleCoreSDK.crossAppInterface.getAppInviteLink();
                }
                String message = context.getString(R.string.bobble_content_sticker_pack_share_msg, stickerPack.getName(), inviteLink);
                // The text extra is added only when the formatted message is non-empty.
                if (!message.isEmpty()) {
                    share.putExtra(Intent.EXTRA_TEXT, message);
                }
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.share_pack)));
            }

            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> transition) {
                // The file copy and the chooser launch run on the io scheduler, and the work is
                // tracked in disposables.
                disposables.add(Completable.fromAction(() -> {
                    share(extension, resource);
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe());
            }


            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

    }
    @Override
    public void onShareClick() {
        shareImage();
    }

    @Override
    public void onDownloadClick() {
        downloadPack(stickerPack);
    }

    /**
     * Must be called before onViewCreated, since packId is read from this pack there.
     */
    public void setStickerPack(ContentGroup stickerPack) {
        this.stickerPack=stickerPack;
    }
}
