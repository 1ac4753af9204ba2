// Stand-in for the host platform: shows a registered tool window of a project and prints the trees it holds.
package com.intellij.idea;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

final class ShowToolWindow {
  private ShowToolWindow() {
  }

  /** toolwindow ID [DIR]: the project at DIR (default: here), its tool window ID, the trees of its contents. */
  static int run(List<String> args, PrintStream out) {
    String id = args.get(0);
    File dir = new File(args.size() > 1 ? args.get(1) : ".").getAbsoluteFile();
    Project project = Main.openProject(Main.projectDirOf(dir));
    ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(id);
    if (toolWindow == null) {
      out.println("no tool window registered with id " + id);
      return 1;
    }
    out.println("tool window: " + id + (toolWindow.getTitle() == null ? "" : " (" + toolWindow.getTitle() + ")"));
    for (int i = 0; i < toolWindow.getContentManager().getContentCount(); i++) {
      Content content = toolWindow.getContentManager().getContent(i);
      printTrees(content.getComponent(), out);
    }
    return 0;
  }

  private static void printTrees(Component component, PrintStream out) {
    if (component instanceof JTree) {
      TreeModel model = ((JTree)component).getModel();
      if (model.getRoot() != null) print(model, model.getRoot(), 0, out);
      return;
    }
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) printTrees(child, out);
    }
  }

  private static void print(TreeModel model, Object node, int depth, PrintStream out) {
    out.println("  ".repeat(depth) + node);
    for (int i = 0; i < model.getChildCount(node); i++) print(model, model.getChild(node, i), depth + 1, out);
  }
}
