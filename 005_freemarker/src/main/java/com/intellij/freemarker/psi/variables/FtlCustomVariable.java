/*
 * Creates a synthetic hash variable that has a name, a parent element and named sub-variables,
 * with its search scope limited to FreeMarker files. Sub-variables are kept in a map keyed by
 * name, so a later one replaces an earlier one with the same name. Its type is a hash type that
 * wraps the variable itself.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlCustomVariable extends FakePsiElement implements FtlHashVariable, FtlDataModelVariable {

  private final String myName;
  private final PsiElement myParent;
  /**
   * Hash map, so sub-variables are processed and returned in no defined order.
   */
  private final Map<String, FtlVariable> mySubVariables = new THashMap<>();

  public FtlCustomVariable(@NotNull @NonNls String name, @NotNull PsiElement parent) {
    myName = name;
    myParent = parent;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  public <T extends FtlVariable> T addSubVariable(T variable) {
    // Replaces any sub-variable with the same name and returns the argument so the caller can keep
    // using it.
    mySubVariables.put(variable.getName(), variable);
    return variable;
  }

  @Override
  public FtlType getType() {
    // Each call wraps this variable in a new FtlHashType.
    return new FtlHashType(this);
  }

  public boolean processSubVariables(@NotNull PsiScopeProcessor processor, ResolveState state) {
    for (FtlVariable variable : mySubVariables.values()) {
      // Stops as soon as the processor returns false and reports that to the caller.
      if (!processor.execute(variable, state)) return false;
    }
    return true;
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    // The cast requires the inherited use scope to be a GlobalSearchScope.
    return GlobalSearchScope.getScopeRestrictedByFileTypes((GlobalSearchScope)super.getUseScope(), FtlFileType.INSTANCE);
  }

  @Override
  public Collection<? extends FtlVariable> getSubVariables() {
    // Returns the map's live values view rather than a copy.
    return mySubVariables.values();
  }

}
