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

  /**
   * toolwindow ID [DIR] [NODE ACTION_ID [ACTION_ID...]]: the project at DIR (default: here), its tool window ID, the trees of its
   * contents; with NODE and ACTION_ID, the node of that text is selected and the registered action is performed on the
   * tool window's data context, as a click in its popup menu does; with ACTION_ID alone, the action is performed on the
   * data of the tool window's panel with nothing selected, as a click on its toolbar does. Further ACTION_IDs act on the
   * diagram the first one showed, as clicks in its popup menu do, or on the grid of the editor it opened (with
   * {@code --edit ROW:COLUMN TEXT} among them, see {@link #performOnGrid}).
   */
  static int run(List<String> args, PrintStream out) {
    int password = args.indexOf("--password");
    // the password the user types when the action asks for one
    com.intellij.openapi.ui.DialogBuilder.setPassword(password >= 0 && password + 1 < args.size() ? args.get(password + 1) : null);
    if (password >= 0 && password + 1 < args.size()) {
      args = new java.util.ArrayList<>(args);
      args.subList(password, password + 2).clear();
    }
    int pick = args.indexOf("--pick");
    // the item the user picks in the dialog the action shows (e.g. the format of a dump); none if not given
    com.intellij.openapi.ui.DialogBuilder.setAnswer(pick >= 0 && pick + 1 < args.size() ? args.get(pick + 1) : null);
    if (pick >= 0 && pick + 1 < args.size()) {
      args = new java.util.ArrayList<>(args);
      args.subList(pick, pick + 2).clear();
    }
    String id = args.get(0);
    File dir = new File(args.size() > 1 ? args.get(1) : ".").getAbsoluteFile();
    Project project = Main.openProject(Main.projectDirOf(dir));
    // built on the Swing thread, as the host builds it; what its contents load there next (an async tree's root) is
    // there once that thread has run
    ToolWindow[] created = new ToolWindow[1];
    onSwingThread(() -> created[0] = ToolWindowManager.getInstance(project).getToolWindow(id));
    onSwingThread(() -> { });
    waitForBackgroundTasks(); // and what the window loads in the background (the data sources' stored models)
    ToolWindow toolWindow = created[0];
    if (toolWindow == null) {
      out.println("no tool window registered with id " + id);
      return 1;
    }
    out.println("tool window: " + id + (toolWindow.getTitle() == null ? "" : " (" + toolWindow.getTitle() + ")"));
    for (int i = 0; i < toolWindow.getContentManager().getContentCount(); i++) {
      Content content = toolWindow.getContentManager().getContent(i);
      printTrees(content.getComponent(), out);
    }
    if (args.size() >= 4 && toolWindow.getContentManager().getContentCount() > 0) {
      com.intellij.openapi.fileEditor.OpenFileDescriptor before = com.intellij.openapi.fileEditor.OpenFileDescriptor.getCurrent();
      int code = performOnNode(project, toolWindow.getContentManager().getContent(0), args.get(2), args.get(3), out);
      com.intellij.openapi.actionSystem.AnAction first = com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction(args.get(3));
      for (String actionId : args.subList(4, args.size())) {
        if (code == 0 && first instanceof com.intellij.openapi.actionSystem.ActionGroup) {
          // a click on the item of that text in the submenu the group opened, on the node still selected
          com.intellij.openapi.actionSystem.AnAction item = null;
          com.intellij.openapi.actionSystem.DataContext treeContext = com.intellij.ide.DataManager.getInstance()
            .getDataContext(findTree(toolWindow.getContentManager().getContent(0).getComponent()));
          com.intellij.openapi.actionSystem.DataContext context = context(project, toolWindow.getContentManager().getContent(0).getDisposer(), treeContext);
          for (com.intellij.openapi.actionSystem.AnAction child : ((com.intellij.openapi.actionSystem.ActionGroup)first).getChildren(event(first, context))) {
            if (actionId.equals(itemText(child, context))) item = child;
          }
          if (item == null) {
            out.println("no item " + actionId + " in " + args.get(3));
            return 1;
          }
          code = perform(project, toolWindow.getContentManager().getContent(0).getDisposer(), treeContext, item, actionId, args.get(2), out);
          first = item;
          continue;
        }
        // the rest acts on the grid of the editor the action opened, once that has loaded (below)
        if (code == 0 && com.intellij.openapi.fileEditor.OpenFileDescriptor.getCurrent() != before) break;
        javax.swing.JComponent diagram = com.intellij.uml.core.actions.ShowDiagram.getShownComponent();
        if (code != 0 || diagram == null) return code != 0 ? code : 1;
        code = perform(project, null, com.intellij.ide.DataManager.getInstance().getDataContext(diagram), actionId, "diagram", out);
      }
      // what the action's background work printed (a command line's console)
      if (code == 0 && "Database".equals(id)) {
        Open.printToolWindowTables(project, out);
        // and the file it opened in an editor (e.g. an object's DDL, once loaded), with its text
        onSwingThread(() -> { });
        com.intellij.openapi.fileEditor.OpenFileDescriptor opened = com.intellij.openapi.fileEditor.OpenFileDescriptor.getCurrent();
        for (com.intellij.openapi.vfs.VirtualFile file : opened != before ? new com.intellij.openapi.vfs.VirtualFile[]{opened.getFile()}
                                                                          : com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY) {
          com.intellij.openapi.editor.Document document = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(file);
          out.println("editor: " + file.getPresentableUrl() + (document == null || document.getTextLength() == 0 ? "" : "\n" + document.getText().stripTrailing()));
        }
        for (com.intellij.openapi.fileEditor.FileEditor editor : com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project).getProvidedEditors()) {
          Open.printTables("editor", editor.getComponent(), out);
        }
        // the further arguments on the grid of the editor opened, and the grid once their requests are done
        javax.swing.JTable grid = opened != before && args.size() > 4 ? findTable(project, opened.getFile()) : null;
        if (grid != null) {
          code = performOnGrid(project, grid, args.subList(4, args.size()), out);
          Open.printToolWindowTables(project, out);
          onSwingThread(() -> { });
          Open.printTables("editor", grid, out);
        }
      }
      // what the window shows once the node's action is done (e.g. the element it created)
      else if (code == 0 && args.size() == 4 && com.intellij.uml.core.actions.ShowDiagram.getShownComponent() == null) {
        try {
          ((com.intellij.openapi.application.impl.ApplicationImpl)com.intellij.openapi.application.ApplicationManager.getApplication()).waitForBackgroundTasks(600_000);
        }
        catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
          throw new IllegalStateException(e);
        }
        printTrees(toolWindow.getContentManager().getContent(0).getComponent(), out);
      }
      return code;
    }
    if (args.size() == 3 && toolWindow.getContentManager().getContentCount() > 0) {
      Content content = toolWindow.getContentManager().getContent(0);
      Object panel = content.getComponent();
      int code = perform(project, panel instanceof com.intellij.openapi.actionSystem.DataProvider ? panel : content.getDisposer(),
                         com.intellij.ide.DataManager.getInstance().getDataContext(content.getComponent()), args.get(2), toolWindow.getId(), out);
      if (code != 0) return code;
      // what the window shows once the action's background work is done
      waitForBackgroundTasks();
      printTrees(content.getComponent(), out);
    }
    return 0;
  }

  /** The table the file's editor shows (e.g. a table's data), if any; the file is open already, so its editor is the one made. */
  private static javax.swing.JTable findTable(Project project, com.intellij.openapi.vfs.VirtualFile file) {
    for (com.intellij.openapi.fileEditor.FileEditor editor : com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project).openFile(file, false)) {
      javax.swing.JTable table = findComponent(editor.getComponent(), javax.swing.JTable.class);
      if (table != null) return table;
    }
    return null;
  }

  /**
   * The user's gestures on a grid, in order: {@code --edit ROW:COLUMN TEXT} (ROW counted from 1 as shown, COLUMN by
   * its name) starts the cell's editor, types TEXT into it and takes it with Enter; an ACTION_ID is clicked in the grid's
   * popup menu. The statements the grid has its data source run meanwhile are printed as they start.
   */
  private static int performOnGrid(Project project, javax.swing.JTable grid, List<String> gestures, PrintStream out) {
    com.intellij.openapi.actionSystem.DataContext context = com.intellij.ide.DataManager.getInstance().getDataContext(grid);
    printStatements(context.getData("DATA_GRID_KEY"), out);
    for (int i = 0; i < gestures.size(); i++) {
      int code;
      if ("--edit".equals(gestures.get(i)) && i + 2 < gestures.size()) {
        String[] cell = gestures.get(++i).split(":", 2);
        String text = gestures.get(++i);
        int[] done = {1};
        try {
          onSwingThread(() -> {
            int column = cell.length < 2 ? -1 : grid.getColumnModel().getColumnIndex(cell[1]);
            if (grid.editCellAt(Integer.parseInt(cell[0]) - 1, column) && grid.getEditorComponent() instanceof javax.swing.text.JTextComponent) {
              ((javax.swing.text.JTextComponent)grid.getEditorComponent()).setText(text);
              done[0] = grid.getCellEditor().stopCellEditing() ? 0 : 1;
            }
          });
        }
        catch (IllegalArgumentException e) { // no such column or row number
          out.println("cell " + String.join(":", cell) + ": " + e.getMessage());
          return 1;
        }
        out.println(done[0] == 0 ? "edited " + String.join(":", cell) + " = " + text : "cell " + String.join(":", cell) + " is not editable");
        code = done[0];
      }
      else {
        code = perform(project, null, context, gestures.get(i), "grid", out);
      }
      if (code != 0) return code;
      waitForBackgroundTasks();
      onSwingThread(() -> { });
    }
    return 0;
  }

  /** Prints each statement the grid's requests start and each error they meet, as the grid's data bus reports them. */
  private static void printStatements(Object dataGrid, PrintStream out) {
    ourStatementsOut = out;
    if (dataGrid == null || !ourPrinted.add(dataGrid)) return; // once per grid (a grid opened again is the same)
    try {
      Object hookUp = dataGrid.getClass().getMethod("getDataHookup").invoke(dataGrid);
      Object bus = hookUp.getClass().getMethod("getMessageBus").invoke(hookUp);
      java.lang.reflect.Method addAuditor = java.util.Arrays.stream(bus.getClass().getMethods())
        .filter(m -> m.getName().equals("addAuditor")).findFirst().orElseThrow();
      Class<?> auditor = addAuditor.getParameterTypes()[0];
      List<Object> last = new java.util.ArrayList<>(java.util.Arrays.asList(null, null)); // a statement is told once per request
      addAuditor.invoke(bus, java.lang.reflect.Proxy.newProxyInstance(auditor.getClassLoader(), new Class<?>[]{auditor}, (proxy, method, args) -> {
        if (method.getDeclaringClass() == Object.class) {
          return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "statements";
        }
        if (method.getName().equals("requestStarted")) {
          Object query = ((java.util.concurrent.atomic.AtomicReference<?>)args[0].getClass().getField("query").get(args[0])).get();
          if (query != null && (last.get(0) != args[0] || !query.equals(last.get(1)))) ourStatementsOut.println("sql: " + query.toString().stripTrailing());
          last.set(0, args[0]);
          last.set(1, query);
        }
        if (method.getName().equals("error") && (args[1] != null || args[2] != null)) ourStatementsOut.println("error: " + (args[1] != null ? args[1] : args[2]));
        return null;
      }));
    }
    catch (ReflectiveOperationException | RuntimeException e) {
      out.println("no data bus to print the grid's statements from: " + e);
    }
  }

  private static final java.util.Set<Object> ourPrinted = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
  private static volatile PrintStream ourStatementsOut;

  private static void waitForBackgroundTasks() {
    try {
      // and the alarms they set (e.g. the tree's refresh once the models are in, which drops the selection) for
      // at most a few seconds
      long end = System.currentTimeMillis() + 5_000;
      do {
        ((com.intellij.openapi.application.impl.ApplicationImpl)com.intellij.openapi.application.ApplicationManager.getApplication()).waitForBackgroundTasks(600_000);
      }
      while (!com.intellij.util.Alarm.areRequestsIdle() && System.currentTimeMillis() < end);
    }
    catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void onSwingThread(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      javax.swing.SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
      throw new IllegalStateException(e.getCause());
    }
  }

  private static int performOnNode(Project project, Content content, String nodeText, String actionId, PrintStream out) {
    JTree tree = findTree(content.getComponent());
    TreeModel model = tree == null ? null : tree.getModel();
    javax.swing.tree.TreePath path = model == null || model.getRoot() == null ? null : find(model, new javax.swing.tree.TreePath(model.getRoot()), nodeText);
    if (path == null) {
      out.println("no node " + nodeText);
      return 1;
    }
    tree.setSelectionPath(path);
    return perform(project, content.getDisposer(), com.intellij.ide.DataManager.getInstance().getDataContext(tree), actionId, nodeText, out);
  }

  private static int perform(Project project, Object provider, com.intellij.openapi.actionSystem.DataContext treeContext, String actionId,
                             String nodeText, PrintStream out) {
    com.intellij.openapi.actionSystem.AnAction action = com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction(actionId);
    if (action == null) {
      out.println("no action registered with id " + actionId);
      return 1;
    }
    return perform(project, provider, treeContext, action, actionId, nodeText, out);
  }

  private static int perform(Project project, Object provider, com.intellij.openapi.actionSystem.DataContext treeContext,
                             com.intellij.openapi.actionSystem.AnAction action, String actionId, String nodeText, PrintStream out) {
    com.intellij.openapi.actionSystem.DataContext context = context(project, provider, treeContext);
    com.intellij.openapi.actionSystem.AnActionEvent event = event(action, context);
    action.update(event);
    if (!event.getPresentation().isEnabled()) {
      out.println("action " + actionId + " is not enabled on " + nodeText);
      return 1;
    }
    out.println("action " + actionId + " on " + nodeText);
    onSwingThread(() -> action.actionPerformed(event)); // as a click does: what the action's dialogs hand to that thread runs after
    if (action instanceof com.intellij.openapi.actionSystem.ActionGroup) {
      // the items of the submenu the group opens
      for (com.intellij.openapi.actionSystem.AnAction child : ((com.intellij.openapi.actionSystem.ActionGroup)action).getChildren(event)) {
        out.println("  item: " + itemText(child, context));
      }
    }
    if (action instanceof com.intellij.openapi.actionSystem.ToggleAction) {
      // a toggle's state after the click, and the text its presentation then offers
      action.update(event);
      out.println("  " + actionId + ": " + (Boolean.TRUE.equals(event.getPresentation().getClientProperty(
        com.intellij.openapi.actionSystem.ToggleAction.SELECTED_PROPERTY)) ? "on" : "off") + ", next: " + event.getPresentation().getText());
    }
    return 0;
  }

  /** The tool window's data (its provider's, then the tree's), as the actions on its selected node get it. */
  private static com.intellij.openapi.actionSystem.DataContext context(Project project, Object provider,
                                                                      com.intellij.openapi.actionSystem.DataContext treeContext) {
    return dataId -> {
      Object data = provider instanceof com.intellij.openapi.actionSystem.DataProvider
                    ? ((com.intellij.openapi.actionSystem.DataProvider)provider).getData(dataId) : null;
      if (data == null) data = treeContext.getData(dataId);
      return data == null && com.intellij.openapi.actionSystem.CommonDataKeys.PROJECT.getName().equals(dataId) ? project : data;
    };
  }

  private static com.intellij.openapi.actionSystem.AnActionEvent event(com.intellij.openapi.actionSystem.AnAction action,
                                                                     com.intellij.openapi.actionSystem.DataContext context) {
    return new com.intellij.openapi.actionSystem.AnActionEvent(null, context, "ToolwindowPopup", action.getTemplatePresentation().clone(),
                                                               com.intellij.openapi.actionSystem.ActionManager.getInstance(), 0);
  }

  /** The text an item shows in the submenu of a group: its presentation after the update the menu gives it. */
  private static String itemText(com.intellij.openapi.actionSystem.AnAction item, com.intellij.openapi.actionSystem.DataContext context) {
    com.intellij.openapi.actionSystem.AnActionEvent event = event(item, context);
    item.update(event);
    return event.getPresentation().getText();
  }

  private static <T> T findComponent(Component component, Class<T> type) {
    if (type.isInstance(component)) return type.cast(component);
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        T found = findComponent(child, type);
        if (found != null) return found;
      }
    }
    return null;
  }

  static JTree findTree(Component component) {
    if (component instanceof JTree) return (JTree)component;
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        JTree tree = findTree(child);
        if (tree != null) return tree;
      }
    }
    return null;
  }

  /** The path of the first node, depth first, whose text is the one given (as the tree printed it). */
  private static javax.swing.tree.TreePath find(TreeModel model, javax.swing.tree.TreePath path, String text) {
    Object node = path.getLastPathComponent();
    if (text.equals(String.valueOf(node))) return path;
    for (int i = 0; i < model.getChildCount(node); i++) {
      javax.swing.tree.TreePath found = find(model, path.pathByAddingChild(model.getChild(node, i)), text);
      if (found != null) return found;
    }
    return null;
  }

  private static void printTrees(Component component, PrintStream out) {
    if (component instanceof com.intellij.ui.FinderRecursivePanel) {
      printColumns((com.intellij.ui.FinderRecursivePanel<?>)component, 1, out);
      return;
    }
    if (component instanceof JTree) {
      TreeModel model = ((JTree)component).getModel();
      if (model.getRoot() != null) print(model, model.getRoot(), 0, out);
      return;
    }
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) printTrees(child, out);
    }
  }

  /** A finder panel: each item of its list, and under it (once selected) the column right of it. */
  @SuppressWarnings("unchecked")
  private static void printColumns(com.intellij.ui.FinderRecursivePanel<?> panel, int depth, PrintStream out) {
    javax.swing.JList<?> list = findList(panel);
    if (list == null) return;
    for (int i = 0; i < list.getModel().getSize(); i++) {
      list.setSelectedIndex(i);
      Component cell = ((javax.swing.JList<Object>)list).getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
      out.println("  ".repeat(depth) + (cell instanceof javax.swing.JLabel ? ((javax.swing.JLabel)cell).getText() : String.valueOf(list.getModel().getElementAt(i))));
      if (panel.getRightComponent() instanceof com.intellij.ui.FinderRecursivePanel) {
        printColumns((com.intellij.ui.FinderRecursivePanel<?>)panel.getRightComponent(), depth + 1, out);
      }
    }
  }

  private static javax.swing.JList<?> findList(Component component) {
    if (component instanceof javax.swing.JList) return (javax.swing.JList<?>)component;
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        javax.swing.JList<?> list = findList(child);
        if (list != null) return list;
      }
    }
    return null;
  }

  private static void print(TreeModel model, Object node, int depth, PrintStream out) {
    out.println("  ".repeat(depth) + node);
    for (int i = 0; i < model.getChildCount(node); i++) print(model, model.getChild(node, i), depth + 1, out);
  }
}
