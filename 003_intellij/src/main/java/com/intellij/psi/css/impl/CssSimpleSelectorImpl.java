/*
 * Represents one CSS simple selector: an optional namespace prefix, an element name and a list of
 * selector suffixes. When a stub is present, the name, namespace and suffixes are read from the
 * stub. Otherwise they are read from the syntax tree. The tree path uses getElementData, which
 * parses the leading child tokens once and caches the result. Tag matching first compares the
 * element name and then requires every suffix to match the same tag.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.impl.stubs.CssSimpleSelectorStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssSimpleSelectorImpl extends CssStubElement<CssSimpleSelectorStub> implements CssSimpleSelector {
  public CssSimpleSelectorImpl(@NotNull CssSimpleSelectorStub stub, @NotNull CssStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssSimpleSelectorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public String getNamespaceName() {
    // The stub is used when it exists, which avoids loading the syntax tree. Otherwise the value
    // comes from the cached parse of the element's children.
    CssSimpleSelectorStub stub = getStub();
    if (stub != null) {
      return stub.getNamespaceName();
    }
    return getElementData().first;
  }

  @Override
  @NotNull
  public String getElementName() {
    CssSimpleSelectorStub stub = getStub();
    if (stub != null) {
      return stub.getElementName();
    }
    return getElementData().second;
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    // This has no stub shortcut, so asking for the identifier always reads the syntax tree.
    return getElementData().third;
  }

  @Override
  @NotNull
  public CssSelectorSuffix[] getSelectorSuffixes() {
    CssSimpleSelectorStub stub = getStub();
    if (stub != null) {
      // The stub's children are converted to PSI and filtered down to suffixes. This result is not
      // cached, so each call builds a new array.
      return ContainerUtil.findAllAsArray(ContainerUtil.map(stub.getChildrenStubs(), stubElement -> stubElement.getPsi()), CssSelectorSuffix.class);
    }
    // The cached array depends on this element, so it is recomputed after the element changes. A
    // selector with no suffix list child yields the empty array.
    return CachedValuesManager.getCachedValue(this, () -> {
      final CssSelectorSuffixListImpl suffixList = findChildByClass(CssSelectorSuffixListImpl.class);

      if (suffixList == null) {
        return CachedValueProvider.Result.create(CssSelectorSuffix.EMPTY_ARRAY, this);
      }

      return CachedValueProvider.Result.create(ContainerUtil.findAllAsArray(suffixList.getChildren(), CssSelectorSuffix.class), this);
    });
  }

  @Override
  public boolean isUniversalSelector() {
    final String elementName = getElementName();
    // An empty name comes from getElementData when no leaf name token starts the selector, so such
    // a selector matches any tag name, just like "*".
    return elementName.isEmpty() || "*".equals(elementName);
  }

  @Override
  public boolean isMatch(@NotNull XmlTag tag, @NotNull CssResolver resolver) {
    // Only the tag's local name is compared, so the namespace prefix plays no part here. The name
    // test runs first, and suffixes are evaluated only when it passes.
    final boolean nameMatch = isTagNameMatch(tag.getLocalName());
    return nameMatch && isMatch(tag, getSelectorSuffixes(), resolver);
  }

  public boolean isTagNameMatch(String tagName) {
    // The comparison ignores case, so a selector named "DIV" matches a tag "div".
    return isUniversalSelector() || elementNameMatches(tagName);
  }

  @Override
  public String getPresentableText() {
    StringBuilder result = new StringBuilder();
    String namespaceName = getNamespaceName();
    if (StringUtil.isNotEmpty(namespaceName)) {
      // An empty or null namespace adds no "ns|" prefix. Suffixes without a presentation add
      // nothing, so "svg|rect" followed by a class suffix shows as "svg|rect" plus that suffix's
      // own text.
      result.append(namespaceName).append('|');
    }
    result.append(getElementName());
    for (CssSelectorSuffix suffix : getSelectorSuffixes()) {
      final ItemPresentation presentation = suffix.getPresentation();
      if (presentation != null) {
        result.append(presentation.getPresentableText());
      }
    }
    return result.toString();
  }

  private static boolean isMatch(@NotNull XmlTag tag,
                                 @NotNull CssSelectorSuffix[] selectorSuffixes,
                                 @NotNull CssResolver resolver) {
    // Suffixes are checked from last to first, and the loop returns false at the first one that
    // fails. An empty suffix array matches.
    for (int i = selectorSuffixes.length - 1; i >= 0; i--) {
      CssSelectorSuffix selectorSuffix = selectorSuffixes[i];
      if (!selectorSuffix.isMatch(tag, resolver)) return false;
    }
    return true;
  }

  /**
   * The result holds the namespace text (or null), the element name (never null, possibly empty)
   * and the name token, which is null when the name spans several tokens or is absent.
   */
  private Trinity<String, String, /* Name identifier*/ PsiElement> getElementData() {
    return CachedValuesManager.getCachedValue(this, () -> {
      PsiElement nameChild = getFirstChild();
      PsiElement nsChild = null;

      if (nameChild instanceof LeafElement) {
        final PsiElement secondChild = nameChild.getNextSibling();
        // A leading pipe, as in "|div", skips straight to the name and leaves the namespace null.
        // With "svg|rect", the branch below takes "svg" as the namespace and "rect" as the name.
        if (((LeafElement)nameChild).getElementType() == CssElementTypes.CSS_PIPE) {
          nameChild = secondChild;
        } else if (secondChild instanceof LeafElement && ((LeafElement) secondChild).getElementType() == CssElementTypes.CSS_PIPE) {
          nsChild = nameChild;
          nameChild = secondChild.getNextSibling();
        }
      }

      String elementName;
      PsiElement nameIdentifier;

      if (nameChild instanceof LeafElement) {
        nameIdentifier = nameChild;
        StringBuilder elementNameStringBuilder = new StringBuilder(nameChild.getText());

        // Every sibling up to the suffix list is appended to the name. If any sibling is appended,
        // no single token represents the name, so the identifier is dropped.
        while ((nameChild = nameChild.getNextSibling()) != null) {
          if (nameChild.getNode().getElementType() == CssElementTypes.CSS_SELECTOR_SUFFIX_LIST) {
            break;
          }

          nameIdentifier = null;
          elementNameStringBuilder.append(nameChild.getText());
        }

        elementName = elementNameStringBuilder.toString();
      }
      else {
        elementName = "";
        nameIdentifier = null;
      }

      // "div" and "|div" both produce a null namespace, because nsChild is set only when a token
      // precedes the pipe.
      String namespaceName = nsChild != null ? nsChild.getText() : null;
      return CachedValueProvider.Result.create(Trinity.create(namespaceName, elementName, nameIdentifier), this);
    });
  }

  private boolean elementNameMatches(String name) {
    return getElementName().equalsIgnoreCase(name);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor){
    // CSS-aware visitors get the specific callback; any other visitor falls back to the generic
    // element visit.
    if(visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssSimpleSelector(this);
    else visitor.visitElement(this);
  }
}
