// Stand-in for the host platform: HelpManager, shows a help topic (there is no help here).
package com.intellij.openapi.help;

public class HelpManager {
  private static final HelpManager INSTANCE = new HelpManager();

  public static HelpManager getInstance() {
    return INSTANCE;
  }

  /**
   * Does nothing here; the platform's HelpManager opens the help topic.
   */
  public void invokeHelp(String id) {
  }
}
