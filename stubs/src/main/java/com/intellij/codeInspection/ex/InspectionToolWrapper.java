// Stand-in for the host platform: an inspection as a profile holds it.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.InspectionProfileEntry;
import org.jetbrains.annotations.NotNull;

public class InspectionToolWrapper<T extends InspectionProfileEntry> {
  private final T myTool;

  public InspectionToolWrapper(@NotNull T tool) {
    myTool = tool;
  }

  @NotNull
  public T getTool() {
    return myTool;
  }

  @NotNull
  public String getShortName() {
    return myTool.getShortName();
  }
}
