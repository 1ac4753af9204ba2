/*
 * Per-project service that shows CSS style panels for XML tags as tabs in a bottom tool window.
 * The window is registered lazily on the first addStylesTab and unregistered when its last tab
 * goes away. To notice that, the manager registers itself as a listener on the window's content
 * manager. One resolver, with the agent stylesheet turned off, is shared by every panel it
 * creates.
 */
package com.intellij.psi.css.browse;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.presentation.java.SymbolPresentationUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerAdapter;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.xml.util.HtmlUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class BrowseCssStylesManager extends ContentManagerAdapter {

  @NonNls private static final String CSS_BROWSE_STYLES_TOOLWINDOW = "CSS Styles";
  private final ToolWindowManager myToolWindowManager;
  /**
   * Null until the first tab is added and again after the last tab is removed; read it through
   * getToolWindow when a window is required.
   */
  private ToolWindow myToolWindow;
  private final CssResolver myResolver;

  public BrowseCssStylesManager(@NotNull final ToolWindowManager toolWindowManager) {
    myToolWindowManager = toolWindowManager;
    // Created once per manager, so all panels opened from it resolve styles through the same
    // instance.
    myResolver = CssResolveManager.getInstance().getNewResolver();
    myResolver.setUseAgentStylesheet(false);
  }

  public static BrowseCssStylesManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, BrowseCssStylesManager.class);
  }

  public void addStylesTab(@NotNull XmlTag tag) {
    ToolWindow toolWindow = getToolWindow();
    ContentManager contentManager = toolWindow.getContentManager();
    ContentFactory contentFactory = ContentFactory.SERVICE.getInstance();
    Content c = contentFactory.createContent(new BrowseCssStylesPanel(tag, myResolver), getContentName(tag), true);
    contentManager.addContent(c);
    // Selects the new tab and activates the window so the freshly opened panel is visible at once.
    contentManager.setSelectedContent(c);
    toolWindow.activate(null);
  }

  /**
   * Closes the tab whose component is c; it does nothing when no window is registered or no tab
   * holds that component.
   */
  public void removeStylesTab(@NotNull JComponent c) {
    if (myToolWindow != null) {
      ContentManager contentManager = myToolWindow.getContentManager();
      Content content = contentManager.getContent(c);
      if (content != null) contentManager.removeContent(content, true);
    }
  }

  /**
   * Builds the tab title as file path, a colon, then the tag presentation, for example
   * "styles/index.html:<div>", or just the tag text when the tag has no file.
   */
  private static String getContentName(@NotNull XmlTag tag) {
    String formattedTag = HtmlUtil.getTagPresentation(tag);
    PsiFile file = tag.getContainingFile();
    if (file != null) {
      final String path = SymbolPresentationUtil.getFilePathPresentation(file);
      return path + ":" + formattedTag;
    } else {
      return formattedTag;
    }
  }

  @NotNull
  private ToolWindow getToolWindow() {
    // Registration also attaches this manager as a content listener; without that, contentRemoved
    // would never fire and the empty window would stay registered.
    if (myToolWindow == null) {
      myToolWindow = myToolWindowManager.registerToolWindow(CSS_BROWSE_STYLES_TOOLWINDOW, true, ToolWindowAnchor.BOTTOM);
      myToolWindow.getContentManager().addContentManagerListener(this);
      myToolWindow.setIcon(AllIcons.Css.Toolwindow);
    }
    return myToolWindow;
  }

  @Override
  public void contentRemoved(final ContentManagerEvent event) {
    if (myToolWindow != null) {
      ContentManager contentManager = myToolWindow.getContentManager();
      // Tear-down happens only once the last tab is gone. Nulling the field afterwards lets the
      // next addStylesTab register a fresh window.
      if (contentManager.getContentCount() == 0) {
        myToolWindowManager.unregisterToolWindow(CSS_BROWSE_STYLES_TOOLWINDOW);
        contentManager.removeContentManagerListener(this);
        myToolWindow = null;
      }
    }
  }
}
