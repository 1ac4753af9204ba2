package com.intellij.javaee.oss;

import com.intellij.CommonBundle;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the support shared by the application server integrations.
 */
public class JavaeeBundle {
  @NonNls private static final String BUNDLE = "messages.JavaeeBundle";

  private JavaeeBundle() {
  }

  /**
   * Looks the key up in the JavaeeBundle resource bundle and fills its placeholders from params.
   * The bundle is fetched on each call, and the JDK's ResourceBundle caches it.
   */
  public static String getText(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    return CommonBundle.message(ResourceBundle.getBundle(BUNDLE), key, params);
  }
}
