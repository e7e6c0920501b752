/*
 * Measures, for each content item, how long its combined download took and how long it took to
 * render. handleEvent records a download start and end per request id, and a render start and end
 * per content id in one of three per-type map sets. linkContent must tie a content id to a request
 * id between the download start and the render start. Calls therefore come in order: download
 * start, link, render start, render end, with the download end recorded before collectTimings
 * runs. All state lives in HashMaps that reset clears together.
 */
package metrics;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import qf.ContentType2;
import qf.ContentRenderStat;
import qf.TimingEvent;

@SuppressLint("UseSparseArrays")
public class RenderTimingTracker {
    /**
     * The request maps are keyed by request id; the per-type render and link maps are keyed by
     * content id, so an equal content id is tracked separately under each type.
     */
    private HashMap<Long, Long> requestStartTimes = new HashMap<>();
    private HashMap<Long, Long> requestEndTimes = new HashMap<>();
    private HashMap<Long, Long> buggyRenderStarts = new HashMap<>();
    private HashMap<Long, Long> stickerRenderStarts = new HashMap<>();
    private HashMap<Long, Long> bobbleRenderStarts = new HashMap<>();
    private HashMap<Long, Long> buggyRenderEnds = new HashMap<>();
    private HashMap<Long, Long> stickerRenderEnds = new HashMap<>();
    private HashMap<Long, Long> bobbleRenderEnds = new HashMap<>();
    private HashMap<Long, Long> buggyRequestIds = new HashMap<>();
    private HashMap<Long, Long> stickerRequestIds = new HashMap<>();
    private HashMap<Long, Long> bobbleRequestIds = new HashMap<>();
    /**
     * Shared by all three types and keyed only by content id, so a render end under one type
     * replaces the flag an equal id set under another.
     */
    private HashMap<Long, Boolean> renderFlags = new HashMap<>();
    /**
     * Lookups return this -1 to mean nothing is recorded.
     */
    private final long unsetValue = -1L;

    /**
     * Matching is exact and case-sensitive; any other string gives UNKNOWN, and a null string
     * makes the switch throw NullPointerException.
     */
    private ContentType2 parseContentType(String value) {
        switch(value) {
            case "bobbleAnimation":
                return ContentType2.ANIMATION_BOBBLE;
            case "sticker":
                return ContentType2.STATIC_STICKER;
            case "buggyContent":
                return ContentType2.ANIMATION_BUGGY;
            default:
                return ContentType2.UNKNOWN;
        }
    }

    /**
     * Gives the request id linked to contentId under this type, or -1 when none is linked or the
     * type is UNKNOWN.
     */
    private long getRequestId(ContentType2 type, long contentId) {
        switch (type) {
            case UNKNOWN:
            default:
                return unsetValue;
            case ANIMATION_BUGGY:
                return lookupOr(buggyRequestIds, contentId, unsetValue);
            case STATIC_STICKER:
                return lookupOr(stickerRequestIds, contentId, unsetValue);
            case ANIMATION_BOBBLE:
                return lookupOr(bobbleRequestIds, contentId, unsetValue);
        }
    }

    /**
     * Same lookup as getRequestId, but over the render start maps.
     */
    private long getRenderStart(ContentType2 type, long contentId) {
        switch (type) {
            case UNKNOWN:
            default:
                return unsetValue;
            case ANIMATION_BUGGY:
                return lookupOr(buggyRenderStarts, contentId, unsetValue);
            case STATIC_STICKER:
                return lookupOr(stickerRenderStarts, contentId, unsetValue);
            case ANIMATION_BOBBLE:
                return lookupOr(bobbleRenderStarts, contentId, unsetValue);
        }
    }

    private long lookupOr(HashMap<Long, Long> map, long contentId, long defaultValue) {
        return map.containsKey(contentId) ? map.get(contentId) : defaultValue;
    }

    /**
     * UNKNOWN is ignored here and in putRenderStart; handleEvent rejects it before calling either.
     */
    private void putRenderEnd(ContentType2 type, long contentId, long value) {
        switch (type) {
            case ANIMATION_BUGGY:
                buggyRenderEnds.put(contentId, value);
                break;
            case STATIC_STICKER:
                stickerRenderEnds.put(contentId, value);
                break;
            case ANIMATION_BOBBLE:
                bobbleRenderEnds.put(contentId, value);
        }
    }

    private void putRenderStart(ContentType2 type, long contentId, long value) {
        switch (type) {
            case ANIMATION_BUGGY:
                buggyRenderStarts.put(contentId, value);
                break;
            case STATIC_STICKER:
                stickerRenderStarts.put(contentId, value);
                break;
            case ANIMATION_BOBBLE:
                bobbleRenderStarts.put(contentId, value);
        }
    }

    public RenderTimingTracker() {
    }

    /**
     * Builds one stat per recorded render end: buggy first, then sticker, then bobble. Order
     * inside each type follows HashMap iteration and is not fixed. Content that started rendering
     * but has no end is left out, and nothing is cleared, so repeated calls return the same stats.
     */
    public ArrayList<ContentRenderStat> collectTimings() {
        ArrayList<ContentRenderStat> list = new ArrayList<>();

        Iterator iterator = this.buggyRenderEnds.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Long, Long> entry = (Map.Entry) iterator.next();
            // Precondition: the linked request must have a download end, or unboxing the missing
            // entry throws NullPointerException.
            long reqId = this.buggyRequestIds.get(entry.getKey());
            // Example: download start 1000 and end 1400 with render start 1500 and end 1620 give
            // requestDuration 400 and renderDuration 120.
            long requestDuration = this.requestEndTimes.get(reqId) - this.requestStartTimes.get(reqId);
            long renderDuration = entry.getValue() - this.buggyRenderStarts.get(entry.getKey());
            // Without a recorded flag, the stat reports false.
            boolean isFromCache = false;
            if (this.renderFlags.containsKey(entry.getKey())) {
                isFromCache = this.renderFlags.get(entry.getKey());
            }

            list.add(new ContentRenderStat(requestDuration, renderDuration, entry.getKey(), ContentType2.ANIMATION_BUGGY, isFromCache));
        }

        iterator = this.stickerRenderEnds.entrySet().iterator();

        long reqId;
        long requestDuration;
        long renderDuration;
        boolean isFromCache;
        while (iterator.hasNext()) {
            Map.Entry<Long, Long> entry = (Map.Entry) iterator.next();
            reqId = this.stickerRequestIds.get(entry.getKey());
            requestDuration = this.requestEndTimes.get(reqId) - this.requestStartTimes.get(reqId);
            renderDuration = entry.getValue() - this.stickerRenderStarts.get(entry.getKey());
            isFromCache = false;
            if (this.renderFlags.containsKey(entry.getKey())) {
                isFromCache = this.renderFlags.get(entry.getKey());
            }

            list.add(new ContentRenderStat(requestDuration, renderDuration, entry.getKey(), ContentType2.STATIC_STICKER, isFromCache));
        }

        iterator = this.bobbleRenderEnds.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Long, Long> entry = (Map.Entry) iterator.next();
            reqId = this.bobbleRequestIds.get(entry.getKey());
            requestDuration = this.requestEndTimes.get(reqId) - this.requestStartTimes.get(reqId);
            renderDuration = entry.getValue() - this.bobbleRenderStarts.get(entry.getKey());
            isFromCache = false;
            if (this.renderFlags.containsKey(entry.getKey())) {
                isFromCache = this.renderFlags.get(entry.getKey());
            }

            list.add(new ContentRenderStat(requestDuration, renderDuration, entry.getKey(), ContentType2.ANIMATION_BOBBLE, isFromCache));
        }

        return list;
    }

    /**
     * True when no render has ended under any type, even if downloads or render starts are
     * recorded.
     */
    public boolean isIdle() {
        return this.buggyRenderEnds.size() == 0 && this.bobbleRenderEnds.size() == 0 && this.stickerRenderEnds.size() == 0;
    }

    /**
     * Needs a prior COMBINED_DOWNLOAD_START for requestId, but not its end. Linking the same
     * content id again under the same type replaces its request id, and an unrecognised type
     * string throws after parsing.
     */
    public void linkContent(long requestId, long contentId, String contentType) {
        if (!this.requestStartTimes.containsKey(requestId)) {
            throw new IllegalArgumentException("Request Id must be registered before linking");
        }

        ContentType2 cType = this.parseContentType(contentType);
        switch (cType) {
            case ANIMATION_BUGGY:
                this.buggyRequestIds.put(contentId, requestId);
                break;
            case STATIC_STICKER:
                this.stickerRequestIds.put(contentId, requestId);
                break;
            case ANIMATION_BOBBLE:
                this.bobbleRequestIds.put(contentId, requestId);
                break;
            case UNKNOWN:
                throw new IllegalArgumentException("Content type UNKNOWN not supported for linking.");
        }

    }

    public void handleEvent(TimingEvent event) {
        switch(event.getType()){
            case COMBINED_DOWNLOAD_START:
                // Download events describe the whole request, so they must carry type UNKNOWN and
                // content id -1.
                if (event.getContentType() != ContentType2.UNKNOWN) {
                    throw new IllegalArgumentException("Content type must be UNKNOWN while downloading packed data.");
                }

                if (event.getContentId() != -1L) {
                    throw new IllegalArgumentException("content id must be -1 while downloading start.");
                }

                // A request id can start only once until reset.
                if (-1L != this.lookupOr(this.requestStartTimes, event.getRequestId(), -1L)) {
                    throw new IllegalStateException("Request Id for start download must not repeat.");
                }

                this.requestStartTimes.put(event.getRequestId(), event.getTimestamp());
                break;
            case COMBINED_DOWNLOAD_END:
                if (event.getContentType() != ContentType2.UNKNOWN) {
                    throw new IllegalArgumentException("Content type must be UNKNOWN while downloading packed data");
                }

                if (event.getContentId() != -1L) {
                    throw new IllegalArgumentException("content id must be -1 while downloading start.");
                }

                // A repeated download end is not rejected and replaces the earlier end time.
                if (-1L == this.lookupOr(this.requestStartTimes, event.getRequestId(), -1L)) {
                    throw new IllegalStateException("Start Time for this request id missing");
                }

                this.requestEndTimes.put(event.getRequestId(), event.getTimestamp());
                break;
            case RENDER_START:
                if (event.getContentType() == ContentType2.UNKNOWN) {
                    throw new IllegalArgumentException("Content type must not be unknown while starting render process.");
                }

                // Rendering needs the content id to be linked through linkContent under the same
                // type.
                if (-1L == this.getRequestId(event.getContentType(), event.getContentId())) {
                    throw new IllegalStateException("No request time exist for content id: " + event.getContentId());
                }

                // A second render start for the same content id and type is rejected.
                if (-1L != this.getRenderStart(event.getContentType(), event.getContentId())) {
                    throw new IllegalStateException("Content id already exists.");
                }

                this.putRenderStart(event.getContentType(), event.getContentId(), event.getTimestamp());
                break;

            case RENDER_END:
                if (event.getContentType() == ContentType2.UNKNOWN) {
                    throw new IllegalArgumentException("Content type must not be unknown while finishing render process.");
                }

                if (-1L == this.getRequestId(event.getContentType(), event.getContentId())) {
                    throw new IllegalStateException("No request time exist for content id: " + event.getContentId());
                }

                if (-1L == this.getRenderStart(event.getContentType(), event.getContentId())) {
                    throw new IllegalStateException("content id not found.");
                }

                // A repeated render end passes these checks and overwrites both the end time and
                // the flag.
                this.renderFlags.put(event.getContentId(), event.getRenderFlag());
                this.putRenderEnd(event.getContentType(), event.getContentId(), event.getTimestamp());
        }
    }

    /**
     * Clears all twelve maps, which returns the tracker to the state of a new instance.
     */
    public void reset() {
        this.requestStartTimes.clear();
        this.requestEndTimes.clear();
        this.buggyRenderStarts.clear();
        this.stickerRenderStarts.clear();
        this.bobbleRenderStarts.clear();
        this.buggyRenderEnds.clear();
        this.stickerRenderEnds.clear();
        this.bobbleRenderEnds.clear();
        this.buggyRequestIds.clear();
        this.stickerRequestIds.clear();
        this.bobbleRequestIds.clear();
        this.renderFlags.clear();
    }
}
