/*
 * Looks up localized messages for this package through CommonBundle, loading the resource bundle
 * lazily.
 */
package com.intellij.ws.utils;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class WSUtilsBundle {
  private static Reference<ResourceBundle> ourBundle;
  @NonNls protected static final String PATH_TO_BUNDLE = "resources.messages.WSUtilsBundle";

  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
    return CommonBundle.message(getBundle(), key, params);
  }

  private WSUtilsBundle() {
  }

  /**
   * The bundle is held through a soft reference, so it can be reclaimed under memory pressure and
   * is simply reloaded here on the next request.
   */
  private static ResourceBundle getBundle() {
    ResourceBundle bundle = SoftReference.dereference(ourBundle);
    if (bundle == null) {
      bundle = ResourceBundle.getBundle(PATH_TO_BUNDLE);
      ourBundle = new java.lang.ref.SoftReference<ResourceBundle>(bundle);
    }
    return bundle;
  }
}
