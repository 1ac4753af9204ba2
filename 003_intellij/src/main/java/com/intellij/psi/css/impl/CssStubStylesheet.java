/*
 * Represents a whole CSS stylesheet and answers queries about its namespaces, imports, charset,
 * rulesets and at-rules. Imports are read from the stub tree when a stub exists and from the
 * syntax tree otherwise. getRulesets and getAtRules also collect content from imported stylesheets
 * by resolving each import and recursing into any CssStubStylesheet they reach. That recursion
 * shares one visited set, which stops import cycles and also serves as the cache dependency list.
 * Because of that, a cached result is dropped when any stylesheet reached through the imports
 * changes.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssCharset;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssImportList;
import com.intellij.psi.css.CssNamespace;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.impl.stubs.CssImportStub;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssStubStylesheet extends CssStubElement<CssStub> implements CssStylesheet {
  public CssStubStylesheet(@NotNull CssStub stub, @NotNull CssStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssStubStylesheet(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public CssRulesetList getRulesetList() {
    // The stylesheet is required to have a ruleset list child. The lookup goes through stub
    // children, so it works without loading the syntax tree.
    return ObjectUtils.notNull(PsiTreeUtil.getStubChildOfType(this, CssRulesetList.class));
  }

  @Override
  @Nullable
  public CssImportList getImportList() {
    return PsiTreeUtil.getChildOfType(this, CssImportList.class);
  }

  @Override
  @NotNull
  public CssNamespace[] getNamespaces() {
    return CachedValuesManager.getCachedValue(this, () -> {
      // The scan stops at the ruleset list, so only a namespace list placed before the rulesets is
      // seen. The first such list found wins.
      for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof CssRulesetList) break;
        if (child instanceof TreeElement && ((TreeElement)child).getElementType() == CssElementTypes.CSS_NAMESPACE_LIST) {
          return CachedValueProvider.Result.create(PsiTreeUtil.getChildrenOfType(child, CssNamespace.class), this);
        }
      }
      return CachedValueProvider.Result.create(CssNamespace.EMPTY_ARRAY, this);
    });
  }

  @Override
  @NotNull
  public CssAtRule[] getAtRules() {
    CssAtRule[] cachedValue = CachedValuesManager.getCachedValue(this, () -> {
      HashSet<CssStylesheet> dependentStylesheets = ContainerUtil.newHashSet();
      // The dependencies are every stylesheet visited during collection, including this one. An
      // edit in any imported file therefore invalidates this cache.
      return CachedValueProvider.Result.create(getAtRules(dependentStylesheets), ArrayUtil.toObjectArray(dependentStylesheets));
    });
    return cachedValue;
  }

  @Override
  @NotNull
  public CssRuleset[] getRulesets() {
    return getRulesets(false);
  }

  @Override
  @NotNull
  public CssRuleset[] getRulesets(boolean allMedias) {
    if (allMedias) {
      // Each flag value has its own provider lambda, so the all-media and screen-only results are
      // computed and cached separately.
      return CachedValuesManager.getCachedValue(this, () -> {
        HashSet<CssStylesheet> dependentStylesheets = ContainerUtil.newHashSet();
        return CachedValueProvider.Result.create(getRulesets(dependentStylesheets, true), ArrayUtil.toObjectArray(dependentStylesheets));
      });
    }

    return CachedValuesManager.getCachedValue(this, () -> {
      HashSet<CssStylesheet> dependentStylesheets = ContainerUtil.newHashSet();
      return CachedValueProvider.Result.create(getRulesets(dependentStylesheets, false), ArrayUtil.toObjectArray(dependentStylesheets));
    });
  }

  @Override
  @Nullable
  public CssNamespace getNamespace(@Nullable String prefix) {
    // A null prefix matches only a namespace declared without a prefix, which is the default
    // namespace. Any other prefix must be equal, with case sensitivity. The first match in
    // declaration order is returned.
    for (CssNamespace namespace : getNamespaces()) {
      if (prefix == null) {
        if (namespace.getPrefix() == null) {
          return namespace;
        }
      }
      else if (prefix.equals(namespace.getPrefix())) {
        return namespace;
      }
    }
    return null;
  }

  private CssRuleset[] getRulesets(@NotNull Set<CssStylesheet> includedFiles, boolean allMedias) {
    // The visited set breaks cycles. If A imports B and B imports A, the second visit to A returns
    // an empty array and the recursion ends. A stylesheet imported twice is likewise included only
    // once.
    if (includedFiles.contains(this)) return CssRuleset.EMPTY_ARRAY;
    includedFiles.add(this);

    Collection<CssRuleset> collection = ContainerUtil.newSmartList();

    for (CssImport cssImport : getImports()) {
      // When allMedias is false, imports for which isScreen returns false are skipped entirely.
      if (!allMedias && !cssImport.isScreen()) continue;

      // One import may resolve to several files. Each file whose stylesheet is a CssStubStylesheet
      // is included in resolve order, and other stylesheet kinds are skipped.
      for (PsiElement stylesheetFile : cssImport.resolve()) {
        if (stylesheetFile instanceof StylesheetFile) {
          CssStylesheet stylesheet = ((StylesheetFile) stylesheetFile).getStylesheet();
          if (stylesheet instanceof CssStubStylesheet) {
            ContainerUtil.addAll(collection, ((CssStubStylesheet)stylesheet).getRulesets(includedFiles, allMedias));
          }
        }
      }
    }

    // The order is imported rulesets first, then this file's own rulesets. The own rulesets also
    // honour the allMedias flag.
    ContainerUtil.addAll(collection, getRulesetList().getRulesets(allMedias));

    return ArrayUtil.toObjectArray(collection, CssRuleset.class);
  }

  private CssAtRule[] getAtRules(@NotNull Set<CssStylesheet> includedFiles) {
    if (includedFiles.contains(this)) return CssAtRule.EMPTY_ARRAY;
    includedFiles.add(this);

    Collection<CssAtRule> atRules = ContainerUtil.newArrayList();

    for (CssImport cssImport : getImports()) {
      // Unlike getRulesets, this method has no all-media mode, so only imports for which isScreen
      // returns true contribute at-rules.
      if (!cssImport.isScreen()) continue;

      for (PsiElement stylesheetFile : cssImport.resolve()) {
        if (stylesheetFile instanceof StylesheetFile) {
          CssStylesheet stylesheet = ((StylesheetFile) stylesheetFile).getStylesheet();
          if (stylesheet instanceof CssStubStylesheet) {
            CssAtRule[] importedAtRules = ((CssStubStylesheet)stylesheet).getAtRules(includedFiles);
            Collections.addAll(atRules, importedAtRules);
          }
        }
      }
    }

    Collections.addAll(atRules, getRulesetList().getAtRules());

    return ArrayUtil.toObjectArray(atRules, CssAtRule.class);
  }

  @Override
  @NotNull
  public List<CssImport> getImports() {
    return getImports(true);
  }

  @Override
  @NotNull
  public List<CssImport> getImports(boolean fromImportListOnly) {
    // In this mode, only imports belonging to the import list are returned. On the stub path,
    // these are the direct child import stubs flagged as coming from it. On the tree path, a
    // missing import list gives an empty list.
    if (fromImportListOnly) {
      final CssStub stub = getStub();
      if (stub != null) {
        final List<CssImport> result = ContainerUtil.newSmartList();
        for (Object element : stub.getChildrenStubs()) {
          if (element instanceof CssImportStub && ((CssImportStub)element).isFromImportList()) {
            //noinspection unchecked
            result.add(((CssImportStub)element).getPsi());
          }
        }
        return result;
      }

      final CssImportList importList = getImportList();
      return importList != null ? importList.getImports() : Collections.emptyList();
    }

    // Without the restriction, every import anywhere in the file is collected. The result is
    // cached and depends only on this element.
    List cachedValue = CachedValuesManager.getCachedValue(this, () -> {
      final CssStub stub = getStub();

      if (stub != null) {
        final List<CssImport> result = ContainerUtil.newSmartList();
        //noinspection unchecked
        collectAllStubImports(stub, result);
        return CachedValueProvider.Result.create(result, this);
      }
      return CachedValueProvider.Result.create(collectAllImports(), this);
    });
    //noinspection unchecked
    return (List<CssImport>)cachedValue;
  }

  /**
   * The search is depth first in stub order. An import stub is added but not descended into, and
   * other stub elements are searched recursively.
   */
  private static void collectAllStubImports(@NotNull StubElement stub, @NotNull List<CssImport> result) {
    for (Object element : stub.getChildrenStubs()) {
      if (element instanceof CssImportStub) {
        //noinspection unchecked
        result.add(((CssImportStub)element).getPsi());
      } else if (element instanceof StubElement) {
        collectAllStubImports(((StubElement)element), result);
      }
    }
  }

  private List<CssImport> collectAllImports() {
    final ArrayList<CssImport> result = new ArrayList<>();

    // visitElement recurses into children while visitCssImport records the import without
    // descending. Imports are therefore gathered in tree order.
    accept(new CssElementVisitor() {
      @Override
      public void visitCssImport(CssImport _import) {
        result.add(_import);
      }

      @Override
      public void visitElement(PsiElement element) {
        element.acceptChildren(this);
      }
    });
    return result;
  }

  @Override
  public CssRuleset addRuleset(@NotNull final CssRuleset ruleset) throws IncorrectOperationException {
    // If the ruleset is the only one inside a wrapping element, the whole wrapper is copied, so
    // the ruleset keeps its wrapper. The ruleset returned is then the first one in the inserted
    // wrapper's copy, not the argument itself.
    final PsiElement wrapper = ruleset.getParent();
    final PsiElement psiElement;
    if (wrapper != null && wrapper instanceof CssRulesetWrappingElement &&
        ((CssRulesetWrappingElement)wrapper).getRulesets().length == 1) {
      final CssRulesetWrappingElement newWrapper = (CssRulesetWrappingElement)getRulesetList().add(wrapper);
      psiElement = ArrayUtil.getFirstElement(newWrapper.getRulesets());
    }
    else {
      // Otherwise only the ruleset is added to the ruleset list. The returned element is the
      // inserted copy.
      psiElement = getRulesetList().add(ruleset);
    }
    return (CssRuleset)psiElement;
  }

  @Override
  @Nullable
  public CssCharset getCharset() {
    // Only a direct child of the implementation class CssCharsetImpl is found, and null is
    // returned when there is none.
    return PsiTreeUtil.getChildOfType(this, CssCharsetImpl.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor){
    // CSS-aware visitors get the stylesheet callback; any other visitor gets the generic element
    // visit.
    if(visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssStylesheet(this);
    else visitor.visitElement(this);
  }
}
