/*
 * Builds the options panel of the import dialog, and on build copies the choices into the import
 * builder: an error-writer factory with its path, the insert-as-null flag and the lock-table flag.
 * The boxes start from the saved ImportSettings values. The default errors path is the saved error
 * directory, or the user home, plus the producer or table name. As a graph observer it reports no
 * changes, passes nothing on and has no dependents, so propagation that reaches it completes at
 * once with null.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dbimport.HandleErrorTask;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportSettings;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SystemProperties;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Import options below the table editor: where to write the rows that fail, whether values that
 * cannot be converted go in as null, and whether the table is locked (fast mode) during the import.
 * The choices start from the ones saved by {@link ImportSettings}.
 */
public class ImportSettingsComponent implements ImportComponent<Object, Object> {
  private static final int STRUT = 5;
  /**
   * Appended to the source name: producer "orders" with error directory "/tmp" gives
   * "/tmp/orders_errors.txt".
   */
  private static final String ERRORS_FILE_SUFFIX = "_errors.txt";

  private final JPanel myPanel;
  private final JCheckBox myWriteErrorsBox;
  private final JTextField myErrorsPathField;
  private final JCheckBox myInsertAsNullBox;
  private final JCheckBox myLockTableBox;

  public ImportSettingsComponent(@NotNull ImportAction.ImportEditorContext context) {
    myWriteErrorsBox = new JCheckBox("Write errors to file:", ImportSettings.getWriteErrors());
    myErrorsPathField = new JTextField(getDefaultErrorsPath(context));
    // The path field can be edited only while writing errors is checked, and the listener keeps
    // the two in step on each toggle.
    myErrorsPathField.setEnabled(myWriteErrorsBox.isSelected());
    myWriteErrorsBox.addActionListener(e -> myErrorsPathField.setEnabled(myWriteErrorsBox.isSelected()));
    myInsertAsNullBox = new JCheckBox("Insert inconvertible values as null", ImportSettings.getInsertAsNull());
    myLockTableBox = new JCheckBox("Disable indices and triggers, lock table", ImportSettings.getImportModality());
    // Fast mode is offered only for an existing table on a database that supports it.
    myLockTableBox.setVisible(context.getBuilder().getImportType().isTableCreated() && context.getManager().isSupportFastMode());

    JPanel errorsPanel = new JPanel(new BorderLayout());
    errorsPanel.add(myWriteErrorsBox, BorderLayout.WEST);
    errorsPanel.add(myErrorsPathField, BorderLayout.CENTER);
    myPanel = new JPanel();
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    myPanel.add(errorsPanel);
    addStrut(myPanel);
    myPanel.add(myInsertAsNullBox);
    addStrut(myPanel);
    myPanel.add(myLockTableBox);
  }

  /**
   * Adds the vertical gap used between the option rows.
   */
  public static void addStrut(@NotNull JPanel panel) {
    panel.add(Box.createVerticalStrut(STRUT));
  }

  @NotNull
  private static String getDefaultErrorsPath(@NotNull ImportAction.ImportEditorContext context) {
    // Each null falls back to the next source: the user home when no error directory is saved, and
    // the table name when the builder has no producer name.
    String directory = StringUtil.notNullize(ImportSettings.getErrorDirectory(), SystemProperties.getUserHome());
    String name = StringUtil.notNullize(context.getBuilder().getProducerName(), context.getTableName());
    return new File(directory, name + ERRORS_FILE_SUFFIX).getPath();
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
    // The path is read and trimmed once, here, and is null when writing errors is off; later edits
    // to the field do not reach an already built task info.
    String path = myWriteErrorsBox.isSelected() ? myErrorsPathField.getText().trim() : null;
    // The lambda opens a FileWriter only when the factory is called, and only if a path was
    // chosen. The table is locked only while the box is visible, so a saved checked state has no
    // effect on a new table or a database without fast mode.
    builder.errorTaskInfo(new HandleErrorTask.ErrorTaskInfo(() -> path == null ? null : (Writer)new FileWriter(path), path))
           .insertAsNull(myInsertAsNullBox.isSelected())
           .lockTable(myLockTableBox.isVisible() && myLockTableBox.isSelected());
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    return true;
  }

  @Override
  public @Nullable ValidationInfo validate() {
    // Only a blank path with the box checked blocks the import; whether the file can be written is
    // not checked here.
    if (myWriteErrorsBox.isSelected() && StringUtil.isEmptyOrSpaces(myErrorsPathField.getText())) {
      return new ValidationInfo("Errors file is not specified", myErrorsPathField);
    }
    return null;
  }

  /**
   * This component makes no changes of its own, so the listener is not kept.
   */
  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener<?> listener) {
  }

  @Override
  public @NotNull CompletionStage<Object> notifyChanged(@Nullable Object object) {
    // Nothing is passed on; because dependsOn always returns false, no component runs after this
    // one.
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    return false;
  }
}
