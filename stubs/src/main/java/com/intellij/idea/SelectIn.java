// Stand-in for the host platform: the "Select In" popup of an editor. For the element at a place of a file it lists the
// registered targets (and the parts of composite ones) that can select it, selects it in the first one and prints the
// path selected in the tree of that target's tool window.
package com.intellij.idea;

import com.intellij.ide.CompositeSelectInTarget;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class SelectIn {
  private SelectIn() {
  }

  /** selectin FILE OFFSET|LINE:COLUMN [LANGUAGE_ID] */
  static int run(List<String> args, PrintStream out) throws Exception {
    if (args.size() < 2) {
      out.println("usage: selectin FILE OFFSET|LINE:COLUMN [LANGUAGE_ID]");
      return 2;
    }
    PsiFile file = Refactor.parse(args.get(0), args.size() > 2 ? args.get(2) : null, out);
    if (file == null) return 1;
    Project project = file.getProject();
    PsiElement element = file.findElementAt(Refactor.offset(file.getText(), args.get(1)));
    SelectInContext context = new SelectInContext() {
      @NotNull
      @Override
      public Project getProject() {
        return project;
      }

      @NotNull
      @Override
      public VirtualFile getVirtualFile() {
        return file.getVirtualFile();
      }

      @Override
      public Object getSelectorInFile() {
        return element;
      }
    };
    List<SelectInTarget> targets = new ArrayList<>();
    for (Object o : ExtensionInstances.get("com.intellij.selectInTarget")) {
      SelectInTarget target = (SelectInTarget)o;
      Collection<SelectInTarget> parts = target instanceof CompositeSelectInTarget
                                         ? ((CompositeSelectInTarget)target).getSubTargets(context) : Collections.singletonList(target);
      for (SelectInTarget part : parts) {
        if (part.canSelect(context)) targets.add(part);
      }
    }
    out.println("select in: " + targets.size());
    for (SelectInTarget target : targets) out.println("  " + target);
    if (targets.isEmpty()) return 0;
    // Only the first target that can select the element is used, and without focus; the host's
    // popup selects in whichever target the user picks from its list.
    SelectInTarget first = targets.get(0);
    first.selectIn(context, false);
    ToolWindow toolWindow = first.getToolWindowId() == null ? null : ToolWindowManager.getInstance(project).getToolWindow(first.getToolWindowId());
    JTree tree = null;
    for (int i = 0; toolWindow != null && tree == null && i < toolWindow.getContentManager().getContentCount(); i++) {
      tree = ShowToolWindow.findTree(toolWindow.getContentManager().getContent(i).getComponent());
    }
    out.println("selected in " + first + ": " + (tree == null ? null : tree.getSelectionPath()));
    return 0;
  }
}
