// Stand-in for the host platform: ExecutionBundle, the host's run/debug texts (messages/ExecutionBundle.properties).
package com.intellij.execution;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ExecutionBundle {
  public static String message(String key, Object... params) {
    return MessageFormat.format(ResourceBundle.getBundle("messages.ExecutionBundle").getString(key), params);
  }
}
