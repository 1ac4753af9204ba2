/*
 * Builds a tool-window view that lists Spring Data repository beans and keeps it current as code
 * and settings change. The constructor installs a toolbar of three toggles. Each toggle writes a
 * flag into the project's SpringRepositoriesViewSettings and publishes a change type on its topic.
 * The settings listener maps each change type to a full update, a details update, a list refresh
 * or a right-component update. createRootPanel picks a module-grouped or a flat panel from the
 * show-modules flag. The static getRepositories and getRepositoryPointers run the repository
 * search that the panels call, widening the scope to libraries when that flag is set.
 */
package com.intellij.spring.data.commons.view;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.spring.data.commons.view.panels.SpringRepositoriesModulesPanel;
import com.intellij.spring.data.commons.view.panels.SpringRepositoriesPanel;
import com.intellij.spring.data.utils.model.RepositoriesSearchUtil;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.toolWindow.SpringBaseView;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.util.messages.MessageBusConnection;

import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class SpringRepositoriesView extends SpringBaseView {

  /**
   * Package-private, so only code in this package can create the view; the toolbar and both
   * listeners are installed once, here.
   */
  SpringRepositoriesView(Project project) {
    super(project);
    installToolbar();
    installContentListeners();
    installSettingsListener();
  }

  private void installContentListeners() {
    // The PSI listener is subscribed on the connection returned by the inherited module listener
    // setup, so both subscriptions share that connection's lifetime.
    MessageBusConnection messageBusConnection = installProjectModuleListener();

    messageBusConnection.subscribe(PsiModificationTracker.TOPIC, new PsiModificationTracker.Listener() {
      @Override
      public void modificationCountChanged() {
        // Any PSI modification refreshes the root list, so repositories added or removed in source
        // show up without reopening the view.
        myRootPanel.updatePanel();
      }
    });
  }

  protected FinderRecursivePanel createRootPanel() {
    @NotNull SpringRepositoriesViewSettings settings = SpringRepositoriesViewSettings.getInstance(myProject);
    // The flag is read at call time, so flipping "Show modules" changes the panel type only when a
    // root panel is created again; showModules defaults to true, giving the module panel on first
    // use.
    return settings.isShowModules() ? new SpringRepositoriesModulesPanel(myProject) : new SpringRepositoriesPanel(myProject);
  }

  private void installToolbar() {
    final @NotNull SpringRepositoriesViewSettings settings = SpringRepositoriesViewSettings.getInstance(myProject);

    final DefaultActionGroup viewGroupAction = new DefaultActionGroup();
    // isSelected reads the stored flag on every call, so the button always mirrors the settings.
    // setSelected stores the flag first and then publishes, so listeners already see the new
    // value. This toggle and the library toggle publish FULL because they change the panel type or
    // the search scope.
    viewGroupAction.add(new ToggleAction("Show modules", null, AllIcons.ObjectBrowser.ShowModules) {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return settings.isShowModules();
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        settings.setShowModules(state);
        settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.FULL);
      }
    });

    viewGroupAction.add(new ToggleAction("Search in libraries", null, AllIcons.Modules.Library) {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return settings.isSearchInLibraries();
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        settings.setSearchInLibraries(state);
        settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.FULL);
      }
    });

    viewGroupAction.add(new ToggleAction("Show inherited members", null, AllIcons.Hierarchy.Subtypes) {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return settings.isShowAllRepositoryMethods();
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        settings.setShowAllRepositoryMethods(state);
        // Inherited members only change which methods are listed, so a list refresh (UPDATE_LIST)
        // is published instead of a full update.
        settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.UPDATE_LIST);
      }
    });

    viewGroupAction.addSeparator();
    viewGroupAction.add(getHelpAction());

    // The false argument makes the toolbar vertical.
    JComponent component = ActionManager.getInstance().createActionToolbar("SpringRepositoriesView", viewGroupAction, false).getComponent();
    setToolbar(component);
  }

  private void installSettingsListener() {

    // The connection is tied to this view and is disposed with it.
    myProject.getMessageBus()
             .connect(this)
             .subscribe(SpringRepositoriesViewSettings.TOPIC, new SpringRepositoriesViewSettings.Listener() {
               @Override
               public void settingsChanged(SpringRepositoriesViewSettings.ChangeType changeType) {
                 // Change types are compared one by one; a value matching no branch is ignored.
                 if (changeType == SpringRepositoriesViewSettings.ChangeType.FULL) {
                   performFullUpdate();
                 } else if (changeType == SpringRepositoriesViewSettings.ChangeType.UPDATE_DETAILS) {
                   performDetailsUpdate();
                 } else if (changeType == SpringRepositoriesViewSettings.ChangeType.UPDATE_LIST) {
                   myRootPanel.updatePanel();
                 } else if (changeType == SpringRepositoriesViewSettings.ChangeType.REPLACE_CHILD_UPDATE) {
                   myRootPanel.updateRightComponent(true);
                 }
               }
             });
  }

  @NotNull
  public static List<CommonSpringBean> getRepositories(@NotNull Module module) {
    boolean searchInLibraries = SpringRepositoriesViewSettings.getInstance(module.getProject()).isSearchInLibraries();
    // With searchInLibraries off, a repository interface that exists only in a library jar is
    // outside the scope and is not listed; turning it on adds library classes to the
    // module-plus-dependencies scope.
    GlobalSearchScope searchScope = searchInLibraries
                                    ? GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
                                    : GlobalSearchScope.moduleWithDependenciesScope(module);

    // Beans are found by the fully qualified name of the Spring Data base repository interface,
    // within the chosen scope.
    List<CommonSpringBean> repositories =
      RepositoriesSearchUtil.getAllRepositories(searchScope, module.getProject(), "org.springframework.data.repository.Repository");
    return repositories;
  }

  @NotNull
  public static Set<SpringBeanPointer> getRepositoryPointers(@NotNull Module module) {
    // The bean list is mapped to pointers in a Set, so the same bean reached twice collapses to
    // one entry.
    return BeanService.getInstance().mapSpringBeans(getRepositories(module));
  }
}
