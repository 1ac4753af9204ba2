// Stand-in for the host platform: describes a kind of DOM file: its root tag, root element class, namespaces and the
// implementation classes of its element interfaces.
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

public class DomFileDescription<T> {
  public static final ExtensionPointName<DomFileDescription> EP_NAME = ExtensionPointName.create("com.intellij.dom.fileDescription");

  private final Class<T> myRootElementClass;
  private final String myRootTagName;
  private final String[] myAllPossibleRootTagNamespaces;
  private final Map<Class<?>, Class<?>> myImplementations = new LinkedHashMap<>();
  private final Map<String, String[]> myNamespacePolicies = new LinkedHashMap<>();
  private boolean myInitialized;

  public DomFileDescription(@NotNull Class<T> rootElementClass, @NonNls @NotNull String rootTagName, @NonNls String... allPossibleRootTagNamespaces) {
    myRootElementClass = rootElementClass;
    myRootTagName = rootTagName;
    myAllPossibleRootTagNamespaces = allPossibleRootTagNamespaces;
  }

  @NotNull
  public Class<T> getRootElementClass() {
    return myRootElementClass;
  }

  @NotNull
  public String getRootTagName() {
    return myRootTagName;
  }

  @NotNull
  public String[] getAllPossibleRootTagNamespaces() {
    return myAllPossibleRootTagNamespaces;
  }

  public boolean acceptsOtherRootTagNames() {
    return false;
  }

  /** By default a file is this description's when its root tag has the root tag name (and one of the namespaces, if any are given). */
  public boolean isMyFile(@NotNull XmlFile file, @Nullable Module module) {
    XmlTag root = file.getRootTag();
    if (root == null) return false;
    if (!acceptsOtherRootTagNames() && !myRootTagName.equals(root.getLocalName())) return false;
    if (myAllPossibleRootTagNamespaces.length == 0) return true;
    String ns = root.getNamespace();
    // A root tag with no namespace passes whatever namespaces are listed, and the namespace
    // policies are never read here; the platform checks the namespaces that the root class's
    // @Namespace key allows.
    return ns.isEmpty() || Arrays.asList(myAllPossibleRootTagNamespaces).contains(ns);
  }

  protected void initializeFileDescription() {
  }

  /** Names the namespaces a namespace key (see @Namespace) stands for; the stand-in reads tags by local name. */
  public final void registerNamespacePolicy(String namespaceKey, String... namespaces) {
    myNamespacePolicies.put(namespaceKey, namespaces);
  }

  /** The annotator run over the file's DOM elements when it is highlighted (gutter marks, extra checks), or null. */
  @Nullable
  public com.intellij.util.xml.highlighting.DomElementsAnnotator createAnnotator() {
    return null;
  }

  @Nullable
  public javax.swing.Icon getFileIcon(int flags) {
    return null;
  }

  public final <E extends DomElement> void registerImplementation(Class<E> domElementClass, Class<? extends E> implementationClass) {
    myImplementations.put(domElementClass, implementationClass);
  }

  /** The registered implementation class of the interface (or of the nearest superinterface that has one). */
  @Nullable
  public Class<?> getImplementation(@NotNull Class<?> domElementClass) {
    if (!myInitialized) {
      myInitialized = true;
      initializeFileDescription();
    }
    Class<?> direct = myImplementations.get(domElementClass);
    if (direct != null) return direct;
    for (Map.Entry<Class<?>, Class<?>> e : myImplementations.entrySet()) {
      if (e.getKey().isAssignableFrom(domElementClass)) return e.getValue();
    }
    return null;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myRootTagName + ")";
  }
}
