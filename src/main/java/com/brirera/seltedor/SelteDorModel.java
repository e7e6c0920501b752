package com.brirera.seltedor;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved personalised sticker: the file, the filter it was made with and its mode. The row is
 * the SelteDorModel table of BobbleRoomDB; id and timeStamp are set by the DAO on read, and a new
 * model is stamped with the time it was made.
 */
@Entity
public class SelteDorModel {

    @PrimaryKey(autoGenerate = true)
    public int id;
    public String path;
    public String filterName;
    public String mode;
    public long timeStamp;

    public SelteDorModel(String path, String filterName, String mode) {
        this.path = path;
        this.filterName = filterName;
        this.mode = mode;
        this.timeStamp = System.currentTimeMillis();
    }
}
