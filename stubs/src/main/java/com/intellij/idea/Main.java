// Stand-in for the host platform: the program's start. It does the host's part: reads every part's
// META-INF/plugin.xml, creates what is registered when asked for it, and hands the user's command to it.
package com.intellij.idea;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class Main {
  private Main() {
  }

  /**
   * The host's start opens the IDE and keeps running; this stub runs a single command and exits
   * with that command's code.
   */
  public static void main(String[] args) throws Exception {
    System.exit(run(args, System.out));
  }

  /** Runs one command and returns the exit code. */
  public static int run(String[] args, PrintStream out) throws Exception {
    PluginRegistry registry = PluginRegistry.getInstance();
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    List<Project> before = Arrays.asList(ProjectManager.getInstance().getOpenProjects());
    String command = args.length == 0 ? "plugins" : args[0];
    List<String> rest = Arrays.asList(args).subList(Math.min(1, args.length), args.length);
    int code;
    switch (command) {
      case "plugins":
        printRegistrations(registry, out);
        code = 0;
        break;
      case "open":
        code = rest.isEmpty() ? usage(out) : Open.open(rest, out);
        break;
      case "action":
        code = rest.isEmpty() ? usage(out) : rest.size() > 2 && rest.get(2).matches("\\d+(:\\d+)?(-\\d+(:\\d+)?)?") ? Editing.actionAt(rest, out) : Open.action(rest, out);
        break;
      case "complete":
        code = Complete.complete(rest, out);
        break;
      case "usages":
        code = Refactor.usages(rest, out);
        break;
      case "rename":
        code = Refactor.rename(rest, out);
        break;
      case "format":
        code = Format.format(rest, out);
        break;
      case "artifacts":
        code = NewArtifacts.run(rest, out);
        break;
      case "toolwindow":
        code = rest.isEmpty() ? usage(out) : ShowToolWindow.run(rest, out);
        break;
      case "symbols":
        code = rest.isEmpty() ? usage(out) : GotoSymbol.run(rest, out);
        break;
      case "locate":
        code = rest.isEmpty() ? usage(out) : Locate.run(rest, out);
        break;
      case "doc":
        code = Assist.doc(rest, out);
        break;
      case "intentions":
        code = Assist.intentions(rest, out);
        break;
      case "selectin":
        code = SelectIn.run(rest, out);
        break;
      case "highlight":
        code = rest.isEmpty() ? usage(out) : Assist.highlight(rest, out);
        break;
      case "type":
        code = Assist.type(rest, out);
        break;
      case "smartenter":
        code = Assist.smartEnter(rest, out);
        break;
      case "console":
        code = rest.isEmpty() ? usage(out) : Assist.console(rest, out);
        break;
      case "structure":
        code = Editing.structure(rest, out);
        break;
      case "fold":
        code = Editing.fold(rest, out);
        break;
      case "params":
        code = Editing.params(rest, out);
        break;
      case "types":
        code = Editing.types(rest, out);
        break;
      case "refactor":
        code = Editing.refactor(rest, out);
        break;
      case "spellcheck":
        code = Editing.spellcheck(rest, out);
        break;
      case "todo":
        code = Editing.todo(rest, out);
        break;
      case "build":
        code = Build.build(rest, out);
        break;
      default:
        code = usage(out);
    }
    // the live templates the gesture started end with it
    com.intellij.codeInsight.template.impl.TemplateManagerImpl.finishTemplates();
    // background work the command started (a sync, a query) ends before the program does
    ((com.intellij.openapi.application.impl.ApplicationImpl)ApplicationManager.getApplication()).waitForBackgroundTasks(600_000);
    // then the non-modal dialogs it left open (e.g. a generated script), and what answering them started
    com.intellij.openapi.ui.DialogBuilder.showNotModalDialogs();
    ((com.intellij.openapi.application.impl.ApplicationImpl)ApplicationManager.getApplication()).waitForBackgroundTasks(600_000);
    // the dialogs accepted that stay open (what they show since, e.g. the error their statement met)
    javax.swing.SwingUtilities.invokeAndWait(() -> com.intellij.openapi.ui.DialogWrapper.printOpenDialogs(out));
    // the projects the command opened keep what it changed in their settings, as the host saves them on closing
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (!before.contains(project)) ((ComponentManagerImpl)project).saveComponentStates();
    }
    printRefused(registry, out);
    return code;
  }

  private static int usage(PrintStream out) {
    out.println("usage: plugins | open FILE [LANGUAGE_ID] | action ID [FILE] [NAME...] [--choose FILE] [--pick ITEM] [--edit ROW:COLUMN TEXT]... [--then ID [TEXT_FILE]]... | action ID FILE LINE:COL[-LINE:COL] [LANG] [--pick ITEM]"
        + " | complete FILE OFFSET|LINE:COL [LANG] | symbols PATTERN [DIR] [LANG] | locate URL [DIR] | artifacts [DIR] [MODULE...]"
        + " | usages FILE OFFSET|LINE:COL [LANG] | rename FILE OFFSET|LINE:COL NEWNAME [LANG] [--write]"
        + " | format FILE [LANG] | toolwindow ID [DIR [NODE] [ACTION_ID...] [--edit ROW:COLUMN TEXT] [--password PWD] [--pick ITEM]] | doc FILE OFFSET|LINE:COL [LANG]"
        + " | intentions FILE OFFSET|LINE:COL [LANG] [--apply TEXT] [--pick ITEM] | selectin FILE OFFSET|LINE:COL [LANG] | console FILE [DIR] | structure FILE [LANG]"
        + " | fold FILE [LANG] | types FILE OFFSET|LINE:COL [LANG] | params FILE OFFSET|LINE:COL [LANG]"
        + " | highlight FILE [LANG] | type FILE OFFSET|LINE:COL TEXT [LANG] | smartenter FILE OFFSET|LINE:COL [LANG]"
        + " | refactor introduce|inline FILE OFFSET|LINE:COL[-OFFSET|LINE:COL] [LANG] | build DIR [LANG] | todo FILE [LANG] | spellcheck FILE [LANG]");
    return 2;
  }

  /** Opens the project; what it loads on opening (e.g. the stored database models) is there before the command runs. */
  static Project openProject(String basePath) {
    // a project in an old format is converted by the registered converters as it is opened
    try {
      ConvertProject.convert(new java.io.File(basePath));
    }
    catch (Exception e) {
      throw new IllegalStateException("cannot convert the project in " + basePath, e);
    }
    Project project = ProjectManager.getInstance().openProject(basePath);
    // the class contributors (the database objects) load the stored models; symbol contributors would index every file
    for (com.intellij.navigation.ChooseByNameContributor contributor : com.intellij.openapi.extensions.ExtensionPointName
      .<com.intellij.navigation.ChooseByNameContributor>create("com.intellij.gotoClassContributor").getExtensionList()) {
      contributor.getNames(project, false);
    }
    try {
      ((com.intellij.openapi.application.impl.ApplicationImpl)ApplicationManager.getApplication()).waitForBackgroundTasks(600_000);
    }
    catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
    return project;
  }

  /** The project a file is opened in: the nearest directory above it holding a module file (*.iml) or .idea, else its own. */
  static String projectDirOf(java.io.File file) {
    java.io.File start = file.isDirectory() ? file : file.getParentFile();
    for (java.io.File dir = start; dir != null; dir = dir.getParentFile()) {
      String[] modules = dir.list((d, name) -> name.endsWith(".iml") || name.equals(".idea"));
      if (modules != null && modules.length > 0) return dir.getPath();
    }
    return start.getPath();
  }

  private static void printRegistrations(PluginRegistry registry, PrintStream out) {
    out.println("plugins: " + registry.plugins);
    out.println("extension points: " + registry.extensionPoints.size());
    for (Map.Entry<String, List<PluginRegistry.Registration>> e : registry.extensions.entrySet()) {
      out.println("  " + e.getKey() + ": " + e.getValue().size());
    }
    out.println("application components: " + registry.applicationComponents.size());
    out.println("project components: " + registry.projectComponents.size());
    out.println("actions: " + registry.actions.size());
  }

  private static void printRefused(PluginRegistry registry, PrintStream out) {
    for (String refused : registry.refused) {
      out.println("refused: " + refused);
    }
  }
}
