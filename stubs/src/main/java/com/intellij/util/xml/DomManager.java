// Stand-in for the host platform: gives the DOM model of XML files (by the registered DOM file descriptions) and of their tags.
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.impl.DomManagerImpl;
import com.intellij.util.xml.reflect.DomGenericInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Type;

public abstract class DomManager {
  @NotNull
  public static DomManager getDomManager(@NotNull Project project) {
    return DomManagerImpl.getDomManagerImpl(project);
  }

  @NotNull
  public abstract Project getProject();

  /** The file's DOM model if a registered description accepts the file and its root class is (a subclass of) domClass. */
  @Nullable
  public abstract <T extends DomElement> DomFileElement<T> getFileElement(@Nullable XmlFile file, @NotNull Class<T> domClass);

  @Nullable
  public abstract <T extends DomElement> DomFileElement<T> getFileElement(@Nullable XmlFile file);

  @Nullable
  public abstract DomElement getDomElement(@Nullable XmlTag tag);

  @Nullable
  public abstract GenericAttributeValue getDomElement(@Nullable XmlAttribute attribute);

  @Nullable
  public abstract DomFileDescription<?> getDomFileDescription(@Nullable XmlFile file);

  public boolean isDomFile(@Nullable PsiFile file) {
    return file instanceof XmlFile && getFileElement((XmlFile)file) != null;
  }

  /** An element of the class with no XML behind it (its children are empty). */
  @NotNull
  public abstract <T extends DomElement> T createMockElement(@NotNull Class<T> aClass, @Nullable Module module, boolean physical);

  @NotNull
  public abstract DomGenericInfo getGenericInfo(@NotNull Type type);

  /**
   * This stub calls the factory once and returns its element, unlike the platform, which returns a
   * proxy that calls the factory again once the element becomes invalid.
   */
  @NotNull
  public <T extends DomElement> T createStableValue(@NotNull Factory<T> provider) {
    return provider.create();
  }

  public abstract void registerFileDescription(@NotNull DomFileDescription<?> description);
}
