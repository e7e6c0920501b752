/*
 * Single shared holder for the latest parsed matches that decides which one to show and publishes
 * it on a PublishSubject. onMessageReceived parses a payload on a new thread through
 * CricketLiveDataParser, picks a match with getMatchToShow and emits it; changePreference switches
 * to another non-blacklisted match and emits that. The blacklist is kept in memory and written
 * back through CricketPrefs. onSessionClose cancels parsing, closes the live feed, completes the
 * stream and clears the static active flag that exists and reset read and restore.
 */
package com.android.inputmethod.keyboard.cricketScore;

import com.quadarix.bobbleapp.model.CricketMatch.Match;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.subjects.PublishSubject;

import app.analytics.LiveStreamManager;

import io.reactivex.disposables.Disposable;

import app.prefs.CricketPrefs;

import io.reactivex.functions.Consumer;

import app.util.ConditionUtils;

public class CricketLiveScores {

    private ArrayList<Match> matches;
    /**
     * Sentinel for "no match", since an RxJava 2 Single cannot emit null; compared by identity.
     */
    private static final Match NULL_MATCH = new Match();
    private static volatile CricketLiveScores mInstance;
    /**
     * Static, so it survives destroy and tells callers whether the session is still running.
     */
    private static boolean isActive = true;
    private Match currentMatch;
    private Match lastMatchDispatched;
    /**
     * Once the user has switched matches, getMatchToShow stops preferring the subscribed team.
     */
    private boolean isPreferredMatchIdSetByUser = false;
    /**
     * Milliseconds; replaced by each parsed payload and reset to 30000 whenever a new instance is
     * built.
     */
    private static int idleConnectionTimeout = 30 * 1000;
    /**
     * True when more than one non-blacklisted match exists.
     */
    private boolean isChoicesAvailable;
    public static final String IPL_LIVE_SCORE_TAG = "iplLiveScore";
    private Disposable disposable;
    /**
     * Subscribers receive only later emissions; after onComplete, further onNext calls on this
     * instance reach no one.
     */
    private PublishSubject<Match> stream = PublishSubject.create();
    private String lastDataReceived = "";
    private final Match dummyMatch = new Match();
    /**
     * Loaded once per instance, mutated in memory and saved whole.
     */
    private Set<String> blackListedMatches = CricketPrefs.getInstance().getCricketBlackListMatch();

    private CricketLiveScores() {
        idleConnectionTimeout = 30 * 1000;
    }

    /**
     * E.g. three matches with one blacklisted counts two, so choices are available.
     */
    private void checkChoicesAvailable() {
        int matchesCount = 0;
        if (ConditionUtils.isNotEmptyList(matches)) {
            for (Match match : matches) {
                if (!blackListedMatches.contains(match.getId())) {
                    matchesCount++;
                }
            }
        }
        isChoicesAvailable = matchesCount > 1;
    }

    /**
     * The empty id lets callers compare against match ids without a null check.
     */
    private String getCurrentMatchId() {
        if (currentMatch == null) {
            return "";
        } else {
            return currentMatch.getId();
        }
    }

    /**
     * Double-checked creation; the volatile field makes the built instance visible to other
     * threads.
     */
    public static CricketLiveScores getInstance() {
        if (mInstance == null) {
            synchronized (CricketLiveScores.class) {
                if (mInstance == null) {
                    mInstance = new CricketLiveScores();
                }
            }
        }
        return mInstance;
    }

    /**
     * Saves the whole set on a new thread; does not itself change or re-emit the current match.
     */
    public void addCricketBlackListMatches(final String matchId) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                blackListedMatches.add(matchId);
                CricketPrefs.getInstance().setCricketBlackListMatch(blackListedMatches);
                CricketPrefs.getInstance().applyChanges();
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Picks the first match in list order whose id differs from the current one and is not
     * blacklisted, e.g. with [A, B, C] current A gives B and current B gives A; does nothing with
     * no list or a single match, and closes the session when no match qualifies.
     */
    public void changePreference(final boolean log) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                checkChoicesAvailable();
                final ArrayList<Match> matches = CricketLiveScores.this.matches;
                if (matches == null || matches.size() == 1) {
                    return;
                }
                for (int i = 0; i < matches.size(); i++) {
                    Match match = matches.get(i);
                    if (
                            !match.getId().equals(
                                    getCurrentMatchId()) && !blackListedMatches.contains(match.getId())
                    ) {
                        // The log flag decides whether the switch from the old to the new match is
                        // reported.
                        if (log) {
                            CricketEventListener.INSTANCE.logMatchChangeEvent(currentMatch, match);
                        }
                        currentMatch = match;
                        isPreferredMatchIdSetByUser = true;
                        stream.onNext(match);
                        lastMatchDispatched = match;
                        return;
                    }
                }
                onSessionClose();
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Cancels a pending parse and drops the singleton, so the next getInstance builds a fresh
     * stream and reloads the blacklist; the static flag is untouched.
     */
    public void destroy() {
        if(mInstance != null && mInstance.disposable != null){
            mInstance.disposable.dispose();
        }
        mInstance = null;
    }

    /**
     * Lets a new subscriber catch up, since a PublishSubject keeps no history; skipped when
     * nothing or only the sentinel was sent.
     */
    public void dispatchLastMatchIfAvailable() {
        if (lastMatchDispatched != null && lastMatchDispatched != NULL_MATCH)
            stream.onNext(lastMatchDispatched);
    }

    /**
     * Priority: unless the user has chosen, the first non-blacklisted match involving the
     * subscribed team; then the current match if still present and allowed; then the first
     * non-blacklisted match; null when there is no list or all matches are blacklisted.
     */
    public Match getMatchToShow() {
        if (matches == null) {
            currentMatch = null;
            isChoicesAvailable = false;
            return null;
        }
        checkChoicesAvailable();
        if (!isPreferredMatchIdSetByUser) {
            String cricketMatchForUserId = CricketPrefs.getInstance().getCricketSubscriptionTeamId();
            for (Match match : matches) {
                if (!blackListedMatches.contains(match.getId()) && (
                        cricketMatchForUserId.equals(match.getTeamOne().getId()) || cricketMatchForUserId.equals(match.getTeamTwo().getId())
                )) {
                    currentMatch = match;
                    return match;
                }
            }
        }

        for (Match match : matches) {
            if (match.getId().equals(getCurrentMatchId()) && !blackListedMatches.contains(match.getId())) {
                currentMatch = match;
                return match;
            }
        }

        for (Match match : matches) {
            if (!blackListedMatches.contains(match.getId())) {
                currentMatch = match;
                return match;
            }
        }

        currentMatch = null;
        return null;
    }

    /**
     * Starts a parse only when no earlier subscription is live; messages arriving in the meantime
     * are ignored.
     */
    public void onMessageReceived(final String data, final boolean forUpcoming, final boolean isFromApi) {
            if (disposable == null || disposable.isDisposed()) {
                disposable = Single.fromCallable(new Callable<Match>() {
                    @Override
                    public Match call() {
                        // A failed parse stores null here, which getMatchToShow turns into null
                        // and the callable into the sentinel.
                        matches = CricketLiveDataParser.parse(data, forUpcoming);
                        Match match = getMatchToShow();
                        if (match == null) {
                            return NULL_MATCH;
                        } else {
                            return match;
                        }
                    }
                }).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Match>() {
                    @Override
                    public void accept(Match match) {
                        // An empty result closes the session only for data from the API; otherwise
                        // the sentinel is emitted and remembered.
                        if (match == NULL_MATCH && isFromApi) {
                            onSessionClose();
                            return;
                        }
                        // A successful result reactivates the session after an earlier close.
                        isActive = true;
                        if (match != dummyMatch) {
                            stream.onNext(match);
                            lastMatchDispatched = match;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Data that cannot be handled is dropped; the next message is parsed afresh.
                    }
                });
            }
      }


    /**
     * Marks the session inactive, cancels pending parsing, closes the feed and completes the
     * stream for all subscribers.
     */
    public void onSessionClose() {
        isActive = false;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        LiveStreamManager.getInstance().closeLiveFeed();
        stream.onComplete();
    }

    /**
     * Reports the static active flag, not whether an instance is present.
     */
    public static boolean exists() {
        return isActive;
    }

    public static int getIdleConnectionTimeoutInMillis() {
        return idleConnectionTimeout;
    }

    /**
     * Only restores the flag; matches and stream are left as they are.
     */
    public static void reset() {
        isActive = true;
    }

    public static void setIdleConnectionTimeout(int timeoutInMillis) {
        idleConnectionTimeout = timeoutInMillis;
    }

    public PublishSubject<Match> getStream() {
        return stream;
    }

    public boolean isChoicesAvailable() {
        return isChoicesAvailable;
    }

}
