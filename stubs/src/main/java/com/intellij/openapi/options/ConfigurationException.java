// Stand-in for the host platform: settings that cannot be applied, with a message and a title.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  public static final String DEFAULT_TITLE = "Cannot Save Settings";
  private final String myTitle;

  public ConfigurationException(String message) {
    this(message, DEFAULT_TITLE);
  }

  public ConfigurationException(String message, String title) {
    super(message);
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }
}
