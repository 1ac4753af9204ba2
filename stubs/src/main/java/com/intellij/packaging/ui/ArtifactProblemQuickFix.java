// Stand-in for the host platform: ArtifactProblemQuickFix, a fix offered with a problem of an artifact's layout.
package com.intellij.packaging.ui;

public abstract class ArtifactProblemQuickFix {
  private final String myActionName;

  protected ArtifactProblemQuickFix() {
    this("Fix");
  }

  protected ArtifactProblemQuickFix(String actionName) {
    myActionName = actionName;
  }

  public String getActionName() {
    return myActionName;
  }

  public abstract void performFix(ArtifactEditorContext artifactEditorContext);
}
