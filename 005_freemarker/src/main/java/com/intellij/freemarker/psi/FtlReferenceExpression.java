/*
 * PSI for a name reference inside an expression, optionally qualified by a child qualifier or
 * written as a dotted special variable. It owns one reference object that derives the text range,
 * name, qualifier and rename from the identifier child. Type lookup and callable candidates are
 * delegated to that reference, with the type lookup guarded against recursion.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlReferenceExpression extends FtlCompositeElement implements FtlReferenceQualifier {

  private final FtlQualifiedReference myReference = new FtlQualifiedReference(this) {

    // Special variables and expressions without an identifier highlight the whole element;
    // otherwise only the identifier is covered.
    @Override
    public TextRange getRangeInElement() {
      final PsiElement element = getReferenceNameElement();
      if (element == null || isSpecialVariable()) {
        return TextRange.from(0, FtlReferenceExpression.this.getTextLength());
      }
      return TextRange.from(element.getStartOffsetInParent(), element.getTextLength());
    }

    @Override
    @Nullable
    public String getReferenceName() {
      final PsiElement element = getReferenceNameElement();
      if (element == null) {
        return null;
      }
      final String s = element.getText().trim();
      return isSpecialVariable() ? "." + s : s;
    }

    @Override
    public FtlReferenceQualifier getReferenceQualifier() {
      return FtlReferenceExpression.this.findChildByClass(FtlReferenceQualifier.class);
    }

    @Override
    public PsiElement doHandleElementRename(String newElementName) throws IncorrectOperationException {
      final ASTNode newReferenceName = ASTFactory.leaf(FtlElementTypes.IDENTIFIER, newElementName);
      CodeEditUtil.setNodeGenerated(newReferenceName, true);
      FtlReferenceExpression.this.getNode().replaceChild(
        getReferenceNameElement().getNode(),
        newReferenceName
      );
      return FtlReferenceExpression.this;
    }

  };

  private PsiElement getReferenceNameElement() {
    return findChildByType(FtlElementTypes.IDENTIFIER);
  }

  protected FtlReferenceExpression(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public FtlQualifiedReference getReference() {
    return myReference;
  }

  /**
   * A leading dot token marks a special variable such as .now; the first child must exist.
   */
  public boolean isSpecialVariable() {
    return getFirstChild().getNode().getElementType() == FtlElementTypes.DOT;
  }

  @Nullable
  @Override
  public FtlType getType() {
    // A reentrant type request for this same expression gets null instead of recursing, for
    // example when resolving its type ends up asking for it again.
    return RecursionManager.doPreventingRecursion(this, true, () -> myReference.getType());
  }

  @Override
  public Object getConstantValue() {
    return null;
  }

  @Override
  public FtlCallableType[] getCallableCandidates() {
    return myReference.getCallableCandidates();
  }
}
