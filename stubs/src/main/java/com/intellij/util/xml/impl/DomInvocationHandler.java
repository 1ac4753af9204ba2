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
  @Nullable private final XmlTag myTag;
  @Nullable private final XmlAttribute myAttribute;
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
      case "isValid/0": return true;
      case "exists/0": return getXmlElement() != null;
      case "getGenericInfo/0": return getGenericInfo();
      case "getXmlElementName/0": return myXmlName;
      case "getXmlElementNamespace/0": return myTag == null ? "" : myTag.getNamespace();
      case "accept/1": accept(proxy, (DomElementVisitor)args[0]); return null;
      case "acceptChildren/1": acceptChildren((DomElementVisitor)args[0]); return null;
      case "getManager/0": return myFileElement.getManager();
      case "getAnnotation/1": return getAnnotation((Class<? extends Annotation>)args[0]);
      case "createStableCopy/0": return proxy;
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
      case "undefine/0":
      case "ensureTagExists/0":
      case "copyFrom/1":
      case "setStringValue/1":
      case "setValue/1":
        throw new IncorrectOperationException("The DOM model is read-only here: " + name);
      default:
    }
    if (count == 0) {
      DomGenericInfoImpl.ChildDescriptionImpl d = findDescription(method);
      if (d != null) {
        return d.kind == DomGenericInfoImpl.Kind.COLLECTION ? getCollectionChildren(d) : getFixedChild(d);
      }
    }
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
