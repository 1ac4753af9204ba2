/*
 * Keeps a per-project map from target file URL to context-folder URL, saved in webContexts.xml. It
 * resolves a PSI file's context folder by walking up to the nearest mapped ancestor. It then turns
 * the stored URL back into a directory element of the web facet that owns it. URLs are kept as
 * strings, so entries for files that no longer exist are still stored; getMappings only leaves
 * them out of its result. The persisted State object shares the live map rather than holding a
 * copy.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.jsp.WebDirectoryElement;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@com.intellij.openapi.components.State(
  name = "WebContextManager",
  storages = @Storage("webContexts.xml")
)
public class WebContextManagerImpl extends WebContextManager implements PersistentStateComponent<WebContextManagerImpl.State> {
  /**
   * Resolved once, when the component is created.
   */
  private final VirtualFileManager myVirtualFileManager = VirtualFileManager.getInstance();
  /**
   * Keys are target file or directory URLs and values are context-folder URLs; loadState replaces
   * the whole instance.
   */
  private Map<String, String> myFileToContextFolder = new HashMap<>();

  @Override
  @Nullable
  public PsiFileSystemItem getContextFolder(@NotNull final PsiFile psiFile) {
    final VirtualFile virtualFile = getVirtualFile(psiFile);
    if (virtualFile != null) {
      final String contextFolderUrl = getContextFolder(virtualFile);
      if (contextFolderUrl != null) {
        final VirtualFile contextFolder = myVirtualFileManager.findFileByUrl(contextFolderUrl);
        if (contextFolder != null) {
          final WebFacet webFacet = WebUtil.getWebFacet(contextFolder, psiFile.getProject());
          if (webFacet != null) {
            final WebDirectoryElement psiDir = WebUtil.getWebUtil().findWebDirectoryByFile(contextFolder, webFacet);
            if (psiDir != null && psiDir.isDirectory()) {
              return psiDir;
            }
          }
        }
      }
    }
    return null;
  }

  @Nullable
  private String getContextFolder(final VirtualFile vFile) {
    // Climbs from the file to the root, one parent at a time; the first ancestor with a non-null
    // stored URL wins.
    for (VirtualFile cur = vFile; cur != null; cur = cur.getParent()) {
      final String contextUrl = myFileToContextFolder.get(cur.getUrl());
      if (contextUrl != null) {
        return contextUrl;
      }
    }
    return null;
  }


  @Override
  public void setContextFolder(@NotNull final PsiFileSystemItem item, @NotNull final PsiFileSystemItem contextFolder) {
    final VirtualFile targetFolder = item.getVirtualFile();
    final VirtualFile contextVFile = contextFolder.getVirtualFile();
    if (targetFolder != null && contextVFile != null) {
      // The PSI modification counter is raised afterwards so that cached values tied to that
      // tracker are computed again.
      myFileToContextFolder.put(targetFolder.getUrl(), contextVFile.getUrl());
      ((PsiModificationTrackerImpl)item.getManager().getModificationTracker()).incCounter();
    }
  }

  @Nullable
  private static VirtualFile getVirtualFile(final PsiFile psiFile) {
    // Uses the original file, so a non-physical copy of a PSI file resolves to the same virtual
    // file as its source.
    return psiFile.getOriginalFile().getVirtualFile();
  }

  @Override
  public Map<VirtualFile, String> getMappings() {
    // Entries whose URL no longer resolves are skipped here but stay in the stored map.
    final Map<VirtualFile, String> result = new HashMap<>();
    final VirtualFileManager fileManager = VirtualFileManager.getInstance();
    for (Map.Entry<String, String> entry : myFileToContextFolder.entrySet()) {
      final VirtualFile vFile = fileManager.findFileByUrl(entry.getKey());
      if (vFile != null) {
        result.put(vFile, entry.getValue());
      }
    }
    return result;
  }

  @Override
  public void setMappings(final Map<VirtualFile, String> mappings) {
    // Replaces every entry, null values included; getContextFolder treats a null value as no
    // mapping.
    myFileToContextFolder.clear();
    for (Map.Entry<VirtualFile, String> entry : mappings.entrySet()) {
      final String fileUrl = entry.getKey().getUrl();
      myFileToContextFolder.put(fileUrl, entry.getValue());
    }
  }

  @Override
  public State getState() {
    final State state = new State();
    // The state holds the live map, so later edits show up in it.
    state.setState(myFileToContextFolder);
    return state;
  }

  @Override
  public void loadState(final State state) {
    // Adopts the loaded map instance directly as the working map.
    myFileToContextFolder = state.getState();
  }

  public static class State {
    private Map<String, String> myState = new HashMap<>();

    public Map<String, String> getState() {
      return myState;
    }

    public void setState(Map<String, String> state) {
      myState = state;
    }
  }
}
