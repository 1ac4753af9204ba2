// Stand-in for the host platform: where reference contributors register their providers, by pattern.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PsiReferenceRegistrar {
  public static final double DEFAULT_PRIORITY = 0.0;

  private final List<ElementPattern<? extends PsiElement>> myPatterns = new ArrayList<>();
  private final List<PsiReferenceProvider> myProviders = new ArrayList<>();

  public void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern, @NotNull PsiReferenceProvider provider) {
    registerReferenceProvider(pattern, provider, DEFAULT_PRIORITY);
  }

  public void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern, @NotNull PsiReferenceProvider provider,
                                        double priority) {
    // The priority is ignored in this stub, so providers run in registration order; the platform
    // orders them by priority.
    myPatterns.add(pattern);
    myProviders.add(provider);
  }

  /** The references the registered providers give for the element. */
  @NotNull
  public PsiReference[] getReferences(@NotNull PsiElement element) {
    List<PsiReference> result = new ArrayList<>();
    for (int i = 0; i < myPatterns.size(); i++) {
      ProcessingContext context = new ProcessingContext();
      if (myPatterns.get(i).accepts(element, context)) {
        Collections.addAll(result, myProviders.get(i).getReferencesByElement(element, context));
      }
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }
}
