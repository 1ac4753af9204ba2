/*
 * PSI for a keyframe selector, which fits the selector interface but has almost none of its parts.
 * It has no namespace, no suffixes and no universal form, and it never matches an XML tag, so
 * XML-based selector matching skips it. Its name and presentable text are its whole source text.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssKeyframesSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "from", "to" or "50%" in @keyframes.
 */
public class CssKeyframesSelectorImpl extends CssElementImpl implements CssKeyframesSelector {
  public CssKeyframesSelectorImpl() {
    super(CssElementTypes.CSS_KEYFRAMES_SELECTOR);
  }

  @Nullable
  @Override
  public String getNamespaceName() {
    return null;
  }

  @NotNull
  @Override
  public String getElementName() {
    return getText();
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    // The first child serves as the name identifier, while getElementName returns the whole text,
    // so the two differ if the selector has more than one child.
    return getFirstChild();
  }

  @NotNull
  @Override
  public CssSelectorSuffix[] getSelectorSuffixes() {
    return CssSelectorSuffix.EMPTY_ARRAY;
  }

  @Override
  public boolean isUniversalSelector() {
    return false;
  }

  @Override
  public boolean isMatch(@NotNull XmlTag tag, @NotNull CssResolver resolver) {
    return false;
  }

  @Override
  public String getPresentableText() {
    return getText();
  }
}
