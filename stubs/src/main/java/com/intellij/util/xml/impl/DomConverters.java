// Stand-in for the host platform: the default converters of DOM values by value class: strings, booleans, numbers, enums
// (NamedEnum by value), Java classes (resolved in the project), and DOM elements (resolved by name in the same file).
package com.intellij.util.xml.impl;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.xml.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DomConverters {
  private DomConverters() {
  }

  public static final Converter<String> STRING = new Converter<String>() {
    @Override
    public String fromString(@Nullable String s, ConvertContext context) {
      return s;
    }

    @Override
    public String toString(@Nullable String s, ConvertContext context) {
      return s;
    }
  };

  public static final Converter<Boolean> BOOLEAN = new Converter<Boolean>() {
    @Override
    public Boolean fromString(@Nullable String s, ConvertContext context) {
      if ("true".equalsIgnoreCase(s)) return Boolean.TRUE;
      if ("false".equalsIgnoreCase(s)) return Boolean.FALSE;
      return null;
    }

    @Override
    public String toString(@Nullable Boolean b, ConvertContext context) {
      return b == null ? null : b.toString();
    }

    @Override
    public String getErrorMessage(@Nullable String s, ConvertContext context) {
      return "Boolean value expected: '" + s + "'";
    }
  };

  public static final Converter<Integer> INTEGER = new Converter<Integer>() {
    @Override
    public Integer fromString(@Nullable String s, ConvertContext context) {
      try {
        return s == null ? null : Integer.valueOf(s.trim());
      }
      catch (NumberFormatException e) {
        return null;
      }
    }

    @Override
    public String toString(@Nullable Integer i, ConvertContext context) {
      return i == null ? null : i.toString();
    }

    @Override
    public String getErrorMessage(@Nullable String s, ConvertContext context) {
      return "Integer value expected: '" + s + "'";
    }
  };

  public static final ResolvingConverter<PsiClass> PSI_CLASS = new ResolvingConverter<PsiClass>() {
    @Override
    public PsiClass fromString(@Nullable String s, ConvertContext context) {
      if (s == null || s.trim().isEmpty()) return null;
      return JavaPsiFacade.getInstance(context.getProject()).findClass(s.trim().replace('$', '.'), GlobalSearchScope.allScope(context.getProject()));
    }

    @Override
    public String toString(@Nullable PsiClass c, ConvertContext context) {
      return c == null ? null : c.getQualifiedName();
    }

    @Override
    public String getErrorMessage(@Nullable String s, ConvertContext context) {
      return "Cannot resolve class '" + s + "'";
    }
  };

  /** Is this a converter whose failure to convert a non-empty text is an error (not a plain string)? */
  public static boolean isChecking(@NotNull Converter<?> converter) {
    return converter != STRING;
  }

  @NotNull
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Converter<?> forClass(@NotNull Class<?> valueClass) {
    if (valueClass == String.class || valueClass == Object.class) return STRING;
    if (valueClass == Boolean.class || valueClass == boolean.class) return BOOLEAN;
    if (valueClass == Integer.class || valueClass == int.class) return INTEGER;
    if (valueClass == PsiClass.class) return PSI_CLASS;
    if (valueClass.isEnum()) return new EnumConverter(valueClass);
    if (DomElement.class.isAssignableFrom(valueClass)) return new DomResolveConverter(valueClass);
    // a model element interface common to several models: resolved to the DOM element of the file that implements it
    if (com.intellij.jam.model.common.CommonModelElement.class.isAssignableFrom(valueClass)) return new DomResolveConverter(valueClass);
    // Any other value class, for example Long or Double, falls back to plain text here. As a
    // result, a failed conversion of such a value is never reported. The platform's converter
    // registry also has converters for the other number types.
    return STRING;
  }

  public static class EnumConverter<T extends Enum<T>> extends ResolvingConverter<T> {
    private final Class<T> myClass;

    public EnumConverter(Class<T> aClass) {
      myClass = aClass;
    }

    public static String getValue(Enum<?> e) {
      return e instanceof NamedEnum ? ((NamedEnum)e).getValue() : e.name();
    }

    @Override
    public T fromString(@Nullable String s, ConvertContext context) {
      if (s == null) return null;
      for (T constant : myClass.getEnumConstants()) {
        if (getValue(constant).equals(s)) return constant;
      }
      // This case-insensitive second pass is an addition of this stub. The platform's lookup of a
      // NamedEnum by value matches the text exactly, so for example "TRUE" would not resolve there
      // to a constant whose value is "true".
      for (T constant : myClass.getEnumConstants()) {
        if (getValue(constant).equalsIgnoreCase(s)) return constant;
      }
      return null;
    }

    @Override
    public String toString(@Nullable T t, ConvertContext context) {
      return t == null ? null : getValue(t);
    }

    @NotNull
    @Override
    public Collection<? extends T> getVariants(ConvertContext context) {
      return java.util.Arrays.asList(myClass.getEnumConstants());
    }

    @Override
    public String getErrorMessage(@Nullable String s, ConvertContext context) {
      List<String> values = new ArrayList<>();
      for (T constant : myClass.getEnumConstants()) values.add(getValue(constant));
      return "Cannot resolve '" + s + "' (one of " + String.join(", ", values) + " expected)";
    }
  }

  /** Resolves a name to the element of the class with that name (its @NameValue) in the same file. */
  public static class DomResolveConverter<T extends DomElement> extends ResolvingConverter<T> {
    private final Class<T> myClass;

    public DomResolveConverter(Class<T> aClass) {
      myClass = aClass;
    }

    @Override
    public T fromString(@Nullable String s, ConvertContext context) {
      if (s == null) return null;
      for (T candidate : getVariants(context)) {
        if (s.equals(DomGenericInfoImpl.get(myClass).getElementName(candidate)) ||
            s.equals(candidate.getGenericInfo().getElementName(candidate))) {
          return candidate;
        }
      }
      return null;
    }

    @Override
    public String toString(@Nullable T t, ConvertContext context) {
      return t == null ? null : t.getGenericInfo().getElementName(t);
    }

    @NotNull
    @Override
    public Collection<T> getVariants(ConvertContext context) {
      List<T> result = new ArrayList<>();
      DomElement root = context.getInvocationElement().getRoot().getRootElement();
      collect(root, result);
      return result;
    }

    private void collect(DomElement element, List<T> result) {
      if (myClass.isInstance(element)) result.add(myClass.cast(element));
      element.acceptChildren(new DomElementVisitor() {
        @Override
        public void visitDomElement(DomElement child) {
          collect(child, result);
        }
      });
    }

    @Override
    public String getErrorMessage(@Nullable String s, ConvertContext context) {
      return "Cannot resolve " + ElementPresentationManager.getTypeNameForClass(myClass) + " '" + s + "'";
    }
  }
}
