// Stand-in for the host platform: MetaRegistry, the declaration data bound to elements by filters.
package com.intellij.psi.impl.meta;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.meta.PsiMetaData;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MetaRegistry {
  private static final List<Object[]> ourBindings = new CopyOnWriteArrayList<>(); // {filter, metadata class}

  private MetaRegistry() {
  }

  public static <T extends PsiMetaData> void addMetadataBinding(ElementFilter filter, Class<T> metadataClass) {
    ourBindings.add(new Object[]{filter, metadataClass});
  }

  /** The declaration data of the first binding whose filter accepts the element, initialized with it; null when none does. */
  @Nullable
  public static PsiMetaData getMeta(PsiElement element) {
    for (Object[] binding : ourBindings) {
      if (((ElementFilter)binding[0]).isAcceptable(element, element)) {
        try {
          // A new instance on each call here; the platform caches it per element.
          PsiMetaData data = (PsiMetaData)((Class<?>)binding[1]).getDeclaredConstructor().newInstance();
          data.init(element);
          return data;
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return null;
  }
}
