// Stand-in for the host's Spring plug-in: the base of panels in the Spring tool window: a toolbar and a root finder panel
// (a plain Swing panel here). The root panel is made by createRootPanel and rebuilt on performFullUpdate.
package com.intellij.spring.toolWindow;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.util.messages.MessageBusConnection;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public abstract class SpringBaseView extends JPanel implements Disposable {
  protected final Project myProject;
  protected FinderRecursivePanel myRootPanel;

  protected SpringBaseView(@NotNull Project project) {
    super(new BorderLayout());
    myProject = project;
    performFullUpdate();
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /** The first column of the view. */
  protected abstract FinderRecursivePanel createRootPanel();

  protected void setToolbar(@NotNull JComponent toolbar) {
    add(toolbar, BorderLayout.WEST);
  }

  /** A connection to the project's bus that lives as long as the view. */
  @NotNull
  protected MessageBusConnection installProjectModuleListener() {
    return myProject.getMessageBus().connect(this);
  }

  /** Makes the root panel anew. */
  protected void performFullUpdate() {
    if (myRootPanel != null) {
      remove(myRootPanel);
      Disposer.dispose(myRootPanel);
    }
    myRootPanel = createRootPanel();
    Disposer.register(this, myRootPanel);
    add(myRootPanel, BorderLayout.CENTER);
    myRootPanel.initPanel();
    revalidate();
  }

  /** Refreshes the panels right of the root. */
  protected void performDetailsUpdate() {
    if (myRootPanel != null) myRootPanel.updateRightComponent(true);
  }

  @NotNull
  protected AnAction getHelpAction() {
    return new AnAction("Help") {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
      }
    };
  }

  @Override
  public void dispose() {
  }
}
