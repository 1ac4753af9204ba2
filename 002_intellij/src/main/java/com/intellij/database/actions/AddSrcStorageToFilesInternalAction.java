/*
 * Adds the source-storage file of the selected data source as a content entry of the project's
 * first module. update enables the action only when DbImplUtil.getMaybeLocalDataSource accepts
 * that data source. actionPerformed locates the file through DbSrcUtils.findDbSrcFile and changes
 * the module model.
 */
package com.intellij.database.actions;

import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

public class AddSrcStorageToFilesInternalAction extends DumbAwareAction {
  @Override
  public void update(AnActionEvent e) {
    boolean enabled = DbImplUtil.getMaybeLocalDataSource(getDataSource(e.getDataContext())) != null;
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DbDataSource dataSource = getDataSource(e.getDataContext());
    if (dataSource == null) {
      return;
    }
    Module[] modules = ModuleManager.getInstance(dataSource.getProject()).getModules();
    VirtualFile file = DbSrcUtils.findDbSrcFile(dataSource, null, true);
    // Nothing happens when the project has no modules or no file is found.
    if (modules.length != 0 && file != null) {
      Module module = modules[0];
      ModuleRootModificationUtil.updateModel(module, model -> model.addContentEntry(file));
    }
  }

  @Nullable
  private static DbDataSource getDataSource(DataContext context) {
    // Only the first selected element counts, so a multiple selection uses its first data source.
    DbElement element = DatabaseView.getSelectedElements(context, true).first();
    return element == null ? null : element.getDataSource();
  }
}
