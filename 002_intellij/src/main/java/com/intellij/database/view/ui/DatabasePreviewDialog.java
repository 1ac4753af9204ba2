/*
 * Dialog that shows a SQL query for a data source in a preview panel, with a caller-supplied title
 * and label. When the message list is not empty, an error indicator holding all the messages
 * appears to the right of the label. init in the constructor builds the content through
 * createCenterPanel, and getStatement then returns the panel's query.
 */
package com.intellij.database.view.ui;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ErrorLabel;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabasePreviewDialog extends DialogWrapper {
  private final Project myProject;
  private final DbDataSource mySource;
  private final List<DasNamespace> mySearchPath;
  private final String myQuery;
  private SqlPreviewPanel myPreviewPanel;
  private String myLabelText;
  private final @NotNull List<String> myMessages;

  public DatabasePreviewDialog(@NotNull Project project,
                               @NotNull DbDataSource dataSource,
                               @Nullable List<DasNamespace> searchPath,
                               @NotNull String title,
                               @NotNull String labelText,
                               @NotNull String query,
                               @NotNull List<String> messages) {
    super(project);
    myProject = project;
    mySource = dataSource;
    mySearchPath = searchPath;
    myQuery = query;
    myLabelText = labelText;
    myMessages = messages;
    setTitle(title);
    // Must come last: init calls createCenterPanel, which reads every field set above.
    init();
  }

  @Override
  protected @NotNull String getDimensionServiceKey() {
    // The class name is both the key under which the dialog's size and position are remembered and
    // the key given to the preview panel.
    return getClass().getName();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    // The preview panel gets a callback that closes this dialog with the cancel exit code.
    myPreviewPanel = new SqlPreviewPanel(myProject, mySource, mySearchPath, myQuery, getDimensionServiceKey(), () -> close(CANCEL_EXIT_CODE));
    JPanel northPanel = new JPanel(new BorderLayout());
    northPanel.add(new JLabel(myLabelText), BorderLayout.CENTER);
    if (!myMessages.isEmpty()) {
      ErrorLabel error = new ErrorLabel("There are errors!", UIUtil.getBalloonErrorIcon());
      // Each message goes on its own line of the error text.
      error.setErrorText(StringUtil.join(myMessages, "\n"), JBColor.RED);
      northPanel.add(error, BorderLayout.EAST);
    }
    panel.add(northPanel, BorderLayout.NORTH);
    panel.add(myPreviewPanel, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Usable only after construction, because myPreviewPanel is created during init.
   */
  public String getStatement() {
    return myPreviewPanel.getQuery();
  }
}
