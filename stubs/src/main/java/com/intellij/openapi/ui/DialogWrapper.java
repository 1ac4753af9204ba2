// Stand-in for the host platform: a dialog with a center panel and OK/Cancel; shown as a modal Swing dialog.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  private static final String CLIENT_PROPERTY = "DialogWrapper";

  private final Project myProject;
  private final JPanel myContentPanel = new JPanel(new BorderLayout());
  private String myTitle = "";
  private JDialog myDialog;
  private int myExitCode = CANCEL_EXIT_CODE;
  private final Action myOKAction = new AbstractAction("OK") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doOKAction();
    }
  };
  private final Action myCancelAction = new AbstractAction("Cancel") {
    @Override
    public void actionPerformed(ActionEvent e) {
      close(CANCEL_EXIT_CODE);
    }
  };

  protected DialogWrapper(@Nullable Project project, boolean canBeParent) {
    myProject = project;
    myContentPanel.putClientProperty(CLIENT_PROPERTY, this);
  }

  protected DialogWrapper(@Nullable Project project) {
    this(project, true);
  }

  protected DialogWrapper(boolean canBeParent) {
    this(null, canBeParent);
  }

  @Nullable
  protected abstract JComponent createCenterPanel();

  /** Builds the content: the center panel and the OK/Cancel row. */
  protected void init() {
    JComponent center = createCenterPanel();
    if (center != null) myContentPanel.add(center, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(new JButton(myOKAction));
    buttons.add(new JButton(myCancelAction));
    myContentPanel.add(buttons, BorderLayout.SOUTH);
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  public void setTitle(String title) {
    myTitle = title;
    if (myDialog != null) myDialog.setTitle(title);
  }

  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public JComponent getContentPanel() {
    return myContentPanel;
  }

  @NotNull
  protected Action getOKAction() {
    return myOKAction;
  }

  @NotNull
  protected Action getCancelAction() {
    return myCancelAction;
  }

  protected void doOKAction() {
    if (myOKAction.isEnabled()) close(OK_EXIT_CODE);
  }

  public void close(int exitCode) {
    myExitCode = exitCode;
    if (myDialog != null) myDialog.dispose();
  }

  public int getExitCode() {
    return myExitCode;
  }

  public boolean isOK() {
    return myExitCode == OK_EXIT_CODE;
  }

  /** Shows the dialog modally; true when it was closed with OK. */
  public boolean showAndGet() {
    show();
    return isOK();
  }

  public void show() {
    if (java.awt.GraphicsEnvironment.isHeadless()) {
      // no display: the dialog is accepted with what it holds, as a user pressing OK at once would
      doOKAction();
      return;
    }
    myDialog = new JDialog((Window)null, myTitle, JDialog.ModalityType.APPLICATION_MODAL);
    myDialog.setContentPane(myContentPanel);
    myDialog.pack();
    myDialog.setLocationRelativeTo(null);
    myDialog.setVisible(true);
  }

  @Nullable
  public Window getWindow() {
    return myDialog != null ? myDialog : SwingUtilities.getWindowAncestor(myContentPanel);
  }

  /** The dialog whose content holds the component, or null. */
  @Nullable
  public static DialogWrapper findInstance(@Nullable Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (c instanceof JComponent && ((JComponent)c).getClientProperty(CLIENT_PROPERTY) instanceof DialogWrapper) {
        return (DialogWrapper)((JComponent)c).getClientProperty(CLIENT_PROPERTY);
      }
    }
    return null;
  }
}
