package com.intellij.javaee.toolwindow;

import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The Java EE tool window: the project's modules, for each the registered framework providers
 * available in it, and right of a provider its view of the module.
 */
public class JavaeeToolWindowFactory implements ToolWindowFactory {
  /**
   * Also used as the group id of the module column.
   */
  public static final String TOOL_WINDOW_ID = "JavaEE";

  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    ModulesPanel modules = new ModulesPanel(project);
    // Builds the module list before the panel is shown.
    modules.initPanel();
    Content content = ContentFactory.SERVICE.getInstance().createContent(modules, null, false);
    // Disposing the content disposes the panel with it.
    content.setDisposer(modules);
    toolWindow.getContentManager().addContent(content);
  }

  /** The first column: the modules in which at least one framework provider is available. */
  private static class ModulesPanel extends FinderRecursivePanel<Module> {
    ModulesPanel(@NotNull Project project) {
      super(project, TOOL_WINDOW_ID);
    }

    @NotNull
    protected List<Module> getListItems() {
      // Modules with no available provider are left out, so every listed module has a non-empty
      // second column.
      return ContainerUtil.filter(ModuleManager.getInstance(getProject()).getModules(),
                                  module -> !JavaeeViewFrameworkProvider.getAvailableProviders(module).isEmpty());
    }

    @NotNull
    protected String getItemText(Module module) {
      return module.getName();
    }

    protected boolean hasChildren(Module module) {
      // Always true: the filter above keeps only modules with providers.
      return true;
    }

    protected JComponent createRightComponent(Module module) {
      return new FrameworksPanel(this, module);
    }
  }

  /** The second column: the providers available in the module; right of one, its module view. */
  private static class FrameworksPanel extends FinderRecursivePanel<JavaeeViewFrameworkProvider> {
    private final Module myModule;

    FrameworksPanel(@NotNull FinderRecursivePanel parent, @NotNull Module module) {
      super(parent);
      myModule = module;
    }

    @NotNull
    protected List<JavaeeViewFrameworkProvider> getListItems() {
      return JavaeeViewFrameworkProvider.getAvailableProviders(myModule);
    }

    /**
     * For example, "EjbJavaeeViewFrameworkProvider" shows as "Ejb". "Javaee" is cut only at the
     * end, so a leading one stays.
     */
    @NotNull
    protected String getItemText(JavaeeViewFrameworkProvider provider) {
      // the providers have no presentable name: their class names stand for them
      return StringUtil.trimEnd(StringUtil.trimEnd(provider.getClass().getSimpleName(), "ViewFrameworkProvider"), "Javaee");
    }

    /**
     * Every provider shows a module view to its right.
     */
    protected boolean hasChildren(JavaeeViewFrameworkProvider provider) {
      return true;
    }

    protected JComponent createRightComponent(JavaeeViewFrameworkProvider provider) {
      // Each view gets a new, empty action group.
      return provider.createModuleView(this, myModule, new DefaultActionGroup());
    }
  }
}
