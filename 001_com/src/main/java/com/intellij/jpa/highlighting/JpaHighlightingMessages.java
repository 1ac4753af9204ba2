/*
 * Looks up localized messages in the JpaHighlightingBundle resource bundle. The bundle is loaded
 * on first use and held through a soft reference, so the garbage collector may reclaim it and the
 * next call loads it again.
 */
package com.intellij.jpa.highlighting;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class JpaHighlightingMessages {
  private static Reference<ResourceBundle> ourBundle;
  @NonNls private static final String BUNDLE = "messages.JpaHighlightingBundle";

  public static String message(@NotNull @PropertyKey( resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    return CommonBundle.message(getBundle(), key, params);
  }

  private JpaHighlightingMessages() {
  }

  private static ResourceBundle getBundle() {
    // Null both before the first load and after the garbage collector has cleared the reference.
    ResourceBundle bundle = SoftReference.dereference(ourBundle);
    if (bundle == null) {
      bundle = ResourceBundle.getBundle(BUNDLE);
      ourBundle = new java.lang.ref.SoftReference<ResourceBundle>(bundle);
    }
    return bundle;
  }
}
