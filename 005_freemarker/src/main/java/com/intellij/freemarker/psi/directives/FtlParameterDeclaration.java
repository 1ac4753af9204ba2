/*
 * Represents one parameter in a macro or function signature: its name is the ATTRIBUTE_NAME child,
 * an optional default value is its first expression child, and a "..." token marks it as vararg.
 * The type is chosen in order: a type declared for the name among the implicit variables collected
 * from the enclosing signature directive, then a vararg type, then the type of the default value.
 * Renaming parses a throwaway function and swaps in its parameter name token. Usages are searched
 * only in FreeMarker files.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlCompositeElementTypes;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlParameterDeclaration extends FtlCompositeElement implements FtlParameter {
  public FtlParameterDeclaration(ASTNode node) {
    super(node);
  }

  @NonNls
  public String getName() {
    return getNameElement().getText();
  }
  
  @NotNull
  @Override
  public SearchScope getUseScope() {
    // The inherited scope is cast to a global one and then narrowed to files of the FreeMarker
    // file type.
    GlobalSearchScope scope = (GlobalSearchScope)super.getUseScope();
    return GlobalSearchScope.getScopeRestrictedByFileTypes(scope, FtlFileType.INSTANCE);
  }

  @NotNull
  public PsiElement getNameElement() {
    // Throws if the ATTRIBUTE_NAME child is missing instead of returning null.
    return ObjectUtils.assertNotNull(findChildByType(FtlCompositeElementTypes.ATTRIBUTE_NAME));
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // parse a dummy function to obtain a parameter name element with the new text
    final FtlXmlRootTag tag = FtlPsiUtil.parseFtlFile("<#function test " + name + "> </#function>", getProject());
    FtlSignatureDirective function = (FtlSignatureDirective)tag.getSubDirectives()[0];
    // The parsed function has exactly one parameter, whose name token carries the new text.
    FtlParameterDeclaration parameter = function.getParameters()[0];
    getNode().replaceChild(getNameElement().getNode(), parameter.getNameElement().getNode());
    return this;
  }

  public boolean isVararg() {
    return findChildByType(FtlElementTypes.DOT_DOT_DOT) != null;
  }

  @Override
  public FtlType getType() {
    FtlType commentType = getCommentType();
    if (commentType != null) return commentType;
    // A vararg in a function becomes a collection with no element type; in a macro, or with no
    // enclosing signature, it becomes a composite of that collection and java.util.Map.
    if (isVararg()) {
      FtlCollectionType collectionType = new FtlCollectionType(null);
      FtlSignatureDirective directive = PsiTreeUtil.getParentOfType(this, FtlSignatureDirective.class);
      if (directive != null && directive.isFunction()) return collectionType;
      FtlPsiType mapType = FtlPsiType.wrap(JavaPsiFacade.getElementFactory(getProject()).createTypeByFQClassName(CommonClassNames.JAVA_UTIL_MAP, getResolveScope()));
      return new FtlCompositeType(collectionType, mapType);
    }
    
    FtlExpression expression = getDefaultValue();
    // With neither a declared type, a vararg marker nor a default value, the type is null.
    return expression == null? null : expression.getType();
  }

  public FtlType getCommentType() {
    FtlSignatureDirective directive = getScopeDirective();
    if (directive != null) {
      return CachedValuesManager.getCachedValue(this, () -> {
        // The collected implicit variables are taken from the map stored under the null key and
        // then looked up by this parameter's name; the result is cached per element until an
        // out-of-code-block modification.
        Map<String, FtlImplicitVariable> map = FtlFile.collectImplicitVariables(directive).get(null);
        FtlImplicitVariable variable = map == null ? null : map.get(getName());
        return CachedValueProvider.Result.create(variable == null ? null : variable.getType(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      });
    }
    return null;
  }

  public FtlSignatureDirective getScopeDirective() {
    return PsiTreeUtil.getParentOfType(this, FtlSignatureDirective.class);
  }

  @Override
  public Icon getIcon(int flags) {
    return PlatformIcons.PARAMETER_ICON;
  }

  @Nullable
  public FtlExpression getDefaultValue() {
    return findChildByClass(FtlExpression.class);
  }

  public boolean isMandatory() {
    // For example, a parameter with a default value, or a vararg, is optional; a bare name is
    // mandatory.
    return !isVararg() && getDefaultValue() == null;
  }
}
