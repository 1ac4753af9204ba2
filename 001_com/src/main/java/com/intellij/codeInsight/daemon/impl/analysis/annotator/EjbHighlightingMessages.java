/*
 * Looks up EJB highlighting messages by key in a resource bundle and formats them with the given
 * parameters through CommonBundle. The bundle is loaded lazily and held through a soft reference,
 * so the JVM may reclaim it under memory pressure, and getBundle loads it again when that happens.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages utility class for EJB highlighting messages.
 */
public class EjbHighlightingMessages {
  private static Reference<ResourceBundle> ourBundle;
  @NonNls private static final String BUNDLE = "messages.EJBHighlightingBundle";

  public static String message(@NotNull @PropertyKey(resourceBundle = "messages.EJBHighlightingBundle") String key, @NotNull Object... params) {
    return CommonBundle.message(getBundle(), key, params);
  }

  /**
   * Only static access is intended, so no instances are created.
   */
  private EjbHighlightingMessages() {
  }

  private static ResourceBundle getBundle() {
    // The dereference gives null both before the first load and after the soft reference has been
    // cleared; either case reloads the bundle.
    ResourceBundle bundle = SoftReference.dereference(ourBundle);
    if (bundle == null) {
      bundle = ResourceBundle.getBundle(BUNDLE);
      ourBundle = new java.lang.ref.SoftReference<>(bundle);
    }
    return bundle;
  }
}
