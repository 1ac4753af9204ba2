/*
 * Quick fix and intention that lets the user choose a SQL dialect for the current file. It looks
 * up the file's virtual file. Files that pass the action's filter get a dialect popup, and the
 * rest open the dialects settings page.
 */
package com.intellij.sql.highlighting;

import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.ChangeDialectAction;
import com.intellij.sql.dialects.SqlDialectsConfigurable;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeSqlDialectIntentionFix extends IntentionAndQuickFixAction  {
  @NotNull
  @Override
  public String getName() {
    // The display name is the family text, so both read the same.
    return getFamilyName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return SqlMessages.message("quickfix.change.dialect.family.text");
  }

  @Override
  public boolean startInWriteAction() {
    // No write action is started: the fix only shows a popup or a settings page and edits no
    // document here.
    return false;
  }

  @Override
  public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
    VirtualFile virtualFile = PsiUtilCore.getVirtualFile(file);
    // A file with no virtual file has nothing to change, so the fix does nothing.
    if (virtualFile == null) return;
    // Files the filter rejects get the settings page instead of the popup.
    if (!ChangeDialectAction.FILE_FILTER(project).value(virtualFile)) {
      SqlDialectsConfigurable.openDialectsConfigurable(project, file.getVirtualFile());
      return;
    }
    ListPopup popup = ChangeDialectAction.buildDialectsPopup(project, JBIterable.of(virtualFile));
    // The popup is placed at the editor when there is one, otherwise in the focus center.
    if (editor != null) popup.showInBestPositionFor(editor);
    else popup.showInFocusCenter();
  }
}
