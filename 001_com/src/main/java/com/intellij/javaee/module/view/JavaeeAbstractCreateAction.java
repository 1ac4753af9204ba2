/*
 * A base for actions that create a Java EE model element inside a facet of one type, fixed per
 * subclass. getFacet works out the target facet from the action event, and isActive uses it to
 * decide whether the action applies. actionPerformed asks the subclass to create the element from
 * the package and directory in the event context. If an element is created, it opens the element's
 * file and lets the subclass show and select it.
 */
package com.intellij.javaee.module.view;

import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetRootsProvider;
import com.intellij.facet.FacetTypeId;
import com.intellij.j2ee.JavaeeDataContextWrapper;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeAbstractCreateAction<T extends JavaeeModelElement, V extends Facet>
    extends JavaeeAbstractAction {
  /**
   * The only facet type this action accepts. Facets are matched by comparing their type ID to this
   * value.
   */
  private final FacetTypeId<V> myFacetTypeId;

  protected JavaeeAbstractCreateAction(String text, String description, Icon icon, final FacetTypeId<V> facetTypeId) {
    super(text, description, icon);
    myFacetTypeId = facetTypeId;
  }

  /**
   * Returns the first web app of the facet, or null when it has none.
   */
  public static WebApp getWebApp(final WebFacet webFacet) {
    List<WebApp> apps = webFacet.getWebApps();
    return apps.isEmpty() ? null : apps.get(0);
  }

  protected boolean isActive(AnActionEvent e) {
    return getFacet(e) != null;
  }

  /**
   * Tries three sources in order. First, a facet node in the event: its facet is returned only if
   * the type matches, and a wrong type gives null with no further lookup. Second, a PSI directory
   * or package selection, which supplies the module and its source roots. Otherwise the module
   * context is used with no roots.
   */
  @Nullable
  protected V getFacet(AnActionEvent e) {
    final JavaeeFacet javaeeFacet = e.getData(JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
    if (javaeeFacet != null) {
      if (javaeeFacet.getType().getId() == myFacetTypeId) {
        //noinspection unchecked
        return (V)javaeeFacet;
      }
      return null;
    }
    Module module;
    final Collection<VirtualFile> srcRoot;
    final PsiElement element = e.getData(CommonDataKeys.PSI_ELEMENT);

    if (element instanceof PsiDirectory) {
      final ProjectFileIndex fileIndex = ProjectRootManager.getInstance(element.getProject()).getFileIndex();
      final VirtualFile file = ((PsiDirectory)element).getVirtualFile();
      // The directory's source root can be null when the directory is outside every source root,
      // yet the list still holds one entry.
      srcRoot = Collections.singletonList(fileIndex.getSourceRootForFile(file));
      module = fileIndex.getModuleForFile(file);
    }
    else if (element instanceof PsiPackage) {
      // A package can span several directories, so the non-null source root of each one is
      // collected; the module comes from the MODULE key instead of the file index.
      srcRoot = new ArrayList<VirtualFile>();
      final ProjectFileIndex fileIndex = ProjectRootManager.getInstance(element.getProject()).getFileIndex();
      for (final PsiDirectory directory : ((PsiPackage)element).getDirectories()) {
        ContainerUtil.addIfNotNull(srcRoot, fileIndex.getSourceRootForFile(directory.getVirtualFile()));
      }
      module = e.getData(LangDataKeys.MODULE);
    }
    else {
      module = e.getData(LangDataKeys.MODULE_CONTEXT);
      srcRoot = Collections.emptyList();
    }
    if (module == null) {
      return null;
    }
    final @NotNull Collection<V> facets = FacetManager.getInstance(module).getFacetsByType(myFacetTypeId);
    // When source roots are known, the result is the first facet that provides roots and covers
    // all of them. For example, a package in two source roots matches only a facet that lists
    // both.
    if (!srcRoot.isEmpty()) {
      for (V facet : facets) {
        if (facet instanceof FacetRootsProvider && ((FacetRootsProvider)facet).getFacetRoots().containsAll(srcRoot)) {
          return facet;
        }
      }
      return null;
    }
    // With no roots, a facet is chosen only if it is the only one of this type; zero or several
    // give null, because the choice would be ambiguous.
    return facets.size() == 1 ? facets.iterator().next() : null;
  }

  @Nullable
  protected abstract T createElement(@NotNull V v, @NotNull String packageName, @Nullable PsiDirectory psiDirectory);

  protected abstract void showAndSelect(@NotNull V v, @NotNull T modelElement);

  @Override
  public void actionPerformed(AnActionEvent e) {
    final V facet = getFacet(e);
    // Relies on the event resolving to a facet, which is what isActive tests.
    assert facet != null: this;
    final JavaeeDataContextWrapper contextWrapper = new JavaeeDataContextWrapper(e);
    final T t = createElement(facet, contextWrapper.getPackageName(), contextWrapper.getFirstDirectory());
    if (t != null) {
      final PsiElement element = t.getIdentifyingPsiElement();

      // Elements with no identifying PSI element are still passed to showAndSelect; only opening
      // their file is skipped.
      if (element != null) {
        NavigationUtil.activateFileWithPsiElement(element);
      }
      showAndSelect(facet, t);
    }
  }
}
