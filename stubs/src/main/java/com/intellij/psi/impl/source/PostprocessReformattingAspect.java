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

  public void doPostponedFormatting() {
  }
}
