// Stand-in for the host platform: shows diff requests; the viewer comes from the first registered frame diff tool
// that can show the request and is put in a plain window; the request is assigned while it is shown.
package com.intellij.diff;

import com.intellij.diff.requests.DiffRequest;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JFrame;
import javax.swing.WindowConstants;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DiffManager {
  public static final ExtensionPointName<DiffTool> EP_NAME = ExtensionPointName.create("com.intellij.diff.DiffTool");
  private static final DiffManager ourInstance = new DiffManager();

  private static javax.swing.JComponent ourShown;

  /** The diff window shown last without a display, or null. */
  @Nullable
  public static javax.swing.JComponent getShownWindow() {
    return ourShown;
  }

  @NotNull
  public static DiffManager getInstance() {
    return ourInstance;
  }

  /**
   * Opens in a bare window here, not the platform's diff window.
   */
  public void showDiff(@Nullable Project project, @NotNull DiffRequest request) {
    DiffContext context = new DiffContext() {
      @Nullable
      @Override
      public Project getProject() {
        return project;
      }
    };
    request.onAssigned(true);
    for (DiffTool tool : EP_NAME.getExtensionList()) {
      if (!(tool instanceof FrameDiffTool) || !tool.canShow(context, request)) continue;
      FrameDiffTool.DiffViewer viewer = ((FrameDiffTool)tool).createComponent(context, request);
      viewer.init();
      if (java.awt.GraphicsEnvironment.isHeadless()) {
        // no display: what the window would show is printed, its lists row by row, and the window closed
        System.out.println("[" + (request.getTitle() == null ? tool.getName() : request.getTitle()) + "]");
        printLists(viewer.getComponent());
        // the window stays as the one shown last (its buttons can be pressed); its actions get the project
        com.intellij.ide.DataManager.registerDataProvider(viewer.getComponent(), dataId ->
          com.intellij.openapi.actionSystem.CommonDataKeys.PROJECT.is(dataId) ? project : null);
        ourShown = viewer.getComponent();
        return;
      }
      JFrame frame = new JFrame(request.getTitle() == null ? tool.getName() : request.getTitle());
      frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      frame.getContentPane().add(viewer.getComponent());
      frame.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosed(WindowEvent e) {
          Disposer.dispose(viewer);
          request.onAssigned(false);
        }
      });
      frame.setSize(900, 600);
      frame.setVisible(true);
      return;
    }
    request.onAssigned(false);
  }

  private static void printLists(@NotNull java.awt.Component component) {
    if (component instanceof javax.swing.JList) {
      javax.swing.ListModel<?> model = ((javax.swing.JList<?>)component).getModel();
      for (int i = 0; i < model.getSize(); i++) System.out.println(model.getElementAt(i));
    }
    else if (component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) printLists(child);
    }
  }
}
