// Stand-in for the host platform: runs a customizable provider with options of its own set for the time of each call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class CustomizingReferenceProvider extends PsiReferenceProvider {
  private final CustomizableReferenceProvider myProvider;
  private final Map<Key<?>, Object> myOptions = new HashMap<>();

  public CustomizingReferenceProvider(@NotNull CustomizableReferenceProvider provider) {
    myProvider = provider;
  }

  public <T> void addCustomization(@NotNull Key<T> key, T value) {
    myOptions.put(key, value);
  }

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    synchronized (myProvider) {
      Map<Key<?>, Object> saved = myProvider.getOptions();
      myProvider.setOptions(myOptions);
      try {
        return myProvider.getReferencesByElement(element, context);
      }
      finally {
        myProvider.setOptions(saved);
      }
    }
  }
}
