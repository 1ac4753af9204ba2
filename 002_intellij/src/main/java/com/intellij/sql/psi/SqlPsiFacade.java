/*
 * Declares the per-project entry point to SQL services, implemented elsewhere and obtained through
 * the platform's service manager. A caller gets the instance with getInstance and then asks it for
 * several things: a file's dialect, or the default one; a script model for a file; a new reader;
 * reformatted text or an in-place reformat of a document in a given dialect. It can also parse
 * standalone fragments, namely table references, type elements and expressions. Each fragment
 * resolves against an optional data source, schema element or schema search path.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.TextWithRanges;
import com.intellij.lang.Language;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.script.SqlReader;
import com.intellij.sql.script.SqlScriptModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's SQL services: the dialect of files, script models and readers, formatting, and
 * SQL fragments parsed on their own.
 */
public abstract class SqlPsiFacade {
  /**
   * Returns whatever implementation is registered as a project-level service for this abstract
   * type, so each project has its own instance; nothing here caches or checks the result.
   */
  public static SqlPsiFacade getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, SqlPsiFacade.class);
  }

  @NotNull
  public abstract SqlLanguageDialect getDefaultDialect();

  /**
   * Pairs with getDialectMapping, keyed by VirtualFile; the getter is declared non-null, so it has
   * to yield a dialect even for a file that was never mapped.
   */
  public abstract void setDialectMapping(@NotNull VirtualFile file, @NotNull SqlLanguageDialect dialect);

  @NotNull
  public abstract SqlLanguageDialect getDialectMapping(@NotNull VirtualFile file);

  @NotNull
  public abstract SqlScriptModel createScriptModel(@NotNull PsiFile file);

  @NotNull
  public abstract SqlReader createSqlReader();

  /**
   * Works on detached text that carries ranges and returns the new text; the Document overload
   * below changes the document in place and returns nothing.
   */
  @NotNull
  public abstract CharSequence format(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull TextWithRanges textWithRanges);

  public abstract void format(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull Document document);

  /**
   * Each fragment factory takes the dialect as a Language plus the raw text; the context arguments
   * are nullable, so a fragment can be built with no data source, schema or search path at all.
   */
  @NotNull
  public abstract PsiCodeFragment createTableReferenceFragment(@NotNull Language dialect,
                                                               @Nullable DbDataSource context,
                                                               @Nullable DbElement schemaElement,
                                                               @NotNull String text);

  @NotNull
  public abstract PsiCodeFragment createEvaluableExpressionFragment(@NotNull Language dialect,
                                                                    @Nullable DbDataSource dataSourceElement,
                                                                    @Nullable List<DasNamespace> searchPath,
                                                                    @NotNull String text);

  @NotNull
  public abstract PsiCodeFragment createTypeElementFragment(@NotNull Language dialect,
                                                            @Nullable DbDataSource context,
                                                            @Nullable List<DasNamespace> searchPath,
                                                            @NotNull String text);

  @NotNull
  public abstract PsiCodeFragment createExpressionFragment(@NotNull Language dialect,
                                                           @Nullable DbDataSource context,
                                                           @Nullable List<DasNamespace> searchPath,
                                                           @NotNull String text);

  /**
   * Same as the four-argument overload but also takes a context query string, which is required
   * here rather than nullable.
   */
  @NotNull
  public abstract PsiCodeFragment createExpressionFragment(@NotNull Language dialect,
                                                           @Nullable DbDataSource context,
                                                           @Nullable List<DasNamespace> searchPath,
                                                           @NotNull String text,
                                                           @NotNull String contextQuery);
}
