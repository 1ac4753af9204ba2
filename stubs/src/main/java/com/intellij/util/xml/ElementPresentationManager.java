// Stand-in for the host platform: names, type names and icons of model elements (by registered name providers, else by
// their @NameValue method, DOM or not).
package com.intellij.util.xml;

import com.intellij.util.Function;
import com.intellij.util.xml.impl.DomGenericInfoImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ElementPresentationManager {
  private static final List<Function<Object, String>> ourNameProviders = new CopyOnWriteArrayList<>();

  public static final Function<Object, String> NAMER = ElementPresentationManager::getElementName;

  public static void registerNameProvider(@NotNull Function<Object, String> provider) {
    ourNameProviders.add(provider);
  }

  @Nullable
  public static String getElementName(@NotNull Object element) {
    for (Function<Object, String> provider : ourNameProviders) {
      String name = provider.fun(element);
      if (name != null) return name;
    }
    if (element instanceof DomElement) {
      return ((DomElement)element).getGenericInfo().getElementName((DomElement)element);
    }
    if (element instanceof com.intellij.psi.PsiNamedElement) return ((com.intellij.psi.PsiNamedElement)element).getName();
    for (java.lang.reflect.Method m : DomGenericInfoImpl.allMethods(element.getClass())) {
      if (m.getParameterCount() != 0 || m.getAnnotation(NameValue.class) == null) continue;
      try {
        m.setAccessible(true);
        Object value = m.invoke(element);
        return value instanceof GenericValue ? ((GenericValue<?>)value).getStringValue() : value == null ? null : value.toString();
      }
      catch (ReflectiveOperationException | RuntimeException e) {
        return null;
      }
    }
    return null;
  }

  @Nullable
  public static <T> T findByName(@NotNull Collection<T> collection, @Nullable String name) {
    if (name == null) return null;
    for (T t : collection) {
      if (name.equals(getElementName(t))) return t;
    }
    return null;
  }

  /** The element's kind as words: a DOM element's tag name ("ejb-local-ref" -> "Ejb Local Ref"), else its class's name. */
  @NotNull
  public static String getTypeNameForObject(@NotNull Object o) {
    if (o instanceof DomElement && !((DomElement)o).getXmlElementName().isEmpty()) {
      return words(((DomElement)o).getXmlElementName().split("-"));
    }
    Class<?> aClass = o.getClass();
    for (Class<?> i : aClass.getInterfaces()) {
      if (DomElement.class.isAssignableFrom(i)) return getTypeNameForClass(i);
    }
    return getTypeNameForClass(aClass);
  }

  @NotNull
  public static String getTypeNameForClass(@NotNull Class<?> aClass) {
    return words(DomGenericInfoImpl.toXmlName(aClass.getSimpleName()).split("-"));
  }

  private static String words(String[] parts) {
    StringBuilder result = new StringBuilder();
    for (String part : parts) {
      if (part.isEmpty()) continue;
      if (result.length() > 0) result.append(' ');
      result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    return result.toString();
  }

  @Nullable
  public static Icon getIcon(@NotNull Object o) {
    // Always null in this stub, whereas the platform looks the icon up through its registered icon
    // providers and element presentations.
    return null;
  }
}
