/*
 * Adds one synthetic library to each project, whose roots are the application-level and
 * project-level files that DbSrcUtils.findFile returns with and without the project.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class DbSourceSetContributor extends AdditionalLibraryRootsProvider {
  @Override
  public @NotNull Collection<SyntheticLibrary> getAdditionalProjectLibraries(@NotNull Project project) {
    VirtualFile appRoot = DbSrcUtils.findFile(null, null, null, null);
    VirtualFile projectRoot = DbSrcUtils.findFile(project, null, null, null);

    Collection<VirtualFile> roots;
    // Either lookup may return null. The list holds both roots, exactly one (chooseNotNull picks
    // the non-null one), or none.
    if (appRoot == null && projectRoot == null) roots = Collections.emptyList();
    else if (appRoot != null && projectRoot != null) roots = ContainerUtil.newSmartList(appRoot, projectRoot);
    else roots = Collections.singletonList(ObjectUtils.chooseNotNull(appRoot, projectRoot));

    // The library is returned even when it has no roots.
    return Collections.singletonList(SyntheticLibrary.newImmutableLibrary(roots));
  }
}
