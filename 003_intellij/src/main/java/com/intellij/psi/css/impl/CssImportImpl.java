/*
 * An @import rule, backed by a stub or by the parsed tree. It gathers the imported locations from
 * quoted string children and from the values of url(...) children, and resolves each one to files.
 * Paths and media types come from the stub when one exists, which avoids walking the tree. When no
 * medium list is present, the media types default to screen alone.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssMediumList;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.css.impl.stubs.CssImportStub;
import com.intellij.psi.css.impl.stubs.CssImportStubElementType;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.resolve.CssReferenceProviderUtil;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayFactory;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssImportImpl extends CssStubElement<CssImportStub> implements CssImport {
  /**
   * A zero count reuses the shared empty array instead of allocating a new one.
   */
  public static final ArrayFactory<CssImport> ARRAY_FACTORY = count -> count == 0 ? CssImport.EMPTY_ARRAY : new CssImport[count];

  public CssImportImpl(@NotNull final CssImportStub stub, @NotNull final CssImportStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssImportImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String[] getUriStrings() {
    final CssImportStub stub = getStub();
    if (stub != null) {
      // Stub paths are returned as stored; the PSI branch below is used only when no stub is
      // attached.
      return stub.getPaths();
    }

    List<String> result = ContainerUtil.newSmartList();
    for (PsiElement element : getUriElements()) {
      Pair<String, TextRange> data = CssReferenceProviderUtil.getFileReferenceData(element);
      // Elements for which no file reference data can be derived are skipped, so the array can be
      // shorter than the element list.
      if (data != null) {
        result.add(data.first);
      }
    }
    return ArrayUtil.toStringArray(result);
  }

  @NotNull
  @Override
  public PsiElement[] getUriElements() {
    List<PsiElement> result = ContainerUtil.newArrayList();
    // All string children are added first and url(...) values afterwards, so the result follows
    // that grouping rather than source order.
    result.addAll(PsiTreeUtil.getChildrenOfTypeAsList(this, CssString.class));
    List<CssUriImpl> uris = PsiTreeUtil.getChildrenOfTypeAsList(this, CssUriImpl.class);
    for (CssUriImpl uri : uris) {
      PsiElement valueElement = uri.getValueElement();
      // A url(...) without a value, or whose value failed to parse, adds no element.
      if (valueElement != null && !(valueElement instanceof PsiErrorElement)) {
        result.add(valueElement);
      }
    }
    return result.isEmpty() ? PsiElement.EMPTY_ARRAY : result.toArray(new PsiElement[result.size()]);
  }

  @Nullable
  public CssMediumList getMediumList() {
    return PsiTreeUtil.getChildOfType(this, CssMediumList.class);
  }

  @Override
  public boolean isScreen() {
    return getMediaTypes().contains(CssMediaType.SCREEN);
  }

  @Override
  @NotNull
  public Set<CssMediaType> getMediaTypes() {
    final CssImportStub stub = getStub();
    if (stub != null) {
      return stub.getMediaTypes();
    }
    CssMediumList mediumList = getMediumList();
    // With no medium list, the import counts as screen only. For example, @import "a.css"; yields
    // {SCREEN}, so isScreen returns true.
    return mediumList != null ? mediumList.getTypes() : Collections.singleton(CssMediaType.SCREEN);
  }

  @Nullable
  public CssAtRule getSupports() {
    // Returns the @supports child only if it is a CssAtRule; otherwise it returns null.
    return ObjectUtils.tryCast(findChildByType(CssElementTypes.CSS_SUPPORTS), CssAtRule.class);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // CSS-aware visitors get the import-specific callback; any other visitor gets the generic
    // element visit.
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssImport(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  @NotNull
  public PsiFile[] resolve() {
    Collection<PsiFile> result = ContainerUtil.newArrayList();
    for (PsiElement element : getUriElements()) {
      // Each URI element is resolved relative to this import's own file, and every file returned
      // is kept, including repeats across elements.
      Collections.addAll(result, CssResolveManager.getInstance().resolveFiles(element, getContainingFile()));
    }
    return result.isEmpty() ? PsiFile.EMPTY_ARRAY : result.toArray(new PsiFile[result.size()]);
  }
}
