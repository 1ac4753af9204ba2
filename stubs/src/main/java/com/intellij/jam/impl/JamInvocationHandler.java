// Stand-in for the host platform: implements the abstract methods of JAM element classes: @JamPsiConnector gives the PSI
// element, @JamPsiValidity its validity, and @JamAnnotation/@JamAttribute getters the attribute value (one class, string or
// enum value, or a list of them, by the getter's result type).
package com.intellij.jam.impl;

import com.intellij.jam.*;
import com.intellij.jam.annotations.JamAnnotation;
import com.intellij.jam.annotations.JamAttribute;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.ref.AnnotationChildLink;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.*;
import java.util.List;

public class JamInvocationHandler implements InvocationHandler {
  private final PsiElement myPsi;

  public JamInvocationHandler(@NotNull PsiElement psi) {
    myPsi = psi;
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsi;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Object invoke(Object proxy, Method method, Object[] args) {
    if (method.getAnnotation(JamPsiConnector.class) != null) return myPsi;
    if (method.getAnnotation(JamPsiValidity.class) != null) return myPsi.isValid();
    JamAnnotation anno = method.getAnnotation(JamAnnotation.class);
    JamAttribute attr = method.getAnnotation(JamAttribute.class);
    if (anno != null && attr != null && myPsi instanceof PsiModifierListOwner) {
      PsiElementRef<PsiAnnotation> ref = AnnotationChildLink.createRef((PsiModifierListOwner)myPsi, anno.value());
      Class<?> type = method.getReturnType();
      Type generic = method.getGenericReturnType();
      if (List.class.isAssignableFrom(type)) {
        Class<?> element = generic instanceof ParameterizedType ? raw(((ParameterizedType)generic).getActualTypeArguments()[0]) : Object.class;
        if (JamClassAttributeElement.class.isAssignableFrom(element)) return JamAttributeMeta.classCollection(attr.value()).getJam(ref);
        return JamAttributeMeta.collectionString(attr.value(), converter(generic, element)).getJam(ref);
      }
      if (JamClassAttributeElement.class.isAssignableFrom(type)) return new JamClassAttributeMeta.Single(attr.value()).getJam(ref);
      if (JamEnumAttributeElement.class.isAssignableFrom(type)) {
        Class enumClass = raw(((ParameterizedType)generic).getActualTypeArguments()[0]);
        return JamAttributeMeta.singleEnum(attr.value(), enumClass).getJam(ref);
      }
      return JamAttributeMeta.singleString(attr.value(), converter(generic, type)).getJam(ref);
    }
    if (method.getName().equals("getPsiElement") && method.getParameterCount() == 0) return myPsi;
    if (method.getName().equals("isValid") && method.getParameterCount() == 0) return myPsi.isValid();
    throw new UnsupportedOperationException("JAM element " + proxy.getClass().getSuperclass().getName() + " does not implement " + method);
  }

  private static JamConverter converter(Type generic, Class<?> elementClass) {
    Type valueType = String.class;
    Type t = generic;
    if (t instanceof ParameterizedType && List.class.isAssignableFrom(raw(t))) t = ((ParameterizedType)t).getActualTypeArguments()[0];
    if (t instanceof ParameterizedType) valueType = ((ParameterizedType)t).getActualTypeArguments()[0];
    Class<?> value = raw(valueType);
    if (value == Boolean.class) return JamConverter.BOOLEAN_CONVERTER;
    if (value == Integer.class) return JamConverter.INTEGER_CONVERTER;
    return JamConverter.DUMMY_CONVERTER;
  }

  private static Class<?> raw(Type type) {
    if (type instanceof Class) return (Class<?>)type;
    if (type instanceof ParameterizedType) return (Class<?>)((ParameterizedType)type).getRawType();
    if (type instanceof WildcardType) return raw(((WildcardType)type).getUpperBounds()[0]);
    return Object.class;
  }
}
