// Stand-in for the host platform: PredefinedLogFile, a log file a run configuration offers by id.
package com.intellij.execution.configurations;

public class PredefinedLogFile {
  private final String myId;
  private final boolean myEnabled;

  public PredefinedLogFile(String id, boolean enabled) {
    myId = id;
    myEnabled = enabled;
  }

  public String getId() {
    return myId;
  }

  public boolean isEnabled() {
    return myEnabled;
  }
}
