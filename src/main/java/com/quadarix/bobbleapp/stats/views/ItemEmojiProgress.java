/*
 * A compound view that pairs an emoji TextView with a CircularProgressBar inflated from
 * item_emoji_progress. Every getter and setter forwards to one of those two children. The child
 * fields are filled in init, which both constructors call, so they are set before any getter or
 * setter runs.
 */
package com.quadarix.bobbleapp.stats.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.CircularProgressBar;

public class ItemEmojiProgress
  extends ConstraintLayout
{
  private Context context;
  private TextView emojiTextView;
  private CircularProgressBar progressBar;
  
  public ItemEmojiProgress(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    init();
  }
  
  public ItemEmojiProgress(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }
  
  private void init()
  {
    View view = LayoutInflater.from(this.context).inflate(R.layout.item_emoji_progress, this);
    this.progressBar = ((CircularProgressBar)view.findViewById(R.id.circularProgressBar));
    this.emojiTextView = ((TextView)view.findViewById(R.id.emoji_textview));
  }
  
  public float getEmojiSize()
  {
    // Returns the size in raw pixels, as TextView.getTextSize does.
    return this.emojiTextView.getTextSize();
  }
  
  public float getProgressBarBackgroundWidth()
  {
    return this.progressBar.getBackgroundProgressBarWidth();
  }
  
  public float getProgressBarForegroundWidth()
  {
    return this.progressBar.getProgressBarWidth();
  }
  
  public void setEmoji(String emoji)
  {
    this.emojiTextView.setText(emoji);
  }
  
  public void setEmojiSize(float size)
  {
    // TextView.setTextSize(float) reads the value as scaled pixels, while getEmojiSize returns raw
    // pixels, so the two methods use different units.
    this.emojiTextView.setTextSize(size);
  }
  
  public void setProgress(int progress)
  {
    // The value goes unchanged to the progress bar, and any range limits are those of
    // CircularProgressBar.
    this.progressBar.setProgress(progress);
  }
  
  public void setProgressBackgroundBarWidth(float width)
  {
    this.progressBar.setBackgroundProgressBarWidth(width);
  }
  
  public void setProgressForegroundBarWidth(float width)
  {
    this.progressBar.setProgressBarWidth(width);
  }
  
  public void setProgressVisibility(int visibility)
  {
    // Takes a View visibility constant, and only the progress ring is affected; the emoji stays
    // visible.
    this.progressBar.setVisibility(visibility);
  }
}
