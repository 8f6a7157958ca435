package com.brilalia.volumebooster.ui.widget.playpause;

import android.util.Property;

/**
 * Convenience subclass of {@link Property} that overrides its {@link #set(Object, Object)}
 * (implementing it in terms of {@link #setValue(Object, float)}).
 */
abstract class FloatProperty<T> extends Property<T, Float> {

  public FloatProperty(String name) {
    super(Float.class, name);
  }

  /**
   * Unboxes and routes to setValue; a null value throws on unboxing.
   */
  @Override
  public final void set(T object, Float value) {
    setValue(object, value);
  }

  public abstract void setValue(T object, float value);
}
