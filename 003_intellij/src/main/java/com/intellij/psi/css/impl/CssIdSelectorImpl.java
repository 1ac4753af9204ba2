/*
 * A CSS id selector such as #main, backed either by a stub or by the parsed tree. Its name comes
 * from the stub when one exists, and otherwise from the hash token with the leading '#' removed.
 * Renaming, presentation and the text offset all account for that '#', so the stored name never
 * includes it while the token text always does.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.css.util.CssResolveUtil;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssIdSelectorImpl extends CssNamedStubElement<CssNamedStub<CssIdSelector>> implements CssIdSelector {
  public CssIdSelectorImpl(@NotNull CssNamedStub<CssIdSelector> stub, @NotNull CssNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssIdSelectorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    // Reading the stub first avoids loading the tree when only indexed data is needed.
    final CssNamedStub<CssIdSelector> stub = getStub();
    if (stub != null) {
      return stub.getName();
    }
    String text = CssPsiUtil.getTokenText(getNameIdentifier());
    // Strip the leading '#' of the hash token
    return UnicodeUtil.transformUnicodes(!text.isEmpty() ? text.substring(1) : text);
  }

  @Override
  @NotNull
  public CssSelectorSuffixType getType() {
    return CssSelectorSuffixType.ID;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    final PsiElement token = getNameIdentifier();
    if (token != null) {
      // The hash token carries the '#', so the new name is prefixed with it before the token is
      // replaced; without a hash token nothing changes.
      CssPsiUtil.replaceToken(token, "#" + name);
    }
    return this;
  }

  @Nullable
  private PsiElement getNameIdentifier() {
    return findChildByType(CssElementTypes.CSS_HASH);
  }

  @Override
  public boolean isMatch(@NotNull final XmlTag tag, @NotNull final CssResolver resolver) {
    // Matching compares the tag's "id" attribute with the bare name, without the '#'.
    return CssResolveUtil.checkTagForMatching(tag, "id", getName(), resolver);
  }

  @Override
  public ItemPresentation getPresentation() {
    return new CssNamedItemPresentation(this, "#" + getName());
  }

  @Override
  public Icon getIcon(int flags) {
    return AllIcons.Xml.Html_id;
  }

  @Override
  public int getTextOffset() {
    // Adding 1 puts the offset on the first name character rather than the '#'; an empty range
    // keeps the plain offset.
    return getTextRange().isEmpty() ? super.getTextOffset() : super.getTextOffset() + 1;
  }

  @Override
  @NotNull
  public PsiReference[] getReferences() {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Override
  @Nullable
  public CssRuleset getRuleset() {
    // Looks up the enclosing ruleset through the stub tree when possible, otherwise through PSI
    // parents.
    return getStubOrPsiParentOfType(CssRuleset.class);
  }
}
