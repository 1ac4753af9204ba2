// Stand-in for the host platform: the texts of the host's actions, from messages/ActionsBundle.properties.
package com.intellij.idea;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ActionsBundle {
  private static final String BUNDLE = "messages.ActionsBundle";

  /** The text for the key with {0}, {1}... filled in; a missing key reads as "!key!". */
  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    String text;
    try {
      text = ResourceBundle.getBundle(BUNDLE).getString(key);
    }
    catch (MissingResourceException e) {
      return "!" + key + "!";
    }
    return params.length == 0 ? text : MessageFormat.format(text, params);
  }
}
