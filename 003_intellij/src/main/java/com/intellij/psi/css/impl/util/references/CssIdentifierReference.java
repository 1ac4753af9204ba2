/*
 * Resolves an identifier inside CSS either to the declarations that its property descriptor
 * reports or to the enclosing declaration, and offers value completion from that same descriptor.
 * For a property-name element, findDeclarations asks the parent declaration's descriptor for
 * targets, and uses the declaration itself when the descriptor returns none. For a function token
 * or function node, it targets the enclosing declaration when that declaration has descriptors.
 * resolveInner wraps these targets as resolve results, and isReferenceTo checks against them.
 * getVariants returns lookup elements only in value positions that do not follow a number.
 */
package com.intellij.psi.css.impl.util.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.completion.CssCompletionUtil;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.filters.position.AfterElement;
import com.intellij.psi.filters.position.XmlTokenTypeFilter;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiPolyVariantCachingReference;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssIdentifierReference extends PsiPolyVariantCachingReference implements CssReference {
  /**
   * Element types treated as function calls by findDeclarations; anything else that is not a
   * property name resolves to nothing.
   */
  private static final TokenSet FUNCTION_TYPES = TokenSet.create(CssElementTypes.CSS_FUNCTION_TOKEN, CssElementTypes.CSS_FUNCTION);
  private final PsiElement myElement;

  public CssIdentifierReference(final PsiElement element) {
    myElement = element;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    // The range spans the whole element text, so the canonical text and the referenced text are
    // the same.
    return new TextRange(0, myElement.getTextLength());
  }

  @NotNull
  protected ResolveResult[] resolveInner(final boolean incompleteCode, @NotNull final PsiFile containingFile) {
    return PsiElementResolveResult.createResults(findDeclarations());
  }

  private PsiElement[] findDeclarations() {
    if (CssUtil.isCssDeclaration(myElement)) {
      // The cast depends on CssUtil.isCssDeclaration having accepted the element, which means its
      // parent is expected to be a CssDeclaration.
      final CssDeclaration declaration = (CssDeclaration) myElement.getParent();
      final CssPropertyDescriptor descriptor = declaration.getDescriptor();

      if (descriptor != null) {
        PsiElement[] result = descriptor.getDeclarations(declaration);

        // An empty descriptor result is replaced by the declaration itself, so a known property
        // never resolves to nothing: zero targets becomes one.
        if (result.length <= 0) {
          result = new PsiElement[]{declaration};
        }

        return result;
      }
    } else if (FUNCTION_TYPES.contains(myElement.getNode().getElementType())) {
      // try a function
      final CssDeclaration psiElement = CssUtil.getDeclaration(myElement);

      // A function resolves only when its declaration has at least one descriptor; otherwise
      // control falls through to the empty result.
      if ((psiElement != null) && !psiElement.getDescriptors().isEmpty()) {
        return new PsiElement[]{
                psiElement
        };
      }
    }

    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  @NotNull
  public String getCanonicalText() {
    return myElement.getText();
  }

  public PsiElement handleElementRename(final String newElementName) throws IncorrectOperationException {
    return null;
  }

  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    return null;
  }

  @Override
  public boolean isReferenceTo(final PsiElement element) {
    // Checks each resolved target with the manager's equivalence test rather than reference
    // identity, so any one equivalent target is enough.
    final ResolveResult[] results = multiResolve(false);

    for (final ResolveResult result : results) {
      if (getElement().getManager().areElementsEquivalent(element, result.getElement())) {
        return true;
      }
    }

    return false;
  }

  @NotNull
  public Object[] getVariants() {
    // Completion is offered only in value positions; property names and attribute children get the
    // empty array.
    if (!CssUtil.isCssDeclaration(myElement) && !isAttribute(myElement)) {
      // Right after a number token, such as the unit position after "12", no value variants are
      // offered.
      if (new AfterElement(new XmlTokenTypeFilter(CssElementTypes.CSS_NUMBER)).isAcceptable(myElement, null)) {
        return ArrayUtil.EMPTY_STRING_ARRAY;
      } else {
        final CssDeclaration declaration = CssUtil.getDeclaration(myElement);
        final CssPropertyDescriptor descriptor = (declaration != null) ? declaration.getDescriptor() : null;

        if (descriptor != null) {
          // mapNotNull drops every variant for which valueLookupElement returns null.
          return ContainerUtil.mapNotNull(descriptor.getVariants(myElement), CssCompletionUtil::valueLookupElement, ArrayUtil.EMPTY_OBJECT_ARRAY);
        }
      }
    }

    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  private static boolean isAttribute(@Nullable final PsiElement element) {
    return (element != null) && (element.getParent() instanceof CssAttribute);
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  @Override
  @NotNull
  public String getUnresolvedMessagePattern() {
    return "";
  }
}
