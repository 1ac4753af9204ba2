// Stand-in for the host platform: the DOM manager of a project. File descriptions come from <dom.fileDescription
// implementation=".."/> and registerFileDescription; implementation classes from the descriptions and <dom.implementation/>.
package com.intellij.util.xml.impl;

import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.*;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.ide.highlighter.XmlFileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Type;
import java.util.*;

/**
 * Keeps one manager per project in a weak map, and keeps the file descriptions registered on it
 * together with those read once, on the first getFileDescriptions call, from the description
 * extension point. getFileElement picks the first description whose root class fits the requested
 * class and which accepts the file, then reuses one cached file element per file and description.
 * A tag or attribute is mapped to its DOM element by walking from the root handler down the tag's
 * chain of parents, and the result is null as soon as a step finds no handler.
 */
public class DomManagerImpl extends DomManager {
  private static final Map<Project, DomManagerImpl> ourManagers = new WeakHashMap<>();

  private final Project myProject;
  private final List<DomFileDescription<?>> myDescriptions = new ArrayList<>();
  private final Map<XmlFile, Map<DomFileDescription<?>, DomFileElementImpl<?>>> myFileElements = new WeakHashMap<>();
  private Map<String, String> myImplementations;
  private boolean myExtensionsLoaded;

  private DomManagerImpl(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static DomManagerImpl getDomManagerImpl(@NotNull Project project) {
    synchronized (ourManagers) {
      return ourManagers.computeIfAbsent(project, DomManagerImpl::new);
    }
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public synchronized void registerFileDescription(@NotNull DomFileDescription<?> description) {
    myDescriptions.add(description);
  }

  @NotNull
  public synchronized List<DomFileDescription<?>> getFileDescriptions() {
    if (!myExtensionsLoaded) {
      myExtensionsLoaded = true;
      for (Object o : ExtensionInstances.get(DomFileDescription.EP_NAME.getName())) myDescriptions.add((DomFileDescription<?>)o);
    }
    return new ArrayList<>(myDescriptions);
  }

  @Nullable
  Class<?> getImplementation(@NotNull Class<?> type, @NotNull DomFileDescription<?> description) {
    Class<?> impl = description.getImplementation(type);
    if (impl != null) return impl;
    synchronized (this) {
      if (myImplementations == null) {
        myImplementations = new HashMap<>();
        for (Object o : ExtensionInstances.get(DomImplementationClassEP.EP_NAME.getName())) {
          DomImplementationClassEP ep = (DomImplementationClassEP)o;
          myImplementations.put(ep.interfaceClass, ep.implementationClass);
        }
      }
    }
    String name = myImplementations.get(type.getName());
    if (name == null) return null;
    try {
      return Class.forName(name, true, type.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public <T extends DomElement> DomFileElement<T> getFileElement(@Nullable XmlFile file, @NotNull Class<T> domClass) {
    if (file == null) return null;
    Module module = ModuleUtilCore.findModuleForPsiElement(file);
    for (DomFileDescription<?> description : getFileDescriptions()) {
      if (domClass.isAssignableFrom(description.getRootElementClass()) && description.isMyFile(file, module)) {
        return (DomFileElement<T>)getOrCreate(file, description);
      }
    }
    return null;
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public <T extends DomElement> DomFileElement<T> getFileElement(@Nullable XmlFile file) {
    return (DomFileElement<T>)getFileElement(file, DomElement.class);
  }

  private synchronized DomFileElementImpl<?> getOrCreate(XmlFile file, DomFileDescription<?> description) {
    return myFileElements.computeIfAbsent(file, f -> new HashMap<>())
      .computeIfAbsent(description, d -> new DomFileElementImpl<>(this, file, (DomFileDescription)d));
  }

  @Nullable
  @Override
  public DomElement getDomElement(@Nullable XmlTag tag) {
    DomInvocationHandler handler = getHandler(tag);
    return handler == null ? null : (DomElement)handler.getProxy();
  }

  @Nullable
  private DomInvocationHandler getHandler(@Nullable XmlTag tag) {
    if (tag == null || !(tag.getContainingFile() instanceof XmlFile)) return null;
    DomFileElement<?> fileElement = getFileElement((XmlFile)tag.getContainingFile());
    if (fileElement == null) return null;
    Deque<XmlTag> path = new ArrayDeque<>();
    for (XmlTag t = tag; t != null; t = t.getParentTag()) path.push(t);
    DomInvocationHandler current = ((DomFileElementImpl<?>)fileElement).getRootHandler();
    if (current.getXmlTag() != path.pop()) return null;
    while (!path.isEmpty() && current != null) {
      current = current.findChildHandler(path.pop());
    }
    return current;
  }

  @Nullable
  @Override
  public GenericAttributeValue getDomElement(@Nullable XmlAttribute attribute) {
    if (attribute == null) return null;
    DomInvocationHandler parent = getHandler(attribute.getParent());
    DomInvocationHandler handler = parent == null ? null : parent.findAttributeHandler(attribute);
    return handler == null ? null : (GenericAttributeValue)handler.getProxy();
  }

  @Nullable
  @Override
  public DomFileDescription<?> getDomFileDescription(@Nullable XmlFile file) {
    DomFileElement<?> element = getFileElement(file);
    return element == null ? null : element.getFileDescription();
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public <T extends DomElement> T createMockElement(@NotNull Class<T> aClass, @Nullable Module module, boolean physical) {
    // a root tag of its own, so that what a form fills in can be written into the mock
    PsiFile file = PsiFileFactory.getInstance(myProject).createFileFromText("mock.xml", XmlFileType.INSTANCE, "<mock/>");
    DomFileDescription<T> description = new DomFileDescription<>(aClass, "mock");
    return new DomFileElementImpl<>(this, (XmlFile)file, description).getRootElement();
  }

  @NotNull
  @Override
  public DomGenericInfo getGenericInfo(@NotNull Type type) {
    return DomGenericInfoImpl.get(DomGenericInfoImpl.rawClass(type));
  }
}
