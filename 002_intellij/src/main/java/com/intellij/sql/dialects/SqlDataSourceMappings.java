/*
 * A project service that finds the data sources an SQL file resolves against. A data source forced
 * on the file takes precedence. Otherwise the list from DbSqlUtil is cached on the file under a
 * user-data key and recomputed when the DbPsiFacade changes. With no facade the list is empty.
 */
package com.intellij.sql.dialects;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlDataSourceMappings {
  private static final Key<CachedValue<List<DbDataSource>>> CACHED_DATA_SOURCES_KEY = Key.create("CACHED_DATA_SOURCES_KEY");

  private final Project myProject;

  public static SqlDataSourceMappings getInstance(final Project project) {
    return ServiceManager.getService(project, SqlDataSourceMappings.class);
  }

  public SqlDataSourceMappings(final Project project) {
    myProject = project;
  }

  public List<DbDataSource> getDataSources(@NotNull PsiFile file) {
    // Works on the original file, so a non-physical copy shares the original's forced data source
    // and cache.
    file = file.getOriginalFile();
    DbDataSource forced = DbImplUtil.getForcedDataSource(file);
    if (forced != null) {
      // An invalid forced data source yields an empty list; it does not fall back to normal
      // resolution.
      return ContainerUtil.createMaybeSingletonList(forced.isValid() ? forced : null);
    }

    DbPsiFacade facade = DbPsiFacade.getInstance(myProject);
    if (facade != null) {
      PsiFile finalFile = file;
      CachedValue<List<DbDataSource>> cached = finalFile.getUserData(CACHED_DATA_SOURCES_KEY);
      // The cached value is created once per file and reused on later calls.
      if (cached == null) {
        cached = CachedValuesManager.getManager(finalFile.getProject()).
          createCachedValue(() -> {
            List<DbDataSource> result = DbSqlUtil.getDataSourcesForResolve(finalFile).toList();
            // Passing the facade as the dependency makes the cached list be recomputed when the
            // facade reports a change.
            return new CachedValueProvider.Result<List<DbDataSource>>(result, facade);
          }, false);
        finalFile.putUserData(CACHED_DATA_SOURCES_KEY, cached);
      }
      return cached.getValue();
    }
    return Collections.emptyList();
  }

}
