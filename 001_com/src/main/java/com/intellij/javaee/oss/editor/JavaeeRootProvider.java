/*
 * Base class for editor providers that open a DOM root of type T under a facet of type F in a DOM
 * file editor with a title and an icon. Subclasses supply only the panel through createPanel. The
 * integration gives the title text and the big icon, and the weight passed to the constructor is
 * returned by getWeight.
 */
package com.intellij.javaee.oss.editor;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.module.view.AbstractJavaeeFileEditorProvider;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import org.jetbrains.annotations.NotNull;

public abstract class JavaeeRootProvider<T extends JavaeeDomModelElement, F extends JavaeeFacet>
  extends AbstractJavaeeFileEditorProvider<T, F> {
  private final JavaeeIntegration myIntegration;
  private final double myWeight;

  protected JavaeeRootProvider(Class<T> rootClass, FacetTypeId<F> facetType, JavaeeIntegration integration, double weight) {
    super(rootClass, facetType);
    myIntegration = integration;
    myWeight = weight;
  }

  private JavaeeIntegration getIntegration() {
    return myIntegration;
  }

  public double getWeight() {
    return myWeight;
  }

  protected String getTitle() {
    // Looks up the "Editor.title" bundle text, with the integration's name as its argument.
    return JavaeeBundle.getText("Editor.title", getIntegration().getName());
  }

  @Override
  @NotNull
  protected PerspectiveFileEditor createEditor(@NotNull final T root, @NotNull final F facet) {
    // The panel is not built here: the lambda goes to the editor factory, and createPanel runs
    // with the same root and facet each time the lambda is invoked.
    return DomFileEditor.createDomFileEditor(
      getTitle(),
      getIntegration().getBigIcon(),
      root, () -> createPanel(root, facet)
    );
  }

  protected abstract CommittablePanel createPanel(@NotNull final T root, @NotNull final F facet);

}
