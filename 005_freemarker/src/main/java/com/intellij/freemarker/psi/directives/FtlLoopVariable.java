/*
 * Models a loop variable declared by a list directive as a fake, renameable PSI element that
 * points back to the name token inside that directive. A main variable may carry two dependent
 * variables that share its name token: their names add a suffix, their types are fixed as boolean
 * and int, they report the main variable as their owner and they ignore renames. Renaming the main
 * variable swaps its name token for one parsed from a throwaway list directive, so the dependents'
 * names follow automatically. Searches stay inside the directive, and the type is recomputed from
 * the supplied Computable on every call.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlLoopVariable extends RenameableFakePsiElement implements FtlVariable {
  private final FtlListDirective myDirective;
  private final PsiElement myNameElement;
  /**
   * Holds either no entries or exactly two; dependents are built with withDependents false, so
   * they never have dependents of their own.
   */
  private final FtlLoopVariable[] myDependents;
  private final Computable<FtlType> myType;

  protected FtlLoopVariable(@NotNull FtlListDirective directive,
                            @NotNull PsiElement nameElement,
                            boolean withDependents,
                            Computable<FtlType> type) {
    super(directive);
    myDirective = directive;
    myNameElement = nameElement;
    // This runs after myDirective and myNameElement are assigned because createDependent passes
    // those fields to the new instances; reordering would hand them nulls.
    myDependents = withDependents
                   ? new FtlLoopVariable[]{createDependent(PsiType.BOOLEAN, "_has_next"), createDependent(PsiType.INT, "_index")}
                   : new FtlLoopVariable[0];
    myType = type;
  }

  @NotNull
  private FtlLoopVariable createDependent(final PsiType varType, final String suffix) {
    // Each dependent reuses the main variable's directive and name token, so it navigates to the
    // same place and lives in the same scope.
    return new FtlLoopVariable(myDirective, myNameElement, false, () -> FtlPsiType.wrap(varType)) {
      @Override
      @NotNull
      public FtlLoopVariable getMainVariable() {
        return FtlLoopVariable.this;
      }

      @Override
      @NotNull
      public String getSuffix() {
        return suffix;
      }

      @Override
      public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        // Renaming a dependent changes nothing; its name is rebuilt from the shared token, so
        // renaming the main variable renames it too.
        return this;
      }
    };
  }

  @NotNull
  public FtlLoopVariable getMainVariable() {
    return this;
  }

  public FtlLoopVariable[] getDependents() {
    return myDependents;
  }

  public FtlLoopVariable[] uniteWithDependents() {
    // Dependents come first and the main variable last, e.g. for "item" the result is
    // item_has_next, item_index, item.
    return myDependents.length == 0 ? new FtlLoopVariable[] {this} : ArrayUtil.append(myDependents, this);
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    return new LocalSearchScope(myDirective);
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    return myNameElement;
  }

  public FtlListDirective getDirective() {
    return myDirective;
  }

  @NotNull
  public String getSuffix() {
    return "";
  }

  @NotNull
  @Override
  public String getName() {
    // For example, token text "item" with suffix "_index" gives "item_index"; the main variable's
    // empty suffix leaves "item".
    return myNameElement.getText() + getSuffix();
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // parse a dummy list directive to obtain a name element with the new text
    final FtlXmlRootTag tag = FtlPsiUtil.parseFtlFile("<#list a as " + name + ">", getProject());
    FtlListDirective directive = (FtlListDirective)tag.getSubDirectives()[0];
    // The replacement token is the first name after "as" in the parsed directive, and it is
    // swapped in directly under this variable's directive node.
    myDirective.getNode().replaceChild(myNameElement.getNode(), directive.getNameElements().get(0).getNode());
    return this;
  }

  @Override
  public PsiElement getParent() {
    return myDirective;
  }

  public String getTypeName() {
    return FreeMarkerBundle.message("type.name.variable");
  }

  public Icon getIcon() {
    return PlatformIcons.VARIABLE_ICON;
  }

  @Nullable
  @Override
  public FtlType getType() {
    // Nothing is cached here, so each call runs the Computable again.
    return myType.compute();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FtlLoopVariable)) return false;

    FtlLoopVariable that = (FtlLoopVariable)o;

    // Identity of the name token plus the suffix keeps a main variable and its dependents distinct
    // while making separate instances for the same token and suffix equal; hashCode uses the same
    // two values.
    return myNameElement == that.myNameElement && getSuffix().equals(that.getSuffix());
  }

  @Override
  public int hashCode() {
    return Objects.hash(myNameElement, getSuffix());
  }
}
