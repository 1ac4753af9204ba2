/*
 * Registers the FreeMarker template file type with the platform. A plugin verification check runs
 * first, when the factory is constructed.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;

import org.jetbrains.annotations.NotNull;

public class FreeMarkerApplicationComponent extends FileTypeFactory {

  public FreeMarkerApplicationComponent(UltimateVerifier verifier) {
    PluginVerifier.verifyUltimatePlugin(verifier);
  }

  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    // Semicolons separate the extensions, so ftl, ftlh and ftlx files all map to the one type
    // instance.
    consumer.consume(FtlFileType.INSTANCE, "ftl;ftlh;ftlx");
  }
}
