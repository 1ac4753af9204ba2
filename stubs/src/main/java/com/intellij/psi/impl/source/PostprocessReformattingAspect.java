// Stand-in for the host platform: formatting postponed during PSI changes. The stand-in postpones none.
package com.intellij.psi.impl.source;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class PostprocessReformattingAspect {
  private static final PostprocessReformattingAspect INSTANCE = new PostprocessReformattingAspect();

  @NotNull
  public static PostprocessReformattingAspect getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  /** Runs the computation with no formatting done after it (none is postponed here). */
  public <T> T disablePostprocessFormattingInside(@NotNull com.intellij.openapi.util.Computable<T> computable) {
    return computable.compute();
  }

  private int myDisabledCounter;

  public void doPostponedFormatting() {
  }

  /** Whether postponed formatting is turned off (inside disablePostprocessFormattingInside). */
  public boolean isDisabled() {
    return myDisabledCounter > 0;
  }

  public void disablePostprocessFormattingInside(@NotNull Runnable runnable) {
    myDisabledCounter++;
    try {
      runnable.run();
    }
    finally {
      myDisabledCounter--;
    }
  }
}
