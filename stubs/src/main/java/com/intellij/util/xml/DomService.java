// Stand-in for the host platform: DOM services that need no project.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.impl.ModelMergerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A static singleton here; the platform resolves it as a service.
 */
public class DomService {
  private static final DomService ourInstance = new DomService();

  public static DomService getInstance() {
    return ourInstance;
  }

  @NotNull
  public ModelMerger createModelMerger() {
    return new ModelMergerImpl();
  }

  @Nullable
  public XmlFile getContainingFile(@NotNull DomElement element) {
    return DomUtil.getFile(element);
  }
}
