/*
 * Bundles what a database editor works against: project, database dialect, model, data source,
 * current namespace and backing file. Every constructor chains to the six-argument one. The
 * element and data-source forms take everything from the data source. The SqlFile forms take the
 * dialect from the file's SQL language and the namespace from the first search-path entry. forFile
 * picks a data source for a file or merges several models, and getSqlDialect resolves the SQL
 * dialect from the data source first, then the file's language, then the database dialect.
 */
package com.intellij.database.view.editors;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.view.models.MergedDasModel;
import com.intellij.database.view.models.SqlFileModel;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseEditorContext {
  @Nullable private Project myProject;
  @NotNull private DatabaseDialectEx myDialect;
  @NotNull private DasModel myModel;
  @Nullable private DbDataSource myDataSource;
  @Nullable private DasNamespace myCurrentNamespace;
  @Nullable private VirtualFile myVirtualFile;

  public DatabaseEditorContext(@NotNull DbElement element, @Nullable VirtualFile virtualFile) {
    this(element.getDataSource().getProject(),
         DbImplUtil.getDatabaseDialect(element.getDataSource()),
         element.getDataSource().getModel(),
         element.getDataSource(),
         DbImplUtil.getSearchPathObjectForSwitch(element),
         virtualFile);
  }

  public DatabaseEditorContext(@NotNull DbDataSource dataSource,
                               @Nullable DasNamespace currentNamespace,
                               @Nullable VirtualFile virtualFile) {
    this(dataSource.getProject(),
         DbImplUtil.getDatabaseDialect(dataSource),
         dataSource.getModel(),
         dataSource,
         DbImplUtil.getSearchPathObjectForSwitch(DbImplUtil.getDatabaseDialect(dataSource), currentNamespace),
         virtualFile);
  }

  public DatabaseEditorContext(@NotNull SqlFile file) {
    this(file, DbImplUtil.getForcedDataSource(file), new SqlFileModel(file));
  }

  public DatabaseEditorContext(@NotNull SqlFile file,
                               @Nullable DbDataSource dataSource,
                               @NotNull DasModel model) {
    // The cast requires the file's database dialect to be a DatabaseDialectEx; any other type
    // throws ClassCastException.
    this(file.getProject(),
         (DatabaseDialectEx)file.getSqlLanguage().getDatabaseDialect(),
         model,
         dataSource,
         ContainerUtil.getFirstItem(DatabaseEditorHelper.getSearchPath(file)),
         file.getVirtualFile().isWritable() ? file.getVirtualFile() : null);
  }

  @NotNull
  public static DatabaseEditorContext forFile(@NotNull SqlFile file) {
    // A forced data source replaces the search for appropriate data sources with a one-element
    // sequence.
    DbDataSource forcedDataSource = DbImplUtil.getForcedDataSource(file);
    JBIterable<DbDataSource> sources = forcedDataSource == null ? DbSqlUtil.getAppropriateDataSources(file, false, true) : JBIterable.of(forcedDataSource);
    for (DbDataSource dataSource : sources) {
      SqlDataSource sqlDataSource = ObjectUtils.tryCast(dataSource.getDelegate(), SqlDataSource.class);
      // The first candidate whose SQL delegate owns this file wins, and a DbDataSource argument
      // here resolves to the DbElement constructor.
      if (sqlDataSource != null && sqlDataSource.getSqlFiles().contains(file)) {
        return new DatabaseEditorContext(dataSource, file.getVirtualFile());
      }
    }
    // The sequence can only be empty when no data source was forced, so this file-only context
    // ends up with a null data source.
    if (sources.isEmpty()) {
      return new DatabaseEditorContext(file);
    }

    // The model merges every candidate's model with the file's own. For example, two candidate
    // sources give a merged model over three models and a null data source below, while one
    // candidate keeps that source.
    DasModel model = new MergedDasModel(sources.transform(DbDataSource::getModel).append(new SqlFileModel(file)));
    DbDataSource dataSource = sources.size() == 1 ? sources.first() : null;
    return new DatabaseEditorContext(file, dataSource, model);
  }

  public DatabaseEditorContext(@Nullable Project project,
                               @NotNull DatabaseDialectEx dialect,
                               @NotNull DasModel model,
                               @Nullable DbDataSource dataSource,
                               @Nullable DasNamespace currentNamespace,
                               @Nullable VirtualFile virtualFile) {
    myProject = project;
    myDialect = dialect;
    myModel = model;
    myDataSource = dataSource;
    myCurrentNamespace = currentNamespace;
    myVirtualFile = virtualFile;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DatabaseDialectEx getDialect() {
    return myDialect;
  }

  @NotNull
  public SqlLanguageDialect getSqlDialect() {
    // A data source's dialect takes precedence over any file language.
    if (myDataSource != null) {
      return DbSqlUtil.getSqlDialect(myDataSource);
    }
    if (myVirtualFile != null) {
      SqlLanguageDialect dialect;
      if (myProject != null) {
        // With a project, the language is resolved through getLanguageForPsi for the project and
        // file; without one, only the file is consulted.
        dialect = ObjectUtils.tryCast(LanguageUtil.getLanguageForPsi(myProject, myVirtualFile), SqlLanguageDialect.class);
      }
      else {
        dialect = ObjectUtils.tryCast(LanguageUtil.getFileLanguage(myVirtualFile), SqlLanguageDialect.class);
      }
      if (dialect != null) {
        return dialect;
      }
    }
    // Last resort when there is no data source and the file's language is not an SQL dialect or
    // there is no file.
    return DbSqlUtil.getSqlDialect(myDialect);
  }

  @NotNull
  public DasModel getModel() {
    return myModel;
  }

  @Nullable
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @Nullable
  public DasNamespace getCurrentNamespace() {
    return myCurrentNamespace;
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @Nullable
  public VirtualFile getOrCreateVirtualFile() {
    // Order is existing file, then the data source's console file, else null.
    if (myVirtualFile != null) {
      return myVirtualFile;
    }
    else if (myDataSource != null) {
      return DatabaseEditorHelper.getConsoleVirtualFile(myDataSource);
    }
    return null;
  }

}
