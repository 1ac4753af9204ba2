// Stand-in for the host platform: the actions registered in the plugin.xml files, by id.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionManager {
  private static ActionManager ourInstance;
  private final Map<String, AnAction> myActions = new LinkedHashMap<>();

  @NotNull
  public static synchronized ActionManager getInstance() {
    if (ourInstance == null) ourInstance = new ActionManager();
    return ourInstance;
  }

  @Nullable
  public synchronized AnAction getAction(@NotNull String id) {
    AnAction action = myActions.get(id);
    if (action != null) return action;
    for (PluginRegistry.Registration r : PluginRegistry.getInstance().actions) {
      if (!id.equals(r.get("id"))) continue;
      String className = r.get("class");
      try {
        ComponentManagerImpl app = (ComponentManagerImpl)ApplicationManager.getApplication();
        action = className != null ? (AnAction)app.instantiate(ComponentManagerImpl.loadClass(className, null))
                                   : new DefaultActionGroup(r.get("text"), Boolean.parseBoolean(r.get("popup")));
        if (action.getTemplatePresentation().getText() == null) action.getTemplatePresentation().setText(r.get("text"));
        if (action.getTemplatePresentation().getDescription() == null) action.getTemplatePresentation().setDescription(r.get("description"));
        myActions.put(id, action);
        if (action instanceof DefaultActionGroup) addGroupChildren((DefaultActionGroup)action, r);
        return action;
      }
      catch (RuntimeException | LinkageError e) {
        PluginRegistry.getInstance().refused.add("action " + id + ": " + ComponentManagerImpl.rootMessage(e));
        return null;
      }
    }
    return null;
  }

  /** A group's nested action, group and reference elements (by id) in order, and its separators. */
  private void addGroupChildren(DefaultActionGroup group, PluginRegistry.Registration registration) {
    for (PluginRegistry.Registration child : registration.nested) {
      if (child.tag.equals("separator")) {
        group.addSeparator();
        continue;
      }
      String childId = child.tag.equals("reference") ? (child.get("ref") != null ? child.get("ref") : child.get("id")) : child.get("id");
      AnAction childAction = childId == null ? null : getAction(childId);
      if (childAction != null) group.add(childAction);
    }
  }

  /**
   * A second registration under the same id silently replaces the first here, while the platform
   * reports an error and keeps the action already registered.
   */
  public synchronized void registerAction(@NotNull String id, @NotNull AnAction action) {
    myActions.put(id, action);
  }

  @NotNull
  public ActionToolbar createActionToolbar(@NotNull String place, @NotNull ActionGroup group, boolean horizontal) {
    return new com.intellij.openapi.actionSystem.impl.ActionToolbarImpl(place, group, horizontal);
  }

  /** A popup menu of the group's actions (performed with no data context). */
  @NotNull
  public ActionPopupMenu createActionPopupMenu(@NotNull String place, @NotNull ActionGroup group) {
    javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
    for (AnAction action : group.getChildren(null)) {
      javax.swing.JMenuItem item = new javax.swing.JMenuItem(action.getTemplatePresentation().getText());
      // Menu items here run the action with no update call and an empty data context, so they are
      // never disabled or hidden, unlike platform popup menus.
      item.addActionListener(e -> action.actionPerformed(AnActionEvent.createFromAnAction(action, null, place, dataId -> null)));
      menu.add(item);
    }
    return () -> menu;
  }

  @Nullable
  public synchronized String getId(@NotNull AnAction action) {
    for (Map.Entry<String, AnAction> e : myActions.entrySet()) {
      if (e.getValue() == action) return e.getKey();
    }
    return null;
  }

  /** The first key stroke of the action's shortcuts, or null when it has none. */
  @Nullable
  public KeyboardShortcut getKeyboardShortcut(@NotNull String actionId) {
    AnAction action = getAction(actionId);
    ShortcutSet set = action == null ? null : action.getShortcutSet();
    javax.swing.KeyStroke[] strokes = set == null ? null : set.getKeyStrokes();
    return strokes == null || strokes.length == 0 ? null : new KeyboardShortcut(strokes[0], null);
  }
}
