/*
 * Decides whether a JPA console can be offered and builds one runner per candidate persistence
 * unit, from either an action's data context or an element of a QL file. Both entry points lead
 * into the private getRunners, which may narrow the list to the units of a selected descriptor.
 * Each UnitRunner looks up an open console by its unit pointer at every call, so the state lives
 * in the open consoles and not in the runner.
 */
package com.intellij.jpa.engine;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.jpa.ql.QlFile;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import icons.J2EEIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The JPA consoles a query can run in: one per persistence unit of a JPA facet whose module has a
 * JPA provider. A console open for the unit is reused, else one is opened with the unit's running
 * configuration or a new one.
 */
public class JpaConsoleProvider extends PersistenceConsoleProvider {
  @Override
  public boolean hasRunners(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // Without a project in the context no unit can be looked up, so no runners are offered.
    return project != null && JpaConsoleRunContext.getPossiblePersistenceUnits(project).length > 0;
  }

  @Override
  public boolean hasRunners(@NotNull PsiElement element, @Nullable Editor editor) {
    return element.getContainingFile() instanceof QlFile && JpaConsoleRunContext.getPossiblePersistenceUnits(element.getProject()).length > 0;
  }

  @NotNull
  @Override
  public List<Runner> getRunners(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // The data context carries no query text; the selected virtual file, if any, is passed as the
    // descriptor that may narrow the units.
    return project == null ? Collections.emptyList() : getRunners(project, null, CommonDataKeys.VIRTUAL_FILE.getData(dataContext));
  }

  @NotNull
  @Override
  public List<Runner> getRunners(@NotNull PsiElement element, @Nullable Editor editor) {
    PsiFile file = element.getContainingFile();
    if (!(file instanceof QlFile)) return Collections.emptyList();
    // The whole text of the QL file becomes the query that the console is opened with or filled
    // with; no descriptor narrowing applies here.
    return getRunners(element.getProject(), file.getText(), null);
  }

  /** The runners of all units; of the units of the descriptor the action is performed on, when it holds some. */
  @NotNull
  private static List<Runner> getRunners(@NotNull Project project, @Nullable String query, @Nullable VirtualFile descriptor) {
    List<Runner> runners = new ArrayList<>();
    List<Runner> ofDescriptor = new ArrayList<>();
    for (PersistencePackagePointer unit : JpaConsoleRunContext.getPossiblePersistenceUnits(project)) {
      runners.add(new UnitRunner(project, unit, query));
      // The unit's element is resolved only when a descriptor is given, so element and file stay
      // null otherwise, which also keeps descriptor non-null in the check below.
      PersistencePackage element = descriptor == null ? null : unit.findElement();
      PsiFile file = element == null ? null : element.getContainingFile();
      if (file != null && descriptor.equals(file.getVirtualFile())) ofDescriptor.add(runners.get(runners.size() - 1));
    }
    // Example: with three units, two of them declared in the selected persistence.xml, two runners
    // come back; if the selected file declares none, all three do.
    return ofDescriptor.isEmpty() ? runners : ofDescriptor;
  }

  private static class UnitRunner extends Runner {
    private final Project myProject;
    private final PersistencePackagePointer myUnit;
    private final String myQuery;

    UnitRunner(@NotNull Project project, @NotNull PersistencePackagePointer unit, @Nullable String query) {
      myProject = project;
      myUnit = unit;
      myQuery = query;
    }

    @Nullable
    private JpaConsole findConsole() {
      for (JpaConsole console : JpaConsole.getActiveConsoles(myProject)) {
        // A console matches when its target equals the unit pointer; the first match wins.
        if (myUnit.equals(console.getTarget())) return console;
      }
      return null;
    }

    @Override
    public String getDisplayName() {
      return myUnit.getElementName();
    }

    @Override
    public Icon getIcon() {
      return J2EEIcons.JpaConsoleToolWindow;
    }

    @Override
    public boolean isAlreadyRunning() {
      return findConsole() != null;
    }

    @Override
    public void run() {
      JpaConsole console = findConsole();
      if (console == null) {
        // The first active run configuration for the unit is reused, otherwise a fresh
        // configuration is created for the project.
        ConsoleRunConfiguration configuration =
          ContainerUtil.getFirstItem(JpaConnectionManager.getInstance(myProject).getActiveConfigurations(myUnit));
        console = JpaConsole.newConsole(myUnit)
          .withQuery(myQuery)
          .withRunConfiguration(configuration != null ? configuration : ConsoleRunConfiguration.newConfiguration(myProject))
          .build();
      }
      else if (myQuery != null) {
        // An existing console keeps its configuration; only its input text is replaced, and only
        // when the runner carries a query.
        console.getLanguageConsole().setInputText(myQuery);
      }
      // Both paths end by showing the console, so a reused console is brought forward too.
      console.showConsole(true);
    }
  }
}
