/*
 * Builds the structure view tree model for CSS, deciding which PSI elements appear, how they are
 * sorted and filtered, and which nodes expand. Each constructor first collects the extension
 * providers whose isMyContext accepts the file or stylesheet, then merges their filters and
 * suitable classes with the built-in ones, so that step must run first. isSuitable and
 * getCurrentEditorElement both treat a ruleset through its single selector suffix, so the element
 * at the caret and the tree nodes refer to the same PSI element.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TextEditorBasedStructureViewModel;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssTreeModel
  extends TextEditorBasedStructureViewModel
  implements StructureViewModel.ElementInfoProvider, StructureViewModel.ExpandInfoProvider {

  /**
   * Built-in filters; they always come first in myFilters, before any provider filters.
   */
  private final static Filter[] CSS_FILTERS = {
    new CssImportsFilter(),
    new CssCustomPropertiesFilter()
  };
  /**
   * Base element classes offered to the parent model; providers can append more in
   * initSuitableClasses.
   */
  private final static Class[] CSS_SUITABLE_CLASSES = {
    CssDeclaration.class,
    CssImport.class,
    CssAtRule.class,
    CssRuleset.class
  };
  /**
   * Member kind sorting is listed before alphabetical sorting.
   */
  private final Sorter[] mySorters = new Sorter[]{
    CssMemberKindSorter.INSTANCE,
    Sorter.ALPHA_SORTER
  };
  @NotNull
  private final Filter[] myFilters;
  @NotNull
  private final Class[] myClasses;

  /**
   * Holds only providers that accept this model's context; it is filled before myFilters and
   * myClasses because their init methods read it.
   */
  @NotNull
  private final CssStructureViewElementsProvider[] myElementProviders;

  @Override
  protected boolean isSuitable(final PsiElement element) {
    // A selector suffix is accepted only when its node element is a ruleset for which
    // retrieveSingleSelectorPrefixFromRuleset returns non-null; otherwise the checks below still
    // run.
    if (element instanceof CssSelectorSuffix) {
      final PsiElement ruleset = CssStructureViewElement.getNodeElement(element);
      if (ruleset instanceof CssRuleset) {
        return CssStructureViewElement.retrieveSingleSelectorPrefixFromRuleset((CssRuleset)ruleset) != null;
      }
    }
    // Declarations are decided here alone: only custom properties are shown, and neither the
    // parent check nor the providers are consulted.
    if (element instanceof CssDeclaration) {
      return ((CssDeclaration)element).isCustomProperty();
    }
    // Any other element must pass the parent's check, which uses getSuitableClasses, and then any
    // single provider can still veto it through shouldSkipElement.
    if (super.isSuitable(element)) {
      for (final CssStructureViewElementsProvider provider : myElementProviders) {
        if (provider.shouldSkipElement(element)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public Object getCurrentEditorElement() {
    final Object element = super.getCurrentEditorElement();
    // A ruleset found at the caret is swapped for its single selector suffix when one exists,
    // matching the suffix nodes that isSuitable accepts; otherwise the parent's result is returned
    // unchanged.
    if (element instanceof CssRuleset) {
      final CssSelectorSuffix selectorSuffix = CssStructureViewElement.retrieveSingleSelectorPrefixFromRuleset((CssRuleset)element);
      if (selectorSuffix != null) {
        return selectorSuffix;
      }
    }
    return element;
  }

  public CssTreeModel(@NotNull PsiFile file, @Nullable Editor editor) {
    super(editor, file);
    myElementProviders = initProviders(file);
    myFilters = initFilters();
    myClasses = initSuitableClasses();
  }

  /**
   * The base model is given the containing file, while providers are matched against the
   * stylesheet itself.
   */
  public CssTreeModel(@NotNull CssStylesheet stylesheet, Editor editor) {
    super(editor, stylesheet.getContainingFile());
    myElementProviders = initProviders(stylesheet);
    myFilters = initFilters();
    myClasses = initSuitableClasses();
  }

  /**
   * Keeps extension order, so the filters and classes appended later follow the same order; with
   * no matching provider the result is an empty array.
   */
  private static CssStructureViewElementsProvider[] initProviders(@NotNull final PsiElement contextElement) {
    final Collection<CssStructureViewElementsProvider> providers = ContainerUtil.newArrayList();
    for (CssStructureViewElementsProvider provider : CssStructureViewElementsProvider.EXTENSION_POINT_NAME.getExtensions()) {
      if (provider.isMyContext(contextElement)) {
        Collections.addAll(providers, provider);
      }
    }
    return providers.toArray(new CssStructureViewElementsProvider[providers.size()]);
  }

  @NotNull
  private Filter[] initFilters() {
    // With no providers the shared static array is returned directly instead of a copy.
    if (myElementProviders.length == 0) return CSS_FILTERS;
    // Built-in filters come first, then each provider's filters in provider order, e.g. two
    // built-ins plus one provider filter give three entries.
    final Collection<Filter> filters = ContainerUtil.newArrayList(CSS_FILTERS);
    for (CssStructureViewElementsProvider provider : myElementProviders) {
      Collections.addAll(filters, provider.getFilters());
    }
    return filters.toArray(new Filter[filters.size()]);
  }

  @NotNull
  private Class[] initSuitableClasses() {
    // Same merge as initFilters: shared array when there are no providers, otherwise built-in
    // classes followed by each provider's classes.
    if (myElementProviders.length == 0) return CSS_SUITABLE_CLASSES;
    final Collection<Class> suitableClasses = ContainerUtil.newArrayList(CSS_SUITABLE_CLASSES);
    for (CssStructureViewElementsProvider provider : myElementProviders) {
      Collections.addAll(suitableClasses, provider.getSuitableClasses());
    }
    return suitableClasses.toArray(new Class[suitableClasses.size()]);
  }

  @NotNull
  public StructureViewTreeElement getRoot() {
    final PsiFile file = getPsiFile();
    // A stylesheet file's root shows that file type's icon and the file name; any other file gets
    // the CSS file type icon and a null name.
    if (file instanceof StylesheetFile) {
      return CssStructureViewElement.create(file, file.getFileType().getIcon(), file.getName());
    }
    return CssStructureViewElement.create(file, CssFileType.INSTANCE.getIcon(), null);
  }

  @NotNull
  public Sorter[] getSorters() {
    return mySorters;
  }

  @NotNull
  protected Class[] getSuitableClasses() {
    return myClasses;
  }

  public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
    return false;
  }

  public boolean isAlwaysLeaf(StructureViewTreeElement element) {
    // Only structure view elements of this CSS type can be leaves, and only when they report so
    // themselves.
    return element instanceof CssStructureViewElement && ((CssStructureViewElement)element).isAlwaysLeaf();
  }

  @NotNull
  public Filter[] getFilters() {
    return myFilters;
  }

  @Override
  public boolean isAutoExpand(@NotNull StructureViewTreeElement element) {
    // Only the file and stylesheet nodes expand automatically.
    return element.getValue() instanceof PsiFile || element.getValue() instanceof CssStylesheet;
  }

  @Override
  public boolean isSmartExpand() {
    return true;
  }
}
