// Stand-in for the host platform: the directory diff viewer: the settings' extra actions in a toolbar above the list
// of the model's entries.
package com.intellij.diff.tools.dir;

import com.intellij.diff.DiffContext;
import com.intellij.diff.FrameDiffTool;
import com.intellij.ide.diff.DiffElement;
import com.intellij.ide.diff.DirDiffElement;
import com.intellij.ide.diff.DirDiffModelHolder;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.diff.DirDiffManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;

public class DirDiffTool {
  private DirDiffTool() { }

  @NotNull
  public static FrameDiffTool.DiffViewer createViewer(@NotNull DiffContext context,
                                                      @NotNull DiffElement source,
                                                      @NotNull DiffElement target,
                                                      @NotNull DirDiffSettings settings,
                                                      @Nullable String helpID) {
    return new FrameDiffTool.DiffViewer() {
      private final JPanel myPanel = new JPanel(new BorderLayout());
      private final DefaultListModel<String> myRows = new DefaultListModel<>();
      private final JList<String> myList = new JList<>(myRows);

      @NotNull
      @Override
      public JComponent getComponent() {
        return myPanel;
      }

      @Nullable
      @Override
      public JComponent getPreferredFocusedComponent() {
        return myList;
      }

      @Override
      public void init() {
        DirDiffManager.SimpleDirDiffModel model = new DirDiffManager.SimpleDirDiffModel(source, target, settings);
        model.setReloadListener(() -> fill(model));
        for (AnAction action : settings.getExtraActions()) {
          if (action instanceof DirDiffModelHolder) ((DirDiffModelHolder)action).setModel(model);
        }
        if (!settings.getExtraActions().isEmpty()) {
          DefaultActionGroup group = new DefaultActionGroup(settings.getExtraActions());
          myPanel.add(ActionManager.getInstance().createActionToolbar("DirDiff", group, true).getComponent(), BorderLayout.NORTH);
        }
        myPanel.add(new JScrollPane(myList), BorderLayout.CENTER);
        fill(model);
      }

      // In this stub each entry is one plain text row; the platform shows the entries in a table.
      private void fill(@NotNull DirDiffManager.SimpleDirDiffModel model) {
        myRows.clear();
        for (DirDiffElement element : model.getElements()) {
          DiffElement s = element.getSource();
          DiffElement t = element.getTarget();
          myRows.addElement(element.getType() + "  " + (s == null ? "" : s.getName()) + "  |  " + (t == null ? "" : t.getName()));
        }
      }

      @Override
      public void dispose() {
      }
    };
  }
}
