/*
 * Injects a script language into the raw body of Exasol CREATE statements. The injector accepts
 * only raw-input elements in the Exasol dialect. It works out the body language by walking back
 * over the tokens before the body, then registers the element's value range as a single injection
 * place. The language keyword maps to a platform language ID, defaults to Lua when absent, and
 * otherwise falls back to the Postgres function-body lookup.
 */
package com.intellij.sql.dialects.exasol.psi;

import com.intellij.database.util.Case;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.exasol.ExasolTypes;
import com.intellij.sql.dialects.postgres.psi.FunctionBodyInjector;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlInjectableRawInput;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExaScriptBodyInjector implements MultiHostInjector {
  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    if (!(context instanceof SqlInjectableRawInput)) return;
    if (!SqlImplUtil.getSqlDialectSafe(context).getID().equals("Exasol")) return; // NON-NLS
    Language language = calcBodyLanguage(context, registrar);
    if (language == null) return;
    SqlInjectableRawInput rawInput = (SqlInjectableRawInput)context;
    registrar.startInjecting(language);
    // Uses the manipulator's value range rather than the whole element, with no prefix or suffix.
    registrar.addPlace(null, null, rawInput, ElementManipulators.getValueTextRange(rawInput));
    registrar.doneInjecting();
  }

  @Nullable
  public static Language calcBodyLanguage(@NotNull PsiElement context, @Nullable MultiHostRegistrar registrar) {
    PsiElement prev = null;
    PsiElement parent = context.getParent();
    // Outside a create statement prev stays null, so both loops are skipped and the body defaults
    // to Lua.
    if (parent instanceof SqlCreateStatement) {
      prev = context;
    }
    // Scans backward from the body for SET, SCALAR or ADAPTER and steps past it; if none is found
    // the loop ends with prev null.
    for (; prev != null; prev = prev.getPrevSibling()) {
      if (prev instanceof LeafPsiElement) {
        IElementType type = ((LeafPsiElement)prev).getElementType();
        if (type == ExasolTypes.EXA_SET || type == ExasolTypes.EXA_SCALAR || type == ExasolTypes.EXA_ADAPTER) {
          prev = prev.getPrevSibling();
          break;
        }
      }
    }
    // Skips non-keyword, non-identifier siblings until the first keyword or identifier: "CREATE OR
    // REPLACE PYTHON SCALAR SCRIPT" stops on PYTHON, while "CREATE SCALAR SCRIPT" stops on CREATE,
    // which means no language was given and resolves to null.
    while (prev != null) {
      ASTNode node = prev.getNode();
      IElementType type = node.getElementType();
      if (type instanceof SqlKeywordTokenType || type == SqlTokens.SQL_IDENT) {
        if (type == ExasolTypes.EXA_CREATE || type == ExasolTypes.EXA_OR || type == ExasolTypes.EXA_REPLACE) {
          prev = null;
        }
        break;
      }
      prev = prev.getPrevSibling();
    }
    return getBlockByLangSpec(prev == null ? null : prev.getText(), registrar);
  }

  @Nullable
  public static Language getBlockByLangSpec(@Nullable String type, @Nullable MultiHostRegistrar registrar) {
    // A null type is the default Lua case; other names are lower-cased so matching ignores case.
    type = type == null ? "lua" : Case.LOWER.apply(type);
    Language language = null;
    String langName = type;
    if (type.equals("r")) {
      language = Language.findLanguageByID("R");
      langName = "r";
    }
    else if (type.contains("python")) {
      language = Language.findLanguageByID("Python");
      langName = "py";
    }
    else if (type.equals("lua")) {
      language = Language.findLanguageByID("Lua");
      langName = "lua";
    }
    else if (type.equals("java")) {
      language = Language.findLanguageByID("Java");
      langName = "java";
    }

    // When the platform has no language for the ID, the lowered type and extension name go to the
    // shared lookup.
    return language == null ? FunctionBodyInjector.findLanguage(registrar, type, langName) : language;
  }

  @Override
  public @NotNull List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    return Collections.singletonList(SqlInjectableRawInput.class);
  }
}
