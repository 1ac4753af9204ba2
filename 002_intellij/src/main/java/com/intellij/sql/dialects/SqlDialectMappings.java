/*
 * Persists per-file SQL dialect choices for a project in sqldialects.xml through the per-file
 * mappings base class, and supplies the fallback dialect. The fallback comes from an
 * application-wide property that is read lazily into ourDefaultDialect. setDefaultSqlDialect
 * writes that property and drops the cached value. getDefaultSqlDialect falls back further to the
 * generic dialect when nothing usable is configured. The static getMapping finds a project for a
 * file when none is given.
 */
package com.intellij.sql.dialects;

import com.intellij.database.util.DbSqlUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.lang.LanguagePerFileMappings;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlDialectPusher;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "SqlDialectMappings",
  storages = {
    @Storage("sqldialects.xml")
  })
public class SqlDialectMappings extends LanguagePerFileMappings<SqlLanguageDialect> {
  // Key of the application-level property that holds the default dialect's ID.
  public static final String DEFAULT_DIALECT_PROPERTY = "DBE.Default.Dialect";

  public static final Key<SqlLanguageDialect> SQL_DIALECT_KEY = Key.create("SQL_LANGUAGE_DIALECT");
  // Handed to the base class through getFilePropertyPusher.
  private final SqlDialectPusher myPusherInstance = new SqlDialectPusher();

  private static final ClearableLazyValue<Language> ourDefaultDialect = new ClearableLazyValue<Language>() {
    @NotNull
    @Override
    protected Language compute() {
      PropertiesComponent props = PropertiesComponent.getInstance();
      // A missing property component, a missing property or an unknown ID all end in Language.ANY.
      String dialectId = props == null ? null : props.getValue(DEFAULT_DIALECT_PROPERTY);
      Language dialect = dialectId == null ? null : Language.findLanguageByID(dialectId);
      // Language.ANY means nothing is configured, and the cast in getConfiguredDefaultSqlDialect
      // turns it into null.
      return ObjectUtils.notNull(dialect, Language.ANY);
    }
  };

  public static SqlDialectMappings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, SqlDialectMappings.class);
  }

  @Override
  protected FilePropertyPusher<SqlLanguageDialect> getFilePropertyPusher() {
    return myPusherInstance;
  }

  @NotNull
  public static SqlLanguageDialect getDefaultSqlDialect() {
    SqlLanguageDialect defaultDialect = getConfiguredDefaultSqlDialect();
    return ObjectUtils.notNull(defaultDialect, DbSqlUtil.getGenericDialect());
  }

  @Nullable
  public static SqlLanguageDialect getConfiguredDefaultSqlDialect() {
    // tryCast yields null for Language.ANY or any language that is not an SqlLanguageDialectEx.
    // For example, an ID of a non-SQL language gives null here, and getDefaultSqlDialect then
    // returns the generic dialect.
    return ObjectUtils.tryCast(ourDefaultDialect.getValue(), SqlLanguageDialectEx.class);
  }

  public static void setDefaultSqlDialect(@Nullable SqlLanguageDialect dialect) {
    PropertiesComponent props = PropertiesComponent.getInstance();
    props.setValue(DEFAULT_DIALECT_PROPERTY, dialect == null ? "" : dialect.getID());
    // Dropping the lazy value makes the next read recompute from the property; without it the old
    // dialect would stay cached.
    ourDefaultDialect.drop();
  }

  @NotNull
  public static SqlLanguageDialect getMapping(@Nullable Project project, @Nullable VirtualFile file) {
    if (project != null) {
      // With a project given, that project's mappings are used even when the file is outside its
      // content.
      return getInstance(project).getMapping(file);
    }
    if (file != null) {
      // Without a project, the first open project whose content contains the file is used. If
      // there is no such project or no file, the default dialect is returned.
      for (Project p : ProjectManager.getInstance().getOpenProjects()) {
        if (ProjectFileIndex.getInstance(p).isInContent(file)) {
          return getInstance(p).getMapping(file);
        }
      }
    }
    return getDefaultSqlDialect();
  }

  public SqlDialectMappings(@NotNull Project project) {
    super(project);
  }

  @Override
  @NotNull
  public SqlLanguageDialect getMapping(@Nullable VirtualFile file) {
    // Narrows the base result to NotNull by assertion.
    return ObjectUtils.assertNotNull(super.getMapping(file));
  }

  @NotNull
  @Override
  public SqlLanguageDialect getDefaultMapping(@Nullable VirtualFile file) {
    return getDefaultSqlDialect();
  }

  @Override
  protected String serialize(SqlLanguageDialect value) {
    // Dialects are persisted by their language ID.
    return value.getID();
  }

  @Override
  public List<SqlLanguageDialect> getAvailableValues() {
    return getAvailableDialects();
  }

  public static List<SqlLanguageDialect> getAvailableDialects() {
    List<SqlLanguageDialect> result = ContainerUtil.newArrayList();
    for (Language language : LanguageUtil.getLanguageDialects(SqlLanguage.INSTANCE)) {
      // Injectable dialects are skipped even when they are SqlLanguageDialect instances, and
      // non-dialect languages are ignored.
      if (language instanceof InjectableLanguage) continue;
      if (language instanceof SqlLanguageDialect) {
        result.add((SqlLanguageDialect)language);
      }
    }
    return result;
  }
}
