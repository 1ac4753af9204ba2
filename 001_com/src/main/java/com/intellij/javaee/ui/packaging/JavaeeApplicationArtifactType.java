package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.application.JavaeeDescriptorUtil;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Java EE application (EAR) types: modules and libraries are packed as jars into the application's "lib" directory;
 * class directories have no place of their own in it. A layout is checked for the dependencies its modules miss,
 * with the library directory its META-INF/application.xml names, and that descriptor against the facets it packs.
 */
public abstract class JavaeeApplicationArtifactType extends JavaeeArtifactTypeBase {
  protected JavaeeApplicationArtifactType(@NonNls final String id, final String title, final boolean archive) {
    super(id, title, archive, JavaeeApplicationFacet.ID);
  }

  public String getDefaultPathFor(@NotNull PackagingElementOutputKind kind) {
    // Only jars have a default place, /lib; class directories get none (null).
    return kind.containsJarFiles() ? "/lib" : null;
  }

  public void checkRootElement(@NotNull CompositePackagingElement<?> rootElement, @Nullable Artifact artifact, @NotNull ArtifactProblemsHolder manager) {
    JavaeeApplication descriptor = null;
    // When the layout has no such file, or it does not parse as the application model, descriptor
    // stays null.
    VirtualFile file = findDescriptor(rootElement, manager, "META-INF/application.xml");
    if (file != null) {
      PsiFile psiFile = PsiManager.getInstance(manager.getContext().getProject()).findFile(file);
      if (psiFile instanceof XmlFile) {
        DomFileElement<JavaeeApplication> element = DomManager.getDomManager(psiFile.getProject()).getFileElement((XmlFile)psiFile, JavaeeApplication.class);
        descriptor = element != null ? element.getRootElement() : null;
      }
    }
    if (descriptor != null) {
      // The descriptor is checked against the packed facets only when one was found.
      JavaeeDescriptorUtil.checkDescriptor(descriptor, rootElement, manager, this);
    }
    // The dependency check always runs, with a null descriptor when none was found.
    new EarArtifactDependenciesChecker(this, manager, descriptor).processEar(rootElement);
  }
}
