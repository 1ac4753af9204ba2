/*
 * Adds database objects to the favorites tree and persists them there by URL. getFavoriteNodes
 * turns each selected DbElement into a leaf DbElementNode wrapping its
 * DatabaseElementVirtualFileImpl. getElementUrl stores a DbElement as its virtual file URL, and
 * createPathFromUrl resolves that URL back to the virtual file, so restored favorites are files
 * rather than PSI elements. isInvalidElement then judges those restored files by their validity.
 * The displayed location comes from the element's database parent, and the module name from the
 * SQL element mapped to it.
 */
package com.intellij.database.psi;

import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.ide.TypePresentationService;
import com.intellij.ide.favoritesTreeView.FavoriteNodeProvider;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbFavoriteNodeProvider extends FavoriteNodeProvider {
  @Override
  public @Nullable Collection<AbstractTreeNode> getFavoriteNodes(DataContext context, ViewSettings settings) {
    // Selected entries that are not DbElement are dropped by the filter; each kept element's
    // virtual file is cast, so this assumes every DbElement is backed by a
    // DatabaseElementVirtualFileImpl.
    return JBIterable.of(LangDataKeys.PSI_ELEMENT_ARRAY.getData(context)).filter(DbElement.class).<AbstractTreeNode>map(
      element -> new DbElementNode(element.getProject(), (DatabaseElementVirtualFileImpl)element.getVirtualFile(), settings)).toList();
  }

  @Override
  public boolean elementContainsFile(Object element, VirtualFile vFile) {
    // Database nodes never claim to contain a project file.
    return false;
  }

  @Override
  public int getElementWeight(Object element, boolean isSortByType) {
    // Every element gets the same weight 0, so this provider adds no ordering between them.
    return 0;
  }

  @Override
  public @Nullable String getElementLocation(Object element) {
    if (!(element instanceof DbElement)) return null;
    // The location is the parent's presentable path, so an element with no database parent shows
    // no location.
    DbElement parent = ((DbElement)element).getDbParent();
    return parent == null ? null : ((DatabaseElementVirtualFileImpl)parent.getVirtualFile()).getPresentablePath();
  }

  @Override
  public boolean isInvalidElement(Object element) {
    // Only virtual files, the form createPathFromUrl restores, are checked; any other object is
    // reported as valid.
    if (!(element instanceof DatabaseElementVirtualFileImpl)) return false;
    return !((DatabaseElementVirtualFileImpl)element).isValid();
  }

  @Override
  public @NotNull String getFavoriteTypeId() {
    return "database";
  }

  @Override
  public @Nullable String getElementUrl(Object element) {
    if (!(element instanceof DbElement)) {
      return null;
    }
    else {
      // This URL is the value createPathFromUrl later resolves back to the file.
      return ((DbElement) element).getVirtualFile().getUrl();
    }
  }

  @Override
  public @Nullable String getElementModuleName(Object element) {
    // No module name is reported when running as the database IDE.
    if (PlatformUtils.isDatabaseIDE()) {
      return null;
    }
    // The module is found through the SQL element mapped from the DbElement; a null at any step
    // yields a null name.
    SqlElement e = element instanceof DbElement ? DbSqlUtil.getSqlElement((DbElement)element) : null;
    Module module = e == null ? null : ModuleUtilCore.findModuleForPsiElement(e);
    return module == null ? null : module.getName();
  }

  @Override
  public @Nullable Object @Nullable [] createPathFromUrl(Project project, String elementUrl, String moduleName) {
    VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(elementUrl);
    // A URL that does not resolve, or resolves to another file type, gives no path; otherwise the
    // path is the single restored file.
    return file instanceof DatabaseElementVirtualFileImpl ? new Object[]{file} : null;
  }


  /**
   * Leaf tree node whose value is the database element's virtual file, showing its name and type
   * icon.
   */
  public static class DbElementNode extends AbstractTreeNode<DatabaseElementVirtualFileImpl> {

    public DbElementNode(Project project, DatabaseElementVirtualFileImpl value, ViewSettings settings) {
      super(project, value);
    }

    @Override
    public @NotNull Collection<? extends AbstractTreeNode> getChildren() {
      // Database favorites are leaves, so the node is never expandable.
      return Collections.emptyList();
    }

    @Override
    protected void update(PresentationData presentation) {
      DatabaseElementVirtualFileImpl value = getValue();
      // Nothing is presented when the node has no value.
      if (value == null) {
        return;
      }
      presentation.setPresentableText(value.getName());
      presentation.setIcon(TypePresentationService.getService().getIcon(value));
    }
  }
}
