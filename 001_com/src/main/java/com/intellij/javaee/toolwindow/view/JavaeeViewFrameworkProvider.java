package com.intellij.javaee.toolwindow.view;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FinderRecursivePanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One framework's column in the Java EE tool window: for each module where the framework is
 * available, a view of what the framework declares there, and optionally one view over the whole
 * project.
 */
public abstract class JavaeeViewFrameworkProvider {

  /**
   * Providers register under this extension point.
   */
  public static final ExtensionPointName<JavaeeViewFrameworkProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.javaeeViewFrameworkProvider");

  /**
   * Checked for each module every time the tool window lists modules and again for the module's
   * column.
   */
  public abstract boolean isAvailable(@NotNull Module module);

  /**
   * parent is the column the view appears right of. The tool window passes a new, empty group.
   */
  @NotNull
  public abstract JComponent createModuleView(@NotNull FinderRecursivePanel parent, @NotNull Module module, DefaultActionGroup group);

  /**
   * The view over all modules of the project; null when the framework has none.
   */
  @Nullable
  public JComponent createProjectView(@NotNull FinderRecursivePanel parent, @NotNull Project project, @NotNull DefaultActionGroup actions) {
    return null;
  }

  /**
   * The registered providers that are available in the module, in registration order.
   */
  @NotNull
  public static List<JavaeeViewFrameworkProvider> getAvailableProviders(@NotNull Module module) {
    List<JavaeeViewFrameworkProvider> result = new ArrayList<JavaeeViewFrameworkProvider>();
    // Each call asks every provider anew, so a change in availability shows on the next listing.
    // The list returned is new and mutable.
    for (JavaeeViewFrameworkProvider provider : EP_NAME.getExtensionList()) {
      if (provider.isAvailable(module)) result.add(provider);
    }
    return result;
  }
}
