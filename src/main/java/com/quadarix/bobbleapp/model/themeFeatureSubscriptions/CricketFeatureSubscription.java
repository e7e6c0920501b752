/*
 * Stores a team id; subscribe turns the cricket bar on and saves that id to the cricket
 * preferences, and unsubscribe only blanks the stored id.
 */
package com.quadarix.bobbleapp.model.themeFeatureSubscriptions;

import app.prefs.CricketPrefs;

public class CricketFeatureSubscription extends FeatureSubscription {
    public String teamId;

    public CricketFeatureSubscription(String teamId) {
        identifier = FeatureSubscription.CRICKET;
        this.teamId = teamId;
    }

    @Override
    public void subscribe() {
        CricketPrefs.getInstance().setBarEnabled(true);
        CricketPrefs.getInstance().setCricketSubscriptionTeamId(teamId);
        CricketPrefs.getInstance().applyChanges();
    }

    @Override
    public void unsubscribe() {
        // The bar-enabled flag is left unchanged here.
        CricketPrefs.getInstance().setCricketSubscriptionTeamId("");
        CricketPrefs.getInstance().applyChanges();
    }
}
