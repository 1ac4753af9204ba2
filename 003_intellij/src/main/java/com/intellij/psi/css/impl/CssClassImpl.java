/*
 * PSI element for a CSS class selector such as ".foo", backed either by a stub or by a parsed
 * tree. The name comes from the stub when one is present. Otherwise it comes from the name token
 * after the leading period, with unicode escapes transformed. The text offset and the
 * self-reference both skip the period, so the reference range covers only the name. Renaming
 * replaces only that token.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.css.resolve.CssSelectorSelfReference;
import com.intellij.psi.css.util.CssResolveUtil;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssClassImpl extends CssNamedStubElement<CssNamedStub<CssClass>> implements CssClass {
  public CssClassImpl(@NotNull final CssNamedStub<CssClass> stub, @NotNull final CssNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssClassImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    final CssNamedStub<CssClass> stub = getStub();
    if (stub != null) {
      return stub.getName();
    }

    // If the period is directly followed by an error element, for example "." with no name, the
    // name is empty and no name token is searched for.
    PsiElement child = getFirstChild();
    if ((child instanceof LeafElement) &&
        ((LeafElement)child).getElementType() == CssElementTypes.CSS_PERIOD) {
      child = child.getNextSibling();
      if (child instanceof PsiErrorElement) {
        return "";
      }
    }

    final PsiElement token = getNameIdentifier();
    return UnicodeUtil.transformUnicodes(CssPsiUtil.getTokenText(token));
  }

  @Override
  @NotNull
  public CssSelectorSuffixType getType() {
    return CssSelectorSuffixType.CLASS;
  }

  @Override
  @NotNull
  public PsiElement setName(@NotNull final String name) throws IncorrectOperationException {
    final PsiElement token = getNameIdentifier();
    // With no name token, the element is returned unchanged and no error is raised.
    if (token != null) {
      CssPsiUtil.replaceToken(token, name);
    }
    return this;
  }

  @Nullable
  private PsiElement getNameIdentifier() {
    return CssPsiUtil.findToken(this, CssElementTypes.NAME_TOKEN_TYPES);
  }

  @Override
  public boolean isMatch(@NotNull final XmlTag tag, @NotNull final CssResolver resolver) {
    return CssResolveUtil.checkTagForMatching(tag, "class", getName(), resolver);
  }

  @Override
  public ItemPresentation getPresentation() {
    return new CssNamedItemPresentation(this, "." + getName());
  }

  @Override
  public Icon getIcon(int flags) {
    return AllIcons.Xml.Css_class;
  }

  @Override
  public int getTextOffset() {
    // Adding one steps past the leading period, so ".foo" at offset 10 reports 11. An empty range
    // keeps the parent's offset.
    return getTextRange().isEmpty() ? super.getTextOffset() : super.getTextOffset() + 1;
  }

  @Override
  public PsiReference getReference() {
    // This is the start relative to the element. For ".foo" it is 1, which gives the range [1, 4)
    // over "foo".
    final int startOffset = getTextOffset() - getTextRange().getStartOffset();
    return new CssSelectorSelfReference(this, TextRange.from(startOffset, getName().length()));
  }

  @Nullable
  @Override
  public CssRuleset getRuleset() {
    return getStubOrPsiParentOfType(CssRuleset.class);
  }
}
