// Stand-in for the host platform: where semantic contributors register which elements have which semantic elements.
package com.intellij.semantic;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.NullableFunction;

public interface SemRegistrar {
  <T, V extends PsiElement> void registerSemElementProvider(SemKey<T> key, ElementPattern<? extends V> place,
                                                            NullableFunction<? super V, ? extends T> provider);
}
