/*
 * Pushes the CSS dialect chosen for each CSS file into its file data, and keeps it in a persistent
 * VFS attribute. Per-file values come from the project's dialect mappings. The module's default
 * dialect is stored in a thread-local by getImmediateValue(Module) and read back by
 * getDefaultValue, so the module call has to come first on the same thread. persistAttribute
 * stores the dialect as an enumerated id and notifies the updater when it changes.
 */
package com.intellij.lang.css;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.roots.impl.PushedFilePropertiesUpdater;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.openapi.vfs.newvfs.persistent.VfsDependentEnum;
import com.intellij.psi.css.CssFileType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.messages.MessageBus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssDialectPusher implements FilePropertyPusher<CssDialect> {
  /**
   * Version 2 of the attribute; its payload is one enumerator id written with DataInputOutputUtil.
   */
  private static final FileAttribute PERSISTENCE = new FileAttribute("css_dialect_persistence", 2, true);
  private static final VfsDependentEnum<String> CSS_DIALECT_ENUMERATOR = new VfsDependentEnum<String>("css_dialects", EnumeratorStringDescriptor.INSTANCE, 1);

  /**
   * Thread-local, so concurrent pushes for different modules each see their own default.
   */
  private ThreadLocal<CssDialect> myModuleDefaultMapping = new ThreadLocal<CssDialect>();

  @NotNull
  public Key<CssDialect> getFileDataKey() {
    return CssDialectMappings.CSS_DIALECT_KEY;
  }

  public void initExtra(@NotNull Project project, @NotNull MessageBus bus, @NotNull Engine languageLevelUpdater) {
  }

  public boolean pushDirectoriesOnly() {
    return false;
  }

  @NotNull
  public CssDialect getDefaultValue() {
    // Falls back to CLASSIC when no module default was recorded on this thread.
    return ObjectUtils.notNull(myModuleDefaultMapping.get(), CssDialect.CLASSIC);
  }

  @Nullable
  public CssDialect getImmediateValue(@NotNull Project project, @Nullable VirtualFile file) {
    return CssDialectMappings.getInstance(project).getImmediateMapping(file);
  }

  @Nullable
  public CssDialect getImmediateValue(@NotNull Module module) {
    myModuleDefaultMapping.set(CssDialect.getDefaultDialect(module));
    // Returns null, so the module itself carries no value and its files fall back to
    // getDefaultValue, which now holds this module's dialect.
    return null;
  }

  public boolean acceptsFile(@NotNull VirtualFile file) {
    return CssFileType.INSTANCE.equals(file.getFileType());
  }

  public boolean acceptsDirectory(@NotNull VirtualFile file, @NotNull Project project) {
    return true;
  }

  public void persistAttribute(@NotNull Project project, @NotNull VirtualFile fileOrDir, @NotNull CssDialect dialect) throws IOException {
    DataInputStream iStream = PERSISTENCE.readAttribute(fileOrDir);
    if (iStream != null) {
      // nothing to write when the stored dialect is already the same
      try {
        // The attribute holds an int id, which the enumerator turns back into a dialect name for
        // comparison.
        String oldDialectName = CSS_DIALECT_ENUMERATOR.getById(DataInputOutputUtil.readINT(iStream));
        if (Comparing.equal(oldDialectName, dialect.getName())) {
          return;
        }
      }
      finally {
        iStream.close();
      }
    }
    DataOutputStream oStream = PERSISTENCE.writeAttribute(fileOrDir);
    DataInputOutputUtil.writeINT(oStream, CSS_DIALECT_ENUMERATOR.getId(dialect.getName()));
    oStream.close();

    // After a changed value is written, the updater is told that properties changed under
    // fileOrDir, filtered to the files acceptsFile admits.
    PushedFilePropertiesUpdater.getInstance(project).filePropertiesChanged(fileOrDir, file -> acceptsFile(file));
  }

  public void afterRootsChanged(@NotNull Project project) {

  }
}
