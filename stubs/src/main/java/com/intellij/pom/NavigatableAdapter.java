// Stand-in for the host platform: NavigatableAdapter (com.intellij.pom), a navigatable that can always be gone to.
package com.intellij.pom;

public abstract class NavigatableAdapter implements com.intellij.pom.Navigatable {
  @Override
  public boolean canNavigate() {
    return true;
  }

  @Override
  public boolean canNavigateToSource() {
    return true;
  }
}
