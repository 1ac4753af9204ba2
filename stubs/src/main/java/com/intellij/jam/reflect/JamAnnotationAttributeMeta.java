// Stand-in for the host platform: annotation-valued attributes (nested annotations, e.g. @EJBs({@EJB(..), @EJB(..)})); each
// nested annotation becomes a JAM element of the given class, made from the annotation (kept, so one annotation gives one
// element).
package com.intellij.jam.reflect;

import com.intellij.jam.impl.JamElementFactory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class JamAnnotationAttributeMeta<T, JamType> extends JamAttributeMeta<JamType> {
  protected final JamAnnotationMeta myAnnoMeta;
  protected final Class<T> myJamClass;

  protected JamAnnotationAttributeMeta(@NotNull String attrName, @NotNull JamAnnotationMeta annoMeta, @NotNull Class<T> jamClass) {
    super(attrName);
    myAnnoMeta = annoMeta;
    myJamClass = jamClass;
  }

  @NotNull
  public Class<T> getJamClass() {
    return myJamClass;
  }

  @NotNull
  public JamAnnotationMeta getAnnotationMeta() {
    return myAnnoMeta;
  }

  @Nullable
  protected T create(@NotNull PsiAnnotationMemberValue value) {
    if (!(value instanceof PsiAnnotation)) return null;
    return JamElementFactory.getOrCreate(myJamClass, value);
  }

  public static class Single<T> extends JamAnnotationAttributeMeta<T, T> {
    public Single(@NotNull String attrName, @NotNull JamAnnotationMeta annoMeta, @NotNull Class<T> jamClass) {
      super(attrName, annoMeta, jamClass);
    }

    @Nullable
    @Override
    public T getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef) {
      List<PsiAnnotationMemberValue> values = getValues(annoRef);
      return values.isEmpty() ? null : create(values.get(0));
    }
  }

  public static class Collection<T> extends JamAnnotationAttributeMeta<T, List<T>> {
    public Collection(@NotNull String attrName, @NotNull JamAnnotationMeta annoMeta, @NotNull Class<T> jamClass) {
      super(attrName, annoMeta, jamClass);
    }

    @NotNull
    @Override
    public List<T> getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef) {
      List<T> result = new ArrayList<>();
      for (PsiAnnotationMemberValue value : getValues(annoRef)) {
        T t = create(value);
        if (t != null) result.add(t);
      }
      return result;
    }
  }
}
