/*
 * Qualifies a SQL identifier by inserting a dotted, dialect-quoted prefix in front of it. The list
 * variant removes duplicate qualifier paths while keeping first-seen order. It applies a single
 * remaining path directly, or else shows a popup whose choice calls the single-path variant. The
 * insertion is a plain text edit of the document inside a write command.
 */
package com.intellij.sql.intentions;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlIntentionUtil {

  /**
   * Yields the token's parent when it is an identifier, and null for a null token or any other
   * parent.
   */
  @Nullable
  static SqlIdentifier getIdentifier(PsiElement tokenAt) {
    PsiElement parent = tokenAt != null ? tokenAt.getParent() : null;
    return parent instanceof SqlIdentifier ? (SqlIdentifier)parent : null;
  }

  public static void qualifyReference(@NotNull final Iterable<String> names, @NotNull final SqlIdentifier identifier) {
    final SqlLanguageDialectEx dialectEx = SqlImplUtil.getSqlDialectSafe(identifier);
    // Each name is quoted by the dialect's rules and the parts are joined with dots, so the names
    // s and t give `s.t` plus whatever quoting the dialect requires.
    final String quoted = StringUtil.join(JBIterable.from(names).transform(v -> {
      return dialectEx.quoteIdentifier(identifier.getProject(), v);
    }), ".");

    PsiFile file = identifier.getContainingFile();
    if (file == null) return;
    final Document document = PsiDocumentManager.getInstance(identifier.getProject()).getDocument(file);
    if (document == null) return;

    WriteCommandAction.runWriteCommandAction(
      identifier.getProject(), "Qualify identifier", null, () -> {
        // Inserts at the identifier's start offset with a trailing dot, so `id` becomes `s.t.id`.
        document.insertString(identifier.getTextRange().getStartOffset(), quoted + ".");
      }, file);
  }

  public static void qualifyReference(@NotNull final List<? extends Iterable<String>> names,
                                      @NotNull final SqlIdentifier identifier,
                                      @NotNull final Editor editor) {

    if (names.isEmpty()) return;

    // Dedupes by the paths' own equality while keeping their order, so the popup lists candidates
    // in the order given.
    final Set<? extends Iterable<String>> set = ContainerUtil.newLinkedHashSet(names);
    final List<? extends Iterable<String>> filtered = ContainerUtil.newArrayList(set);

    if (filtered.size() == 1) {
      qualifyReference(filtered.get(0), identifier);
      return;
    }

    List<String> list = ContainerUtil.newArrayList();
    for (Iterable<String> v : filtered) {
      // Labels are joined without quoting, e.g. `s.t.id`, while the inserted text is quoted by the
      // dialect.
      list.add(StringUtil.join(v, ".") + "." + identifier.getName());
    }

    final List<String> finalList = list;
    JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<Integer>("Qualify With...",
                                                                                JBIterable.generate(0, v -> v + 1).take(finalList.size()).toList()) {

      @NotNull
      @Override
      public String getTextFor(Integer value) {
        return finalList.get(value);
      }

      @Override
      public PopupStep onChosen(Integer selectedValue, boolean finalChoice) {
        SqlIntentionUtil.qualifyReference(filtered.get(selectedValue), identifier);
        // Ends the popup after this single selection.
        return FINAL_CHOICE;
      }
    }).showInBestPositionFor(editor);
  }
}
