/*
 * Checks which versions the registered Spring Data JPA library type offers after plugins are
 * loaded through the start.
 */
package com.intellij.spring.data.jpa.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.idea.Main;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The registered Spring Data JPA library type offers the versions of its bundled list (no download here). */
public class LibraryTypeTest {
  @Test
  public void libraryTypeOffersBundledVersions() throws Exception {
    // Only the registration of extensions matters here; the output goes to a discarded buffer and
    // the exit code is not checked.
    Main.run(new String[]{"plugins"}, new PrintStream(new ByteArrayOutputStream()));
    List<String> versions = new ArrayList<>();
    for (Object type : ExtensionInstances.get("com.intellij.library.type")) {
      if (!(type instanceof SpringDataJpaLibraryType)) continue;
      for (DownloadableLibraryType.Version version : ((SpringDataJpaLibraryType)type).getVersions()) {
        // Each entry is version:jar count, so 1.11.8:2 means that version lists two jar URLs.
        versions.add(version.getVersionString() + ":" + version.getJarUrls().size());
      }
    }
    assertEquals("[1.11.8:2, 1.10.11:2]", versions.toString());
  }
}
