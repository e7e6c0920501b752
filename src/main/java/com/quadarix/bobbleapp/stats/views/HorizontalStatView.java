/*
 * A horizontal strip with a title, a "view all" link and a RecyclerView of stats cards backed by a
 * StatsCardAdapter. The adapter is built during inflation. The click listener can be supplied
 * later through setExpressionViewInterface, which passes it on to the adapter. "View all" opens
 * YearlyStatActivity and logs the tap, and refresh forwards to the adapter.
 */
package com.quadarix.bobbleapp.stats.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatsCardAdapter;
import app.callbacks.ProfileActionListener;
import app.share.StoryAnalytics;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.stats.YearlyStatActivity;

public class HorizontalStatView
  extends ConstraintLayout
{
  StatsCardAdapter adapter;
  private final Context context;
  /**
   * Null until setExpressionViewInterface is called, since the constructors run init before any
   * setter can.
   */
  private ProfileActionListener expressionViewInterface;
  RecyclerView recyclerView;
  AppCompatTextView titleTextView;
  AppCompatTextView viewAllTextView;
  
  public HorizontalStatView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    init();
  }
  
  public HorizontalStatView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }
  
  private void init()
  {
    View view = LayoutInflater.from(this.context).inflate(R.layout.stat_horizontal_layout, this);
    this.titleTextView = ((AppCompatTextView)view.findViewById(R.id.title_textview));
    this.viewAllTextView = ((AppCompatTextView)view.findViewById(R.id.viewall_textview));
    this.recyclerView = ((RecyclerView)view.findViewById(R.id.stat_recyclerview));
    // At this point expressionViewInterface is still null, so the adapter starts without a
    // listener until setExpressionViewInterface replaces it.
    this.adapter = new StatsCardAdapter(this.context, true, false, "app_home", this.expressionViewInterface, false, -1);
    this.adapter.setListener(this.expressionViewInterface);
    this.recyclerView.setAdapter(this.adapter);
    // Clicks on the "view all" text go to onViewAllClicked; the other views get no listener here.
    this.viewAllTextView.setOnClickListener(clickedView -> onViewAllClicked(clickedView));
  }
  
  private void onViewAllClicked(View view)
  {
    // The activity is started from the view's own context with no extra intent flags, and the
    // analytics event is logged after the start call.
    Intent intent = new Intent(this.context, YearlyStatActivity.class);
    this.context.startActivity(intent);
    StoryAnalytics.logViewAllClicked();
  }
  
  public void refresh()
  {
    // A local copy of the adapter is null-checked before delegating the refresh.
    StatsCardAdapter currentAdapter = this.adapter;
    if (currentAdapter != null) {
      currentAdapter.refresh();
    }
  }
  
  public void setExpressionViewInterface(ProfileActionListener expressionViewInterface)
  {
    // The field is stored as well, and the adapter gets the new listener at once.
    this.expressionViewInterface = expressionViewInterface;
    StatsCardAdapter currentAdapter = this.adapter;
    if (currentAdapter != null) {
      currentAdapter.setListener(expressionViewInterface);
    }
  }
  
  public void setUpMoodData(int[] moodData) {}
}
