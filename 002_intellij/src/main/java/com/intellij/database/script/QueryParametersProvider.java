package com.intellij.database.script;

import com.intellij.lang.LanguageExtension;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiElement;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The parameters of the query a file holds, for the query languages that have them (SQL, JPQL...).
 */
public abstract class QueryParametersProvider<T extends PsiFile> {
  /** The provider of a query language (SQL, JPQL...), registered with language="...". */
  public static final LanguageExtension<QueryParametersProvider> EXTENSION =
    new LanguageExtension<>("com.intellij.database.queryParametersProvider");

  /** Parameter name to the element that stands for it, in source order; null when the file has no query. */
  @Nullable
  public abstract Map<String, PsiElement> getParameters(@NotNull T file);
}
