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
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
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

  protected final Project myProject;
  private final JPanel myContentPanel = new JPanel(new BorderLayout());
  private String myTitle = "";
  private JDialog myDialog;
  private int myExitCode = CANCEL_EXIT_CODE;
  protected final Action myOKAction = new AbstractAction("OK") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doOKAction();
    }
  };
  protected final Action myCancelAction = new AbstractAction("Cancel") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doCancelAction();
    }
  };

  /**
   * canBeParent is ignored in this stub, unlike the platform, where it decides whether the dialog
   * may own other windows.
   */
  protected DialogWrapper(@Nullable Project project, boolean canBeParent) {
    myProject = project;
    myContentPanel.putClientProperty(CLIENT_PROPERTY, this);
    createDefaultActions();
  }

  /** Called from the constructor; subclasses adjust myOKAction and myCancelAction here. */
  protected void createDefaultActions() {
  }

  /** The host validates periodically from here on; the stand-in validates only on OK. */
  protected void initValidation() {
  }

  protected boolean isMoveHelpButtonLeft() {
    return true;
  }

  protected boolean shouldAddErrorNearButtons() {
    return false;
  }

  protected int getErrorTextAlignment() {
    return SwingConstants.LEFT;
  }

  /** The root pane of the shown dialog, or null before it is shown. */
  @Nullable
  public JRootPane getRootPane() {
    return myDialog == null ? null : myDialog.getRootPane();
  }

  /** Releases what the dialog holds; called when it closes. */
  protected void dispose() {
    com.intellij.openapi.util.Disposer.dispose(myDisposable);
  }

  protected DialogWrapper(@Nullable Project project) {
    this(project, true);
  }

  /** A dialog over the given component (its project is not known). */
  protected DialogWrapper(@NotNull Component parent, boolean canBeParent) {
    // The parent is ignored too, so the dialog has no owner window and is centred on the screen.
    // The platform instead places it over the parent.
    this((Project)null, canBeParent);
  }

  protected DialogWrapper(boolean canBeParent) {
    this((Project)null, canBeParent);
  }

  @Nullable
  protected abstract JComponent createCenterPanel();

  /** Builds the content: the center panel and the OK/Cancel row. */
  protected void init() {
    JComponent north = createNorthPanel();
    if (north != null) myContentPanel.add(north, BorderLayout.NORTH);
    JComponent center = createCenterPanel();
    if (center != null) myContentPanel.add(center, BorderLayout.CENTER);
    JComponent south = createSouthPanel();
    if (south != null) myContentPanel.add(south, BorderLayout.SOUTH);
  }

  /** What stands above the center panel; nothing by default. */
  @Nullable
  protected JComponent createNorthPanel() {
    return null;
  }

  /** The row of buttons. */
  @Nullable
  protected JComponent createSouthPanel() {
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (Action action : createActions()) buttons.add(new JButton(action));
    return buttons;
  }

  @NotNull
  protected Action getHelpAction() {
    return myHelpAction;
  }

  /** Shows the help topic of the dialog; there is none here. */
  protected void doHelpAction() {
  }

  private final Action myHelpAction = new AbstractAction("Help") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doHelpAction();
    }
  };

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

  public void setOKActionEnabled(boolean isEnabled) {
    myOKAction.setEnabled(isEnabled);
  }

  @NotNull
  protected Action getCancelAction() {
    return myCancelAction;
  }

  protected void doOKAction() {
    if (myOKAction.isEnabled()) close(OK_EXIT_CODE);
  }

  public void close(int exitCode) {
    myClosed = true;
    myExitCode = exitCode;
    if (myDialog != null) myDialog.dispose();
    dispose();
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
      runQueuedWork();
      DialogBuilder.answer(myContentPanel);
      java.util.Set<Component> shown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
      labels(myContentPanel, shown);
      doOKAction();
      if (!myClosed) ourOpen.put(this, shown); // its OK's work may still close it (see printOpenDialogs)
      return;
    }
    myDialog = new JDialog((Window)null, myTitle, JDialog.ModalityType.APPLICATION_MODAL);
    myDialog.setContentPane(myContentPanel);
    myDialog.pack();
    myDialog.setLocationRelativeTo(null);
    myDialog.setVisible(true);
  }

  /**
   * What the dialog's content has queued (its alarms' model updates and what they hand to the Swing thread) runs
   * first, as it does while a modal dialog shows and the user has not yet pressed OK; for at most a few seconds.
   */
  private static void runQueuedWork() {
    long end = System.currentTimeMillis() + 5_000;
    Runnable waiting = () -> {
      try {
        do {
          while (!com.intellij.util.Alarm.areRequestsIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
          SwingUtilities.invokeAndWait(() -> { });
        }
        while (!com.intellij.util.Alarm.areRequestsIdle() && System.currentTimeMillis() < end);
      }
      catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
        throw new IllegalStateException(e);
      }
    };
    if (!SwingUtilities.isEventDispatchThread()) {
      waiting.run();
      return;
    }
    // on the Swing thread, its events go on meanwhile, as in a modal dialog's loop
    java.awt.SecondaryLoop loop = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
    Thread thread = new Thread(() -> {
      try {
        waiting.run();
      }
      finally {
        loop.exit();
      }
    }, "dialog events");
    thread.start();
    loop.enter();
  }

  private volatile boolean myClosed;
  // the dialogs accepted without a display that had not closed then, with the labels they showed when accepted
  private static final java.util.Map<DialogWrapper, java.util.Set<Component>> ourOpen = new java.util.concurrent.ConcurrentHashMap<>();

  /** The dialogs accepted without a display that stay open once their OK's work is done: what they show since (an error). */
  public static void printOpenDialogs(java.io.PrintStream out) {
    for (java.util.Map.Entry<DialogWrapper, java.util.Set<Component>> open : ourOpen.entrySet()) {
      if (open.getKey().myClosed) continue;
      java.util.Set<Component> now = new java.util.LinkedHashSet<>();
      labels(open.getKey().myContentPanel, now);
      now.removeAll(open.getValue());
      for (Component label : now) {
        String text = com.intellij.openapi.util.text.StringUtil.removeHtmlTags(((javax.swing.JLabel)label).getText());
        if (!text.isBlank()) out.println("[" + open.getKey().getTitle() + "] " + text);
      }
    }
    ourOpen.clear();
  }

  private static void labels(Component component, java.util.Set<Component> labels) {
    if (component instanceof javax.swing.JLabel) labels.add(component);
    else if (component instanceof java.awt.Container) {
      for (Component child : ((java.awt.Container)component).getComponents()) labels(child, labels);
    }
  }

  public boolean isShowing() {
    return myDialog != null && myDialog.isShowing();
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

  // one per dialog (a lambda capturing nothing would be one instance shared by every dialog, disposed with the first)
  private final com.intellij.openapi.Disposable myDisposable = new com.intellij.openapi.Disposable() {
    @Override
    public void dispose() {
    }
  };
  private DoNotAskOption myDoNotAsk;

  /** The buttons of the dialog, left to right. */
  @NotNull
  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction()};
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  /** Disposed when the dialog closes. */
  @NotNull
  public com.intellij.openapi.Disposable getDisposable() {
    return myDisposable;
  }

  /** The key the host remembers the dialog size under; null: not remembered. */
  @Nullable
  protected String getDimensionServiceKey() {
    return null;
  }

  @Nullable
  protected String getHelpId() {
    return null;
  }

  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  /** Null when the input is valid. */
  @Nullable
  protected ValidationInfo doValidate() {
    return null;
  }

  /** The dialog is always shown modal here. */
  public void setModal(boolean modal) {
  }

  public void setResizable(boolean resizable) {
    // Before show() there is no window here, so the call is lost. The platform's dialog has its
    // window from the constructor on, so the setting applies there.
    if (myDialog != null) myDialog.setResizable(resizable);
  }

  public void pack() {
    // Lost before show() for the same reason.
    if (myDialog != null) myDialog.pack();
  }

  @NotNull
  protected DialogStyle getStyle() {
    return DialogStyle.NO_STYLE;
  }

  public void setDoNotAskOption(@Nullable DoNotAskOption doNotAsk) {
    myDoNotAsk = doNotAsk;
  }

  /** Passes the "do not ask" choice on; there is no check box here, so the dialog stays to be shown. */
  protected void processDoNotAskOnOk(int exitCode) {
    if (myDoNotAsk != null) myDoNotAsk.setToBeShown(true, exitCode);
  }

  public enum DialogStyle {NO_STYLE, COMPACT}

  /** A "do not ask again" option of a dialog. */
  public interface DoNotAskOption {
    boolean isToBeShown();

    void setToBeShown(boolean toBeShown, int exitCode);

    boolean canBeHidden();

    boolean shouldSaveOptionsOnCancel();

    @NotNull
    String getDoNotShowMessage();

    abstract class Adapter implements DoNotAskOption {
      /** @param isSelected whether "do not ask again" was ticked */
      public abstract void rememberChoice(boolean isSelected, int exitCode);

      @Override
      public boolean isToBeShown() {
        return true;
      }

      @Override
      public void setToBeShown(boolean toBeShown, int exitCode) {
        rememberChoice(!toBeShown, exitCode);
      }

      @Override
      public boolean canBeHidden() {
        return true;
      }

      @Override
      public boolean shouldSaveOptionsOnCancel() {
        return false;
      }

      @NotNull
      @Override
      public String getDoNotShowMessage() {
        return "Do not ask again";
      }
    }
  }

  /** The OK button action of a dialog. */
  protected static class OkAction extends AbstractAction {
    private final DialogWrapper myDialogWrapper;

    protected OkAction(@NotNull DialogWrapper dialog) {
      super("OK");
      myDialogWrapper = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      doAction(e);
    }

    protected void doAction(ActionEvent e) {
      myDialogWrapper.doOKAction();
    }
  }

  protected void setOKButtonText(String text) {
    myOKAction.putValue(Action.NAME, text);
  }

  protected void setCancelButtonText(String text) {
    myCancelAction.putValue(Action.NAME, text);
  }
}
