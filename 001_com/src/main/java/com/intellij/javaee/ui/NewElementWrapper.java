package com.intellij.javaee.ui;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.project.Project;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;

import org.jetbrains.annotations.Nullable;

/**
 * An element a dialog fills in before it exists: the dialog edits a stand-alone copy of the kind, and on OK the real
 * element is created (createRealElement) and takes the copy's values.
 */
public abstract class NewElementWrapper<T extends DomElement> extends DialogElementWrapper<T> {
  private T myRealElement;

  public NewElementWrapper(Project project, Class<T> aClass, @Nullable JavaeeFacet facet) {
    // The copy is bound to the facet's module, or to no module when there is no facet.
    super(DomManager.getDomManager(project).createMockElement(aClass, facet == null ? null : facet.getModule(), false));
  }

  protected abstract T createRealElement();

  /** Creates the real element with the values filled in. */
  public T createElement() {
    // Each call creates another real element; getRealElement keeps the latest.
    myRealElement = createRealElement();
    // Moves the values the dialog edited into the real element.
    myRealElement.copyFrom(getElement());
    return myRealElement;
  }

  /**
   * Null until createElement has run.
   */
  @Nullable
  public T getRealElement() {
    return myRealElement;
  }
}
