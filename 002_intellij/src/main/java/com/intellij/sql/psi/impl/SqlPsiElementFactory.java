/*
 * Builds SQL PSI elements from source text by parsing a fragment in a given dialect, for code that
 * edits the tree and needs new nodes. Most public methods pick a composite element type and hand
 * the text to createElementFromText. That helper has the platform file factory parse the fragment
 * as that type, optionally against a context element. Identifiers and leaves are instead cut out
 * of a throwaway "a.sql" file built from the text. A newline whitespace element is also offered,
 * with no dialect involved.
 */
package com.intellij.sql.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTypeElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPsiElementFactory {
  @Nullable
  public static SqlTypeElement createDataTypeFromText(String text, @NotNull SqlLanguageDialect dialect, @NotNull PsiElement place) {
    // Defaults to the plain type element; extension syntax is only parsed when the four-argument
    // overload gets true.
    return createDataTypeFromText(text, dialect, place, false);
  }

  @Nullable
  public static SqlTypeElement createDataTypeFromText(String text, @NotNull SqlLanguageDialect dialect, @NotNull PsiElement place, boolean withExtensions) {
    // The flag only switches the target element type between SQL_TYPE_ELEMENT_EXT and
    // SQL_TYPE_ELEMENT; project and context both come from place.
    return (SqlTypeElement)createElementFromText(text, dialect,
                                                 withExtensions ?
                                                 SqlCompositeElementTypes.SQL_TYPE_ELEMENT_EXT : SqlCompositeElementTypes.SQL_TYPE_ELEMENT,
                                                 place.getProject(), place);
  }

  @Nullable
  public static SqlExpression createExpressionFromText(String text, @NotNull SqlLanguageDialect dialect, @NotNull PsiElement place) {
    return (SqlExpression)createElementFromText(text, dialect, SqlCompositeElementTypes.SQL_EXPRESSION, place.getProject(), place);
  }

  @Nullable
  public static SqlExpression createExpressionFromText(String text, @NotNull SqlLanguageDialect dialect, @NotNull Project project, @Nullable PsiElement context) {
    return (SqlExpression)createElementFromText(text, dialect, SqlCompositeElementTypes.SQL_EXPRESSION, project, context);
  }

  @Nullable
  public static SqlReferenceExpression createReferenceFromText(String text, @NotNull SqlLanguageDialect dialect, @NotNull SqlReferenceElementType elementType, @NotNull PsiElement place) {
    return (SqlReferenceExpression)createElementFromText(" " + text, dialect, elementType, place.getProject(), place);
  }

  @Nullable
  public static SqlTableColumnsList createTableColumnListFromText(String text, @NotNull SqlLanguageDialect dialect, @NotNull PsiElement place) {
    return (SqlTableColumnsList)createElementFromText(text, dialect, SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST, place.getProject(), place);
  }

  @Nullable
  public static SqlExpression createQueryExpressionFromText(String text, @NotNull SqlLanguageDialect dialect, @NotNull PsiElement place) {
    return (SqlExpression)createElementFromText(text, dialect, SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, place.getProject(), place);
  }

  @Nullable
  public static SqlStatement createStatementFromText(String text, @NotNull SqlLanguageDialect dialect, @NotNull Project project, @Nullable PsiElement context) {
    return (SqlStatement)createElementFromText(text, dialect, SqlCompositeElementTypes.SQL_STATEMENT, project, context);
  }

  @Nullable
  public static SqlIdentifier createIdentifierFromText(@NotNull String text, @NotNull SqlLanguageDialect dialect, @NotNull Project project) {
    // The text is parsed as the tail of "select ", so "foo" becomes the file "select foo".
    SqlFile dummy = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", dialect, "select " + text);
    // The last leaf of the dummy file is expected to be the identifier token, so its parent is the
    // candidate. If the text ends in something else, such as a literal, that parent is not an
    // SqlIdentifier and null is returned.
    PsiElement element = PsiTreeUtil.getDeepestLast(dummy).getParent();
    return element instanceof SqlIdentifier ? (SqlIdentifier)element : null;
  }

  @Nullable
  private static SqlElement createElementFromText(String text, @NotNull SqlLanguageDialect dialect, @NotNull IElementType type, @NotNull Project project, @Nullable PsiElement context) {
    // The cast to PsiFileFactoryImpl is needed because the overload taking an element type and a
    // context is used here.
    PsiElement element = ((PsiFileFactoryImpl) PsiFileFactory.getInstance(project)).createElementFromText(text, dialect, type, context);
    // A null parse result also fails this check. Every typed factory method above therefore
    // returns null, rather than throwing, when the text does not parse to an SQL element.
    if (!(element instanceof SqlElement)) {
      // The log line carries the dialect, the bracketed input and whatever came back, so a failed
      // parse can be traced to its fragment.
      SqlDialectImplUtil.LOG.error(dialect + " [" + text + "]: " + element);
      return null;
    }
    return (SqlElement)element;
  }


  @NotNull
  public static PsiElement createLeafFromText(Project project, @NotNull SqlLanguageDialect dialect, @NotNull String text) {
    SqlFile dummy = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", dialect, text);
    // Returns the first leaf of the whole parsed file. Text that starts with whitespace or a
    // comment yields that leaf rather than a token.
    return PsiTreeUtil.getDeepestFirst(dummy);
  }


  @NotNull
  public static PsiElement newLine(Project project) {
    // Newlines are plain whitespace, so the platform parser facade creates one without consulting
    // any SQL dialect.
    return PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n");
  }
}
