// Stand-in for the host platform: common UI texts.
package com.intellij;

import org.jetbrains.annotations.NotNull;

public final class CommonBundle {
  private CommonBundle() {
  }

  /** The bundle's text for the key, with {0}-style parameters filled in. */
  @NotNull
  public static String message(@NotNull java.util.ResourceBundle bundle, @NotNull String key, @NotNull Object... params) {
    String value = bundle.getString(key);
    return params.length > 0 ? java.text.MessageFormat.format(value, params) : value;
  }

  /** The host's own texts are not present here: the key is given, followed by the parameters. */
  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    return params.length == 0 ? key : key + " " + java.util.Arrays.toString(params);
  }

  @NotNull
  public static String getCloseButtonText() {
    // Fixed English text here; the platform reads these button texts from its bundle.
    return "Close";
  }

  public static String getCancelButtonText() {
    return "Cancel";
  }

  @NotNull
  public static String getOkButtonText() {
    return "OK";
  }

  public static String getErrorTitle() {
    return "Error";
  }

  public static String getYesButtonText() {
    return "Yes";
  }

  public static String getNoButtonText() {
    return "No";
  }
}
