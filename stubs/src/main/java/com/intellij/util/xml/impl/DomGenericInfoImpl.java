// Stand-in for the host platform: reads the children of a DOM element interface from its abstract getters: a List getter
// is repeated subtags, a getter of an attribute value (or with @Attribute) an attribute, any other DomElement getter a single
// subtag. Names come from @SubTag/@SubTagList/@Attribute or from the getter ("getEjbLocalRefs" -> "ejb-local-ref").
package com.intellij.util.xml.impl;

import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.xml.*;
import com.intellij.util.xml.reflect.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.*;
import java.util.*;

public class DomGenericInfoImpl implements DomGenericInfo {
  private static final Map<Class<?>, DomGenericInfoImpl> ourInfos = new HashMap<>();
  private static final Set<Class<?>> API = new HashSet<>(Arrays.asList(
    Object.class, DomElement.class, GenericValue.class, MutableGenericValue.class, GenericDomValue.class, GenericAttributeValue.class,
    UserDataHolder.class, DomFileElement.class, MergedObject.class, StableElement.class));

  private final Class<?> myClass;
  private final List<ChildDescriptionImpl> myChildren = new ArrayList<>();
  private final Map<String, ChildDescriptionImpl> myByGetter = new HashMap<>();
  private Method myNameValueGetter;

  public enum Kind { FIXED, COLLECTION, ATTRIBUTE }

  @NotNull
  public static synchronized DomGenericInfoImpl get(@NotNull Class<?> aClass) {
    // Descriptions come only from the interface's own getters and are cached per class. Children
    // that DOM extenders register are never among them, unlike the platform's generic info of an
    // element, which includes such dynamic children.
    return ourInfos.computeIfAbsent(aClass, DomGenericInfoImpl::new);
  }

  private DomGenericInfoImpl(Class<?> aClass) {
    myClass = aClass;
    Set<String> seen = new HashSet<>();
    for (Method m : allMethods(aClass)) {
      if (m.getAnnotation(NameValue.class) != null && myNameValueGetter == null) myNameValueGetter = m;
      if (m.getParameterCount() != 0 || API.contains(m.getDeclaringClass())) continue;
      if (!Modifier.isAbstract(m.getModifiers())) {
        seen.add(m.getName());
        continue;
      }
      if (m.getAnnotation(TagValue.class) != null || !seen.add(m.getName())) continue;
      ChildDescriptionImpl child = describe(m);
      if (child != null) {
        myChildren.add(child);
        myByGetter.put(m.getName(), child);
      }
    }
  }

  /** The methods of the class and all its supertypes, most specific first. */
  public static List<Method> allMethods(Class<?> aClass) {
    List<Method> result = new ArrayList<>();
    Set<Class<?>> visited = new LinkedHashSet<>();
    Deque<Class<?>> queue = new ArrayDeque<>();
    queue.add(aClass);
    while (!queue.isEmpty()) {
      Class<?> c = queue.poll();
      if (!visited.add(c)) continue;
      Method[] methods = c.getDeclaredMethods();
      Arrays.sort(methods, Comparator.comparing(Method::getName));
      for (Method m : methods) {
        if (!m.isSynthetic() && !Modifier.isStatic(m.getModifiers()) && !Modifier.isPrivate(m.getModifiers())) result.add(m);
      }
      if (c.getSuperclass() != null) queue.add(c.getSuperclass());
      queue.addAll(Arrays.asList(c.getInterfaces()));
    }
    return result;
  }

  @Nullable
  private static ChildDescriptionImpl describe(Method m) {
    String name = m.getName();
    String property = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
    if (property == null || property.isEmpty()) return null;
    Class<?> raw = m.getReturnType();
    Type generic = m.getGenericReturnType();
    if (List.class.isAssignableFrom(raw) || Collection.class == raw) {
      Type element = generic instanceof ParameterizedType ? ((ParameterizedType)generic).getActualTypeArguments()[0] : DomElement.class;
      if (element instanceof WildcardType) element = ((WildcardType)element).getUpperBounds()[0];
      Class<?> elementClass = rawClass(element);
      if (!DomElement.class.isAssignableFrom(elementClass)) return null;
      SubTagList list = m.getAnnotation(SubTagList.class);
      SubTagsList lists = m.getAnnotation(SubTagsList.class);
      String[] names = lists != null ? lists.value()
                                     : new String[]{list != null && !list.value().isEmpty() ? list.value() : unpluralize(toXmlName(property))};
      return new ChildDescriptionImpl(Kind.COLLECTION, m, names, element, elementClass);
    }
    if (!DomElement.class.isAssignableFrom(raw)) return null;
    Attribute attribute = m.getAnnotation(Attribute.class);
    if (attribute != null || GenericAttributeValue.class.isAssignableFrom(raw)) {
      String xmlName = attribute != null && !attribute.value().isEmpty() ? attribute.value() : toXmlName(property);
      return new ChildDescriptionImpl(Kind.ATTRIBUTE, m, new String[]{xmlName}, generic, raw);
    }
    SubTag subTag = m.getAnnotation(SubTag.class);
    String xmlName = subTag != null && !subTag.value().isEmpty() ? subTag.value() : toXmlName(property);
    return new ChildDescriptionImpl(Kind.FIXED, m, new String[]{xmlName}, generic, raw);
  }

  @NotNull
  public static Class<?> rawClass(Type type) {
    if (type instanceof Class) return (Class<?>)type;
    if (type instanceof ParameterizedType) return (Class<?>)((ParameterizedType)type).getRawType();
    if (type instanceof WildcardType) return rawClass(((WildcardType)type).getUpperBounds()[0]);
    if (type instanceof TypeVariable) {
      Type[] bounds = ((TypeVariable<?>)type).getBounds();
      return bounds.length == 0 ? Object.class : rawClass(bounds[0]);
    }
    return Object.class;
  }

  /** "EjbLocalRef" -> "ejb-local-ref"; "URLPattern" -> "url-pattern". */
  @NotNull
  public static String toXmlName(@NotNull String property) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < property.length(); i++) {
      char c = property.charAt(i);
      if (Character.isUpperCase(c)) {
        boolean prevLower = i > 0 && !Character.isUpperCase(property.charAt(i - 1));
        boolean nextLower = i + 1 < property.length() && Character.isLowerCase(property.charAt(i + 1));
        if (i > 0 && (prevLower || nextLower)) result.append('-');
        result.append(Character.toLowerCase(c));
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }

  @NotNull
  static String unpluralize(@NotNull String name) {
    // Only these English endings are handled. The platform's StringUtil.unpluralize also knows
    // irregular plurals, so a getter like getChildren gives "children" here rather than "child".
    if (name.endsWith("ies")) return name.substring(0, name.length() - 3) + "y";
    if (name.endsWith("sses") || name.endsWith("xes") || name.endsWith("ches") || name.endsWith("shes")) return name.substring(0, name.length() - 2);
    if (name.endsWith("s") && !name.endsWith("ss")) return name.substring(0, name.length() - 1);
    return name;
  }

  @Nullable
  public ChildDescriptionImpl getByGetter(@NotNull String methodName) {
    return myByGetter.get(methodName);
  }

  @Nullable
  public Method getNameValueGetter() {
    return myNameValueGetter;
  }

  @NotNull
  @Override
  public List<ChildDescriptionImpl> getChildrenDescriptions() {
    return myChildren;
  }

  private List<ChildDescriptionImpl> ofKind(Kind kind) {
    List<ChildDescriptionImpl> result = new ArrayList<>();
    for (ChildDescriptionImpl d : myChildren) if (d.kind == kind) result.add(d);
    return result;
  }

  @NotNull
  @Override
  public List<? extends DomFixedChildDescription> getFixedChildrenDescriptions() {
    return ofKind(Kind.FIXED);
  }

  @NotNull
  @Override
  public List<? extends DomCollectionChildDescription> getCollectionChildrenDescriptions() {
    return ofKind(Kind.COLLECTION);
  }

  @NotNull
  @Override
  public List<? extends DomAttributeChildDescription> getAttributeChildrenDescriptions() {
    return ofKind(Kind.ATTRIBUTE);
  }

  private ChildDescriptionImpl find(Kind kind, String name) {
    for (ChildDescriptionImpl d : myChildren) {
      if (d.kind == kind && Arrays.asList(d.xmlNames).contains(name)) return d;
    }
    return null;
  }

  @Nullable
  @Override
  public DomFixedChildDescription getFixedChildDescription(String tagName) {
    return find(Kind.FIXED, tagName);
  }

  @Nullable
  @Override
  public DomCollectionChildDescription getCollectionChildDescription(String tagName) {
    return find(Kind.COLLECTION, tagName);
  }

  @Nullable
  @Override
  public DomAttributeChildDescription getAttributeChildDescription(String attributeName) {
    return find(Kind.ATTRIBUTE, attributeName);
  }

  @Nullable
  @Override
  public GenericValue getNameDomElement(DomElement element) {
    if (myNameValueGetter == null) return null;
    try {
      Object value = myNameValueGetter.invoke(element);
      if (value instanceof GenericValue) return (GenericValue)value;
      return value == null ? null : ReadOnlyGenericValue.getInstance(value);
    }
    catch (ReflectiveOperationException e) {
      return null;
    }
  }

  @Nullable
  @Override
  public String getElementName(DomElement element) {
    GenericValue value = getNameDomElement(element);
    return value == null ? null : value.getStringValue();
  }

  @Override
  public String toString() {
    return "DomGenericInfo(" + myClass.getName() + ")";
  }

  /** A child kind of an element class. */
  public static class ChildDescriptionImpl implements DomFixedChildDescription, DomCollectionChildDescription, DomAttributeChildDescription {
    public final Kind kind;
    public final Method getter;
    public final String[] xmlNames;
    public final Type type;
    public final Class<?> elementClass;

    ChildDescriptionImpl(Kind kind, Method getter, String[] xmlNames, Type type, Class<?> elementClass) {
      this.kind = kind;
      this.getter = getter;
      this.xmlNames = xmlNames;
      this.type = type;
      this.elementClass = elementClass;
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends DomElement> List<T> getValues(@NotNull DomElement parent) {
      DomInvocationHandler handler = DomInvocationHandler.getHandler(parent);
      if (handler == null) return Collections.emptyList();
      if (kind == Kind.COLLECTION) return (List<T>)(List<?>)handler.getCollectionChildren(this);
      return Collections.singletonList((T)handler.getFixedChild(this));
    }

    @NotNull
    @Override
    public DomElement getValue(@NotNull DomElement parent) {
      return this.<DomElement>getValues(parent).get(0);
    }

    @NotNull
    @Override
    public GenericAttributeValue getDomAttributeValue(@NotNull DomElement parent) {
      return (GenericAttributeValue)getValue(parent);
    }

    @NotNull
    @Override
    public Type getType() {
      return type;
    }

    @NotNull
    @Override
    public String getXmlElementName() {
      return xmlNames[0];
    }

    @NotNull
    @Override
    public String getCommonPresentableName(@NotNull DomElement parent) {
      String name = xmlNames[0].replace('-', ' ');
      return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    public String toString() {
      return kind + " " + String.join("|", xmlNames);
    }
  }
}
