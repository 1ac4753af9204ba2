// Stand-in for the host platform: ProcessOutputTypes, the keys telling which stream a process text came from.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public class ProcessOutputTypes {
  /** Text written by the platform itself, such as the command line being run. */
  public static final Key SYSTEM = new Key("system");
  public static final Key STDOUT = new Key("stdout");
  public static final Key STDERR = new Key("stderr");

  private ProcessOutputTypes() {
  }
}
