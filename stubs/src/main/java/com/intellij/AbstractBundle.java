// Stand-in for the host platform: message bundles read from .properties resources.
package com.intellij;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class AbstractBundle {
  private final String myPathToBundle;
  private ResourceBundle myBundle;

  protected AbstractBundle(@NotNull String pathToBundle) {
    myPathToBundle = pathToBundle;
  }

  @NotNull
  public String getMessage(@NotNull String key, @NotNull Object... params) {
    return message(getResourceBundle(), key, params);
  }

  @NotNull
  public static String message(@NotNull ResourceBundle bundle, @NotNull String key, @NotNull Object... params) {
    String value;
    try {
      value = bundle.getString(key);
    }
    catch (MissingResourceException e) {
      return "!" + key + "!";
    }
    return params.length > 0 && value.indexOf('{') >= 0 ? MessageFormat.format(value, params) : value;
  }

  @NotNull
  public ResourceBundle getResourceBundle() {
    if (myBundle == null) {
      myBundle = ResourceBundle.getBundle(myPathToBundle, java.util.Locale.ROOT, getClass().getClassLoader());
    }
    return myBundle;
  }
}
