/*
 * Wraps one name/value pair of an assign-style directive as a renameable variable element, so
 * resolution, navigation and rename can treat the assigned name as a declaration. The name and
 * namespace expression are captured at construction. The name changes only through setName, which
 * rewrites the pair and then reads its name back. The type comes from the pair's value expression,
 * with callable and loop-variable parts dropped when other parts remain. Two declarations are
 * equivalent when they have the same template file and the same name.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlAssignmentDeclaration extends RenameableFakePsiElement implements FtlVariable {

  /**
   * The pair serves as navigation target, parent and source of both name and value, so this
   * element holds no PSI of its own.
   */
  private final FtlNameValuePair myNameValuePair;
  /**
   * Cached pair name that is never null; setName refreshes it after the pair is renamed.
   */
  private String myName;
  /**
   * Read once here from the directive; later edits to the directive are not picked up by this
   * instance.
   */
  private final FtlExpression myNamespaceExpression;

  /**
   * The pair's parent must be an FtlAssignDirective, because getDirective casts it during
   * construction. A pair with a null name yields the name "".
   */
  public FtlAssignmentDeclaration(FtlNameValuePair declaration) {
    super(declaration.getContainingFile());
    myNameValuePair = declaration;
    myName = StringUtil.notNullize(myNameValuePair.getName());
    myNamespaceExpression = getDirective().getNamespaceExpression();
  }

  public FtlAssignDirective getDirective() {
    return (FtlAssignDirective)myNameValuePair.getParent();
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    return myNameValuePair;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    //restricted to FreeMarker files
    return GlobalSearchScope.getScopeRestrictedByFileTypes((GlobalSearchScope)super.getUseScope(), FtlFileType.INSTANCE);
  }

  @Override
  public FtlType getType() {
    // A pair with no assignment, only a name, is typed as java.lang.String, resolved in this
    // element's resolve scope.
    if (!myNameValuePair.isAssignment()) {
      return FtlPsiType.wrap(PsiType.getJavaLangString(getManager(), getResolveScope()));
    }
    else {
      final PsiElement valueElement = myNameValuePair.getValueElement();
      if (valueElement instanceof FtlExpression) {
        final FtlType type = ((FtlExpression)valueElement).getType();
        final List<FtlType> typeComponents = FtlPsiUtil.getAllTypeComponents(type, FtlType.class);
        // Example: components [callable, X, loop variable] keep only X, which is returned alone.
        // [X, Y] become a composite of X and Y. If every component is callable or loop-typed, the
        // list is empty and the unfiltered type is returned.
        final List<FtlType> nonEvaluatableTypes = ContainerUtil.findAll(typeComponents, ftlType -> !(ftlType instanceof FtlCallableType) && !(ftlType instanceof FtlLoopVariableType));
        if (!nonEvaluatableTypes.isEmpty()) {
          if (nonEvaluatableTypes.size() == 1)
            return nonEvaluatableTypes.get(0);
          else
            return new FtlCompositeType(nonEvaluatableTypes.toArray(new FtlType[nonEvaluatableTypes.size()]));
        }
        return type;
      }
      // A value element that is not an FtlExpression gives no type.
      return null;
    }
  }

  @Override
  public boolean isEquivalentTo(PsiElement another) {
    if (!(another instanceof FtlAssignmentDeclaration)) return false;
    final FtlAssignmentDeclaration other = (FtlAssignmentDeclaration)another;
    String name = getName();
    // Only the template file and the name count, compared case-sensitively. Two pairs with the
    // same name from different directives in the same template file are therefore one variable.
    return getTemplateFile().equals(other.getTemplateFile()) && name.equals(other.getName());
  }

  @NotNull
  private PsiFile getTemplateFile() {
    // Uses the file that the directive reports when there is one, otherwise the file holding this
    // declaration, so the result is never null.
    final FtlFile templateFile = getDirective().getTemplateFile();
    if (templateFile != null) {
      return templateFile;
    } else {
      return getContainingFile();
    }
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // The pair is renamed first and its name read back, so myName matches what the pair actually
    // stores rather than the raw argument.
    myNameValuePair.setPairName(name);
    myName = StringUtil.notNullize(myNameValuePair.getName());
    return this;
  }

  @Override
  public PsiElement getParent() {
    return myNameValuePair;
  }

  @Override
  public String getTypeName() {
    return FreeMarkerBundle.message("type.name.variable");
  }

  @Override
  public Icon getIcon() {
    return PlatformIcons.VARIABLE_ICON;
  }

  @Override
  public FtlExpression getNamespaceExpression() {
    return myNamespaceExpression;
  }
}
