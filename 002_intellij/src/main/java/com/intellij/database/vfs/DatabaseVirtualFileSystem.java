/*
 * Maps string paths to virtual files for database elements, caches the files it creates and keeps
 * their writable flag in line with their data source. getPath builds a path from an optional src:
 * prefix, the kind code, :/, the project id, the data source id and the escaped qualified name.
 * findFileByPathInner parses that same layout, resolves the project, data source and object kind,
 * and builds the file. When a project opens, a data source listener is attached whose callbacks
 * run later on the application thread: removals clear invalid cached files, and changes push the
 * read-only flag to the cached files of that data source.
 */
package com.intellij.database.vfs;

import com.intellij.database.dataSource.DataSourceListener;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePathWrapper;
import com.intellij.openapi.vfs.ex.dummy.DummyCachingFileSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves database element virtual files by path.
 * Tracks data source readOnly flag changes.
 */
public class DatabaseVirtualFileSystem extends DummyCachingFileSystem<VirtualFile> {
  private static final String PROTOCOL = "das";
  private static final String SRC_PREFIX = "src:";
  private static final String PROTOCOL_SEPARATOR = ":/";

  /**
   * Fetches the instance registered for the das protocol; the cast holds only while that protocol
   * is bound to this class.
   */
  public static DatabaseVirtualFileSystem getDatabaseFileSystem() {
    return (DatabaseVirtualFileSystem)VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
  }

  public DatabaseVirtualFileSystem() {
    super(PROTOCOL);
  }

  @Override
  public void onProjectOpened(Project project) {
    super.onProjectOpened(project);

    // Installing the editor listener waits until the project is initialized.
    StartupManager.getInstance(project).runWhenProjectIsInitialized(()-> DatabaseEditorHelper.installEditorFactoryListener(project));

    DataSourceStorage.getProjectStorage(project).addDataSourceListener(new DataSourceListener() {
      @Override
      public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
      }

      @Override
      public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
        Application app = ApplicationManager.getApplication();
        // The application's disposed condition is passed so the queued work is dropped once the
        // application is disposed.
        app.invokeLater(() -> clearInvalidFiles(), app.getDisposed());
      }

      @Override
      public void dataSourceChanged(@Nullable LocalDataSource dataSource) {
        // Null changes and changes made inside a batch are skipped.
        if (dataSource == null || dataSource.isInBatch()) return;

        Application app = ApplicationManager.getApplication();
        app.invokeLater(() -> updateReadonlyFlag(dataSource), app.getDisposed());
      }
    });
  }

  @Override
  protected String getPresentableUrl(@NotNull VirtualFile file) {
    return file instanceof VirtualFilePathWrapper ? ((VirtualFilePathWrapper)file).getPresentablePath() : super.getPresentableUrl(file);
  }

  @Override
  protected VirtualFile findFileByPathInner(@NotNull String path) {
    // Example: for src:k:/p/d/n, source is true, the :/ split is at index 5, the code is k, the
    // project id p ends at the slash at 8, and the last slash is at 10, so the data source id is d
    // and the name part is n. Because the name is taken after the last slash, the data source id
    // may contain slashes but the name must arrive escaped.
    final boolean source = path.startsWith(SRC_PREFIX);
    final int protoSplitIndex = path.indexOf(PROTOCOL_SEPARATOR);
    if (protoSplitIndex == -1) return null;

    final int metaModelCodeStartIndex = protoSplitIndex + PROTOCOL_SEPARATOR.length();
    final String code = path.substring(source ? SRC_PREFIX.length() : 0, protoSplitIndex);
    final int projectIdStartIndex = path.indexOf('/', metaModelCodeStartIndex);
    if (projectIdStartIndex == -1) return null;
    final String projectId = path.substring(metaModelCodeStartIndex, projectIdStartIndex);
    final int localDataSourceUniqueIdStartIndex = path.indexOf('/', projectIdStartIndex + 1);
    // A third slash must follow the project id, or the path has no room for both a data source id
    // and a name.
    if (localDataSourceUniqueIdStartIndex == -1) return null;

    final int nameStartIndex = path.lastIndexOf('/');
    if (nameStartIndex == -1 || nameStartIndex <= projectIdStartIndex) return null;

    final String qNamePart = path.substring(nameStartIndex + 1);
    final String datasourceUniqueId = path.substring(projectIdStartIndex + 1, nameStartIndex);

    // Undoes the slash escaping that getPath applies.
    final String qName = unescapeSlash(qNamePart);
    final Project project = getProject(projectId);
    if (project == null) return null;

    final DbDataSource ds = DbPsiFacade.getInstance(project).findDataSource(datasourceUniqueId);
    if (ds == null) return null;

    final DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(ds);
    // A kind code unknown to this data source's dialect yields no file.
    final ObjectKind kind = dialect.getMetaModel().findKind(code);
    if (kind == null) return null;
    VirtualFile file = new DatabaseElementVirtualFileImpl(projectId, datasourceUniqueId, qName, kind, source);
    // Only data sources backed by a connection point set writability here; for others the file
    // keeps its default flag.
    if (ds.getDelegate() instanceof DatabaseConnectionPoint) {
      final DatabaseConnectionPoint connectionPoint = (DatabaseConnectionPoint)ds.getDelegate();
      ((DatabaseElementVirtualFileImpl)file).setWritableInner(!connectionPoint.isReadOnly());
    }
    return file;
  }

  @NotNull
  public static String getPath(Project project, String objectActualBaseDataSourceUniqueId, String qName, ObjectKind kind, boolean source) {
    // The project's location hash serves as the project id, which findFileByPathInner later hands
    // to getProject.
    return getPath(project.getLocationHash(), objectActualBaseDataSourceUniqueId, qName, kind, source);
  }

  @NotNull
  public static String getPath(String projectId, String objectActualBaseDataSourceUniqueId, String qName, ObjectKind kind, boolean source) {
    return (source ? SRC_PREFIX : "") +
           kind.code() + PROTOCOL_SEPARATOR + projectId + '/' + objectActualBaseDataSourceUniqueId + '/' + escapeSlash(qName);
  }

  @Override
  public boolean isReadOnly() {
    // The file system as a whole reports writable; writability of each file follows its data
    // source's read-only flag.
    return false;
  }

  @Override
  public void renameFile(Object requestor, @NotNull VirtualFile vFile, @NotNull String newName) {
    throw new UnsupportedOperationException("rename not supported: " + vFile.getUrl());
  }

  private void updateReadonlyFlag(@NotNull LocalDataSource dataSource) {
    boolean writable = !dataSource.isReadOnly();
    final String id = dataSource.getUniqueId();
    // Only cached files are scanned, and only those of this data source whose flag differs are
    // changed, so files already in the right state are left alone.
    for (VirtualFile file : getCachedFiles()) {
      if (file instanceof DatabaseElementVirtualFileImpl &&
          Comparing.equal(id, ((DatabaseElementVirtualFileImpl)file).getDataSourceId()) &&
          file.isWritable() != writable) {
        ((DatabaseElementVirtualFileImpl)file).setWritable(writable);
      }
    }
  }
}
