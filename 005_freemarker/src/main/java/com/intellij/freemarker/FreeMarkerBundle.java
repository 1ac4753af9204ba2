/*
 * Looks up localized FreeMarker plugin messages through one shared bundle instance loaded from the
 * messages.FreeMarkerBundle resource.
 */
package com.intellij.freemarker;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class FreeMarkerBundle extends AbstractBundle {
  public static final String PATH_TO_BUNDLE = "messages.FreeMarkerBundle";

  private static final AbstractBundle ourInstance = new FreeMarkerBundle();

  /**
   * Params fill the placeholders in the looked-up text, and the key annotation lets the IDE check
   * keys against the same resource path.
   */
  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  private FreeMarkerBundle(){
    super(PATH_TO_BUNDLE);
  }
}
