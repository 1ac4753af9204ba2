// Stand-in for the host platform: string-valued annotation attributes (one value or a list).
package com.intellij.jam.reflect;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class JamStringAttributeMeta<T, JamType> extends JamAttributeMeta<JamType> {
  protected final JamConverter<T> myConverter;

  protected JamStringAttributeMeta(@NotNull String attrName, @NotNull JamConverter<T> converter) {
    super(attrName);
    myConverter = converter;
  }

  @NotNull
  public JamConverter<T> getConverter() {
    return myConverter;
  }

  public static class Single<T> extends JamStringAttributeMeta<T, JamStringAttributeElement<T>> {
    public static final Single<String> NAME_STRING_VALUE_META = new Single<>("name", JamConverter.DUMMY_CONVERTER);

    public Single(@NotNull String attrName, @NotNull JamConverter<T> converter) {
      super(attrName, converter);
    }

    @NotNull
    @Override
    public JamStringAttributeElement<T> getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef) {
      return new JamStringAttributeElement<>(getAttributeName(), annoRef, myConverter, null);
    }

    @NotNull
    public JamStringAttributeElement<T> getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef, @Nullable Factory<T> defaultValue) {
      return new JamStringAttributeElement<>(getAttributeName(), annoRef, myConverter, defaultValue);
    }
  }

  public static class Collection<T> extends JamStringAttributeMeta<T, List<JamStringAttributeElement<T>>> {
    public Collection(@NotNull String attrName, @NotNull JamConverter<T> converter) {
      super(attrName, converter);
    }

    @NotNull
    @Override
    public List<JamStringAttributeElement<T>> getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef) {
      List<JamStringAttributeElement<T>> result = new ArrayList<>();
      for (PsiAnnotationMemberValue value : getValues(annoRef)) result.add(new JamStringAttributeElement<>(value, annoRef, myConverter));
      return result;
    }
  }
}
