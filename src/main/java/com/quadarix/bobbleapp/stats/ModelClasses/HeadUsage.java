/*
 * Head usage stat that stores one sticker id for each gender tag and picks one based on the tag
 * from HeadStore.
 */
package com.quadarix.bobbleapp.stats.ModelClasses;

import app.head.HeadStore;

public class HeadUsage extends Stat {
    long femaleStickerId;
    long maleStickerId;

    /**
     * Returns maleStickerId only when the tag equals "male" in any case, such as "MALE". Any other
     * tag, such as "female" or "", returns femaleStickerId. The tag must not be null, because
     * equalsIgnoreCase is called on it.
     */
    public long getReleventStickerId() {
        return HeadStore.INSTANCE.getGenderTag().equalsIgnoreCase("male")? maleStickerId : femaleStickerId ;
    }
    public long getFemaleStickerId() {
        return femaleStickerId;
    }

    public long getMaleStickerId() {
        return maleStickerId;
    }

    public void setFemaleStickerId(long femaleStickerId) {
        this.femaleStickerId = femaleStickerId;
    }

    public void setMaleStickerId(long maleStickerId) {
        this.maleStickerId = maleStickerId;
    }
}
