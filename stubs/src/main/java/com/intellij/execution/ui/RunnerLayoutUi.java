// Stand-in for the host platform: RunnerLayoutUi (com.intellij.execution.ui), the tabbed layout of a run/console tab.
package com.intellij.execution.ui;

import com.intellij.execution.ui.layout.LayoutStateDefaults;
import com.intellij.execution.ui.layout.LayoutViewOptions;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RunnerLayoutUi {
  @NotNull
  JComponent getComponent();

  @NotNull
  ContentManager getContentManager();

  @NotNull
  Content[] getContents();

  @NotNull
  Content createContent(@NotNull String contentId, @NotNull JComponent component, @NotNull String displayName, @Nullable Icon icon,
                        @Nullable JComponent toFocus);

  @NotNull
  Content addContent(@NotNull Content content, int defaultTabId, @NotNull PlaceInGrid defaultPlace, boolean defaultIsMinimized);

  boolean removeContent(@Nullable Content content, boolean dispose);

  @Nullable
  Content findContent(@NotNull String contentId);

  void selectAndFocus(@Nullable Content content, boolean requestFocus, boolean forced);

  void setBouncing(@NotNull Content content, boolean activate);

  @NotNull
  LayoutStateDefaults getDefaults();

  @NotNull
  LayoutViewOptions getOptions();

  boolean isDisposed();

  class Factory {
    private static final Key<Factory> KEY = Key.create("RunnerLayoutUi.Factory");

    @NotNull
    public static synchronized Factory getInstance(@NotNull Project project) {
      Factory factory = project.getUserData(KEY);
      if (factory == null) {
        factory = new Factory();
        project.putUserData(KEY, factory);
      }
      return factory;
    }

    @NotNull
    public RunnerLayoutUi create(@NotNull String runnerId, @NotNull String runnerTitle, @NotNull String sessionName,
                                 @NotNull Disposable parent) {
      // The title and session name are ignored here, while the platform's layout uses them to
      // label the run tab.
      return new Impl(runnerId, parent);
    }
  }

  /** Keeps the contents in a content manager and shows the selected one in a panel. */
  class Impl implements RunnerLayoutUi, Disposable {
    private static final Key<String> CONTENT_ID = Key.create("RunnerLayoutUi.contentId");
    private final ContentManager myContentManager;
    private final JPanel myComponent = new JPanel(new BorderLayout());
    private final LayoutStateDefaults myDefaults = new LayoutStateDefaults();
    private final LayoutViewOptions myOptions = new LayoutViewOptions();
    private boolean myDisposed;

    Impl(@NotNull String runnerId, @NotNull Disposable parent) {
      myContentManager = new ContentManager(runnerId);
      com.intellij.ide.DataManager.registerDataProvider(myComponent, myContentManager::getData);
      // the layout's tabs, for whoever shows what the layout holds
      myComponent.putClientProperty(ContentManager.class, myContentManager);
      Disposer.register(parent, this);
    }

    @NotNull
    @Override
    public JComponent getComponent() {
      return myComponent;
    }

    @NotNull
    @Override
    public ContentManager getContentManager() {
      return myContentManager;
    }

    @NotNull
    @Override
    public Content[] getContents() {
      return myContentManager.getContents();
    }

    @NotNull
    @Override
    public Content createContent(@NotNull String contentId, @NotNull JComponent component, @NotNull String displayName,
                                 @Nullable Icon icon, @Nullable JComponent toFocus) {
      Content content = new Content(component, displayName, false);
      content.putUserData(CONTENT_ID, contentId);
      content.setIcon(icon);
      content.setPreferredFocusableComponent(toFocus);
      return content;
    }

    /**
     * The tab id, grid place and minimized flag are ignored, so every content goes into one flat
     * list, while the platform puts it in the given tab and cell.
     */
    @NotNull
    @Override
    public Content addContent(@NotNull Content content, int defaultTabId, @NotNull PlaceInGrid defaultPlace, boolean defaultIsMinimized) {
      myContentManager.addContent(content);
      if (myContentManager.getSelectedContent() == null) selectAndFocus(content, false, false);
      return content;
    }

    @Override
    public boolean removeContent(@Nullable Content content, boolean dispose) {
      return content != null && myContentManager.removeContent(content, dispose);
    }

    @Nullable
    @Override
    public Content findContent(@NotNull String contentId) {
      for (Content content : getContents()) {
        if (contentId.equals(content.getUserData(CONTENT_ID))) return content;
      }
      return null;
    }

    /**
     * The focus and forced flags are ignored, so only the shown component changes.
     */
    @Override
    public void selectAndFocus(@Nullable Content content, boolean requestFocus, boolean forced) {
      if (content == null) return;
      myContentManager.setSelectedContent(content);
      myComponent.removeAll();
      if (content.getComponent() != null) myComponent.add(content.getComponent(), BorderLayout.CENTER);
      myComponent.revalidate();
    }

    /**
     * Empty here, while the platform's layout makes the content's tab bounce to draw attention.
     */
    @Override
    public void setBouncing(@NotNull Content content, boolean activate) {
    }

    @NotNull
    @Override
    public LayoutStateDefaults getDefaults() {
      return myDefaults;
    }

    @NotNull
    @Override
    public LayoutViewOptions getOptions() {
      return myOptions;
    }

    @Override
    public boolean isDisposed() {
      return myDisposed;
    }

    @Override
    public void dispose() {
      myDisposed = true;
      for (Content content : getContents()) myContentManager.removeContent(content, true);
    }
  }
}
