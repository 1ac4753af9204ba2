// Stand-in for the host platform: the state of a source file: its time stamp and those of the files it depends on.
package com.intellij.openapi.compiler.generic;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class VirtualFileWithDependenciesState {
  private final long mySourceTimestamp;
  private final Map<String, Long> myDependencies = new LinkedHashMap<>();

  public VirtualFileWithDependenciesState(long sourceTimestamp) {
    mySourceTimestamp = sourceTimestamp;
  }

  public void addDependency(@NotNull VirtualFile file) {
    myDependencies.put(file.getUrl(), file.getTimeStamp());
  }

  /** Whether neither the file nor a dependency has changed (or gone) since the state was taken. */
  public boolean isUpToDate(@NotNull VirtualFile sourceFile) {
    if (sourceFile.getTimeStamp() != mySourceTimestamp) return false;
    for (Map.Entry<String, Long> e : myDependencies.entrySet()) {
      VirtualFile file = com.intellij.openapi.vfs.VirtualFileManager.getInstance().findFileByUrl(e.getKey());
      if (file == null || !file.isValid() || file.getTimeStamp() != e.getValue()) return false;
    }
    return true;
  }
}
