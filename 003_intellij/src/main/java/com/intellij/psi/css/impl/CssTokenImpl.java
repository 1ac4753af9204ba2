package com.intellij.psi.css.impl;

import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.references.CssIdentifierReference;
import com.intellij.psi.css.impl.util.references.CssKeyframesReference;
import com.intellij.psi.css.resolve.CssReferenceProviderUtil;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A CSS token in the tree.
 */
public class CssTokenImpl extends LeafPsiElement {
  public CssTokenImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  /**
   * An identifier or function name of a declaration refers to what the property's descriptor declares (and offers its values);
   * a name in an animation-name value refers to the @keyframes rules of that name as well.
   */
  @NotNull
  @Override
  public PsiReference[] getReferences() {
    // References are cached until the PSI modification count changes. They depend on the enclosing
    // declaration, not only on this token.
    long stamp = getManager().getModificationTracker().getModificationCount();
    // Both fields are copied to locals, so the check and the return use the same array. A racing
    // thread at worst computes the array again.
    long cachedStamp = myReferencesStamp;
    PsiReference[] references = myReferences;
    if (references == null || cachedStamp != stamp) {
      // The array is written before the stamp. A reader that sees the new stamp also sees this
      // array or a newer one.
      myReferences = references = createReferences();
      myReferencesStamp = stamp;
    }
    return references;
  }

  private volatile PsiReference[] myReferences;
  private volatile long myReferencesStamp;

  @NotNull
  private PsiReference[] createReferences() {
    IElementType type = getElementType();
    // the unquoted body of url(...) names a file
    if (type == CssElementTypes.CSS_URL) return CssReferenceProviderUtil.getFileReferences(this);
    CssDeclaration declaration = CssUtil.getDeclaration(this);
    // Other token kinds, and tokens outside a declaration, refer to nothing.
    if ((type != CssElementTypes.CSS_IDENT && type != CssElementTypes.CSS_FUNCTION_TOKEN) || declaration == null) return PsiReference.EMPTY_ARRAY;
    PsiReference identifier = new CssIdentifierReference(this);
    // Only an identifier directly in a term of animation-name also refers to @keyframes. The
    // property name is matched without regard to case.
    if (type == CssElementTypes.CSS_IDENT && getParent() instanceof CssTerm && "animation-name".equalsIgnoreCase(declaration.getPropertyName())) {
      return new PsiReference[]{new CssKeyframesReference(this), identifier};
    }
    return new PsiReference[]{identifier};
  }

  @Override
  public String toString() {
    return "CssToken:" + getElementType();
  }
}
