/*
 * Types an index expression and, when the index is a string literal, exposes a qualified reference
 * so that hash["key"] resolves like hash.key. The indexed value is the first expression child and
 * the index is the second; the inner reference reads both again on each call. getReference returns
 * that reference only when the index gives a name.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An index expression: seq[1], seq[1..3], str[0], or hash["key"], which names a member like
 * hash.key does.
 */
public class FtlIndexExpression extends AbstractFtlExpression implements FtlReferenceQualifier {
  /**
   * Created once per element; its methods read the current children, so they follow edits of the
   * index.
   */
  private final FtlQualifiedReference myReference = new FtlQualifiedReference(this) {
    @Nullable
    @Override
    public String getReferenceName() {
      FtlExpression index = getExpression(1);
      // Only a string literal gives a name; seq[1], seq[i] and ranges give null.
      Object value = index instanceof FtlStringLiteral ? index.getConstantValue() : null;
      return value instanceof String ? (String)value : null;
    }

    @Nullable
    @Override
    public FtlReferenceQualifier getReferenceQualifier() {
      return FtlIndexExpression.this.getReferenceQualifier();
    }

    @Override
    public TextRange getRangeInElement() {
      FtlExpression index = getExpression(1);
      if (index instanceof FtlStringLiteral) {
        // For hash["key"] the literal starts at offset 5 and its value range is 1..4, so the range
        // in the element is 6..9, which covers key.
        return ((FtlStringLiteral)index).getValueRange().shiftRight(index.getStartOffsetInParent());
      }
      // With no string index, the range is the whole expression.
      return TextRange.from(0, getTextLength());
    }

    @Override
    protected PsiElement doHandleElementRename(String newElementName) throws IncorrectOperationException {
      FtlExpression index = getExpression(1);
      if (index instanceof FtlStringLiteral) {
        FtlStringLiteral literal = (FtlStringLiteral)index;
        // Only a string index is rewritten; otherwise the text stays as it is and the element is
        // still returned.
        literal.setStringValue(literal.getValueRange(), newElementName);
      }
      return FtlIndexExpression.this;
    }
  };

  public FtlIndexExpression(@NotNull ASTNode node) {
    super(node);
  }

  /** The indexed expression, when it can qualify a member name. */
  @Nullable
  public FtlReferenceQualifier getReferenceQualifier() {
    FtlExpression qualifier = getExpression(0);
    return qualifier instanceof FtlReferenceQualifier ? (FtlReferenceQualifier)qualifier : null;
  }

  /** The reference to the member named by a string index; a number or a range names none. */
  @Nullable
  public FtlQualifiedReference getQualifiedReference() {
    // No name means no reference, so numeric and range indexes are never resolved.
    return myReference.getReferenceName() == null ? null : myReference;
  }

  @Nullable
  @Override
  public FtlQualifiedReference getReference() {
    return getQualifiedReference();
  }

  @Override
  public FtlType getType() {
    FtlExpression index = getExpression(1);
    if (index instanceof FtlStringLiteral) {
      return myReference.getType();
    }
    FtlType qualifierType = getExpressionType(0);
    // a slice has the type of the sliced value
    if (index instanceof FtlRangeExpression) {
      return qualifierType;
    }
    // For example, items[0] on a sequence of String gives String.
    if (FtlListDirective.isCollectionType(qualifierType)) {
      return FtlListDirective.getComponentType(qualifierType);
    }
    FtlPsiType psiType = FtlPsiUtil.asInstanceOf(qualifierType, FtlPsiType.class);
    // a character of a string is a string
    if (psiType != null && psiType.getPsiType().equalsToText(PsiType.getJavaLangString(getManager(), getResolveScope()).getCanonicalText())) {
      return psiType;
    }
    // Anything else, such as a number index on a map, has an unknown type.
    return null;
  }

  @Override
  public FtlCallableType[] getCallableCandidates() {
    // Only a string index can name something callable.
    return myReference.getReferenceName() == null ? FtlCallableType.EMPTY_ARRAY : myReference.getCallableCandidates();
  }
}
