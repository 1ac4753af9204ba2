// Stand-in for the host platform: where completion happens (for the completion statistics).
package com.intellij.codeInsight.completion;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class CompletionLocation {
  private final CompletionParameters myCompletionParameters;

  public CompletionLocation(@NotNull CompletionParameters completionParameters) {
    myCompletionParameters = completionParameters;
  }

  @NotNull
  public CompletionParameters getCompletionParameters() {
    return myCompletionParameters;
  }

  @NotNull
  public Project getProject() {
    return myCompletionParameters.getPosition().getProject();
  }
}
