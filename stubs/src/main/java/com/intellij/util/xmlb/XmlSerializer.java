// Stand-in for the host platform: writes a bean's properties to XML and back. Bean properties (getter with setter) and public
// fields of simple types (strings, primitives and their boxes, enums) are written as <option name=".." value=".."/>, or as
// attributes when annotated @Attribute; @Transient ones are skipped. The element is named by @Tag or the class's simple name.
// XML element properties annotated @Tag are written as a child of that name; list getter properties annotated
// @AbstractCollection(surroundWithTag = false, elementTypes = ..) are written as their beans, each named by its class's @Tag.
// Public list and array fields are read from <option name=".."><list>/<array> of <option value=".."/> or of beans.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class XmlSerializer {
  private XmlSerializer() {
  }

  @NotNull
  public static Element serialize(@NotNull Object bean) {
    Tag tag = bean.getClass().getAnnotation(Tag.class);
    Element element = new Element(tag != null && !tag.value().isEmpty() ? tag.value() : bean.getClass().getSimpleName());
    serializeInto(bean, element);
    return element;
  }

  /** The filter is not applied here: all properties with a value are written. */
  @NotNull
  public static Element serialize(@NotNull Object bean, @org.jetbrains.annotations.Nullable SerializationFilter filter) {
    return serialize(bean);
  }

  /** The filter is not applied here: all properties with a value are written. */
  public static void serializeInto(@NotNull Object bean, @NotNull Element element, @org.jetbrains.annotations.Nullable SerializationFilter filter) {
    serializeInto(bean, element);
  }

  public static void serializeInto(@NotNull Object bean, @NotNull Element element) {
    // This stub does not write public list and array fields, though deserializeInto reads them
    // back; the platform writes each one as an option named after the field that holds a list or
    // array tag.
    for (Member member : xmlMembers(bean.getClass())) {
      Object value = member.get(bean);
      if (value instanceof Element) {
        Element copy = (Element)((Element)value).clone();
        copy.setName(member.tag);
        element.addContent(copy);
      }
      else if (value instanceof List) {
        for (Object item : (List<?>)value) element.addContent(serialize(item));
      }
    }
    for (Accessor accessor : accessors(bean.getClass())) {
      Object value = accessor.get(bean);
      if (value == null) continue;
      String text = value instanceof Enum ? ((Enum<?>)value).name() : String.valueOf(value);
      if (accessor.attribute != null) element.setAttribute(accessor.attribute, text);
      else element.addContent(new Element("option").setAttribute("name", accessor.name).setAttribute("value", text));
    }
  }

  @NotNull
  public static <T> T deserialize(@NotNull Element element, @NotNull Class<T> aClass) {
    try {
      java.lang.reflect.Constructor<T> constructor = aClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      T bean = constructor.newInstance();
      deserializeInto(bean, element);
      return bean;
    }
    catch (ReflectiveOperationException e) {
      // This stub throws IllegalArgumentException when it cannot create the bean, whereas the
      // platform reports a failed deserialization as XmlSerializationException.
      throw new IllegalArgumentException("Cannot create " + aClass.getName(), e);
    }
  }

  @SuppressWarnings("unchecked")
  public static void deserializeInto(@NotNull Object bean, @NotNull Element element) {
    for (Member member : xmlMembers(bean.getClass())) {
      if (member.elementTypes == null) {
        Element child = element.getChild(member.tag);
        if (child != null) member.set(bean, child.clone());
        continue;
      }
      List<Object> items = new ArrayList<>();
      for (Object o : element.getChildren()) {
        for (Class<?> type : member.elementTypes) {
          Tag tag = type.getAnnotation(Tag.class);
          // This stub matches only element types annotated @Tag, so a list item that serialize
          // wrote under its simple class name is not read back; the platform falls back to that
          // simple name.
          if (tag != null && tag.value().equals(((Element)o).getName())) items.add(deserialize((Element)o, type));
        }
      }
      member.set(bean, items);
    }
    for (Field field : bean.getClass().getFields()) {
      Class<?> type = field.getType();
      if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || field.getAnnotation(Transient.class) != null ||
          !type.isArray() && !List.class.isAssignableFrom(type)) continue;
      Element items = null;
      for (Object o : element.getChildren("option")) {
        Element option = (Element)o;
        if (field.getName().equals(option.getAttributeValue("name"))) items = option.getChild(type.isArray() ? "array" : "list");
      }
      if (items == null) continue;
      java.lang.reflect.Type generic = field.getGenericType();
      Class<?> itemType = type.isArray() ? type.getComponentType()
        : generic instanceof java.lang.reflect.ParameterizedType ? (Class<?>)((java.lang.reflect.ParameterizedType)generic).getActualTypeArguments()[0]
        : String.class;
      List<Object> values = new ArrayList<>();
      for (Object o : items.getChildren()) {
        Element item = (Element)o;
        values.add(isSimple(itemType) ? value(item.getAttributeValue("value"), itemType) : deserialize(item, itemType));
      }
      Object value = values;
      if (type.isArray()) {
        value = java.lang.reflect.Array.newInstance(itemType, values.size());
        for (int i = 0; i < values.size(); i++) java.lang.reflect.Array.set(value, i, values.get(i));
      }
      try {
        field.set(bean, value);
      }
      catch (ReflectiveOperationException e) {
        // a value that can't be set is left as it is
      }
    }
    for (Accessor accessor : accessors(bean.getClass())) {
      String text = null;
      if (accessor.attribute != null) {
        text = element.getAttributeValue(accessor.attribute);
      }
      else {
        for (Object o : element.getChildren("option")) {
          Element option = (Element)o;
          if (accessor.name.equals(option.getAttributeValue("name"))) text = option.getAttributeValue("value");
        }
      }
      if (text != null) accessor.set(bean, text);
    }
  }

  private static final class Accessor {
    final String name;
    final String attribute;
    final Field field;
    final Method getter;
    final Method setter;
    final Class<?> type;

    Accessor(String name, String attribute, Field field, Method getter, Method setter, Class<?> type) {
      this.name = name;
      this.attribute = attribute;
      this.field = field;
      this.getter = getter;
      this.setter = setter;
      this.type = type;
    }

    Object get(Object bean) {
      try {
        return field != null ? field.get(bean) : getter.invoke(bean);
      }
      catch (ReflectiveOperationException e) {
        return null;
      }
    }

    void set(Object bean, String text) {
      Object value = value(text, type);
      if (value == null) return;
      try {
        if (field != null) field.set(bean, value);
        else setter.invoke(bean, value);
      }
      catch (ReflectiveOperationException e) {
        // a value that can't be set is left as it is
      }
    }
  }

  /** An XML element property (tag given) or a list of beans (element types given). */
  private static final class Member {
    final String tag;
    final Class<?>[] elementTypes;
    final Field field;
    final Method getter;
    final Method setter;

    Member(String tag, Class<?>[] elementTypes, Field field, Method getter, Method setter) {
      this.tag = tag;
      this.elementTypes = elementTypes;
      this.field = field;
      this.getter = getter;
      this.setter = setter;
    }

    Object get(Object bean) {
      try {
        return field != null ? field.get(bean) : getter.invoke(bean);
      }
      catch (ReflectiveOperationException e) {
        return null;
      }
    }

    void set(Object bean, Object value) {
      try {
        if (field != null) field.set(bean, value);
        else setter.invoke(bean, value);
      }
      catch (ReflectiveOperationException e) {
        // a value that can't be set is left as it is
      }
    }
  }

  @NotNull
  private static List<Member> xmlMembers(Class<?> aClass) {
    List<Member> result = new ArrayList<>();
    for (Field field : aClass.getFields()) {
      Tag tag = field.getAnnotation(Tag.class);
      if (tag != null && field.getType() == Element.class && !Modifier.isStatic(field.getModifiers())) {
        result.add(new Member(tag.value(), null, field, null, null));
      }
    }
    for (Method getter : aClass.getMethods()) {
      String n = getter.getName();
      if (getter.getParameterCount() != 0 || !n.startsWith("get") || Modifier.isStatic(getter.getModifiers())) continue;
      Tag tag = getter.getAnnotation(Tag.class);
      AbstractCollection collection = getter.getAnnotation(AbstractCollection.class);
      boolean element = tag != null && getter.getReturnType() == Element.class;
      boolean beans = collection != null && !collection.surroundWithTag() && collection.elementTypes().length > 0 &&
                      List.class.isAssignableFrom(getter.getReturnType());
      if (!element && !beans) continue;
      Method setter;
      try {
        setter = aClass.getMethod("set" + n.substring(3), getter.getReturnType());
      }
      catch (NoSuchMethodException e) {
        continue;
      }
      result.add(new Member(element ? tag.value() : null, beans ? collection.elementTypes() : null, null, getter, setter));
    }
    return result;
  }

  @Nullable
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object value(String text, Class<?> t) {
    if (t == String.class) return text;
    if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(text);
    if (t == int.class || t == Integer.class) return Integer.valueOf(text);
    if (t == long.class || t == Long.class) return Long.valueOf(text);
    if (t == double.class || t == Double.class) return Double.valueOf(text);
    if (t == float.class || t == Float.class) return Float.valueOf(text);
    if (t.isEnum()) return Enum.valueOf((Class<Enum>)t, text);
    return null;
  }

  private static boolean isSimple(Class<?> type) {
    return type.isPrimitive() || type == String.class || type.isEnum() || Number.class.isAssignableFrom(type) || type == Boolean.class;
  }

  @Nullable
  private static String attributeName(AnnotatedElement element, String name) {
    Attribute attribute = element.getAnnotation(Attribute.class);
    return attribute == null ? null : attribute.value().isEmpty() ? name : attribute.value();
  }

  @NotNull
  private static List<Accessor> accessors(Class<?> aClass) {
    List<Accessor> result = new ArrayList<>();
    for (Field field : aClass.getFields()) {
      if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || field.getAnnotation(Transient.class) != null) continue;
      if (!isSimple(field.getType())) continue;
      result.add(new Accessor(field.getName(), attributeName(field, field.getName()), field, null, null, field.getType()));
    }
    // the JVM lists methods in no fixed order: by name, so a state is written the same way every time
    Method[] getters = aClass.getMethods();
    java.util.Arrays.sort(getters, java.util.Comparator.comparing(Method::getName));
    for (Method getter : getters) {
      String n = getter.getName();
      if (getter.getParameterCount() != 0 || Modifier.isStatic(getter.getModifiers()) || getter.getDeclaringClass() == Object.class) continue;
      String property = n.startsWith("get") && n.length() > 3 ? n.substring(3) : n.startsWith("is") && n.length() > 2 ? n.substring(2) : null;
      if (property == null || !isSimple(getter.getReturnType()) || getter.getAnnotation(Transient.class) != null) continue;
      Method setter;
      try {
        setter = aClass.getMethod("set" + property, getter.getReturnType());
      }
      catch (NoSuchMethodException e) {
        continue;
      }
      String name = Character.toLowerCase(property.charAt(0)) + property.substring(1);
      String attribute = attributeName(getter, name);
      if (attribute == null) attribute = attributeName(setter, name);
      result.add(new Accessor(name, attribute, null, getter, setter, getter.getReturnType()));
    }
    return result;
  }
}
