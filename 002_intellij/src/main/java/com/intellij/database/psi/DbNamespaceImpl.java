/*
 * Wraps a model object as a namespace element under any parent, registers it as a drag-and-drop
 * target, and supplies the per-child processor used when declarations are walked during
 * resolution.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dbimport.DbElementDnDTarget;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class DbNamespaceImpl extends DbElementImpl<DasObject, DbElement> implements DasNamespace {
  DbNamespaceImpl(DbElement parent, DasObject delegate) {
    super(parent, delegate);
    putUserData(DatabaseDataKeys.DND_TARGET_KEY, new DbElementDnDTarget.NamespaceDnDTarget(this));
  }



  @Override
  public Processor<DbElement> createDeclarationProcessor(@NotNull PsiScopeProcessor processor,
                                                         @NotNull ResolveState state,
                                                         PsiElement lastParent,
                                                         @NotNull PsiElement place) {
    // The processor skips the child the walk came from and stops as soon as the scope processor
    // returns false. A child with an empty name is also searched, so its own declarations are
    // offered as if they belonged to this namespace.
    return element -> {
      if (lastParent == element) return true;
      if (!processor.execute(element, state)) return false;
      if (StringUtil.isEmpty(element.getName())) {
        if (!element.processDeclarations(processor, state, lastParent, place)) return false;
      }
      return true;
    };
  }

  @Override
  public boolean isVisible() {
    // A delegate that is not a namespace always makes this element report itself invisible.
    return myDelegate instanceof DasNamespace && ((DasNamespace)myDelegate).isVisible();
  }
}
