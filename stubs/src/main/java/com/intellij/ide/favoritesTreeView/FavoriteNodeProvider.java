// Stand-in for the host platform: FavoriteNodeProvider, puts elements of a kind into the Favorites view
// (favoriteNodeProvider).
package com.intellij.ide.favoritesTreeView;

import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public abstract class FavoriteNodeProvider {
  /** The nodes for what the context has selected; null when this provider has none. */
  @Nullable
  public abstract Collection<AbstractTreeNode> getFavoriteNodes(DataContext context, ViewSettings settings);

  public boolean elementContainsFile(Object element, VirtualFile vFile) {
    return false;
  }

  public int getElementWeight(Object element, boolean isSortByType) {
    return 0;
  }

  @Nullable
  public String getElementLocation(Object element) {
    return null;
  }

  public abstract boolean isInvalidElement(Object element);

  @NotNull
  public abstract String getFavoriteTypeId();

  @Nullable
  public abstract String getElementUrl(Object element);

  @Nullable
  public abstract String getElementModuleName(Object element);

  /** The path of the element a stored url stands for; null when it no longer exists. */
  @Nullable
  public abstract Object[] createPathFromUrl(Project project, String url, String moduleName);
}
