/*
 * Maps files under a database scratch root to data sources and uses the match to pick each
 * console's SQL dialect, icon and display name, and to hide files that match none. Every per-file
 * method goes through getDataSource, which climbs parent folders until a name prefix resolves to a
 * data source. Content and history paths are built from the data source id, so a file stored under
 * them can be resolved back to that id. Opening and closing an editor hands the console to
 * DatabaseEditorHelper, and changes in DbPsiFacade make the scratch tree refresh.
 */
package com.intellij.database.console;

import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.execution.console.ConsoleRootType;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbConsoleRootType extends ConsoleRootType {
  private static final String FILE_PREFIX = "console";

  DbConsoleRootType() {
    super("db", "DB Consoles");
  }

  public static @NotNull DbConsoleRootType getInstance() {
    return findByClass(DbConsoleRootType.class);
  }

  @Override
  public @Nullable Language substituteLanguage(@NotNull Project project, @NotNull VirtualFile file) {
    DbDataSource dataSource = getDataSource(project, file);
    // With no resolved data source no dialect is substituted.
    return dataSource == null ? null : DbSqlUtil.getSqlDialect(dataSource);
  }

  @Override
  public @Nullable Icon substituteIcon(@NotNull Project project, @NotNull VirtualFile file) {
    DbDataSource dataSource = getDataSource(project, file);
    // Files with no data source fall back to the generic SQL icon.
    return dataSource == null ? DatabaseIcons.Sql : dataSource.getIcon();
  }

  @Override
  public @Nullable String substituteName(@NotNull Project project, @NotNull VirtualFile file) {
    String fileNameWithoutExtension = file.isDirectory() ? file.getName() : file.getNameWithoutExtension();
    DbDataSource dataSource = getDataSource(project, file);
    if (dataSource == null) return null;
    String uuid = dataSource.getUniqueId();
    if (file.isDirectory()) {
      // Only the folder named exactly by the id shows the data source name; other folders keep
      // their own name.
      return fileNameWithoutExtension.equals(uuid) ? dataSource.getName() : fileNameWithoutExtension;
    }
    String relative = StringUtil.trimStart(file.getPath(), getContentRootPath(dataSource.getUniqueId()));
    // show the path below the content root with the data source name instead of its id and without the console prefix
    relative = StringUtil.trimStart(StringUtil.trimEnd(StringUtil.trimExtensions(relative)
        .replace(uuid, dataSource.getName()).replace("/console_", "/").replace("/console", "/"), "/"), "/");
    // For root/ID/console_2.sql the relative part goes /console_2.sql, then /console_2, then /2,
    // then 2, giving "Name [2]"; for root/ID/console.sql it ends empty, giving just "Name".
    return relative.isEmpty() ? dataSource.getName() : dataSource.getName() + " [" + relative + "]";
  }

  @Override
  public void fileOpened(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    DatabaseEditorHelper.configureConsole(file, source);
  }

  @Override
  public void fileClosed(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    DatabaseEditorHelper.disposeConsoleIfSafe(file, source);
  }

  @Override
  public boolean isIgnored(@NotNull Project project, @NotNull VirtualFile element) {
    // Any file or folder whose path resolves to no data source is hidden from the tree.
    return getDataSource(project, element) == null;
  }

  @Override
  public void registerTreeUpdater(@NotNull Project project, @NotNull Disposable disposable, @NotNull Runnable onUpdate) {
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    // The listener is tied to the given disposable, so it is removed with it; each modification
    // count change reruns onUpdate.
    facade.addModificationTrackerListener(new ModificationTrackerListener<DbPsiFacade>() {
      @Override
      public void modificationCountChanged(DbPsiFacade source) {
        onUpdate.run();
      }
    }, disposable);
  }

  @Override
  public @NotNull String getEntrySeparator() {
    return "\n;-- -. . -..- - / . -. - .-. -.--\n";
  }

  @Override
  public @NotNull String getContentPathName(@NotNull String id) {
    // The path is the id folder followed by the console prefix, so getDataSource fails on the file
    // name and then succeeds on the id-named parent.
    return id + "/" + FILE_PREFIX;
  }

  @Override
  public @NotNull String getContentRootPath(@NotNull String id) {
    return ScratchFileService.getInstance().getRootPath(this) + "/" + id;
  }

  @Override
  public @NotNull String getHistoryPathName(@NotNull String id) {
    // History files are named by the bare id, so getDataSource can match on the file's own name.
    return id;
  }

  @Override
  public @NotNull String getDefaultFileExtension() {
    return "sql";
  }

  public static @Nullable DbDataSource getDataSource(@NotNull Project project, @NotNull VirtualFile original) {
    ScratchFileService srv = ScratchFileService.getInstance();
    DbConsoleRootType rootType = getInstance();
    // The walk stops at the first folder outside this root type, so matching never reaches files
    // of other scratch roots; the nearest match to the file wins.
    for (VirtualFile cur = original; cur != null && srv.getRootType(cur) == rootType; cur = cur.getParent()) {
      String name = cur.getNameWithoutExtension();
      // the data source id is taken from the first 36 characters of the name
      String uuid = name.substring(0, Math.min(36, name.length()));
      DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(uuid);
      if (dataSource != null) return dataSource;
    }
    return null;
  }

  public static boolean isConsoleFile(@Nullable VirtualFile file) {
    // A null file is never a console file.
    return file != null && ScratchFileService.getInstance().getRootType(file) == getInstance();
  }
}
