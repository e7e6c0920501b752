/*
 * Declares reads of the newest recent GIF entries for a pack, with a given provider or none, plus
 * insert and timestamp update by id.
 */
package com.android.inputmethod.keyboard.gifMovies.dao;

import com.android.inputmethod.keyboard.gifMovies.data.models.RecentGifMoviesModel;

import java.util.List;

public interface RecentGifMoviesDao {

    List<RecentGifMoviesModel> getRecentGif(int type, String provider);

    List<RecentGifMoviesModel> getRecentGifWithoutProvider(int type);

    Long insertGif(RecentGifMoviesModel gifMovieModel);

    int  updateTimeStamp(String id, long newTimestamp);
}
