// Stand-in for the host platform: LogFileOptions, a log file shown in the run console: its name, path and whether it is shown.
package com.intellij.execution.configurations;

public class LogFileOptions {
  private final String myName;
  private final String myPathPattern;
  private final boolean myEnabled;

  public LogFileOptions(String name, String pathPattern, boolean enabled) {
    myName = name;
    myPathPattern = pathPattern;
    myEnabled = enabled;
  }

  public String getName() {
    return myName;
  }

  public String getPathPattern() {
    return myPathPattern;
  }

  public boolean isEnabled() {
    return myEnabled;
  }
}
