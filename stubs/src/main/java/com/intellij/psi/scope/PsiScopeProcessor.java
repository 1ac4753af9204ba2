// Stand-in for the host platform: receives the declarations found while resolving.
package com.intellij.psi.scope;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiScopeProcessor {
  interface Event {
    Event SET_DECLARATION_HOLDER = new Event() {
    };
  }

  boolean execute(@NotNull PsiElement element, @NotNull ResolveState state);

  @Nullable
  default <T> T getHint(@NotNull Key<T> hintKey) {
    return null;
  }

  default void handleEvent(@NotNull Event event, @Nullable Object associated) {
  }
}
