/*
 * Gives one lazily built Room database named "bobble-head", opened with the SDK's application
 * context, whose DAO comes from getHeadDao.
 */
package com.quadarix.bobblesdk.headcreation.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

public abstract class HeadDB extends RoomDatabase {
  private static HeadDB instance;

  public static synchronized HeadDB getInstance() {
    // fallbackToDestructiveMigration drops all data when the stored version has no migration path.
    if (instance == null)
      instance =
          Room.databaseBuilder(
                  BobbleHeadSDK.applicationContext, HeadDB.class, "bobble-head")
              .fallbackToDestructiveMigration()
              .build();
    return instance;
  }

  public abstract HeadDao getHeadDao();
}
