// Stand-in for the host platform: the tabs of a tool window. Without a window, an added tab is shown on the
// console: its title and, for the trees it holds, their nodes.
package com.intellij.ui.content;

import java.awt.Component;
import java.awt.Container;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contents, selection and listeners are kept in plain lists, and nothing is shown in a window.
 * dispose walks a copied array, so removing contents inside its loop is fine.
 */
public class ContentManager implements com.intellij.openapi.Disposable {
  private static volatile PrintStream ourConsole = System.out;
  private final String myToolWindowId;
  private final List<Content> myContents = new ArrayList<>();
  private final List<ContentManagerListener> myListeners = new ArrayList<>();
  private Content mySelected;

  public ContentManager(@NotNull String toolWindowId) {
    myToolWindowId = toolWindowId;
  }

  /** Where added tabs are shown (System.out unless set). */
  public static void setConsole(@NotNull PrintStream console) {
    ourConsole = console;
  }

  @NotNull
  public ContentFactory getFactory() {
    return ContentFactory.getInstance();
  }

  public void addContent(@NotNull Content content) {
    myContents.add(content);
    content.setManager(this);
    print(content);
    for (ContentManagerListener listener : myListeners) listener.contentAdded(new ContentManagerEvent(this, content, ContentManagerEvent.ContentOperation.add));
  }

  public boolean removeContent(@NotNull Content content, boolean dispose) {
    boolean removed = myContents.remove(content);
    if (mySelected == content) mySelected = null;
    if (removed) content.setManager(null);
    if (removed && dispose) content.release();
    if (removed) {
      for (ContentManagerListener listener : myListeners) listener.contentRemoved(new ContentManagerEvent(this, content, ContentManagerEvent.ContentOperation.remove));
    }
    return removed;
  }

  public void setSelectedContent(@NotNull Content content) {
    mySelected = content;
    for (ContentManagerListener listener : myListeners) listener.selectionChanged(new ContentManagerEvent(this, content, ContentManagerEvent.ContentOperation.add));
  }

  /**
   * The focus arguments are ignored here; only the selection changes and its event fires.
   */
  public void setSelectedContent(@NotNull Content content, boolean requestFocus, boolean forcedFocus) {
    setSelectedContent(content);
  }

  public void setSelectedContent(@NotNull Content content, boolean requestFocus) {
    setSelectedContent(content);
  }

  @Override
  public void dispose() {
    for (Content content : getContents()) removeContent(content, true);
  }

  /** The tab of that display name, or null. */
  @Nullable
  public Content findContent(@Nullable String displayName) {
    for (Content content : myContents) {
      if (displayName != null && displayName.equals(content.getDisplayName())) return content;
    }
    return null;
  }

  private final List<com.intellij.openapi.actionSystem.DataProvider> myDataProviders = new ArrayList<>();

  public void addDataProvider(@NotNull com.intellij.openapi.actionSystem.DataProvider provider) {
    myDataProviders.add(provider);
  }

  /** What the added data providers offer, first answer wins (asked for the component the contents are shown in). */
  @Nullable
  public Object getData(@NotNull String dataId) {
    for (com.intellij.openapi.actionSystem.DataProvider provider : myDataProviders) {
      Object data = provider.getData(dataId);
      if (data != null) return data;
    }
    return null;
  }

  @Nullable
  public Content getSelectedContent() {
    return mySelected;
  }

  @NotNull
  public Content[] getContents() {
    return myContents.toArray(new Content[0]);
  }

  public int getContentCount() {
    return myContents.size();
  }

  public void addContentManagerListener(@NotNull ContentManagerListener listener) {
    myListeners.add(listener);
  }

  public void removeContentManagerListener(@NotNull ContentManagerListener listener) {
    myListeners.remove(listener);
  }

  /** The tab at the index, or null. */
  @Nullable
  public Content getContent(int index) {
    return index >= 0 && index < myContents.size() ? myContents.get(index) : null;
  }

  /** The tab that shows the component, or null. */
  @Nullable
  public Content getContent(@NotNull javax.swing.JComponent component) {
    for (Content content : myContents) {
      if (content.getComponent() == component) return content;
    }
    return null;
  }

  private void print(@NotNull Content content) {
    PrintStream out = ourConsole;
    out.println("[" + myToolWindowId + "] " + content.getDisplayName());
    if (content.getComponent() != null) printTrees(content.getComponent(), out);
  }

  private static void printTrees(@NotNull Component component, @NotNull PrintStream out) {
    if (component instanceof JTree) {
      TreeModel model = ((JTree)component).getModel();
      printNode(model, model.getRoot(), 1, out);
      // Returns at the first tree it finds, so components inside that tree are not searched
      // further.
      return;
    }
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) printTrees(child, out);
    }
  }

  /**
   * Indent is two spaces per depth level, starting at depth one: a root prints with two spaces and
   * its child with four. A null root prints nothing.
   */
  private static void printNode(@NotNull TreeModel model, Object node, int depth, @NotNull PrintStream out) {
    if (node == null) return;
    StringBuilder line = new StringBuilder();
    for (int i = 0; i < depth; i++) line.append("  ");
    out.println(line.append(node));
    for (int i = 0; i < model.getChildCount(node); i++) printNode(model, model.getChild(node, i), depth + 1, out);
  }
}
