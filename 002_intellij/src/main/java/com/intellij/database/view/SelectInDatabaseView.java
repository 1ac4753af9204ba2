/*
 * Provides the "select in" target for the database tool window. Registered providers map a
 * selection context to a database element, and askProviders combines their answers. canSelect
 * needs a file that is not a directory plus an answer, and selectIn selects that answer in the
 * database view.
 */
package com.intellij.database.view;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.psi.DbElement;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class SelectInDatabaseView implements SelectInTarget, DumbAware {
  @NonNls
  public static final String DATABASE = DatabaseMessages.message("select.in.database.view");
  public static final ExtensionPointName<Function<SelectInContext, DbElement>> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.database.selectInProvider");

  @Override
  public String toString() {
    return DATABASE;
  }

  @Nullable
  public static DbElement askProviders(SelectInContext context) {
    DbElement element = null;
    // Providers are asked in order, and a later answer replaces the current one only if it is
    // nested strictly inside it. For example, a schema followed by a table in that schema gives
    // the table, while an unrelated later answer is ignored.
    for (Function<SelectInContext, DbElement> provider : EXTENSION_POINT_NAME.getExtensions()) {
      DbElement cur = provider.fun(context);
      if (cur != null) {
        if (element == null || PsiTreeUtil.isAncestor(element, cur, true)) {
          element = cur;
        }
      }
    }
    return element;
  }

  @Override
  public boolean canSelect(SelectInContext context) {
    VirtualFile file = context.getVirtualFile();
    // The context's file is used without a null check, and directories are never selectable.
    return !file.isDirectory() && askProviders(context) != null;
  }

  @Override
  public void selectIn(SelectInContext context, boolean requestFocus) {
    DbElement dbElement = askProviders(context);
    if (dbElement != null) DatabaseView.select(dbElement, requestFocus);
  }

  @Override
  public String getToolWindowId() {
    return ToolWindowId.DATABASE_VIEW;
  }

  @Override
  public String getMinorViewId() {
    return null;
  }

  @Override
  public float getWeight() {
    // The weight places this target among the other select-in targets.
    return 4.5F;
  }
}
