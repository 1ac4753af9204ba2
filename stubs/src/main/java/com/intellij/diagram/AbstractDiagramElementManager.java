// Stand-in for the host platform: the diagram framework (base of element managers).
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

public abstract class AbstractDiagramElementManager<T> implements DiagramElementManager<T> {
  public static final SimpleTextAttributes DEFAULT_TITLE_ATTR = SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;

  private DiagramProvider<T> myProvider;

  @Override
  public void setUmlProvider(DiagramProvider<T> provider) {
    myProvider = provider;
  }

  @Override
  public Icon getItemIcon(Object element, DiagramState presentation) {
    return null;
  }
}
