/*
 * Provides the project settings table that maps files and directories to a web context folder URL,
 * built on the generic per-file configurable. The nested mappings adapter reads the stored
 * mappings from WebContextManager and adds every web root of every web facet in the project, with
 * no value if it has no stored entry. It also records those roots, so the table can give them the
 * web-root icon and refuse to delete them. Edits go back as a whole map through setMappings. Each
 * row's single value choice comes from the facet's root web directory or from the module's "/"
 * context.
 */
package com.intellij.javaee.web;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.PerFileMappings;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.tree.PerFileConfigurableBase;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebContextConfigurable extends PerFileConfigurableBase<String> {

  public WebContextConfigurable(@NotNull final Project project) {
    super(project, new MyMappings(project));
  }

  @Override
  @Nls
  public String getDisplayName() {
    return WebBundle.message("web.contexts");
  }

  @Override
  public String getHelpTopic() {return "reference.settings.project.settings.webcontexts";}

  /**
   * Supplies the base class's UI texts, matched by key identity; any other key yields null.
   */
  @Override
  protected <S> Object getParameter(@NotNull final Key<S> key) {
    if (key == DESCRIPTION) {
      return WebBundle.message("web.contexts.caption", ApplicationNamesInfo.getInstance().getProductName());
    }
    else if (key == MAPPING_TITLE) {
      return WebBundle.message("web.context");
    }
    else if (key == OVERRIDE_QUESTION) {
      return "There are web contexts specified for the subdirectories. Override them?";
    }
    else if (key == OVERRIDE_TITLE) {
      return "Override Web Contexts";
    }
    else if (key == EMPTY_TEXT) {
      return WebBundle.message("web.contexts.no.contexts");
    }
    return null;
  }

  /**
   * Facet web roots are added by getMappings whether or not they have a stored entry, so their
   * rows cannot be removed.
   */
  @Override
  protected boolean canRemoveTarget(final Object target) {
    return !isWebRoot(target);
  }

  /**
   * The value is a URL and is shown as the web path of its web directory; nothing is appended if
   * the URL resolves to no file or the file lies in no web directory.
   */
  @Override
  protected void renderValue(@Nullable final Object target, @NotNull final String s, @NotNull final ColoredTextContainer renderer) {
    final VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(s);
    final WebDirectoryElement webDirectory = file == null ? null : WebUtil.findWebDirectoryByFile(file, myProject);
    if (webDirectory != null) {
      renderer.append(webDirectory.getPath(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }
  }

  @Override
  protected void renderTarget(@Nullable final Object target, @NotNull final ColoredTextContainer renderer) {
    super.renderTarget(target, renderer);
    if (isWebRoot(target)) {
      renderer.setIcon(AllIcons.Modules.WebRoot);
    }
  }

  /**
   * Depends on the roots set that getMappings fills; before the first getMappings call it is false
   * for every target.
   */
  private boolean isWebRoot(@Nullable final Object target) {
    final MyMappings mappings = (MyMappings)myMappings;
    return mappings.roots.contains(target);
  }

  @NotNull
  @Override
  protected Collection<String> getValueVariants(@Nullable final Object target) {
    MyMappings mappings = (MyMappings)myMappings;
    return mappings.getValueVariants((VirtualFile)target);
  }

  /**
   * The roots set only grows and is never cleared, so a directory that stops being a web root
   * stays flagged for the life of this adapter.
   */
  private static class MyMappings implements PerFileMappings<String> {
    final Project project;
    final Set<VirtualFile> roots = ContainerUtil.newLinkedHashSet();

    MyMappings(Project project) {
      this.project = project;
    }

    @NotNull
    @Override
    public Map<VirtualFile, String> getMappings() {
      // Works on a copy, so the null entries added for web roots never reach the manager's own
      // map.
      final Map<VirtualFile, String> mappings = ContainerUtil.newHashMap(WebContextManager.getInstance(project).getMappings());
      for (Module module : ModuleManager.getInstance(project).getModules()) {
        for (WebFacet facet : WebFacet.getInstances(module)) {
          for (WebRoot root : facet.getWebRoots()) {
            final VirtualFile file = root.getFile();
            if (file != null) {
              roots.add(file);
              // An existing context on a root is kept; an unmapped root gets a null value only so
              // it appears as a row.
              if (!mappings.containsKey(file)) {
                mappings.put(file, null);
              }
            }
          }
        }
      }
      return mappings;
    }

    @Override
    public void setMappings(@NotNull final Map<VirtualFile, String> mappings) {
      WebContextManager.getInstance(project).setMappings(mappings);
    }

    /**
     * Only whole-map updates through setMappings are supported; a single-entry call throws.
     */
    @Override
    public void setMapping(final VirtualFile target, final String value) {
      throw new UnsupportedOperationException();
    }

    @NotNull
    @Override
    public Collection<String> getValueVariants(@Nullable final VirtualFile target) {
      // Tries the facet's "/" web directory first and returns its original file's URL; if that
      // fails, it uses the first context found for "/" in the target's module. With no facet, or
      // when both lookups fail, the list is empty.
      final WebFacet facet = WebUtil.getWebFacet(target, project);
      if (facet != null) {
        final WebDirectoryElement webDir = WebUtil.getWebUtil().findWebDirectoryElement("/", facet);
        if (webDir != null) {
          final VirtualFile webRootVFile = webDir.getOriginalVirtualFile();
          if (webRootVFile != null) {
            return Collections.singletonList(webRootVFile.getUrl());
          }
        }

        final Module module = ModuleUtilCore.findModuleForFile(target, project);
        if (module != null) {
          final Collection<PsiFileSystemItem> contexts = WebUtil.getWebUtil().getContextsByPath("/", module);
          if (!contexts.isEmpty()) {
            final VirtualFile vFile = contexts.iterator().next().getVirtualFile();
            if (vFile != null) {
              return Collections.singletonList(vFile.getUrl());
            }
          }
        }
      }
      return Collections.emptyList();
    }

    @Override
    public String getDefaultMapping(@Nullable final VirtualFile target) {
      return null;
    }

    @Nullable
    @Override
    public String getMapping(@Nullable final VirtualFile file) {
      final Map<VirtualFile, String> mappings = getMappings();
      // Nearest mapped ancestor wins: with a value on /web, asking for /web/a/b.jsp checks b.jsp,
      // then a, then web and returns that value. Web roots with a null value are skipped, so the
      // search goes on upward. Each call rebuilds the whole map through getMappings.
      for (VirtualFile cur = file; cur != null; cur = cur.getParent()) {
        final String mapping = mappings.get(cur);
        if (mapping != null) {
          return mapping;
        }
      }
      return null;
    }
  }
}
