/*
 * Resolves the duplicate search's message texts by key from a resource bundle and fills in their
 * {n} placeholders.
 */
package com.intellij.dupLocator;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the duplicate search (messages/DupLocatorBundle.properties).
 */
public final class DupLocatorBundle {
  @NonNls
  private static final String BUNDLE = "messages.DupLocatorBundle";

  private DupLocatorBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, Locale.ROOT, DupLocatorBundle.class.getClassLoader());
    // A missing key does not throw: the key "x" yields the text "!x!".
    String pattern = bundle.containsKey(key) ? bundle.getString(key) : "!" + key + "!";
    // Without parameters the pattern is returned as stored, so MessageFormat's quote and brace
    // rules apply only when parameters are passed.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
