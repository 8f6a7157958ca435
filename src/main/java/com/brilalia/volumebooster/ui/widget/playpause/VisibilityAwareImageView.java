package com.brilalia.volumebooster.ui.widget.playpause;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An {@link AppCompatImageView} with the {@link AppCompatImageView#setVisibility(int)}
 * method overridden, which informs the current instance through {@link
 * #onVisibilityAggregated(boolean)} whether it is visible or not.
 */
public class VisibilityAwareImageView extends AppCompatImageView {

  public VisibilityAwareImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // onVisibilityAggregated exists only from API 24. It receives this view's own visibility only,
    // so INVISIBLE and GONE both report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      onVisibilityAggregated(visibility == VISIBLE);
    }
  }
}
