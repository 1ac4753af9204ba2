package com.intellij.sql.highlighting;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The semantic highlighting of SQL: every identifier is colored by what it names (table, column,
 * alias, variable, routine...), and the dialect's checks of identifier text (such as a reserved
 * word used as a name) are reported.
 */
public class SqlAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    // Identifiers get a text check and a color. Parameters only get a color.
    if (element instanceof SqlIdentifier) {
      annotateIdentifier((SqlIdentifier)element, holder);
    }
    else if (element instanceof SqlParameter) {
      holder.createInfoAnnotation(element, null).setTextAttributes(SqlSyntaxHighlighter.SQL_PARAMETER);
    }
  }

  private static void annotateIdentifier(@NotNull SqlIdentifier identifier, @NotNull AnnotationHolder holder) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(identifier);
    // The target is resolved once and serves both to skip the check and to choose the color.
    PsiElement target = getTargetElement(identifier);
    // a reference that resolves to itself names an entity the dialect reserves (Oracle's ROWNUM, ROWID, LEVEL ...)
    ProblemDescriptor problem = isNamedByTheLanguage(identifier) || target instanceof SqlReferenceExpression && target == identifier.getParent() ? null :
                                dialect.checkIdentifierText(identifier, InspectionManager.getInstance(identifier.getProject()), true);
    if (problem != null) {
      // Only the description is used. The problem's fixes and highlight type are dropped.
      holder.createErrorAnnotation(identifier, problem.getDescriptionTemplate());
    }

    TextAttributesKey key = getTextAttributes(identifier, target);
    // Identifiers whose target does not resolve stay uncolored.
    if (key != null) {
      Annotation annotation = holder.createInfoAnnotation(identifier, null);
      annotation.setTextAttributes(key);
    }
  }

  /**
   * A star, or the name of a call to a function the dialect defines: the parser takes such a word as a name even
   * where it is reserved, so its text is not checked.
   */
  private static boolean isNamedByTheLanguage(@NotNull SqlIdentifier identifier) {
    if ("*".equals(identifier.getText())) return true;
    PsiElement parent = identifier.getParent();
    PsiElement call = parent == null ? null : parent.getParent();
    // This holds only when the reference is the call's name and the function has a definition.
    // Unknown function names are still checked.
    return call instanceof SqlFunctionCallExpression && ((SqlFunctionCallExpression)call).getNameElement() == parent &&
           ((SqlFunctionCallExpression)call).getFunctionDefinition() != null;
  }

  /**
   * What the identifier names: the resolve target of the reference it is part of, or the
   * definition it names; null when it names nothing known.
   */
  @Nullable
  public static PsiElement getTargetElement(@NotNull SqlIdentifier identifier) {
    PsiElement parent = identifier.getParent();
    if (parent instanceof SqlReferenceExpression) {
      return ((SqlReferenceExpression)parent).resolve();
    }
    // An identifier inside a definition that is not its name gives null.
    if (parent instanceof SqlDefinition && ((SqlDefinition)parent).getNameElement() == identifier) {
      return parent;
    }
    return null;
  }

  @Nullable
  static TextAttributesKey getTextAttributes(@NotNull SqlIdentifier identifier, @Nullable Object target) {
    if (target == null) return null;
    // Built-in functions and reserved entities are tested before kinds, since they are neither
    // DasObject nor SqlDefinition.
    if (target instanceof BuiltinFunction || target instanceof ReservedEntity) return SqlSyntaxHighlighter.SQL_SYNTHETIC_ENTITY;
    ObjectKind kind = target instanceof DasObject ? ((DasObject)target).getKind() :
                      target instanceof SqlDefinition ? ((SqlDefinition)target).getKind() : null;
    // The order matters: labels and variables win over the local-alias test, so a local definition
    // of kind VARIABLE is colored as a variable.
    if (kind == SqlDbElementType.LABEL) return SqlSyntaxHighlighter.SQL_LABEL;
    if (kind == ObjectKind.VARIABLE || kind == SqlDbElementType.SYSTEM_VARIABLE || kind == ObjectKind.ARGUMENT) {
      return SqlSyntaxHighlighter.SQL_VARIABLE;
    }
    if (kind == SqlDbElementType.LOCAL_ALIAS || target instanceof SqlLocalDefinition) return SqlSyntaxHighlighter.SQL_LOCAL_ALIAS;
    if (kind == ObjectKind.TABLE || kind == ObjectKind.VIEW || kind == ObjectKind.MAT_VIEW) return SqlSyntaxHighlighter.SQL_TABLE;
    if (kind == ObjectKind.COLUMN) return SqlSyntaxHighlighter.SQL_COLUMN;
    if (kind == ObjectKind.SCHEMA || kind == ObjectKind.DATABASE) return SqlSyntaxHighlighter.SQL_SCHEMA;
    if (kind == ObjectKind.ROUTINE) return SqlSyntaxHighlighter.SQL_PROCEDURE;
    // Any other or null kind, from a resolved target of any other type, gets the generic color.
    return SqlSyntaxHighlighter.SQL_DATABASE_OBJECT;
  }
}
