/*
 * Models an attribute selector suffix that may be backed by a stub or by a parsed node, hence the
 * two constructors. The name, operator and value are all read from direct children. The operator
 * is the first child whose type is in OPERATIONS, the name is found among the children before it,
 * and the value comes from the CssAttributeRSide child. isMatch combines these three to test an
 * XML tag's attribute.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssAttributeRSide;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "[name]", "[name=value]", "[name~=value]"... selector suffix. Matches a tag by its attribute.
 */
public class CssAttributeImpl extends CssStubElement<CssStub> implements CssAttribute {
  /**
   * Operator token types; getName and getOperation both take the first direct child of any of
   * these types, so the two agree on where the operator is.
   */
  private static final TokenSet OPERATIONS = TokenSet.create(CssElementTypes.CSS_EQ, CssElementTypes.CSS_INCLUDES,
                                                             CssElementTypes.CSS_DASHMATCH, CssElementTypes.CSS_BEGINS_WITH,
                                                             CssElementTypes.CSS_ENDS_WITH, CssElementTypes.CSS_CONTAINS);

  public CssAttributeImpl(@NotNull CssStub stub, @NotNull CssStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssAttributeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getName() {
    ASTNode operation = getNode().findChildByType(OPERATIONS);
    String name = "";
    // Scans the children before the operator and keeps the last identifier seen, so of several
    // identifiers in front of it the final one wins; without an operator every child is scanned,
    // and with no identifier the result is an empty string.
    for (ASTNode child = getNode().getFirstChildNode(); child != null && child != operation; child = child.getTreeNext()) {
      if (child.getElementType() == CssElementTypes.CSS_IDENT) name = child.getText();
    }
    return name;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Only the first direct identifier child is rewritten; with none, nothing changes and this
    // element is still returned.
    PsiElement ident = findChildByType(CssElementTypes.CSS_IDENT);
    if (ident != null) com.intellij.css.util.CssPsiUtil.replaceToken(ident, name);
    return this;
  }

  @Nullable
  @Override
  public String getOperation() {
    // Null for a bare "[name]" with no operator.
    ASTNode operation = getNode().findChildByType(OPERATIONS);
    return operation != null ? operation.getText() : null;
  }

  @Nullable
  @Override
  public CssAttributeRSide getRSide() {
    return PsiTreeUtil.getChildOfType(this, CssAttributeRSide.class);
  }

  @Nullable
  @Override
  public String getValue() {
    CssAttributeRSide rSide = getRSide();
    return rSide != null ? rSide.getValue() : null;
  }

  @NotNull
  @Override
  public CssSelectorSuffixType getType() {
    return CssSelectorSuffixType.ATTRIBUTE;
  }

  @Override
  public boolean isMatch(@NotNull XmlTag tag, @NotNull CssResolver resolver) {
    String actual = tag.getAttributeValue(getName());
    // A tag without the attribute never matches, whatever the operator.
    if (actual == null) return false;
    String operation = getOperation();
    String expected = getValue();
    // With no operator or no value only presence is tested, as for a bare "[disabled]".
    if (operation == null || expected == null) return true;
    switch (operation) {
      case "=": return actual.equals(expected);
      // Whole-word match: actual "a  b" splits into a and b, so expected "b" matches but "a b"
      // does not.
      case "~=": return java.util.Arrays.asList(actual.trim().split("\\s+")).contains(expected);
      // Expected "en" matches "en" and "en-US" but not "english".
      case "|=": return actual.equals(expected) || actual.startsWith(expected + "-");
      // An empty expected value fails here and in the next two cases, though startsWith, endsWith
      // and contains would all accept it.
      case "^=": return !expected.isEmpty() && actual.startsWith(expected);
      case "$=": return !expected.isEmpty() && actual.endsWith(expected);
      case "*=": return !expected.isEmpty() && actual.contains(expected);
      default: return false;
    }
  }

  @Nullable
  @Override
  public CssRuleset getRuleset() {
    return getStubOrPsiParentOfType(CssRuleset.class);
  }

  @Override
  public int getLineNumber() {
    Document document = PsiDocumentManager.getInstance(getProject()).getDocument(getContainingFile());
    return document != null ? document.getLineNumber(getTextOffset()) + 1 : -1;
  }

  @Override
  public ItemPresentation getPresentation() {
    // Shows the selector's full text with no location or icon.
    return new ItemPresentation() {
      @Override
      public String getPresentableText() {
        return getText();
      }

      @Override
      public String getLocationString() {
        return null;
      }

      @Override
      public Icon getIcon(boolean unused) {
        return null;
      }
    };
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssAttribute(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
