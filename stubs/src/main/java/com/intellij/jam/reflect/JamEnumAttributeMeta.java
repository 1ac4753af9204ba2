// Stand-in for the host platform: enum-valued annotation attributes (one value or a list).
package com.intellij.jam.reflect;

import com.intellij.jam.JamEnumAttributeElement;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class JamEnumAttributeMeta<T extends Enum<T>, JamType> extends JamAttributeMeta<JamType> {
  protected final Class<T> myEnumClass;

  protected JamEnumAttributeMeta(@NotNull String attrName, @NotNull Class<T> enumClass) {
    super(attrName);
    myEnumClass = enumClass;
  }

  public static class Single<T extends Enum<T>> extends JamEnumAttributeMeta<T, JamEnumAttributeElement<T>> {
    public Single(@NotNull String attrName, @NotNull Class<T> enumClass) {
      super(attrName, enumClass);
    }

    @NotNull
    @Override
    public JamEnumAttributeElement<T> getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef) {
      return new JamEnumAttributeElement<>(getAttributeName(), annoRef, myEnumClass, null);
    }

    @NotNull
    public JamEnumAttributeElement<T> getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef, @Nullable Factory<T> defaultValue) {
      return new JamEnumAttributeElement<>(getAttributeName(), annoRef, myEnumClass, defaultValue);
    }
  }

  public static class Collection<T extends Enum<T>> extends JamEnumAttributeMeta<T, List<JamEnumAttributeElement<T>>> {
    public Collection(@NotNull String attrName, @NotNull Class<T> enumClass) {
      super(attrName, enumClass);
    }

    @NotNull
    @Override
    public List<JamEnumAttributeElement<T>> getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef) {
      List<JamEnumAttributeElement<T>> result = new ArrayList<>();
      for (PsiAnnotationMemberValue value : getValues(annoRef)) result.add(new JamEnumAttributeElement<>(value, annoRef, myEnumClass));
      return result;
    }
  }
}
