// Stand-in for the host platform: an element of a DOM model, a typed view of an XML tag (which may not exist yet).
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.reflect.DomGenericInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Annotation;

public interface DomElement extends UserDataHolder {
  DomElement[] EMPTY_ARRAY = new DomElement[0];

  @Nullable
  XmlTag getXmlTag();

  @Nullable
  XmlElement getXmlElement();

  DomElement getParent();

  <T extends DomElement> T getParentOfType(Class<T> requiredClass, boolean strict);

  @Nullable
  Module getModule();

  /** Where the classes the element names are looked up: its module with dependencies and libraries, else the project. */
  @NotNull
  default com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    Module module = getModule();
    return module != null ? com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
                          : com.intellij.psi.search.GlobalSearchScope.allScope(getManager().getProject());
  }

  @NotNull
  <T extends DomElement> DomFileElement<T> getRoot();

  boolean isValid();

  boolean exists();

  @NotNull
  DomGenericInfo getGenericInfo();

  @NotNull
  String getXmlElementName();

  @NotNull
  String getXmlElementNamespace();

  void accept(DomElementVisitor visitor);

  void acceptChildren(DomElementVisitor visitor);

  @NotNull
  DomManager getManager();

  @Nullable
  <T extends Annotation> T getAnnotation(Class<T> annotationClass);

  void undefine();

  XmlTag ensureTagExists();

  <T extends DomElement> T createStableCopy();

  <T extends DomElement> T createMockCopy(boolean physical);

  void copyFrom(DomElement other);

  @Nullable
  String getPresentationName();

  /** How the element is shown: its type name (from its interface: "SessionBean" is "Session Bean"), name and icon. */
  @NotNull
  default ElementPresentation getPresentation() {
    DomElement element = this;
    return new ElementPresentation() {
      @Override
      public String getElementName() {
        return ElementPresentationManager.getElementName(element);
      }

      @Override
      public String getTypeName() {
        return ElementPresentationManager.getTypeNameForObject(element);
      }

      @Override
      public javax.swing.Icon getIcon() {
        return ElementPresentationManager.getIcon(element);
      }
    };
  }
}
