// Stand-in for the host platform: ReferenceProviderType, names a reference provider that the host hands out by type. The
// stand-in host registers its path reference provider for the path type; other types' providers give no references.
package com.intellij.psi;

import com.intellij.openapi.util.Key;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizableReferenceProvider;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public class ReferenceProviderType {
  private final String myId;

  public ReferenceProviderType(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public PsiReferenceProvider getProvider() {
    if (myId.equals("Path References Provider")) {
      return new com.intellij.psi.impl.source.resolve.reference.impl.providers.WebPathReferenceProvider(false, false, false);
    }
    return new Unregistered();
  }

  @Override
  public String toString() {
    return myId;
  }

  private static class Unregistered extends PsiReferenceProvider implements CustomizableReferenceProvider {
    private Map<Key<?>, Object> myOptions;

    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public void setOptions(@Nullable Map<Key<?>, Object> options) {
      myOptions = options;
    }

    @Nullable
    @Override
    public Map<Key<?>, Object> getOptions() {
      return myOptions;
    }
  }
}
