package com.intellij.javaee.ui;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;
import com.intellij.util.descriptors.impl.ConfigFileFactoryImpl;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the descriptor files a facet editor adds or removes: they are created from their version's template, or deleted,
 * when the editor's changes are saved.
 */
public abstract class DeploymentDescriptorsOwnerBase {
  private static final Logger LOG = Logger.getInstance(DeploymentDescriptorsOwnerBase.class);
  private final FacetEditorContext myContext;
  /**
   * Each entry is {url (String), version (ConfigFileVersion)}, kept in scheduling order.
   */
  private final List<Object[]> myFilesToCreate = new ArrayList<Object[]>();
  private final List<String> myUrlsToDelete = new ArrayList<String>();

  protected DeploymentDescriptorsOwnerBase(FacetEditorContext context) {
    myContext = context;
  }

  public FacetEditorContext getContext() {
    return myContext;
  }

  /** The directory (relative to the module's root) a new descriptor of this kind goes under by default. */
  @NonNls
  protected abstract String getBaseDirectoryName(ConfigFileMetaData metaData);

  public boolean canBeParentForDescriptors(VirtualFile dir) {
    return true;
  }

  /** The default place of a new descriptor of the kind under the parent directory: parent/base/directory/name. */
  @NotNull
  public String getDefaultUrl(@NotNull File parent, @NotNull ConfigFileMetaData metaData) {
    final String base = getBaseDirectoryName(metaData);
    final String dir = metaData.getDirectoryPath();
    return "file://" + parent.getPath().replace(File.separatorChar, '/') + (base.isEmpty() ? "" : "/" + base) + (dir.isEmpty() ? "" : "/" + dir) + "/" + metaData.getFileName();
  }

  /** The URL of the descriptor of the kind: the one to be created, else the facet's own; null when there is none. */
  @Nullable
  public String getDescriptorUrl(@NotNull ConfigFileMetaData metaData) {
    for (Object[] o : myFilesToCreate) {
      // A pending file is of this kind when its version is one of the kind's versions; the first
      // pending one wins over the facet's own file.
      if (java.util.Arrays.asList(metaData.getVersions()).contains(o[1])) return (String)o[0];
    }
    final com.intellij.facet.Facet facet = myContext == null ? null : myContext.getFacet();
    if (!(facet instanceof com.intellij.javaee.facet.JavaeeFacet)) return null;
    final com.intellij.util.descriptors.ConfigFile file = ((com.intellij.javaee.facet.JavaeeFacet)facet).getDescriptorsContainer().getConfigFile(metaData);
    // A file scheduled for deletion counts as gone already.
    return file == null || myUrlsToDelete.contains(file.getUrl()) ? null : file.getUrl();
  }

  public void scheduleCreation(@NotNull String url, @NotNull ConfigFileVersion version) {
    // Creation cancels a pending deletion of the same URL; scheduleDeletion does the reverse.
    myUrlsToDelete.remove(url);
    myFilesToCreate.add(new Object[]{url, version});
  }

  public void scheduleDeletion(@NotNull String url) {
    // A file only pending creation is never written; its URL still goes on the deletion list,
    // where a missing file is skipped.
    myFilesToCreate.removeIf(o -> o[0].equals(url));
    myUrlsToDelete.add(url);
  }

  /** Creates the new descriptors and deletes the removed ones. */
  public void createAndDeleteFiles(Project project) {
    // Creation runs before deletion. Failures are only logged, and both lists are cleared either
    // way, so nothing is retried.
    for (Object[] o : myFilesToCreate) {
      if (ConfigFileFactory.getInstance().createFile(project, (String)o[0], (ConfigFileVersion)o[1], false) == null) {
        LOG.info("Can't create " + o[0]);
      }
    }
    for (String url : myUrlsToDelete) {
      final File file = ConfigFileFactoryImpl.toFile(url);
      // Only regular files are deleted; a missing file or a directory is passed over silently.
      if (file != null && file.isFile() && !file.delete()) LOG.info("Can't delete " + url);
    }
    myFilesToCreate.clear();
    myUrlsToDelete.clear();
  }
}
