// Stand-in for the host platform: turns POM targets into PSI elements (a PSI element stays itself; another target gets a fake
// element that navigates to the target's own element, if it has one).
package com.intellij.pom.references;

import com.intellij.openapi.project.Project;
import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiTarget;
import com.intellij.psi.impl.FakePsiElement;
import org.jetbrains.annotations.NotNull;

public final class PomService {
  private PomService() {
  }

  @NotNull
  public static PsiElement convertToPsi(@NotNull Project project, @NotNull PomTarget target) {
    if (target instanceof PsiElement) return (PsiElement)target;
    // The project is ignored here; the platform passes it to the element it makes.
    return new TargetElement(target);
  }

  @NotNull
  public static PsiElement convertToPsi(@NotNull PsiTarget target) {
    return (PsiElement)target;
  }

  private static final class TargetElement extends FakePsiElement implements PomTargetPsiElement, com.intellij.psi.NavigatablePsiElement {
    private final PomTarget myTarget;

    TargetElement(PomTarget target) {
      myTarget = target;
    }

    @NotNull
    @Override
    public PomTarget getTarget() {
      return myTarget;
    }

    @Override
    public PsiElement getParent() {
      PsiElement navigation = getNavigationElement();
      return navigation == this ? null : navigation.getParent();
    }

    @Override
    public PsiElement getNavigationElement() {
      if (myTarget instanceof PsiTargetOwner) {
        PsiElement e = ((PsiTargetOwner)myTarget).getNavigationElement();
        if (e != null) return e;
      }
      return this;
    }

    @Override
    public boolean isValid() {
      return myTarget.isValid();
    }

    // navigating to the element is navigating to its target
    @Override
    public void navigate(boolean requestFocus) {
      myTarget.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
      return myTarget.canNavigate();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof TargetElement && ((TargetElement)o).myTarget.equals(myTarget);
    }

    @Override
    public int hashCode() {
      return myTarget.hashCode();
    }

    @Override
    public String toString() {
      return "PomTargetPsiElement(" + myTarget + ")";
    }
  }

  /** A target that knows the PSI element to navigate to. */
  public interface PsiTargetOwner {
    PsiElement getNavigationElement();
  }
}
