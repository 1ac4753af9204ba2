package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name with an optional value: an assignment (x = 1, x += 1, x++), a named argument of a macro
 * call (a=1) or a directive attribute (encoding="UTF-8"). In the capture form of assign
 * (&lt;#assign x&gt;...&lt;/#assign&gt;) it is a name alone.
 */
public class FtlNameValuePair extends FtlCompositeElement {
  public FtlNameValuePair(@NotNull ASTNode node) {
    super(node);
  }

  /** The name: a reference expression, an attribute name or a string literal. */
  @Nullable
  public PsiElement getNameElement() {
    PsiElement first = getFirstChild();
    // A leading '=' means the name is missing, as in "=1".
    return first == null || first.getNode().getElementType() == FtlElementTypes.EQ ? null : first;
  }

  @Nullable
  @NonNls
  public String getName() {
    PsiElement nameElement = getNameElement();
    if (nameElement instanceof FtlStringLiteral) {
      // A quoted name is returned without its quotes.
      return ((FtlStringLiteral)nameElement).getValueText();
    }
    return nameElement == null ? null : nameElement.getText();
  }

  /** The operator between name and value (EQ, PLUS_EQ, PLUS_PLUS...), or null when there is none. */
  @Nullable
  public FtlTokenType getOperationToken() {
    ASTNode node = getNode().findChildByType(FtlElementTypes.ASSIGNMENT_OPERATIONS);
    return node == null ? null : (FtlTokenType)node.getElementType();
  }

  public boolean isAssignment() {
    // False for the capture form, which is a name alone.
    return getOperationToken() != null;
  }

  /** The value after the operator, or null when it is missing. */
  @Nullable
  public PsiElement getValueElement() {
    ASTNode operation = getNode().findChildByType(FtlElementTypes.ASSIGNMENT_OPERATIONS);
    if (operation == null) return null;
    // Null when nothing follows the operator.
    PsiElement value = operation.getPsi().getNextSibling();
    // Whitespace and comments between the operator and the value are skipped.
    while (value instanceof PsiWhiteSpace || value instanceof PsiComment) {
      value = value.getNextSibling();
    }
    return value;
  }

  /** Renames the pair; the new name is parsed in the form of the current one. */
  public void setPairName(@NonNls @NotNull String name) throws IncorrectOperationException {
    PsiElement nameElement = getNameElement();
    if (nameElement == null) {
      throw new IncorrectOperationException("no name to rename");
    }
    if (nameElement instanceof FtlStringLiteral) {
      FtlStringLiteral literal = (FtlStringLiteral)nameElement;
      // Only the text inside the quotes changes, so the quotes stay.
      literal.setStringValue(literal.getValueRange(), name);
      return;
    }
    boolean attribute = PsiUtilCore.getElementType(nameElement) == FtlCompositeElementTypes.ATTRIBUTE_NAME;
    // An attribute name is parsed inside an ftl tag so that it gets an attribute-name node. Any
    // other name is parsed inside an assign, as a reference. The "=0" makes a one-line assignment,
    // so the dummy tag needs no end tag.
    FtlXmlRootTag root = FtlPsiUtil.parseFtlFile((attribute ? "<#ftl " : "<#assign ") + name + "=0>", getProject());
    FtlNameValuePair pair = root.getSubDirectives()[0].findChildByClass(FtlNameValuePair.class);
    // Text that does not parse into a named pair is rejected.
    if (pair == null || pair.getNameElement() == null) {
      throw new IncorrectOperationException("not a name: " + name);
    }
    // Only the name node is swapped; the operator and value stay.
    getNode().replaceChild(nameElement.getNode(), pair.getNameElement().getNode());
  }
}
