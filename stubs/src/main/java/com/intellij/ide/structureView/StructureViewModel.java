// Stand-in for the host platform: the tree a structure view shows, with its groupers, sorters and filters.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

public interface StructureViewModel extends Disposable {
  Object getCurrentEditorElement();

  void addEditorPositionListener(@NotNull FileEditorPositionListener listener);

  void removeEditorPositionListener(@NotNull FileEditorPositionListener listener);

  void addModelListener(@NotNull ModelListener modelListener);

  void removeModelListener(@NotNull ModelListener modelListener);

  @NotNull
  StructureViewTreeElement getRoot();

  boolean shouldEnterElement(Object element);

  @NotNull
  Grouper[] getGroupers();

  @NotNull
  Sorter[] getSorters();

  @NotNull
  Filter[] getFilters();

  /** Models that know which nodes are leaves or show an expand mark. */
  interface ElementInfoProvider extends StructureViewModel {
    boolean isAlwaysShowsPlus(StructureViewTreeElement element);

    boolean isAlwaysLeaf(StructureViewTreeElement element);
  }

  /** Models that know which nodes open by themselves. */
  interface ExpandInfoProvider {
    boolean isAutoExpand(@NotNull StructureViewTreeElement element);

    boolean isSmartExpand();
  }
}
