package com.intellij.javaee.run.localRun;

import com.intellij.javaee.run.configuration.CommonModel;

/**
 * The older form of a server integration's default startup or shutdown script (see ScriptHelper).
 */
public abstract class ScriptsHelper {
  /**
   * The script used for the configuration by default.
   */
  public abstract ExecutableObject getDefaultScript(CommonModel model);
}
