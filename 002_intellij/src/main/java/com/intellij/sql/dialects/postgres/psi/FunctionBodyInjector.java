/*
 * Decides which language a Postgres routine body written as a string literal should be edited in,
 * and injects that language into the literal. getLanguagesToInject admits only string literals in
 * a Postgres dialect. calcBodyLanguage then checks that the literal is the body of a CREATE
 * procedure statement (after AS) or of a statement starting with DO, and reads the element after
 * LANGUAGE. getBlockByLangSpec maps that spec to a Language and falls back to findLanguage, which
 * looks up a file type by extension. The static lookups also run with a null registrar from the
 * lazy code-block parser.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.util.Case;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.tree.injected.MultiHostRegistrarImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.postgres.PgTypes;
import com.intellij.sql.dialects.postgres.PostgresDialect;
import com.intellij.sql.dialects.postgres.PostgresElementTypes;
import com.intellij.sql.dialects.postgres.PostgresOptionalKeywords;
import com.intellij.sql.dialects.postgres.PostgresReservedKeywords;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FunctionBodyInjector implements MultiHostInjector {

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    if (!(context instanceof SqlStringLiteralExpression)) return;
    if (!SqlImplUtil.getSqlDialectSafe(context).getDatabaseDialect().getFamilyId().isPostgres()) return;

    // A null language means the literal is not a routine body or its language has no match, so
    // nothing is injected.
    Language language = calcBodyLanguage(context.getNode(), context, registrar);
    if (language == null) return;

    SqlStringLiteralExpression host = (SqlStringLiteralExpression)context;
    registrar.startInjecting(language);
    // The injected range is the literal's value range, which keeps the quoting out of the injected
    // text.
    registrar.addPlace(null, null, host, ElementManipulators.getValueTextRange(host));
    registrar.doneInjecting();
  }

  @Nullable
  public static Language calcBodyLanguage(@NotNull ASTNode node, @NotNull PsiElement context, @Nullable MultiHostRegistrar registrar) {
    ASTNode nodeParent = ObjectUtils.assertNotNull(node.getTreeParent());

    // When the literal is wrapped in a lazy code block, that block is what sits beside AS and
    // LANGUAGE, so the search moves up one level.
    if (nodeParent.getElementType() == PostgresElementTypes.PG_LAZY_CODE_BLOCK) {
      node = nodeParent;
      nodeParent = ObjectUtils.assertNotNull(node.getTreeParent());
    }

    SqlStatement statement = PsiTreeUtil.getParentOfType(context, SqlStatement.class, false);

    // Only CREATE procedure statements and statements whose first token is DO qualify; any other
    // statement, or none at all, yields null.
    if (!(statement instanceof SqlCreateProcedureStatement) && (statement == null || statement.getFirstChild().getNode().getElementType() != PgTypes.PG_DO)) {
      return null;
    }
    ASTNode asNode = TreeUtil.findSiblingBackward(node, PostgresReservedKeywords.PG_AS);
    // A CREATE statement's body must have an AS keyword among its earlier siblings; DO blocks need
    // no AS.
    if (statement instanceof SqlCreateProcedureStatement && asNode == null) return null;
    // LANGUAGE may come before or after the body, so the search starts at the parent's first child
    // rather than at the literal.
    ASTNode langNode = TreeUtil.findSibling(nodeParent.getFirstChildNode(), PostgresOptionalKeywords.PG_LANGUAGE);
    PsiElement lang = langNode == null ? null : SqlImplUtil.getSiblingToTheRightOfType(langNode.getPsi(), true, PsiElement.class);

    // If the literal is itself the language name, as in LANGUAGE 'plpgsql', it is not a body.
    if (lang != null && lang == context) return null;

    // With no LANGUAGE clause the text is null, which getBlockByLangSpec maps to the PL dialect.
    String text = lang == null ? null : lang.getText();
    return getBlockByLangSpec(text, registrar);
  }

  @Nullable
  public static Language getBlockByLangSpec(@Nullable String text, @Nullable MultiHostRegistrar registrar) {
    // Lowercasing makes the spec match regardless of case.
    text = text == null ? null : Case.LOWER.apply(text);
    if (text == null) return PostgresDialect.PlDialect.INSTANCE;

    // Strips a leading plpg or pl and a trailing u, for example plpythonu becomes python, plperlu
    // becomes perl, plpgsql becomes sql and plv8 becomes v8.
    text = text.substring(text.startsWith("plpg") ? 4 : text.startsWith("pl") ? 2 : 0,
                          text.endsWith("u") ? text.length() - 1 : text.length());

    Language language = null;
    String extension = text;

    // If the Python or JS language is not registered, findLanguageByID returns null and the lookup
    // falls back to file types for the extension py or js.
    if (text.contains("sql")) {
      language = PostgresDialect.PlDialect.INSTANCE;
    }
    else if (text.contains("python")) {
      language = Language.findLanguageByID("Python");
      extension = "py";
    }
    else if (text.equals("v8")) {
      language = Language.findLanguageByID("JS");
      extension = "js";
    }
    // Unmapped specs, such as perl, are tried directly as file extensions.
    return language == null ? findLanguage(registrar, text, extension) : language;
  }

  @Nullable
  public static Language findLanguage(@Nullable MultiHostRegistrar registrar, String name, String extension) {
    FileTypeManager typeManager = FileTypeManager.getInstance();

    // The stripped name is tried as an extension first and the mapped extension second; for
    // unmapped specs both are the same string.
    FileType fileType = typeManager.getFileTypeByExtension(name);
    if (fileType == UnknownFileType.INSTANCE) {
      fileType = typeManager.getFileTypeByExtension(extension);
    }

    if (fileType instanceof LanguageFileType) {
      // Only the platform registrar implementation takes a file extension; with any other or a
      // null registrar the language is still returned.
      if (registrar instanceof MultiHostRegistrarImpl) {
        ((MultiHostRegistrarImpl)registrar).setFileExtension(extension);
      }
      return ((LanguageFileType)fileType).getLanguage();
    }

    return null;
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    return Collections.singletonList(SqlStringLiteralExpressionImpl.class);
  }
}
