/*
 * PSI element for one name after the semicolon of a macro call, where the parent is expected to be
 * that call. Renaming swaps in an identifier parsed from a scratch template. Searches stay within
 * the call. The type is looked up by position in the resolved macro definition.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A loop variable of a macro call, &lt;@m ; x, y&gt;: the body of the call sees the values the macro
 * passes with &lt;#nested a, b&gt;, by position.
 */
public class FtlMacroLoopVariable extends FtlCompositeElement implements FtlVariable {
  public FtlMacroLoopVariable(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  public PsiElement getNameElement() {
    return findChildByType(FtlElementTypes.IDENTIFIER);
  }

  @Override
  public String getName() {
    PsiElement nameElement = getNameElement();
    return nameElement == null ? null : nameElement.getText();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    PsiElement nameElement = getNameElement();
    // Parsing a tiny macro call with the new name gives an identifier node built by the real
    // parser; for the name item the text is <@m ; item/>, whose first sub-tag holds a loop
    // variable named item.
    FtlXmlRootTag tag = FtlPsiUtil.parseFtlFile("<@m ; " + name + "/>", getProject());
    FtlMacroLoopVariable variable = tag.getSubTags()[0].findChildByClass(FtlMacroLoopVariable.class);
    // Fails when the new name does not parse as a loop variable identifier, or when this element
    // has no name to replace.
    if (nameElement == null || variable == null || variable.getNameElement() == null) {
      throw new IncorrectOperationException("not a name: " + name);
    }
    getNode().replaceChild(nameElement.getNode(), variable.getNameElement().getNode());
    return this;
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    PsiElement parent = getParent();
    // The variable is visible only inside the call that declares it, so searches stay within the
    // parent, or within this element when it has none.
    return new LocalSearchScope(parent == null ? this : parent);
  }

  /** The type of the value the called macro's &lt;#nested&gt; passes at this variable's position. */
  @Override
  public FtlType getType() {
    PsiElement parent = getParent();
    if (!(parent instanceof FtlMacro)) return null;
    FtlMacro macro = (FtlMacro)parent;
    FtlSignatureDirective directive = macro.resolveMacro();
    if (directive == null) return null;
    // For <@m ; x, y> the variable y has index 1 and takes the type at index 1 of the definition's
    // loop variable types; an index of -1 gives null.
    int index = ArrayUtil.indexOf(macro.getLoopVariables(), this);
    return index < 0 ? null : directive.getLoopVariableTypes().get(index);
  }
}
