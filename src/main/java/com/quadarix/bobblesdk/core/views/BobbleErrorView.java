/*
 * Shows an error state made of an optional image, a title, a subtitle and a retry button, inflated
 * from a view-binding layout into this constraint layout. init reads the XML attributes once at
 * construction, and the public setters later change the same bound views. Nonzero values from
 * BobbleCoreSDK.config take precedence over the retry button's tint and label. setLoading and
 * clearLoading switch the button between a disabled loading label and the enabled retry label.
 */
package com.quadarix.bobblesdk.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.R;
import com.quadarix.bobblesdk.core.databinding.LayoutBobbleErrorViewBinding;

public class BobbleErrorView extends ConstraintLayout {
  LayoutBobbleErrorViewBinding binding;

  public BobbleErrorView(Context context) {
    super(context);
    init(null);
  }

  public BobbleErrorView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init(attributeSet);
  }

  public BobbleErrorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    init(attributeSet);
  }

  private void init(AttributeSet attributeSet) {
    // The binding must exist before any setter below runs, since every one of them reaches its
    // views through it.
    this.binding =
        LayoutBobbleErrorViewBinding.inflate(LayoutInflater.from(getContext()), this);
    TypedArray obtainStyledAttributes =
        getContext().obtainStyledAttributes(attributeSet, R.styleable.BobbleErrorView);
    setErrorResource(
        obtainStyledAttributes.getResourceId(R.styleable.BobbleErrorView_bevErrorResource, 0));
    // -65536 is Color.RED. It is the tint used when bevPrimaryColor is absent and the SDK config
    // gives no colour.
    setRetryButtonColor(obtainStyledAttributes.getColor(R.styleable.BobbleErrorView_bevPrimaryColor, -65536));
    // Integer.MIN_VALUE marks an absent attribute, so the layout's own title colour stays. The
    // subtitle colour below follows the same rule.
    int color = obtainStyledAttributes.getColor(R.styleable.BobbleErrorView_bevErrorTitleColor, Integer.MIN_VALUE);
    if(color!=Integer.MIN_VALUE){
      setTitleTextColor(color);
    }
    int subtitleColor = obtainStyledAttributes.getColor(R.styleable.BobbleErrorView_bevErrorSubtitleColor, Integer.MIN_VALUE);
    if(subtitleColor!=Integer.MIN_VALUE){
      setSubtitleTextColor(subtitleColor);
    }
    setRetryButtonText(R.string.bobble_core_retry);
    obtainStyledAttributes.recycle();
  }

  private void setRetryButtonColor(int color) {
    // The config value is a colour resource id, resolved through ContextCompat, not a colour int.
    // Zero means none is configured.
    int retryButtonColor = BobbleCoreSDK.config.getRetryButtonColor();
    Drawable background = this.binding.retryBtn.getBackground();
    // A configured colour resource overrides the given colour
    if (retryButtonColor != 0) {
      color = ContextCompat.getColor(getContext(), retryButtonColor);
    }
    DrawableCompat.setTint(background, color);
  }

  public void clearLoading() {
    setRetryButtonText(R.string.bobble_core_retry);
    this.binding.retryBtn.setClickable(true);
  }

  public void setErrorResource(int resId) {
    ImageView imageView = this.binding.errorImage;
    // errorImage is treated as possibly null. A resource id of 0 hides the image instead of
    // loading it through Glide.
    if (imageView != null) {
      if (resId == 0) {
        imageView.setVisibility(View.GONE);
        return;
      }
      imageView.setVisibility(View.VISIBLE);
      Glide.with(this).load(Integer.valueOf(resId)).into(this.binding.errorImage);
    }
  }

  public void setLoading() {
    // Turning off clicks keeps taps from reaching the retry listener until clearLoading turns them
    // back on.
    this.binding.retryBtn.setText(R.string.bobble_core_loading);
    this.binding.retryBtn.setClickable(false);
  }

  public void setPrimaryColor(int color) {
    setRetryButtonColor(color);
  }

  public void setRetryButtonText(int textResId) {
    int retryButtonText = BobbleCoreSDK.config.getRetryButtonText();
    // A nonzero configured text resource replaces the argument. When one is configured, the title
    // is also made bold and the subtitle 80% opaque.
    this.binding.retryBtn.setText(retryButtonText != 0 ? retryButtonText : textResId);
    if (retryButtonText != 0) {
      this.binding.errorTitle.setTypeface(null, Typeface.BOLD);
      this.binding.errorSubTitle.setAlpha(0.8f);
    }
  }

  public void setRetryClickListener(View.OnClickListener onClickListener) {
    // Setting a listener also shows the button, whatever visibility the layout gave it.
    this.binding.retryBtn.setVisibility(View.VISIBLE);
    this.binding.retryBtn.setOnClickListener(onClickListener);
  }

  public void setSubtitleText(int textResId) {
    this.binding.errorSubTitle.setVisibility(View.VISIBLE);
    this.binding.errorSubTitle.setText(textResId);
  }

  public void setSubtitleTextColor(int color) {
    this.binding.errorSubTitle.setTextColor(color);
  }

  public void setTitleText(int textResId) {
    this.binding.errorTitle.setVisibility(View.VISIBLE);
    this.binding.errorTitle.setText(textResId);
  }

  public void setTitleTextColor(int color) {
    this.binding.errorTitle.setTextColor(color);
  }

  public void toggleImage(boolean show) {
    ImageView imageView = this.binding.errorImage;
    if (imageView != null) {
      imageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }
}
