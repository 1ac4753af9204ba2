package com.intellij.persistence.util;

import com.intellij.database.psi.DbDataSource;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Persistence helpers that need the database model.
 */
public class PersistenceUtil {
  private PersistenceUtil() {
  }

  /** The data sources bound to the persistence units that the element's module sees. */
  @NotNull
  public static Collection<DbDataSource> getDataSources(@NotNull PsiElement element) {
    // Lookup goes by the element's module, so elements in the same module get the same data
    // sources.
    return ORMResolveConvertersImpl.getDataSources(ModuleUtilCore.findModuleForPsiElement(element));
  }
}
