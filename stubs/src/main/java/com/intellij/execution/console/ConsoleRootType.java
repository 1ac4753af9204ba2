// Stand-in for the host platform: ConsoleRootType, the scratch root type of console files and their histories.
package com.intellij.execution.console;

import com.intellij.ide.scratch.RootType;
import com.intellij.ide.scratch.ScratchFileService;

public abstract class ConsoleRootType extends RootType {
  protected ConsoleRootType(String consoleTypeId, String displayName) {
    super(consoleTypeId, displayName);
  }

  public String getEntrySeparator() { return "\n-----\n"; }

  public String getContentPathName(String id) { return id; }

  public String getContentRootPath(String id) { return ScratchFileService.getInstance().getRootPath(this); }

  public String getHistoryPathName(String id) { return id; }

  public String getDefaultFileExtension() { return "txt"; }
}
