/*
 * Registers a synthetic file type named Servlet that claims only ServletAsVirtualFile instances.
 * The constructor runs the plugin verifier before building the type. createFileTypes hands that
 * single instance to the consumer.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.web.editor.ServletAsVirtualFile;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;

import org.jetbrains.annotations.NotNull;

public class WebApplicationFileTypeFactory extends FileTypeFactory {
  private final FakeFileType myServletFileType;

  public WebApplicationFileTypeFactory(UltimateVerifier verifier) {
    PluginVerifier.verifyUltimatePlugin(verifier);

    myServletFileType = new FakeFileType() {
      @NotNull
      public String getName() {
        return "Servlet";
      }

      @NotNull
      public String getDescription() {
        return J2EEBundle.message("servlet.fake.file.type.description");
      }

      // Matching is by the class of the virtual file, never by name or extension.
      public boolean isMyFileType(@NotNull VirtualFile file) {
        return file instanceof ServletAsVirtualFile;
      }
    };
  }

  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    // The empty extension string binds no extensions, so only isMyFileType assigns this type.
    consumer.consume(myServletFileType, "");
  }
}
