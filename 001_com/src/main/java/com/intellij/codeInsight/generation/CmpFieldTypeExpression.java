/*
 * Supplies the type choices for the type slot of generated CMP accessors. The default text is
 * "Object", and the lookup list offers Object, String, then the eight primitive types. The list is
 * built once in the constructor and returned on every lookup request. The LinkedHashSet keeps
 * insertion order for the popup.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.completion.JavaClassNameCompletionContributor;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.PsiTypeLookupItem;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

class CmpFieldTypeExpression extends Expression {
  private final LookupElement[] myItems;

  public CmpFieldTypeExpression(PsiManager manager) {
    final Set<LookupElement> set = new LinkedHashSet<LookupElement>();
    // The all-scope search includes libraries, so the JDK classes can be found.
    final GlobalSearchScope scope = GlobalSearchScope.allScope(manager.getProject());
    final PsiClass objectClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.Object", scope);
    // A class that cannot be resolved is left out instead of adding a null item, for example when
    // no JDK is configured.
    if (objectClass != null) {
      set.add(JavaClassNameCompletionContributor.createClassLookupItem(objectClass, true));
    }
    PsiClass stringClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.String", scope);
    if (stringClass != null) {
      set.add(JavaClassNameCompletionContributor.createClassLookupItem(stringClass, true));
    }
    // Primitive types need no class lookup, so all eight are always offered.
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.BOOLEAN, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.BYTE, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.CHAR, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.SHORT, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.INT, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.LONG, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.FLOAT, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.DOUBLE, null));
    // The same array instance is handed out on every call.
    myItems = set.toArray(new LookupElement[set.size()]);
  }


  public Result calculateResult(ExpressionContext context) {
    // This matches the Object placeholder type in the generated method.
    return new TextResult("Object");
  }

  @Nullable
  public Result calculateQuickResult(ExpressionContext context) {
    // With no quick result, the template falls back to the full result.
    return null;
  }

  public LookupElement[] calculateLookupItems(ExpressionContext context) {
    return myItems;
  }
}
