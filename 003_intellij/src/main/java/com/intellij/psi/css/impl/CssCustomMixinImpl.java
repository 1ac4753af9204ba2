/*
 * PSI element for a CSS custom mixin whose name token is written with a leading "--". The name is
 * exposed without that prefix and is taken from the stub when present, or else from the name
 * token. Renaming puts the prefix back before replacing the token. Visitors that are CSS element
 * visitors get the mixin-specific callback, and all others get the default handling.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssCustomMixin;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.impl.stubs.base.CssSimpleNamedStubElementType;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssCustomMixinImpl extends CssNamedStubElement<CssNamedStub<CssCustomMixin>> implements CssCustomMixin {

  public CssCustomMixinImpl(CssNamedStub<CssCustomMixin> stub, CssSimpleNamedStubElementType elementType) {
    super(stub, elementType);
  }

  public CssCustomMixinImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getName() {
    final CssNamedStub<CssCustomMixin> stub = getStub();
    if (stub != null) {
      return stub.getName();
    }
    String tokenText = UnicodeUtil.transformUnicodes(CssPsiUtil.getTokenText(getNameIdentifier()));
    // A token "--accent" yields "accent", while a token without the "--" prefix yields an empty
    // name.
    return StringUtil.startsWith(tokenText, "--") ? tokenText.substring(2) : "";
  }

  @Override
  @NotNull
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    final PsiElement token = getNameIdentifier();
    if (token != null) {
      // The name is accepted with or without the prefix, so "accent" and "--accent" both write
      // "--accent" and the prefix is never doubled.
      String neededName = StringUtil.startsWith(name, "--") ? name : "--"+name;
      CssPsiUtil.replaceToken(token, neededName);
    }
    return this;
  }

  @Nullable
  public PsiElement getNameIdentifier() {
    return CssPsiUtil.findToken(this, CssElementTypes.NAME_TOKEN_TYPES);
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    return AllIcons.Css.Custom_property;
  }

  @Override
  public ItemPresentation getPresentation() {
    return new CssNamedItemPresentation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCustomMixin(this);
    } else {
      super.accept(visitor);
    }
  }
}
