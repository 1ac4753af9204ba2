/*
 * Forwards the Enter key in SQL files to the Enter handler supplied by the file's dialect. Each
 * hook looks the dialect up again and returns Continue when the dialect is not a
 * SqlLanguageDialectEx or offers no handler, so other delegates and the default Enter action run
 * unchanged. Otherwise it returns whatever the dialect's handler decides.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegateAdapter;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class SqlEnterHandlerDelegate extends EnterHandlerDelegateAdapter {
  @Override
  public Result preprocessEnter(@NotNull PsiFile file,
                                @NotNull Editor editor,
                                @NotNull Ref<Integer> caretOffset,
                                @NotNull Ref<Integer> caretAdvance,
                                @NotNull DataContext dataContext,
                                EditorActionHandler originalHandler) {
    // tryCast yields null when there is no dialect or it is not the extended type, and both cases
    // fall through to Continue.
    SqlLanguageDialectEx dialectEx = ObjectUtils.tryCast(DbSqlUtil.getSqlDialect(file), SqlLanguageDialectEx.class);
    if (dialectEx == null) return Result.Continue;
    EnterHandlerDelegate handler = dialectEx.getEnterHandler();
    if (handler == null) return Result.Continue;
    // The caret offset and advance refs are passed through, so the dialect's handler may move
    // where the line break goes.
    return handler.preprocessEnter(file, editor, caretOffset, caretAdvance, dataContext, originalHandler);
  }

  @Override
  public Result postProcessEnter(@NotNull PsiFile file, @NotNull Editor editor, @NotNull DataContext dataContext) {
    // No state is kept between the two hooks, so the dialect and its handler are looked up again
    // here.
    SqlLanguageDialectEx dialectEx = ObjectUtils.tryCast(DbSqlUtil.getSqlDialect(file), SqlLanguageDialectEx.class);
    if (dialectEx == null) return Result.Continue;
    EnterHandlerDelegate handler = dialectEx.getEnterHandler();
    if (handler == null) return Result.Continue;
    return handler.postProcessEnter(file, editor, dataContext);
  }
}
