/*
 * Resolves path strings written in persistence.xml to files under the class path root of the
 * descriptor, and turns files back into such paths. getRoot finds that root, findFile applies a
 * path to it, and findEntityMappings, used by the persistence unit for its mapping files, reads
 * the orm.xml root of the file found. The converter methods take the descriptor from the file that
 * holds the value being converted.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.ResolvingConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;

/**
 * Converts the files a persistence unit names (mapping-file, jar-file): a path relative to the class
 * path root that holds the persistence.xml, i.e. the directory above its META-INF.
 */
public class PersistentUnitFileConverterImpl extends ResolvingConverter<PsiFile> {

  /**
   * The class path root of a descriptor in META-INF, or its directory.
   */
  @Nullable
  public static VirtualFile getRoot(@Nullable VirtualFile descriptor) {
    VirtualFile dir = descriptor == null ? null : descriptor.getParent();
    // For src/META-INF/persistence.xml the META-INF level is skipped and src is returned; for
    // conf/persistence.xml, conf itself is returned, as is a META-INF directory with no parent.
    if (dir != null && "META-INF".equals(dir.getName()) && dir.getParent() != null) return dir.getParent();
    return dir;
  }

  @Nullable
  private static VirtualFile findFile(@NotNull String path, @Nullable VirtualFile descriptor) {
    VirtualFile root = getRoot(descriptor);
    if (root == null) return null;
    // One leading slash is dropped, so "/META-INF/orm.xml" and "META-INF/orm.xml" resolve alike.
    return root.findFileByRelativePath(path.startsWith("/") ? path.substring(1) : path);
  }

  /**
   * The orm.xml root at the path (e.g. "META-INF/orm.xml") under the root of the descriptor, or null.
   */
  @Nullable
  public static EntityMappings findEntityMappings(@NotNull String path, @Nullable VirtualFile descriptor, @Nullable PsiManager manager,
                                                  @Nullable Module module) {
    VirtualFile file = findFile(path, descriptor);
    PsiFile psiFile = file == null || manager == null ? null : manager.findFile(file);
    return JamCommonUtil.getRootElement(psiFile, EntityMappings.class, module);
  }

  @Nullable
  @Override
  public PsiFile fromString(@Nullable String s, ConvertContext context) {
    String path = StringUtil.nullize(s == null ? null : s.trim());
    if (path == null || context.getFile() == null) return null;
    // The original file is used so the path is applied to the physical descriptor's location.
    VirtualFile file = findFile(path, context.getFile().getOriginalFile().getVirtualFile());
    return file == null ? null : context.getPsiManager().findFile(file);
  }

  @Nullable
  @Override
  public String toString(@Nullable PsiFile psiFile, ConvertContext context) {
    if (psiFile == null) return null;
    VirtualFile root = context.getFile() == null ? null : getRoot(context.getFile().getOriginalFile().getVirtualFile());
    VirtualFile file = psiFile.getVirtualFile();
    if (root != null && file != null) {
      String relative = VfsUtilCore.getRelativePath(file, root, '/');
      if (relative != null) return relative;
    }
    return psiFile.getName();
  }

  @NotNull
  @Override
  public Collection<? extends PsiFile> getVariants(ConvertContext context) {
    // No completion variants are offered.
    return Collections.emptyList();
  }
}
