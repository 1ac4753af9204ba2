/*
 * Runs an import into a database element and marks the target table as busy while it runs.
 * importData saves the import settings, adds the table to a shared concurrent set, builds the
 * reader input and a modifier, and starts the statements. The table leaves the set when the
 * returned stage completes, or at once if setup throws first. isBusy lets any caller ask whether a
 * table, or a child of a table, is currently in that set.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataImporter {
  /**
   * Shared by every importer; being a set, a table has at most one entry even if several imports
   * lock it.
   */
  private static final Set<DasTable> ourBusyTables = ContainerUtil.newConcurrentSet();
  private final Project myProject;
  private final DbElement myElement;
  private final ImportAction.InputType myInputType;
  private final ImportInfo myInfo;

  public DataImporter(@NotNull Project project, @NotNull DbElement element, @NotNull ImportAction.InputType inputType, @Nullable ImportInfo info) {
    myProject = project;
    myElement = element;
    myInputType = inputType;
    myInfo = info;
  }

  public void importData() throws IOException {
    // Without import info nothing runs, and lockTable and unlockTable rely on it being non-null.
    if (myInfo == null) return;

    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(myElement);
    DbDataSource dataSource = myElement.getDataSource();
    ImportSettings.store(myInfo, dialect, dataSource.getDatabaseProductVersion());
    lockTable();
    // Stays true until the asynchronous run has been started; if any earlier step throws, the
    // finally block releases the lock, otherwise release is left to the completion callback.
    boolean unlockTable = true;
    try {
      DasNamespace namespace = DbImplUtil.getSearchPathObjectForSwitch(myElement);
      ReaderTask.Input input = myInputType.createInput(myInfo);
      ImportDatabaseModifier modifier = new ImportDatabaseModifier(dataSource, myInfo, myProject, dialect, input, namespace);
      modifier.getContext().include(myElement);
      // When the element is a table there is nothing else to focus; otherwise focus goes to the
      // table named in the import info.
      modifier.getContext().setElementToFocus(myElement instanceof DbTable ? null : myInfo.getTable());
      modifier.runStatements(false).whenComplete((result, exception) -> unlockTable());
      unlockTable = false;
    }
    finally {
      if (unlockTable) {
        unlockTable();
      }
    }
  }

  private void lockTable() {
    // Locking is opt-in through the import info, and only an element that is a table can be
    // marked.
    if (!ObjectUtils.assertNotNull(myInfo).shouldLockTable()) return;
    if (myElement instanceof DasTable) {
      ourBusyTables.add((DasTable)myElement);
    }
  }

  private void unlockTable() {
    // Checks the same two conditions as lockTable, so a removal happens only where an add did.
    if (!ObjectUtils.assertNotNull(myInfo).shouldLockTable()) return;
    if (myElement instanceof DasTable) {
      ourBusyTables.remove(myElement);
    }
  }

  public static boolean isBusy(@Nullable Object element) {
    DasTable table = getElement(element);
    return table != null && ourBusyTables.contains(table);
  }

  /**
   * A DasTableChild resolves to its owning table, so a child of a busy table also reports busy;
   * any other object, or null, yields null.
   */
  private static DasTable getElement(@Nullable Object element) {
    return element instanceof DasTableChild ? ((DasTableChild)element).getTable() :
           element instanceof DasTable ? (DasTable)element : null;
  }
}
