// Stand-in for the host platform: Place, where an injected fragment lives in its host (the host and its shreds).
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.SmartPsiElementPointer;
import org.jetbrains.annotations.NotNull;

public class Place {
  private final SmartPsiElementPointer<PsiLanguageInjectionHost> myHostPointer;

  public Place(@NotNull SmartPsiElementPointer<PsiLanguageInjectionHost> hostPointer) {
    myHostPointer = hostPointer;
  }

  @NotNull
  public SmartPsiElementPointer<PsiLanguageInjectionHost> getHostPointer() {
    return myHostPointer;
  }
}
