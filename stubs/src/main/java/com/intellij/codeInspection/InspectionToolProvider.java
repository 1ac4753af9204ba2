// Stand-in for the host platform: hands the host a set of inspection classes.
package com.intellij.codeInspection;

import org.jetbrains.annotations.NotNull;

public interface InspectionToolProvider {
  @NotNull
  Class[] getInspectionClasses();
}
