/*
 * Defines the jpa-descriptors element type and routes creation, the availability check and the
 * create icon to a private facet-based delegate. The outer type keeps the real id and display
 * name. The delegate is keyed to JPA facets and wraps a facet in a new
 * JpaDescriptorsPackagingElement. Its createEmpty builds an element with no facet, whose pointer
 * is restored later from saved state.
 */
package com.intellij.jpa.packaging;

import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.ComplexPackagingElementType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.impl.elements.FacetBasedPackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JpaDescriptorsPackagingElementType extends ComplexPackagingElementType<JpaDescriptorsPackagingElement> {
  private JpaDescriptorsElementTypeDelegate myDelegate;

  public static JpaDescriptorsPackagingElementType getInstance() {
    // Returns the registered instance. Each JpaDescriptorsPackagingElement passes it to its super
    // constructor.
    return PackagingElementType.getInstance(JpaDescriptorsPackagingElementType.class);
  }

  public JpaDescriptorsPackagingElementType() {
    super("jpa-descriptors", "JPA Descriptors");
    myDelegate = new JpaDescriptorsElementTypeDelegate();
  }

  @Override
  public boolean canCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact) {
    return myDelegate.canCreate(context, artifact);
  }

  @NotNull
  @Override
  public List<? extends JpaDescriptorsPackagingElement> chooseAndCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact,
                                                                        @NotNull CompositePackagingElement<?> parent) {
    return myDelegate.chooseAndCreate(context, artifact, parent);
  }

  @NotNull
  @Override
  public JpaDescriptorsPackagingElement createEmpty(@NotNull final Project project) {
    return myDelegate.createEmpty(project);
  }

  public String getShowContentActionText() {
    return "Show Content of JPA Resources";
  }

  public Icon getCreateElementIcon() {
    return myDelegate.getCreateElementIcon();
  }

  /**
   * Supplies the facet-based behaviour, fixed to JpaFacet.ID, that the outer type forwards to.
   */
  private static class JpaDescriptorsElementTypeDelegate extends FacetBasedPackagingElementType<JpaDescriptorsPackagingElement, JpaFacet> {
    private JpaDescriptorsElementTypeDelegate() {
      // The delegate is used only from the outer type, which carries the real id and name, so its
      // own id and name are left empty.
      super("", "", JpaFacet.ID);
    }

    @NotNull
    @Override
    public JpaDescriptorsPackagingElement createEmpty(@NotNull final Project project) {
      // No facet is given, so the pointer stays null until loadState restores it.
      return new JpaDescriptorsPackagingElement(project, null);
    }

    @Override
    protected JpaDescriptorsPackagingElement createElement(Project project, JpaFacet facet) {
      return new JpaDescriptorsPackagingElement(project, facet);
    }

    protected String getDialogTitle() {
      return "Select Module";
    }

    protected String getDialogDescription() {
      return "Select Module with JPA Facet";
    }

    @Override
    protected String getItemText(JpaFacet item) {
      // Items are labelled by module name, matching the dialog's request to select a module.
      return item.getModule().getName();
    }
  }
}
