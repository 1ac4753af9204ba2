/*
 * Implements a property declaration that is read and edited through its direct children. The first
 * identifier is the property name, a CssTermList child is the value, and a CSS_IMPORTANT child
 * marks importance. Edits never patch text in place: they ask CssElementFactory for a fresh
 * declaration parsed from name and value text, then swap in either its value or the whole element.
 * Descriptor-based answers such as shorthand handling come from CssDescriptorsUtil lookups by
 * property name in a context.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "name: value [!important]".
 */
public class CssDeclarationImpl extends CssStubElement<CssStub> implements CssDeclaration {
  public CssDeclarationImpl(@NotNull CssStub stub, @NotNull CssStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public PsiElement getPropertyNameElement() {
    return findChildByType(CssElementTypes.CSS_IDENT);
  }

  @NotNull
  @Override
  public String getPropertyName() {
    // Empty string, not null, when there is no identifier child.
    PsiElement name = getPropertyNameElement();
    return name != null ? name.getText() : "";
  }

  @Nullable
  @Override
  public CssTermList getValue() {
    return PsiTreeUtil.getChildOfType(this, CssTermList.class);
  }

  @Override
  public boolean isImportant() {
    return findChildByType(CssElementTypes.CSS_IMPORTANT) != null;
  }

  @Override
  public void setImportant(boolean important) throws IncorrectOperationException {
    // Nothing to do when the state already matches, which also keeps the element from being
    // replaced needlessly.
    if (important == isImportant()) return;
    CssTermList value = getValue();
    if (important) {
      // Turning the flag on rebuilds the whole declaration from the name, the value text and "
      // !important", and this element is replaced, so callers holding it must look the declaration
      // up again.
      replace(CssElementFactory.getInstance(getProject()).createProperty(getPropertyName(), (value != null ? value.getText() : "") + " !important", getLanguage()));
      return;
    }
    // Turning the flag off rewrites the value from its current text and then deletes any
    // CSS_IMPORTANT child still present.
    setValue((value != null ? value.getText() : "") + (important ? " !important" : ""));
    if (!important) {
      PsiElement token = findChildByType(CssElementTypes.CSS_IMPORTANT);
      if (token != null) token.delete();
    }
  }

  @Override
  public boolean isCustomProperty() {
    // A name such as "--main-color" counts as custom; the check looks at the text only.
    return getPropertyName().startsWith("--");
  }

  @Override
  public boolean isShorthandProperty() {
    CssPropertyDescriptor descriptor = getDescriptor();
    return descriptor != null && descriptor.isShorthandValue();
  }

  @Override
  public boolean isHack() {
    PsiElement name = getPropertyNameElement();
    if (name == null) return false;
    // Counts as a hack when the token right before the name is of the asterisk or period type, or
    // when the name starts with an underscore, as in "_width".
    PsiElement prev = name.getPrevSibling();
    if (prev != null && (prev.getNode().getElementType() == CssElementTypes.CSS_ASTERISK ||
                         prev.getNode().getElementType() == CssElementTypes.CSS_PERIOD)) {
      return true;
    }
    return name.getText().startsWith("_");
  }

  @NotNull
  @Override
  public String[] expandShorthandProperty() {
    CssPropertyDescriptor descriptor = getDescriptor();
    // Longhands come from the first descriptor only, and only when it is a shorthand; otherwise an
    // empty array.
    return descriptor != null && descriptor.isShorthandValue() ? descriptor.getLonghands() : new String[0];
  }

  @Nullable
  @Override
  public String[] getShorthandValue(@NotNull String longhandName) {
    // Looks the longhand up in the expansion map; null when the expansion has no entry for it.
    return CssPropertyUtil.expandShorthand(this).get(longhandName);
  }

  @Nullable
  @Override
  public CssPropertyDescriptor getDescriptor() {
    Collection<? extends CssPropertyDescriptor> descriptors = getDescriptors();
    // The first descriptor in the collection's iteration order, or null when the name has none in
    // this context.
    return descriptors.isEmpty() ? null : descriptors.iterator().next();
  }

  @NotNull
  @Override
  public Collection<? extends CssPropertyDescriptor> getDescriptors() {
    return getDescriptors(this);
  }

  @NotNull
  @Override
  public Collection<? extends CssPropertyDescriptor> getDescriptors(@NotNull PsiElement context) {
    // Descriptors depend on the context element as well as the name; the no-argument overload
    // passes this declaration.
    return CssDescriptorsUtil.findPropertyDescriptors(getPropertyName(), context);
  }

  @Override
  public void setValue(@NotNull String value) throws IncorrectOperationException {
    CssDeclaration newDeclaration = CssElementFactory.getInstance(getProject()).createProperty(getPropertyName(), value, getLanguage());
    CssTermList newValue = newDeclaration.getValue();
    CssTermList oldValue = getValue();
    // When both the old and new values exist, only the term list is swapped, keeping the name and
    // surrounding tokens; otherwise, for example when the old declaration has no value, the whole
    // declaration is replaced and this element leaves the tree.
    if (oldValue != null && newValue != null) {
      oldValue.replace(newValue);
    }
    else {
      replace(newDeclaration);
    }
  }

  @Nullable
  @Override
  public TextRange getValueRange() {
    CssTermList value = getValue();
    return value != null ? value.getTextRange() : null;
  }

  /**
   * The value's range in the file without trailing "!important" and whitespace; empty at the end of the colon when
   * there is no value.
   */
  @NotNull
  @Override
  public TextRange getTrimmedValueTextRange() {
    CssTermList value = getValue();
    if (value != null) {
      TextRange range = value.getTextRange();
      String text = value.getText();
      // Example: a value starting at offset 10 with text "red  " ends at 13, giving 10..13;
      // Math.max keeps the end from falling before the start.
      int end = range.getStartOffset() + StringUtil.trimTrailing(text).length();
      return TextRange.create(range.getStartOffset(), Math.max(range.getStartOffset(), end));
    }
    PsiElement colon = findChildByType(CssElementTypes.CSS_COLON);
    // With no colon either, the empty range sits at the declaration's end.
    int offset = colon != null ? colon.getTextRange().getEndOffset() : getTextRange().getEndOffset();
    return TextRange.create(offset, offset);
  }

  @Override
  public ItemPresentation getPresentation() {
    // Shows only the property name, with no location or icon.
    return new ItemPresentation() {
      @Override
      public String getPresentableText() {
        return getPropertyName();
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
      ((CssElementVisitor)visitor).visitCssDeclaration(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
