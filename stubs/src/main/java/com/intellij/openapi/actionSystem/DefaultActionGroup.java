// Stand-in for the host platform: a group holding a list of actions.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the actions in a plain list in the order added, unlike the platform's group, which rejects
 * adding a group to itself and reports adding an action twice; this stub checks neither.
 */
public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myChildren = new ArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(@NotNull AnAction... actions) {
    myChildren.addAll(Arrays.asList(actions));
  }

  public DefaultActionGroup(@NotNull List<? extends AnAction> actions) {
    myChildren.addAll(actions);
  }

  public DefaultActionGroup(@Nullable String name, boolean popup) {
    super(name, popup);
  }

  public void add(@NotNull AnAction action) {
    myChildren.add(action);
  }

  /** Adds the action; the returned handle can mark it secondary. */
  @NotNull
  public ActionInGroup addAction(@NotNull AnAction action) {
    add(action);
    return new ActionInGroup(this, action);
  }

  private final java.util.Set<AnAction> mySecondary = new java.util.HashSet<>();

  public boolean isPrimary(@NotNull AnAction action) {
    return !mySecondary.contains(action);
  }

  void setAsPrimary(@NotNull AnAction action, boolean primary) {
    if (primary) mySecondary.remove(action);
    else mySecondary.add(action);
  }

  public void addAll(@NotNull AnAction... actions) {
    myChildren.addAll(Arrays.asList(actions));
  }

  public void addAll(@NotNull List<? extends AnAction> actions) {
    myChildren.addAll(actions);
  }

  public void addSeparator() {
    myChildren.add(Separator.getInstance());
  }

  public void addSeparator(@org.jetbrains.annotations.Nullable String separatorText) {
    myChildren.add(new Separator(separatorText));
  }

  /** Adds the children of the group (not the group itself). */
  public void addAll(@NotNull ActionGroup group) {
    addAll(group.getChildren(null));
  }

  public void remove(@NotNull AnAction action) {
    myChildren.remove(action);
  }

  public void removeAll() {
    myChildren.clear();
  }

  public int getChildrenCount() {
    return myChildren.size();
  }

  @NotNull
  public AnAction[] getChildActionsOrStubs() {
    return myChildren.toArray(AnAction.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    return myChildren.toArray(AnAction.EMPTY_ARRAY);
  }
}
