// Stand-in for the host platform: the older completion data API; here only its conversion of values to items.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

public class CompletionData {
  /** An item for a completion value: an item stays as it is, a named element is looked up by its name, anything
   * else by its string form. */
  @NotNull
  public static LookupElement objectToLookupItem(@NotNull Object object) {
    if (object instanceof LookupElement) return (LookupElement)object;
    if (object instanceof PsiNamedElement) return LookupElementBuilder.create((PsiNamedElement)object);
    return LookupElementBuilder.create(object, object.toString());
  }
}
