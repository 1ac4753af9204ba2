// Stand-in for the host platform: the behaviour of a DOM element: a typed, read-only view of an XML tag or attribute (which
// may not exist: then it is empty). Getters give the children the element's DomGenericInfoImpl describes; value elements
// convert their text with their converter. Elements are cached, so one tag gives one element per interface.
package com.intellij.util.xml.impl;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.*;
import java.util.*;

public class DomInvocationHandler implements InvocationHandler {
  private final DomFileElementImpl<?> myFileElement;
  private final DomInvocationHandler myParent;
  private final Class<?> myType;
  private final Type myGenericType;
  @Nullable private final DomGenericInfoImpl.ChildDescriptionImpl myDescription;
  @Nullable private XmlTag myTag;
  @Nullable private XmlAttribute myAttribute;
  private final String myXmlName;
  private final UserDataHolderBase myUserData = new UserDataHolderBase();
  private final Map<Object, DomInvocationHandler> myChildren = new HashMap<>();
  private final Map<XmlTag, DomInvocationHandler> myExtensionChildren = new HashMap<>();
  private static final Map<Object, Object> ourExtenders = new java.util.concurrent.ConcurrentHashMap<>();
  private Object myProxy;
  private Converter<?> myConverter;

  DomInvocationHandler(@NotNull DomFileElementImpl<?> fileElement, @Nullable DomInvocationHandler parent, @NotNull Class<?> type,
                       @NotNull Type genericType, @Nullable DomGenericInfoImpl.ChildDescriptionImpl description, @Nullable XmlTag tag,
                       @Nullable XmlAttribute attribute, @NotNull String xmlName) {
    myFileElement = fileElement;
    myParent = parent;
    myType = type;
    myGenericType = genericType;
    myDescription = description;
    myTag = tag;
    myAttribute = attribute;
    myXmlName = xmlName;
  }

  @NotNull
  synchronized Object getProxy() {
    if (myProxy == null) {
      Class<?> implementation = myFileElement.getManagerImpl().getImplementation(myType, myFileElement.getFileDescription());
      if (implementation != null && !implementation.isInterface()) {
        myProxy = AdvancedProxy.createProxy(this, implementation, myType);
      }
      else {
        myProxy = AdvancedProxy.createProxy(this, null, myType);
      }
    }
    return myProxy;
  }

  @Nullable
  public static DomInvocationHandler getHandler(@Nullable Object element) {
    if (element == null) return null;
    InvocationHandler handler = AdvancedProxy.getInvocationHandler(element);
    return handler instanceof DomInvocationHandler ? (DomInvocationHandler)handler : null;
  }

  @Nullable
  public XmlTag getXmlTag() {
    return myTag;
  }

  @Nullable
  public XmlElement getXmlElement() {
    return myDescription != null && myDescription.kind == DomGenericInfoImpl.Kind.ATTRIBUTE ? myAttribute : myTag;
  }

  @Nullable
  public DomInvocationHandler getParentHandler() {
    return myParent;
  }

  @NotNull
  public Class<?> getType() {
    return myType;
  }

  @NotNull
  public DomFileElementImpl<?> getFileElement() {
    return myFileElement;
  }

  @Nullable
  public DomGenericInfoImpl.ChildDescriptionImpl getChildDescription() {
    return myDescription;
  }

  @NotNull
  DomGenericInfoImpl getGenericInfo() {
    return DomGenericInfoImpl.get(myType);
  }

  @Nullable
  private DomGenericInfoImpl.ChildDescriptionImpl findDescription(@NotNull Method method) {
    DomGenericInfoImpl.ChildDescriptionImpl d = getGenericInfo().getByGetter(method.getName());
    if (d == null && myProxy != null && myProxy.getClass().getSuperclass() != Object.class) {
      d = DomGenericInfoImpl.get(myProxy.getClass().getSuperclass()).getByGetter(method.getName());
    }
    if (d == null && method.getParameterCount() == 0 && Modifier.isAbstract(method.getModifiers())) {
      d = DomGenericInfoImpl.get(method.getDeclaringClass()).getByGetter(method.getName());
    }
    return d;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    String name = method.getName();
    int count = method.getParameterCount();
    if (method.getDeclaringClass() == Object.class || count == 1 && name.equals("equals") || count == 0 && (name.equals("hashCode") || name.equals("toString"))) {
      switch (name) {
        case "equals": return proxy == args[0];
        case "hashCode": return System.identityHashCode(proxy);
        default: return toString();
      }
    }
    if (method.getAnnotation(TagValue.class) != null) {
      return String.class == method.getReturnType() ? getStringValue() : convert(getStringValue(), method.getReturnType());
    }
    switch (name + "/" + count) {
      case "getXmlTag/0": return myTag;
      case "getXmlElement/0": return getXmlElement();
      case "getParent/0": return myParent == null ? myFileElement : myParent.getProxy();
      case "getParentOfType/2": return getParentOfType((Class<?>)args[0], (Boolean)args[1]);
      case "getModule/0": return getModule();
      case "getResolveScope/0": {
        Module module = getModule();
        return module != null ? com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
                              : com.intellij.psi.search.GlobalSearchScope.allScope(myFileElement.getFile().getProject());
      }
      case "getRoot/0": return myFileElement;
      // a DOM element that is a model element (CommonModelElement) lies in its descriptor file
      case "getContainingFile/0": return myFileElement.getFile();
      // Always true in this stub, even after the tag or attribute has been removed from the file.
      // The platform reports a DOM element invalid once its XML or its parent is no longer valid.
      case "isValid/0": return true;
      case "exists/0": return getXmlElement() != null;
      case "getGenericInfo/0": return getGenericInfo();
      case "getXmlElementName/0": return myXmlName;
      case "getXmlElementNamespace/0": return myTag == null ? "" : myTag.getNamespace();
      case "accept/1": accept(proxy, (DomElementVisitor)args[0]); return null;
      case "acceptChildren/1": acceptChildren((DomElementVisitor)args[0]); return null;
      case "getManager/0": return myFileElement.getManager();
      case "getAnnotation/1": return getAnnotation((Class<? extends Annotation>)args[0]);
      case "createStableCopy/0": return createStableCopy(proxy);
      // Unlike the platform, which builds a separate mock element, this stub hands back the same
      // proxy, so changes to the "copy" land in the real file.
      case "createMockCopy/1": return proxy;
      case "getPresentationName/0": return ElementPresentationManager.getTypeNameForObject(proxy);
      case "getUserData/1": return myUserData.getUserData((Key<?>)args[0]);
      case "putUserData/2": myUserData.putUserData((Key<Object>)args[0], args[1]); return null;
      case "getStringValue/0": return getStringValue();
      case "getRawText/0": return getRawText();
      case "getValue/0":
        // a child named "value" (e.g. @Attribute("value") GenericAttributeValue<String> getValue()) is that child, not this value
        if (!DomElement.class.isAssignableFrom(method.getReturnType())) return getValue();
        break;
      case "getConverter/0": return getConverter();
      case "getXmlAttribute/0": return myAttribute;
      case "getXmlAttributeValue/0": return myAttribute == null ? null : myAttribute.getValueElement();
      case "undefine/0": undefine(); return null;
      case "ensureTagExists/0": return ensureTagExists();
      case "setStringValue/1": setStringValue((String)args[0]); return null;
      case "setValue/1": setStringValue(valueText(args[0])); return null;
      case "copyFrom/1": copyFrom(Objects.requireNonNull(getHandler(args[0]))); return null;
      default:
    }
    if (count == 0) {
      DomGenericInfoImpl.ChildDescriptionImpl d = findDescription(method);
      if (d != null) {
        return d.kind == DomGenericInfoImpl.Kind.COLLECTION ? getCollectionChildren(d) : getFixedChild(d);
      }
    }
    if (name.startsWith("add") && count == 0) {
      for (DomGenericInfoImpl.ChildDescriptionImpl d : getGenericInfo().getChildrenDescriptions()) {
        if (d.kind == DomGenericInfoImpl.Kind.COLLECTION && name.substring(3).equals(camelName(d.xmlNames[0]))) return addCollectionChild(d);
      }
    }
    // Add methods with arguments, such as an add method taking an index or a class, throw here.
    // The platform's collection children accept those forms.
    if (name.startsWith("add")) {
      throw new IncorrectOperationException("The DOM model is read-only here: " + name);
    }
    throw new UnsupportedOperationException("DOM element " + myType.getName() + " has no child or value for " + method);
  }

  // ---- children

  @NotNull
  synchronized Object getFixedChild(@NotNull DomGenericInfoImpl.ChildDescriptionImpl d) {
    DomInvocationHandler child = myChildren.get(d);
    if (child == null) {
      String xmlName = d.xmlNames[0];
      if (d.kind == DomGenericInfoImpl.Kind.ATTRIBUTE) {
        XmlAttribute attribute = myTag == null ? null : myTag.getAttribute(xmlName);
        child = new DomInvocationHandler(myFileElement, this, d.elementClass, d.type, d, myTag, attribute, xmlName);
      }
      else {
        XmlTag tag = myTag == null ? null : findSubTag(myTag, xmlName);
        child = new DomInvocationHandler(myFileElement, this, d.elementClass, d.type, d, tag, null, xmlName);
      }
      myChildren.put(d, child);
    }
    return child.getProxy();
  }

  @Nullable
  private static XmlTag findSubTag(XmlTag parent, String name) {
    for (XmlTag tag : parent.getSubTags()) {
      if (name.equals(tag.getLocalName())) return tag;
    }
    return null;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  synchronized <T> List<T> getCollectionChildren(@NotNull DomGenericInfoImpl.ChildDescriptionImpl d) {
    if (myTag == null) return Collections.emptyList();
    List<T> result = new ArrayList<>();
    List<String> names = Arrays.asList(d.xmlNames);
    for (XmlTag tag : myTag.getSubTags()) {
      if (!names.contains(tag.getLocalName())) continue;
      DomInvocationHandler child = myChildren.get(tag);
      if (child == null || child.myDescription != d) {
        child = new DomInvocationHandler(myFileElement, this, d.elementClass, d.type, d, tag, null, tag.getLocalName());
        myChildren.put(tag, child);
      }
      result.add((T)child.getProxy());
    }
    return Collections.unmodifiableList(result);
  }

  /** The element of this tag among the children (or null). */
  @Nullable
  DomInvocationHandler findChildHandler(@NotNull XmlTag tag) {
    for (DomGenericInfoImpl.ChildDescriptionImpl d : getGenericInfo().getChildrenDescriptions()) {
      if (d.kind == DomGenericInfoImpl.Kind.ATTRIBUTE || !Arrays.asList(d.xmlNames).contains(tag.getLocalName())) continue;
      if (d.kind == DomGenericInfoImpl.Kind.COLLECTION) {
        for (Object child : getCollectionChildren(d)) {
          DomInvocationHandler h = getHandler(child);
          if (h != null && h.myTag == tag) return h;
        }
      }
      else {
        DomInvocationHandler h = getHandler(getFixedChild(d));
        if (h != null && h.myTag == tag) return h;
      }
    }
    for (DomInvocationHandler child : getExtensionChildren()) {
      if (child.myTag == tag) return child;
    }
    return null;
  }

  @Nullable
  DomInvocationHandler findAttributeHandler(@NotNull XmlAttribute attribute) {
    for (DomGenericInfoImpl.ChildDescriptionImpl d : getGenericInfo().getChildrenDescriptions()) {
      if (d.kind == DomGenericInfoImpl.Kind.ATTRIBUTE && d.xmlNames[0].equals(attribute.getLocalName())) {
        return getHandler(getFixedChild(d));
      }
    }
    return null;
  }

  private void accept(Object proxy, DomElementVisitor visitor) {
    Method best = null;
    for (Method m : visitor.getClass().getMethods()) {
      if (!m.getName().startsWith("visit") || m.getParameterCount() != 1) continue;
      Class<?> p = m.getParameterTypes()[0];
      if (!DomElement.class.isAssignableFrom(p) || !p.isInstance(proxy)) continue;
      if (best == null || best.getParameterTypes()[0].isAssignableFrom(p)) best = m;
    }
    if (best == null || best.getParameterTypes()[0] == DomElement.class) {
      visitor.visitDomElement((DomElement)proxy);
      return;
    }
    try {
      best.setAccessible(true);
      best.invoke(visitor, proxy);
    }
    catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException)cause;
      if (cause instanceof Error) throw (Error)cause;
      throw new RuntimeException(cause);
    }
    catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  /** Visits the children that exist in XML: attributes and subtags, in the order of the getters, then those of the extenders. */
  private void acceptChildren(DomElementVisitor visitor) {
    for (DomGenericInfoImpl.ChildDescriptionImpl d : getGenericInfo().getChildrenDescriptions()) {
      for (DomElement child : d.getValues((DomElement)getProxy())) {
        if (child.getXmlElement() != null) child.accept(visitor);
      }
    }
    for (DomInvocationHandler child : getExtensionChildren()) ((DomElement)child.getProxy()).accept(visitor);
  }

  /** The elements of the subtags that the registered DOM extenders (dom.extender) add to this element. */
  @NotNull
  private List<DomInvocationHandler> getExtensionChildren() {
    if (myTag == null) return Collections.emptyList();
    com.intellij.util.xml.reflect.DomExtensionsRegistrar registrar = new com.intellij.util.xml.reflect.DomExtensionsRegistrar();
    for (Object o : com.intellij.openapi.extensions.impl.ExtensionInstances.get(com.intellij.util.xml.reflect.DomExtenderEP.EP_NAME.getName())) {
      com.intellij.util.xml.reflect.DomExtender<DomElement> extender = extenderFor((com.intellij.util.xml.reflect.DomExtenderEP)o);
      if (extender != null) extender.registerExtensions((DomElement)getProxy(), registrar);
    }
    // Only the collection children that extenders register are read in this stub. Fixed and
    // attribute extensions that the platform's DomExtensionsRegistrar also accepts are ignored, so
    // their elements never appear among the children.
    if (registrar.getCollectionChildren().isEmpty()) return Collections.emptyList();
    List<DomInvocationHandler> result = new ArrayList<>();
    synchronized (this) {
      for (XmlTag tag : myTag.getSubTags()) {
        for (Map.Entry<XmlName, Type> e : registrar.getCollectionChildren().entrySet()) {
          XmlName name = e.getKey();
          if (!name.getLocalName().equals(tag.getLocalName())) continue;
          if (name.getNamespaceKey() != null && !name.getNamespaceKey().equals(tag.getNamespace())) continue;
          DomInvocationHandler child = myExtensionChildren.get(tag);
          if (child == null) {
            child = new DomInvocationHandler(myFileElement, this, DomGenericInfoImpl.rawClass(e.getValue()), e.getValue(), null, tag, null,
                                             tag.getLocalName());
            myExtensionChildren.put(tag, child);
          }
          result.add(child);
          break;
        }
      }
    }
    return result;
  }

  /** The extender of the registration when it extends elements of this element's class. */
  @Nullable
  @SuppressWarnings("unchecked")
  private com.intellij.util.xml.reflect.DomExtender<DomElement> extenderFor(@NotNull com.intellij.util.xml.reflect.DomExtenderEP ep) {
    try {
      if (!Class.forName(ep.domClass, false, myType.getClassLoader()).isAssignableFrom(myType)) return null;
      return (com.intellij.util.xml.reflect.DomExtender<DomElement>)ourExtenders.computeIfAbsent(ep, e -> {
        try {
          return ep.instantiate(ep.extenderClass);
        }
        catch (ClassNotFoundException ex) {
          throw new RuntimeException(ex);
        }
      });
    }
    catch (ClassNotFoundException e) {
      return null;
    }
  }

  @Nullable
  private Object getParentOfType(Class<?> aClass, boolean strict) {
    if (!strict && aClass.isInstance(getProxy())) return getProxy();
    for (DomInvocationHandler h = myParent; h != null; h = h.myParent) {
      if (aClass.isInstance(h.getProxy())) return h.getProxy();
    }
    return aClass.isInstance(myFileElement) ? myFileElement : null;
  }

  @Nullable
  private Module getModule() {
    return ModuleUtilCore.findModuleForPsiElement(myFileElement.getFile());
  }

  @Nullable
  private <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
    if (myDescription != null) {
      A a = myDescription.getter.getAnnotation(annotationClass);
      if (a != null) return a;
    }
    return myType.getAnnotation(annotationClass);
  }

  // ---- writing: the tags and attributes are made from text and put into the file's tree, in the order of the getters

  private static String camelName(String xmlName) {
    StringBuilder sb = new StringBuilder();
    for (String part : xmlName.split("-")) if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    return sb.toString();
  }

  /** A StableElement over the element: every call goes to the element, which getWrappedElement hands back. */
  private Object createStableCopy(Object element) {
    return AdvancedProxy.createProxy((stable, method, args) -> {
      switch (method.getName()) {
        case "getWrappedElement": return element;
        // Both are no-ops in this stub, and every call keeps going to the same wrapped element. A
        // platform StableElement drops its element on invalidate and finds it again on revalidate.
        case "invalidate":
        case "revalidate": return null;
        default:
      }
      try {
        return method.invoke(element, args);
      }
      catch (InvocationTargetException e) {
        throw e.getCause();
      }
    }, null, myType, StableElement.class);
  }

  private static String valueText(Object value) {
    if (value == null) return null;
    if (value instanceof com.intellij.util.xml.NamedEnum) return ((com.intellij.util.xml.NamedEnum)value).getValue();
    if (value instanceof Enum) return ((Enum<?>)value).name();
    if (value instanceof com.intellij.psi.PsiClass) return ((com.intellij.psi.PsiClass)value).getQualifiedName();
    if (!(value instanceof DomElement)) return String.valueOf(value);
    // an element is written by its name (its @NameValue), as the resolving converter reads it back
    String name = ((DomElement)value).getGenericInfo().getElementName((DomElement)value);
    return name != null ? name : ((DomElement)value).getXmlElementName();
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  @NotNull
  private XmlTag parseTag(@NotNull String text) {
    com.intellij.psi.xml.XmlFile file = (com.intellij.psi.xml.XmlFile)com.intellij.psi.PsiFileFactory.getInstance(myFileElement.getFile().getProject())
      .createFileFromText("dummy.xml", com.intellij.openapi.fileTypes.StdFileTypes.XML, text);
    return Objects.requireNonNull(file.getDocument().getRootTag());
  }

  private boolean isAttribute() {
    return myDescription != null && myDescription.kind == DomGenericInfoImpl.Kind.ATTRIBUTE;
  }

  /** The node of the end tag's start ("</") in the tag, made first when the tag is an empty one ("<x/>"). */
  @NotNull
  private com.intellij.lang.ASTNode endTagStart() {
    XmlTag tag = Objects.requireNonNull(myTag);
    for (com.intellij.lang.ASTNode child : tag.getNode().getChildren(null)) {
      if ("</".equals(child.getText())) return child;
    }
    String text = tag.getText();
    replaceTag(parseTag(text.substring(0, text.length() - 2) + "></" + tag.getName() + ">"));
    return endTagStart();
  }

  /** Takes the other element's attributes and content (its tag's text under this element's tag name); the children are read again. */
  private synchronized void copyFrom(@NotNull DomInvocationHandler other) {
    XmlTag from = other.myTag;
    if (from == null) return;
    String name = ensureTagExists().getName();
    String text = "<" + name + from.getText().substring(1 + from.getName().length());
    String end = "</" + from.getName() + ">";
    if (text.endsWith(end)) text = text.substring(0, text.length() - end.length()) + "</" + name + ">";
    replaceTag(parseTag(text));
    myChildren.clear();
    myExtensionChildren.clear();
  }

  /** Puts the new tag in the place of this element's one; the attribute children follow it. */
  private synchronized void replaceTag(@NotNull XmlTag newTag) {
    XmlTag old = Objects.requireNonNull(myTag);
    old.getNode().getTreeParent().replaceChild(old.getNode(), newTag.getNode());
    myTag = newTag;
    for (DomInvocationHandler child : myChildren.values()) {
      if (child.isAttribute()) {
        child.myTag = newTag;
        child.myAttribute = newTag.getAttribute(child.myXmlName);
      }
    }
  }

  private static final Map<Class<?>, List<String>> ourDeclaredOrder = new java.util.concurrent.ConcurrentHashMap<>();

  /** The methods of the class in the order they are declared (the order of its class file; the reflection API tells none). */
  @NotNull
  private static List<String> declaredOrder(@NotNull Class<?> c) {
    return ourDeclaredOrder.computeIfAbsent(c, k -> {
      List<String> names = new ArrayList<>();
      try (java.io.InputStream in = k.getResourceAsStream(k.getName().substring(k.getName().lastIndexOf('.') + 1) + ".class")) {
        if (in == null) return names;
        java.io.DataInputStream data = new java.io.DataInputStream(in);
        data.skipBytes(8);
        int count = data.readUnsignedShort();
        String[] utf8 = new String[count];
        for (int i = 1; i < count; i++) {
          int tag = data.readUnsignedByte();
          switch (tag) {
            case 1: utf8[i] = data.readUTF(); break;
            case 5: case 6: data.skipBytes(8); i++; break;
            case 7: case 8: case 16: case 19: case 20: data.skipBytes(2); break;
            case 15: data.skipBytes(3); break;
            default: data.skipBytes(4);
          }
        }
        data.skipBytes(6);
        data.skipBytes(2 * data.readUnsignedShort());
        for (int pass = 0; pass < 2; pass++) {
          int members = data.readUnsignedShort();
          for (int m = 0; m < members; m++) {
            data.skipBytes(2);
            String name = utf8[data.readUnsignedShort()];
            data.skipBytes(2);
            if (pass == 1) names.add(name);
            for (int a = data.readUnsignedShort(); a > 0; a--) {
              data.skipBytes(2);
              data.skipBytes(data.readInt());
            }
          }
        }
      }
      catch (java.io.IOException e) {
        names.clear();
      }
      return names;
    });
  }

  /**
   * Where the child's getter is declared: by declaring interface, the interfaces a type extends before the type itself (as
   * the groups a schema type extends, e.g. the description, come first), then by its place there.
   */
  private long position(@NotNull DomGenericInfoImpl.ChildDescriptionImpl d) {
    List<Class<?>> types = new ArrayList<>();
    supertypesFirst(myType, types);
    return declaredOrder(d.getter.getDeclaringClass()).indexOf(d.getter.getName()) + 100000L * types.indexOf(d.getter.getDeclaringClass());
  }

  private static void supertypesFirst(@NotNull Class<?> type, @NotNull List<Class<?>> result) {
    if (result.contains(type)) return;
    for (Class<?> supertype : type.getInterfaces()) supertypesFirst(supertype, result);
    if (type.getSuperclass() != null) supertypesFirst(type.getSuperclass(), result);
    result.add(type);
  }

  /** Adds the new tag among this element's subtags: before the first one whose getter comes after the given child's. */
  private void insertSubTag(@NotNull XmlTag newTag, @NotNull DomGenericInfoImpl.ChildDescriptionImpl d) {
    List<DomGenericInfoImpl.ChildDescriptionImpl> order = new ArrayList<>(getGenericInfo().getChildrenDescriptions());
    order.sort(Comparator.comparingLong(this::position));
    int index = order.indexOf(d);
    com.intellij.lang.ASTNode anchor = endTagStart();
    for (XmlTag tag : Objects.requireNonNull(myTag).getSubTags()) {
      int at = -1;
      for (int i = 0; i < order.size(); i++) {
        if (order.get(i).kind != DomGenericInfoImpl.Kind.ATTRIBUTE && Arrays.asList(order.get(i).xmlNames).contains(tag.getLocalName())) at = i;
      }
      if (at > index) {
        anchor = tag.getNode();
        break;
      }
    }
    myTag.getNode().addChild(newTag.getNode(), anchor);
  }

  @NotNull
  synchronized XmlTag ensureTagExists() {
    if (myTag != null && !isAttribute()) return myTag;
    if (myParent == null) throw new IncorrectOperationException("no root tag to write " + myXmlName + " into");
    XmlTag parentTag = myParent.ensureTagExists();
    if (isAttribute()) return parentTag;
    XmlTag tag = parseTag("<" + myXmlName + "/>");
    myParent.insertSubTag(tag, Objects.requireNonNull(myDescription));
    myTag = findNew(Objects.requireNonNull(myParent.myTag), tag);
    return myTag;
  }

  @NotNull
  private static XmlTag findNew(@NotNull XmlTag parent, @NotNull XmlTag added) {
    for (XmlTag tag : parent.getSubTags()) if (tag.getNode() == added.getNode()) return tag;
    throw new IllegalStateException("tag not added: " + added.getName());
  }

  @NotNull
  private synchronized Object addCollectionChild(@NotNull DomGenericInfoImpl.ChildDescriptionImpl d) {
    ensureTagExists();
    XmlTag tag = parseTag("<" + d.xmlNames[0] + "/>");
    // after the children of the same kind
    List<Object> existing = getCollectionChildren(d);
    if (existing.isEmpty()) insertSubTag(tag, d);
    else Objects.requireNonNull(myTag).getNode().addChild(tag.getNode(), getHandler(existing.get(existing.size() - 1)).myTag.getNode().getTreeNext());
    XmlTag added = findNew(Objects.requireNonNull(myTag), tag);
    for (Object child : getCollectionChildren(d)) {
      if (getHandler(child).myTag == added) return child;
    }
    throw new IllegalStateException("tag not added: " + d.xmlNames[0]);
  }

  private synchronized void setStringValue(@Nullable String value) {
    if (value == null) {
      undefine();
      return;
    }
    if (isAttribute()) {
      myAttribute = ensureTagExists().setAttribute(myXmlName, value);
      return;
    }
    XmlTag tag = ensureTagExists();
    StringBuilder attributes = new StringBuilder();
    for (XmlAttribute attribute : tag.getAttributes()) attributes.append(' ').append(attribute.getText());
    replaceTag(parseTag("<" + tag.getName() + attributes + ">" + escape(value) + "</" + tag.getName() + ">"));
  }

  private synchronized void undefine() {
    if (isAttribute()) {
      if (myAttribute != null) myAttribute.getNode().getTreeParent().removeChild(myAttribute.getNode());
      myAttribute = null;
    }
    else if (myTag != null && myParent != null) {
      myTag.getNode().getTreeParent().removeChild(myTag.getNode());
      myTag = null;
    }
  }

  // ---- values

  @Nullable
  public String getRawText() {
    if (myDescription != null && myDescription.kind == DomGenericInfoImpl.Kind.ATTRIBUTE) {
      return myAttribute == null ? null : myAttribute.getValue();
    }
    if (myTag == null) return null;
    return myTag.getValue().getText();
  }

  /** A value that is whether its tag exists (@SubTag(indicator = true)). */
  private boolean isIndicator() {
    SubTag subTag = myDescription == null ? null : myDescription.getter.getAnnotation(SubTag.class);
    return subTag != null && subTag.indicator();
  }

  @Nullable
  public String getStringValue() {
    if (isIndicator()) return String.valueOf(myTag != null);
    if (myDescription != null && myDescription.kind == DomGenericInfoImpl.Kind.ATTRIBUTE) {
      return myAttribute == null ? null : myAttribute.getValue();
    }
    return myTag == null ? null : myTag.getValue().getTrimmedText();
  }

  @Nullable
  public Object getValue() {
    if (isIndicator()) return myTag != null;
    String s = getStringValue();
    if (s == null) return null;
    return ((Converter<Object>)getConverter()).fromString(s, new ConvertContextImpl(this));
  }

  @NotNull
  public synchronized Converter<?> getConverter() {
    if (myConverter == null) {
      Convert convert = getAnnotation(Convert.class);
      if (convert != null) {
        try {
          Constructor<? extends Converter> constructor = convert.value().getDeclaredConstructor();
          constructor.setAccessible(true);
          myConverter = constructor.newInstance();
        }
        catch (ReflectiveOperationException e) {
          throw new RuntimeException("Can't create converter " + convert.value().getName(), e);
        }
      }
      else {
        myConverter = DomConverters.forClass(getValueClass());
      }
    }
    return myConverter;
  }

  /** The T of GenericDomValue&lt;T&gt; this element is. */
  @NotNull
  public Class<?> getValueClass() {
    Type t = DomUtil.getGenericValueParameterType(myGenericType);
    return t == null ? String.class : DomGenericInfoImpl.rawClass(t);
  }

  @Nullable
  private Object convert(@Nullable String s, Class<?> type) {
    return s == null ? null : ((Converter<Object>)DomConverters.forClass(type)).fromString(s, new ConvertContextImpl(this));
  }

  @Override
  public String toString() {
    return myType.getSimpleName() + "(" + myXmlName + (getXmlElement() == null ? ", no XML" : "") + ")";
  }
}
