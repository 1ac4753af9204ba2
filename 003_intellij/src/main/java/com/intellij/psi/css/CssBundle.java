/*
 * Resolves CSS messages by key from a single bundle that is loaded lazily for the root locale, and
 * formats them with MessageFormat only when parameters are given.
 */
package com.intellij.psi.css;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the CSS support (messages/CssBundle.properties).
 */
public final class CssBundle {
  @NonNls
  private static final String BUNDLE = "messages.CssBundle";
  private static ResourceBundle ourBundle;

  private CssBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    ResourceBundle bundle = getBundle();
    // A missing key does not throw: it comes back wrapped in exclamation marks, so
    // "css.dialect.classic" yields "!css.dialect.classic!".
    String pattern = bundle.containsKey(key) ? bundle.getString(key) : "!" + key + "!";
    // With no parameters the pattern is returned as is, so its braces and apostrophes are never
    // read as MessageFormat syntax.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }

  private static synchronized ResourceBundle getBundle() {
    // The method is synchronized, so concurrent first calls load the bundle once, and Locale.ROOT
    // keeps it independent of the JVM default locale.
    if (ourBundle == null) {
      ourBundle = ResourceBundle.getBundle(BUNDLE, java.util.Locale.ROOT, CssBundle.class.getClassLoader());
    }
    return ourBundle;
  }
}
