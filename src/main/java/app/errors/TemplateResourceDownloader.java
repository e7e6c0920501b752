/*
 * Downloads template background images and face images into the resource cache directory, saves
 * their local paths to the database, and tells one subscribed TimerListener when every image a
 * template needs is on disk. requestDownload records the caller's id against the image URL in
 * currentlyDownloadingUrlMap and starts a request only when isAlreadyRequested reports none
 * pending, so one URL is fetched once for several ids. After a download, a save task on the common
 * pool updates the database and calls markDownloadComplete, which rechecks each id waiting on that
 * URL through checkForResources. A subscriber must be set for completions to be reported, since
 * checkForResources does nothing without one.
 */
package app.errors;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.common.Priority;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.database.TemplateActorDao;
import com.quadarix.bobbleapp.database.TemplateDao;

import app.analytics.AnalyticsLogger;
import app.analytics.ResourceCache;
import app.callbacks.TimerListener;
import app.dao.CharacterRepository;
import app.dao.FaceRepository;
import app.dao.TemplateActorRepository;
import app.dao.TemplateRepository;
import app.task.ThreadManager;
import app.util.AppUtils2;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads requested templates and faces
 */
public class TemplateResourceDownloader {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TemplateResourceDownloader instance = null;
    /**
     * Guards each compound read-then-write on currentlyDownloadingUrlMap; package-private so the
     * download callbacks can take it when they drop a URL after an error.
     */
    static final Object downloadLock = new Object();
    /**
     * Serialises checkForResources so two downloads finishing together do not check and notify for
     * the same template at the same time.
     */
    private static final Object resourceLock = new Object();
    /**
     * Key : URL
     * Value : Id of the templates to which the URL belongs
     */
    ConcurrentHashMap<String, List<Long>> currentlyDownloadingUrlMap = new ConcurrentHashMap<>();
    /**
     * Application context, so the long-lived singleton does not hold on to an activity.
     */
    private final Context context = BobbleApp.getInstance().getApplicationContext();
    /**
     * Directory every template and face image is written to; read once when the instance is built.
     */
    final String resourcesDir = ResourceCache.getInstance().getCacheDirectoryPath();
    /**
     * The single listener told about finished templates; while it is null no checks or
     * notifications happen.
     */
    private TimerListener subscriber;

    private TemplateResourceDownloader() {
    }

    /**
     * Decides whether the template with this id now has all its images. Every actor whose
     * character has a face id needs a face whose local image is a drawable resource, and the
     * template's own local image must be one too; actors whose character is missing or has no face
     * id are skipped. When everything is present the subscriber is notified and the id is dropped
     * from every URL's interest list.
     */
    private void checkForResources(long interestedId) {
        DebugLog.logDebug("TemplateResourceDownloader", "checkForResources id : " + interestedId);
        if(subscriber != null) {
            synchronized (resourceLock) {
                boolean hasAllResources = true;
                final Template template = TemplateRepository.findTemplate(interestedId);
                // Actors are matched on the id of the template found from interestedId, so
                // interestedId is used as a template id here.
                List<TemplateActor> templateActorList = TemplateActorRepository.getTemplateActorDao().queryBuilder().where(TemplateActorDao.Properties.templateId.eq(template.getId())).list();
                for (TemplateActor templateActor : templateActorList) {
                    final com.quadarix.bobbleapp.database.Character character = CharacterRepository.findCharacter(templateActor.getCharacterId());
                    if (character != null && character.getFaceId() != null) {
                        com.quadarix.bobbleapp.database.Face face = FaceRepository.findFace(character.getFaceId());
                        if (face == null || !FileUtils2.hasDrawableResource(context, face.getLocalImage())) {
                            hasAllResources = false;
                        }
                    }
                }
                if (template.getLocalImage() == null || !FileUtils2.hasDrawableResource(context, template.getLocalImage())) {
                    DebugLog.logDebug("TemplateResourceDownloader", "hasAllResources template is not present for url : " + template.getImageUrl());
                    hasAllResources = false;
                }
                // Notification comes before removeInterest, which can cancel requests for URLs
                // that no other id is waiting on.
                if (hasAllResources) {
                    notifyOnCompleteDownload(interestedId);
                    removeInterest(interestedId);
                }
            }
        }
    }

    /**
     * The file is named after the face's local id, so downloading the same face again overwrites
     * the same file. The request is tagged with its URL, the tag removeInterest later passes to
     * AndroidNetworking.cancel, and its cancelling threshold comes from
     * AppUtils2.getImageQualityParam.
     */
    private void downloadFace(final Face face) {
        DebugLog.logDebug("TemplateResourceDownloader", "downloadFace face id : " + face.getId());
        String faceUrl = face.getImageUrl();
        DebugLog.logDebug("TemplateResourceDownloader", "downloadFace face url : " + faceUrl);
        final String fileName = "face_" + face.getId();
        AndroidNetworking.download(faceUrl, resourcesDir,
                fileName + ".png")
                .setTag(faceUrl)
                .setPercentageThresholdForCancelling(AppUtils2.getImageQualityParam())
                .setPriority(Priority.HIGH)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        DebugLog.logDebug("TemplateResourceDownloader", "api_call_download_face_" + face.getServerId() + " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                        AnalyticsLogger.getInstance().logEvent("api_call", "download_face_" + face.getServerId(), String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    }
                })
                .startDownload(new FaceDownloadCallback(this, fileName, face, faceUrl));
    }

    /**
     * Mirrors downloadFace with a "template_bg_" file name and a TemplateDownloadCallback, whose
     * save step updates every template row sharing this URL.
     */
    private void downloadTemplate(final Template template) {
        DebugLog.logDebug("TemplateResourceDownloader", "downloadTemplate template id : " + template.getId());
        String templateUrl = template.getImageUrl();
        DebugLog.logDebug("TemplateResourceDownloader", "downloadFace template url : " + templateUrl);
        final String fileName = "template_bg_" + template.getId();
        AndroidNetworking.download(templateUrl, resourcesDir,
                fileName + ".png")
                .setTag(templateUrl)
                .setPercentageThresholdForCancelling(AppUtils2.getImageQualityParam())
                .setPriority(Priority.HIGH)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        DebugLog.logDebug("TemplateResourceDownloader", "api_call_download_template_" + template.getServerId() + " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                        AnalyticsLogger.getInstance().logEvent("api_call", "download_template_" + template.getServerId(), String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    }
                })
                .startDownload(new TemplateDownloadCallback(this, fileName, templateUrl, template));
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists.
     */
    public static TemplateResourceDownloader getInstance() {
        if (instance == null) {
            synchronized (TemplateResourceDownloader.class) {
                if (instance == null) {
                    instance = new TemplateResourceDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false, telling the caller to start a download, when the URL has no pending entry or
     * its pending list already holds this id; in both cases the map gets a fresh list holding only
     * this id. Otherwise the id is appended and true means a request is already running. For
     * example, ids 5 then 9 asking for one URL give a single request and the list [5, 9].
     */
    private boolean isAlreadyRequested(String url, long interestedId) {
        List<Long> urls;
        synchronized (downloadLock) {
            // Make sure the request is created only if the URL is absent in the current map of URL -> Template
            if (!currentlyDownloadingUrlMap.containsKey(url) || currentlyDownloadingUrlMap.get(url).contains(interestedId)) {
                List<Long> ids = new ArrayList<>();
                ids.add(interestedId);
                currentlyDownloadingUrlMap.put(url, ids);
                DebugLog.logDebug("TemplateResourceDownloader", "isAlreadyARequestWithGivenUrl : returning false url : " + url + " interestedId : " + interestedId);
                return false;
            }
            urls = currentlyDownloadingUrlMap.get(url);
            urls.add(interestedId);
            DebugLog.logDebug("TemplateResourceDownloader", "isAlreadyARequestWithGivenUrl : returning true url : " + url + " interestedId : " + interestedId);
            return true;
        }
    }

    /**
     * Called by the save tasks after the database is updated, so checkForResources sees the new
     * local path. Each waiting id is rechecked on a copy of the list, then the URL entry is
     * removed whether or not those templates are complete; their other missing images stay listed
     * under their own URLs. checkForResources may call removeInterest, which takes downloadLock
     * again while it is held here; Java monitors are reentrant, so this does not block.
     */
    final void markDownloadComplete(String url) {
        DebugLog.logDebug("TemplateResourceDownloader", "markDownloadComplete url : " + url);
        synchronized (downloadLock) {
            List<Long> ids = new ArrayList<>();
            if (currentlyDownloadingUrlMap.containsKey(url)) {
                ids = currentlyDownloadingUrlMap.get(url);
            }
            if (ids != null) {
                // iterate a copy, checkForResources may remove ids from this list
                for (Long id : new ArrayList<>(ids)) {
                    checkForResources(id);
                }
            }
            DebugLog.logDebug("TemplateResourceDownloader", "markDownloadComplete remove url: " + url);
            currentlyDownloadingUrlMap.remove(url);
            DebugLog.logDebug("TemplateResourceDownloader", "markDownloadComplete currentlyDownloadingUrlMap size after removal: " + currentlyDownloadingUrlMap.size());
        }
    }

    /**
     * Removes the ID from the interest list of every URL.
     * Requests that no other ID is waiting for are cancelled.
     */
    private void removeInterest(long interestedId) {
        // Walks the map with an explicit iterator so entries can be removed during the loop. A URL
        // wanted only by this id has its request cancelled by URL tag and its entry dropped; a
        // shared URL just loses this id and its download continues for the others. The long
        // argument is boxed to Long, so remove deletes the matching element rather than an index.
        try {
            synchronized (downloadLock) {
                for (Iterator<Map.Entry<String, List<Long>>> it = currentlyDownloadingUrlMap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, List<Long>> entry = it.next();
                    if (entry.getValue().contains(interestedId)) {
                        if (entry.getValue().size() == 1) {
                            AndroidNetworking.cancel(entry.getKey());
                            it.remove();
                        } else {
                            entry.getValue().remove(interestedId);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancel request for the given ID
     */
    public void cancelDownload(long interestedId) {
        // Only this id's interest is withdrawn; requests still wanted by other ids keep running.
        DebugLog.logDebug("TemplateResourceDownloader", "cancelDownload for interestedId : " + interestedId);
        removeInterest(interestedId);
    }

    /**
     * The field is copied to a local so a concurrent unSubscribe cannot null it between the check
     * and the call. onTick gets the template id under the listener's own monitor, so notifications
     * do not overlap.
     */
    public void notifyOnCompleteDownload(long interestedId) {
        final TimerListener current = subscriber;
        if (current == null) {
            return;
        }
        synchronized (current) {
            DebugLog.logDebug("TemplateResourceDownloader", "notifyOnCompleteDownload for id : " + interestedId);
            current.onTick(interestedId);
        }
    }

    /**
     * Accepts a Template or a Face; any other object, including null, is ignored, and so is an
     * item with no image URL.
     */
    public void requestDownload(Object object, long interestedId) {
        if (object instanceof Template) {
            DebugLog.logDebug("TemplateResourceDownloader", "requestDownload template interestedId : " + interestedId);
            Template template = (Template) object;
            if (template != null && template.getImageUrl() != null) {
                if (!isAlreadyRequested(template.getImageUrl(), interestedId)) {
                    downloadTemplate(template);
                }
            }
        } else if (object instanceof Face) {
            DebugLog.logDebug("TemplateResourceDownloader", "requestDownload Face interestedId : " + interestedId);
            Face face = (Face) object;
            if (face != null && face.getImageUrl() != null) {
                if (!isAlreadyRequested(face.getImageUrl(), interestedId)) {
                    downloadFace(face);
                }
            }
        }
    }

    /**
     * Cancels requests tagged with "TemplateResourceDownloader",
     * clears the map of URL -> Template and sets the subscriber
     */
    public void subscribe(TimerListener subscriber) {
        // Pending URL interest is cleared before the new subscriber is set, so ids recorded
        // earlier are not rechecked and reported to it.
        DebugLog.logDebug("TemplateResourceDownloader", "subscribe");
        AndroidNetworking.cancel("TemplateResourceDownloader");
        synchronized (downloadLock) {
            if(currentlyDownloadingUrlMap != null) {
                currentlyDownloadingUrlMap.clear();
            } else {
                currentlyDownloadingUrlMap = new ConcurrentHashMap<>();
            }
        }
        this.subscriber = subscriber;
    }

    public void unSubscribe() {
        DebugLog.logDebug("TemplateResourceDownloader", "unSubscribe");
        // From here checkForResources returns at once: finished downloads still save to the
        // database and markDownloadComplete still removes their URL entries, but nobody is told.
        subscriber = null;
    }

    /**
     * Holds one template download until it finishes. Success moves the database work to the common
     * pool; failure logs and drops the URL's entry, so a later requestDownload starts a fresh
     * request, and the ids that were waiting are not notified.
     */
    static class TemplateDownloadCallback implements DownloadListener {
        final TemplateResourceDownloader downloader;
        final String fileName;
        final String url;
        final Template template;

        TemplateDownloadCallback(TemplateResourceDownloader downloader, String fileName, String url, Template template) {
            this.downloader = downloader;
            this.fileName = fileName;
            this.url = url;
            this.template = template;
        }

        @Override
        public void onDownloadComplete() {
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().executeCallable(new TemplateSaveTask(this));
        }

        @Override
        public void onError(ANError downloadError) {
            ErrorResponseParser.logErrorResponse(downloadError, "downloadTemplate id : " + template.getId());
            DebugLog.logDebug("TemplateResourceDownloader", "downloadTemplate error template id : " + template.getId());
            DebugLog.logDebug("TemplateResourceDownloader", "downloadTemplate remove url on error : " + url);
            synchronized (TemplateResourceDownloader.downloadLock) {
                downloader.currentlyDownloadingUrlMap.remove(url);
                DebugLog.logDebug("TemplateResourceDownloader", "downloadTemplate error currentlyDownloadingUrlMap size after removal: " + downloader.currentlyDownloadingUrlMap.size());
            }
        }

        static class TemplateSaveTask implements Callable {
            final TemplateDownloadCallback callback;

            TemplateSaveTask(TemplateDownloadCallback callback) {
                this.callback = callback;
            }

            @Override
            public Object call() {
                // Evicts any cached copy under this file name so the newly written file is the one
                // read next. Every template row with this image URL gets the same local path,
                // since one request served them all, and is marked as no longer needing a
                // download.
                ResourceCache.getInstance().remove(callback.fileName);
                List<Template> templateList = TemplateRepository.getTemplateDao().queryBuilder().where(TemplateDao.Properties.imageUrl.eq(callback.url)).list();
                if (templateList.size() > 0) {
                    for (Template template : templateList) {
                        template.setLocalImage(callback.downloader.resourcesDir + File.separator + callback.fileName + ".png");
                        template.setDownloadImage(false);
                        DebugLog.logDebug("TemplateResourceDownloader", "template database updated for id " + template.getId());
                        TemplateRepository.saveTemplate(template);
                    }
                }
                callback.downloader.markDownloadComplete(callback.url);
                return null;
            }
        }
    }

    /**
     * Face counterpart of TemplateDownloadCallback; only the single face it was given is updated,
     * not other faces sharing the URL.
     */
    static class FaceDownloadCallback implements DownloadListener {
        final TemplateResourceDownloader downloader;
        final String fileName;
        final Face face;
        final String imageUrl;

        FaceDownloadCallback(TemplateResourceDownloader downloader, String fileName, Face face, String imageUrl) {
            this.downloader = downloader;
            this.fileName = fileName;
            this.face = face;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onDownloadComplete() {
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().executeCallable(new FaceSaveTask(this));
        }

        @Override
        public void onError(ANError downloadError) {
            ErrorResponseParser.logErrorResponse(downloadError, "downloadFace id : " + face.getId());
            DebugLog.logDebug("TemplateResourceDownloader", "downloadFace error face id : " + face.getId());
            DebugLog.logDebug("TemplateResourceDownloader", "downloadFace remove url on error : " + imageUrl);
            synchronized (TemplateResourceDownloader.downloadLock) {
                downloader.currentlyDownloadingUrlMap.remove(imageUrl);
                DebugLog.logDebug("TemplateResourceDownloader", "downloadFace error currentlyDownloadingUrlMap size after removal: " + downloader.currentlyDownloadingUrlMap.size());
            }
        }

        static class FaceSaveTask implements Callable {
            final FaceDownloadCallback callback;

            FaceSaveTask(FaceDownloadCallback callback) {
                this.callback = callback;
            }

            @Override
            public Object call() {
                // Same cache eviction and save as the template task, then markDownloadComplete
                // rechecks the templates waiting on this URL.
                ResourceCache.getInstance().remove(callback.fileName);
                callback.face.setLocalImage(callback.downloader.resourcesDir + File.separator + callback.fileName + ".png");
                callback.face.setDownloadImage(false);
                FaceRepository.saveFace(callback.face);
                callback.downloader.markDownloadComplete(callback.imageUrl);
                return null;
            }
        }
    }
}
