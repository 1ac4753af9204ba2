// Stand-in for the host platform: class-valued annotation attributes (one value or a list).
package com.intellij.jam.reflect;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class JamClassAttributeMeta<JamType> extends JamAttributeMeta<JamType> {
  protected JamClassAttributeMeta(@NotNull String attrName) {
    super(attrName);
  }

  public static class Single extends JamClassAttributeMeta<JamClassAttributeElement> {
    public static final Single CLASS_VALUE_META = new Single("value");

    public Single(@NotNull String attrName) {
      super(attrName);
    }

    @NotNull
    @Override
    public JamClassAttributeElement getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef) {
      return new JamClassAttributeElement(getAttributeName(), annoRef, null);
    }

    @NotNull
    public JamClassAttributeElement getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef, @Nullable Factory<PsiClass> defaultValue) {
      return new JamClassAttributeElement(getAttributeName(), annoRef, defaultValue);
    }
  }

  public static class Collection extends JamClassAttributeMeta<List<JamClassAttributeElement>> {
    public static final Collection CLASS_COLLECTION_VALUE_META = new Collection("value");

    public Collection(@NotNull String attrName) {
      super(attrName);
    }

    @NotNull
    @Override
    public List<JamClassAttributeElement> getJam(@NotNull PsiElementRef<PsiAnnotation> annoRef) {
      List<JamClassAttributeElement> result = new ArrayList<>();
      for (PsiAnnotationMemberValue value : getValues(annoRef)) result.add(new JamClassAttributeElement(value, annoRef));
      return result;
    }
  }
}
