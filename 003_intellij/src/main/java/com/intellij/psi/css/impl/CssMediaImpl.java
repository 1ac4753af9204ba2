/*
 * PSI for an @media rule, which can be backed either by an index stub or by the parsed AST. With a
 * stub, the media types and nested rulesets are read without loading the tree. It also acts as a
 * CssRulesetWrappingElement, so an enclosing ruleset list can flatten the rulesets it holds. Line
 * number and presentation always come from the live document and text.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssMedia;
import com.intellij.psi.css.CssMediumList;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.css.impl.stubs.CssMediaStub;
import com.intellij.psi.css.impl.stubs.CssMediaStubElementType;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "@media queries { rulesets }".
 */
public class CssMediaImpl extends CssStubElement<CssMediaStub> implements CssMedia, CssRulesetWrappingElement {
  /**
   * Stub-backed construction, used when the element is built from index data rather than from a
   * parse.
   */
  public CssMediaImpl(@NotNull CssMediaStub stub, @NotNull CssMediaStubElementType nodeType) {
    super(stub, nodeType);
  }

  /**
   * AST-backed construction, used after the file text has been parsed.
   */
  public CssMediaImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public CssMediumList getMediumList() {
    return PsiTreeUtil.getChildOfType(this, CssMediumList.class);
  }

  @NotNull
  @Override
  public Set<CssMediaType> getMediaTypes() {
    // The stub stores the media types, so a stub-backed element answers without parsing the file.
    CssMediaStub stub = getStub();
    if (stub != null) return stub.getMediaTypes();
    CssMediumList list = getMediumList();
    // With no medium list child the result is just {ALL} in an immutable set.
    // CssMediumListImpl.getTypes instead expands an empty list to every type.
    return list != null ? list.getTypes() : Collections.singleton(CssMediaType.ALL);
  }

  @NotNull
  @Override
  public CssRuleset[] getRulesets() {
    CssRulesetList list = getStubOrPsiChild(CssElementTypes.CSS_RULESET_LIST, CssRulesetList.class);
    // Passing true also collects the rulesets of wrapping rules nested in this one. A missing list
    // gives an empty array.
    return list != null ? list.getRulesets(true) : CssRuleset.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public CssContextType getType() {
    return CssContextType.MEDIA;
  }

  @NotNull
  @Override
  public String getName() {
    return "@media";
  }

  @Nullable
  @Override
  public CssBlock getBlock() {
    // An @media holds rulesets rather than declarations, so there is never a block.
    return null;
  }

  @Override
  public int getLineNumber() {
    Document document = PsiDocumentManager.getInstance(getProject()).getDocument(getContainingFile());
    // Document lines are zero-based, so one is added to get a 1-based line; -1 means the file has
    // no document.
    return document != null ? document.getLineNumber(getTextOffset()) + 1 : -1;
  }

  @Override
  public ItemPresentation getPresentation() {
    CssMediumList list = getMediumList();
    // The text is "media " followed by the raw query text, for example "media screen and
    // (min-width: 10px)". Without a medium list only "media " with a trailing space is left.
    return new AtRulePresentation(this, "media " + (list != null ? list.getText() : ""));
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitMediaDirective(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
