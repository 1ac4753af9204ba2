/*
 * Works out which SQL dialect applies to a virtual file, both for the platform's language
 * substitution and for direct callers. Light files are first followed back to their originals.
 * Then the file's own language, the data source of a database source file, or the project's
 * dialect mappings decide, with an injected file's delegate as the last lookup.
 */
package com.intellij.sql.psi;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;
import com.intellij.psi.LanguageSubstitutors;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLanguageSubstitutor extends LanguageSubstitutor {
  static {
    // Runs once when the class is initialised, so dialects are loaded before any lookup below.
    DbSqlUtil.ensureSqlDialectsLoaded();
  }

  @Override
  public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
    return getSqlLanguageDialectImpl(file, project);
  }

  @NotNull
  public static SqlLanguageDialect getSqlLanguageDialect(@Nullable VirtualFile file, @Nullable Project project) {
    final FileType fileType = file == null ? null : file.getFileType();
    // A null file, or a file type that is not a language file type, starts from the generic SQL
    // language.
    Language fileLang = fileType instanceof LanguageFileType ? ((LanguageFileType)fileType).getLanguage() : SqlLanguage.INSTANCE;

    // Substitution runs only when both file and project are known; otherwise, or when it yields no
    // SQL dialect, the project mapping for the file decides.
    Language lang = (file == null || project == null) ? null : LanguageSubstitutors.INSTANCE.substituteLanguage(fileLang, file, project);
    if (lang instanceof SqlLanguageDialect) return (SqlLanguageDialect)lang;

    return SqlDialectMappings.getMapping(project, file);
  }

  @NotNull
  private static SqlLanguageDialect getSqlLanguageDialectImpl(@Nullable VirtualFile vFile, @Nullable Project project) {
    // resolve a light file to its original
    while (vFile instanceof LightVirtualFile) {
      VirtualFile next = ((LightVirtualFile)vFile).getOriginalFile();
      // Stops at a light file with no original, so the loop also ends for a standalone light file.
      if (next == null) break;
      vFile = next;
    }

    Language lang;
    if (vFile instanceof LightVirtualFile) {
      lang = ((LightVirtualFile)vFile).getLanguage();
    }
    else if (vFile instanceof DatabaseElementVirtualFileImpl) {
      lang = ((DatabaseElementVirtualFileImpl)vFile).getLanguage();
    }
    else if (DbSrcUtils.isDbSrcFile(vFile)) {
      LocalDataSource dataSource = DbSrcUtils.findDataSource(vFile);
      SqlLanguageDialect dialect = dataSource == null ? null : DbSqlUtil.getSqlDialect(dataSource);
      // Without a data source, or when it gives no dialect, the default dialect is returned.
      return ObjectUtils.chooseNotNull(dialect, SqlDialectMappings.getDefaultSqlDialect());
    }
    else {
      lang = SqlDialectMappings.getMapping(project, vFile);
    }
    if (lang instanceof SqlLanguageDialect) return (SqlLanguageDialect)lang;

    // For an injected file the mapping is looked up for its delegate; any other file is looked up
    // with null.
    final VirtualFile originalFile = vFile instanceof VirtualFileWindow ? ((VirtualFileWindow)vFile).getDelegate() : null;
    return SqlDialectMappings.getMapping(project, originalFile);
  }
}
