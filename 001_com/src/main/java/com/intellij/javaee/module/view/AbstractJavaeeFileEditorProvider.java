/*
 * Base for providers that open a form editor on a Java EE descriptor. Both accept and createEditor
 * find the file's DOM root of the configured class and the facet of the configured type that
 * JavaeeFacetUtil finds for the file. A file is accepted only when both exist, and createEditor
 * hands that pair to the subclass factory method.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives a form editor tab to the descriptors whose DOM root is of one class and that belong to a Java EE facet of one
 * type; the subclass makes the editor from the root and the facet.
 */
public abstract class AbstractJavaeeFileEditorProvider<T extends DomElement, F extends JavaeeFacet> extends PerspectiveFileEditorProvider {
  private final Class<T> myRootClass;
  private final FacetTypeId<F> myFacetType;

  protected AbstractJavaeeFileEditorProvider(Class<T> rootClass, FacetTypeId<F> facetType) {
    myRootClass = rootClass;
    myFacetType = facetType;
  }

  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    // Both are needed: a file with the right root outside a facet of this type gets no editor, and
    // neither does a file in such a facet with another root.
    return getRoot(project, file) != null && JavaeeFacetUtil.getInstance().getJavaeeFacet(file, myFacetType, project) != null;
  }

  @Override
  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
    T root = getRoot(project, file);
    F facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(file, myFacetType, project);
    // The lookups are repeated here rather than carried over from accept. The assertion states
    // that this is called only for files that accept took.
    assert root != null && facet != null : file;
    return createEditor(root, facet);
  }

  @Nullable
  private T getRoot(Project project, VirtualFile file) {
    // An invalid file is not looked up in PSI, so a deleted file just yields no root.
    PsiFile psiFile = file.isValid() ? PsiManager.getInstance(project).findFile(file) : null;
    if (!(psiFile instanceof XmlFile)) return null;
    // Null when the XML file has no DOM file element for the root class.
    DomFileElement<T> fileElement = DomManager.getDomManager(project).getFileElement((XmlFile)psiFile, myRootClass);
    return fileElement == null ? null : fileElement.getRootElement();
  }

  @NotNull
  protected abstract PerspectiveFileEditor createEditor(@NotNull T root, @NotNull F facet);
}
