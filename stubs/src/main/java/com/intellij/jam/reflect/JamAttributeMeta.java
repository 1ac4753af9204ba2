// Stand-in for the host platform: describes one attribute of an annotation and gives its JAM value for an annotation
// reference (the annotation may not be written).
package com.intellij.jam.reflect;

import com.intellij.jam.JamConverter;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiElementRef;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class JamAttributeMeta<JamType> {
  private final String myAttrName;

  protected JamAttributeMeta(@NotNull String attrName) {
    myAttrName = attrName;
  }

  @NotNull
  public String getAttributeName() {
    return myAttrName;
  }

  public abstract JamType getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef);

  /** The values written for the attribute: the elements of an array, or the one value. */
  @NotNull
  protected List<PsiAnnotationMemberValue> getValues(@NotNull PsiElementRef<PsiAnnotation> annoRef) {
    PsiAnnotation annotation = annoRef.getPsiElement();
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(myAttrName);
    if (value == null) return Collections.emptyList();
    List<PsiAnnotationMemberValue> result = new ArrayList<>();
    if (value instanceof PsiArrayInitializerMemberValue) Collections.addAll(result, ((PsiArrayInitializerMemberValue)value).getInitializers());
    else result.add(value);
    return result;
  }

  @NotNull
  public static JamStringAttributeMeta.Single<String> singleString(@NotNull String attrName) {
    return new JamStringAttributeMeta.Single<>(attrName, JamConverter.DUMMY_CONVERTER);
  }

  @NotNull
  public static <T> JamStringAttributeMeta.Single<T> singleString(@NotNull String attrName, @NotNull JamConverter<T> converter) {
    return new JamStringAttributeMeta.Single<>(attrName, converter);
  }

  @NotNull
  public static JamStringAttributeMeta.Collection<String> collectionString(@NotNull String attrName) {
    return new JamStringAttributeMeta.Collection<>(attrName, JamConverter.DUMMY_CONVERTER);
  }

  @NotNull
  public static <T> JamStringAttributeMeta.Collection<T> collectionString(@NotNull String attrName, @NotNull JamConverter<T> converter) {
    return new JamStringAttributeMeta.Collection<>(attrName, converter);
  }

  @NotNull
  public static <T extends Enum<T>> JamEnumAttributeMeta.Single<T> singleEnum(@NotNull String attrName, @NotNull Class<T> enumClass) {
    return new JamEnumAttributeMeta.Single<>(attrName, enumClass);
  }

  @NotNull
  public static <T extends Enum<T>> JamEnumAttributeMeta.Collection<T> enumCollection(@NotNull String attrName, @NotNull Class<T> enumClass) {
    return new JamEnumAttributeMeta.Collection<>(attrName, enumClass);
  }

  @NotNull
  public static JamClassAttributeMeta.Single singleClass(@NotNull String attrName) {
    return new JamClassAttributeMeta.Single(attrName);
  }

  @NotNull
  public static JamClassAttributeMeta.Collection classCollection(@NotNull String attrName) {
    return new JamClassAttributeMeta.Collection(attrName);
  }

  @NotNull
  public static <T> JamAnnotationAttributeMeta.Single<T> singleAnno(@NotNull String attrName, @NotNull JamAnnotationMeta annoMeta,
                                                                    @NotNull Class<T> jamClass) {
    return new JamAnnotationAttributeMeta.Single<>(attrName, annoMeta, jamClass);
  }

  @NotNull
  public static <T> JamAnnotationAttributeMeta.Collection<T> annoCollection(@NotNull String attrName, @NotNull JamAnnotationMeta annoMeta,
                                                                            @NotNull Class<T> jamClass) {
    return new JamAnnotationAttributeMeta.Collection<>(attrName, annoMeta, jamClass);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myAttrName + ")";
  }
}
