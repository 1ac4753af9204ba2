/*
 * A settings page that lists every file or folder that has a SQL resolve mapping, one label per
 * row, together with its pattern text. The selected file is marked with a "> " prefix. The page
 * only displays: isModified is always false and apply does nothing.
 */
package com.intellij.sql.dialects;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.GridLayout;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings page that shows the SQL resolve scopes of the project's files and folders.
 */
public class SqlResolveConfigurable implements Configurable {
  private final Project myProject;
  private final VirtualFile mySelected;

  public SqlResolveConfigurable(@NotNull Project project) {
    this(project, null);
  }

  public SqlResolveConfigurable(@NotNull Project project, @Nullable VirtualFile selected) {
    myProject = project;
    mySelected = selected;
  }

  /** Opens the page with the file selected. */
  public static void openResolveScopesConfigurable(@NotNull Project project, @Nullable VirtualFile file) {
    ShowSettingsUtil.getInstance().editConfigurable(project, new SqlResolveConfigurable(project, file));
  }

  @Nls
  @Override
  public String getDisplayName() {
    return "SQL Resolution Scopes";
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    // The mappings are read once, when the component is created, so later changes show only after
    // the page is built again.
    Map<VirtualFile, TreePattern> mappings = SqlResolveMappings.getInstance(myProject).getMappings();
    // A GridLayout with zero rows and one column stacks the labels vertically, one per mapping.
    JPanel panel = new JPanel(new GridLayout(0, 1));
    for (Map.Entry<VirtualFile, TreePattern> entry : mappings.entrySet()) {
      // When there is no selection, equals against null is false, so no row is marked.
      String prefix = entry.getKey().equals(mySelected) ? "> " : "";
      panel.add(new JLabel(prefix + entry.getKey().getPresentableUrl() + ": " + entry.getValue()));
    }
    return panel;
  }

  @Override
  public boolean isModified() {
    return false;
  }

  @Override
  public void apply() {
  }
}
