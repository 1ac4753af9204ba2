// Stand-in for the host platform: helpers over DOM elements.
package com.intellij.util.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.impl.DomInvocationHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DomUtil {
  private DomUtil() {
  }

  /** Whether the element exists in XML. */
  public static boolean hasXml(@Nullable DomElement element) {
    return element != null && element.getXmlElement() != null;
  }

  @NotNull
  public static XmlFile getFile(@NotNull DomElement element) {
    return element.getRoot().getFile();
  }

  @Nullable
  public static <T> T getParentOfType(@Nullable DomElement element, Class<T> requiredClass, boolean strict) {
    // host signature: the class need not be a DomElement (model interfaces the DOM implements)
    for (DomElement e = element == null ? null : strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (requiredClass.isInstance(e)) return requiredClass.cast(e);
    }
    return null;
  }

  @NotNull
  public static <T extends DomElement> DomFileElement<T> getRoot(@NotNull DomElement element) {
    return element.getRoot();
  }

  public static boolean isGenericValueType(Type type) {
    return getGenericValueParameterType(type) != null;
  }

  /** The class of the T of a GenericDomValue&lt;T&gt; type (or of an interface that extends it), or null. */
  @Nullable
  public static Class getGenericValueParameter(Type type) {
    Type t = getGenericValueParameterType(type);
    return t == null ? null : com.intellij.util.xml.impl.DomGenericInfoImpl.rawClass(t);
  }

  /** The T of a GenericDomValue&lt;T&gt; type (or of an interface that extends it), or null. */
  @Nullable
  public static Type getGenericValueParameterType(Type type) {
    return findValueParameter(type, null);
  }

  @Nullable
  private static Type findValueParameter(Type type, @Nullable java.util.Map<TypeVariable<?>, Type> bindings) {
    Class<?> raw = type instanceof Class ? (Class<?>)type : type instanceof ParameterizedType ? (Class<?>)((ParameterizedType)type).getRawType() : null;
    if (raw == null || !GenericValue.class.isAssignableFrom(raw)) return null;
    java.util.Map<TypeVariable<?>, Type> map = new java.util.HashMap<>();
    if (type instanceof ParameterizedType) {
      Type[] args = ((ParameterizedType)type).getActualTypeArguments();
      TypeVariable<?>[] vars = raw.getTypeParameters();
      for (int i = 0; i < vars.length && i < args.length; i++) {
        Type a = args[i];
        if (a instanceof TypeVariable && bindings != null && bindings.containsKey(a)) a = bindings.get(a);
        map.put(vars[i], a);
      }
    }
    if (raw == GenericValue.class) {
      Type t = map.get(raw.getTypeParameters()[0]);
      return t == null ? Object.class : t;
    }
    for (Type superType : raw.getGenericInterfaces()) {
      Type result = findValueParameter(superType, map);
      if (result != null) return result instanceof TypeVariable && map.containsKey(result) ? map.get(result) : result;
    }
    return null;
  }

  @Nullable
  public static com.intellij.psi.xml.XmlElement getValueElement(@Nullable GenericDomValue<?> value) {
    // host: the XML element the value is written in (the attribute value, or the tag)
    if (value == null) return null;
    if (value instanceof GenericAttributeValue) return ((GenericAttributeValue<?>)value).getXmlAttributeValue();
    return value.getXmlTag();
  }

  /** The children of the class that exist in XML (directly, or anywhere below with deep). */
  @NotNull
  public static <T extends DomElement> List<T> getDefinedChildrenOfType(@NotNull DomElement parent, Class<T> type, boolean tags, boolean attributes) {
    List<T> result = new ArrayList<>();
    parent.acceptChildren(new DomElementVisitor() {
      @Override
      public void visitDomElement(DomElement element) {
        boolean isAttribute = element instanceof GenericAttributeValue;
        if (type.isInstance(element) && (isAttribute ? attributes : tags)) result.add(type.cast(element));
      }
    });
    return result;
  }

  @NotNull
  public static <T extends DomElement> List<T> getDefinedChildrenOfType(@NotNull DomElement parent, Class<T> type) {
    return getDefinedChildrenOfType(parent, type, true, true);
  }

  @Nullable
  public static <T extends DomElement> T findByName(@NotNull Collection<T> elements, @NotNull String name) {
    for (T element : elements) {
      if (name.equals(element.getGenericInfo().getElementName(element))) return element;
    }
    return null;
  }

  /** The DOM element of the PSI element's tag (or of its nearest enclosing tag). */
  @Nullable
  public static DomElement getDomElement(@Nullable PsiElement element) {
    // This stub returns the nearest tag's element even when that is null and never looks at
    // attributes; the platform tries an enclosing attribute first, then climbs parent tags until
    // one has a DOM element.
    for (PsiElement e = element; e != null && !(e instanceof XmlFile); e = e.getParent()) {
      if (e instanceof XmlTag) return DomManager.getDomManager(e.getProject()).getDomElement((XmlTag)e);
    }
    return null;
  }

  /** The XML element the element (or, when it has none, its nearest parent with one) stands on. */
  @Nullable
  public static XmlElement getValueOrParentXml(@NotNull DomElement element) {
    for (DomElement e = element; e != null; e = e.getParent()) {
      if (e.getXmlElement() != null) return e.getXmlElement();
    }
    return null;
  }

  static boolean isDomElementProxy(Object o) {
    return DomInvocationHandler.getHandler(o) != null;
  }
}
