// Stand-in for the host platform: the diagram framework (which elements become nodes and how their items are shown).
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.SimpleColoredText;

import javax.swing.Icon;
import java.util.Collection;

public interface DiagramElementManager<T> {
  T findInDataContext(DataContext context);

  Collection<T> findElementsInDataContext(DataContext context);

  boolean isAcceptableAsNode(Object element);

  Object[] getNodeItems(T parent);

  Icon getItemIcon(Object element, DiagramState presentation);

  boolean canCollapse(T element);

  boolean isContainerFor(T parent, T child);

  String getElementTitle(T element);

  SimpleColoredText getItemName(Object element, DiagramState presentation);

  SimpleColoredText getItemType(Object element);

  String getNodeTooltip(T element);

  void setUmlProvider(DiagramProvider<T> provider);
}
