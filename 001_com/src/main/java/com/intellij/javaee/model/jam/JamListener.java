/*
 * Wraps a class carrying the WebListener annotation as a listener model element for JAM.
 * LISTENER_CLASS_META makes that annotation the root, so annotated classes are represented by this
 * type; the wrapped class serves as both the PSI element and the listener class.
 */
package com.intellij.javaee.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.CommonListener;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.jetbrains.annotations.NotNull;

/**
 * A class annotated with javax.servlet.annotation.WebListener.
 */
public class JamListener extends CommonModelElement.PsiBase implements CommonListener, JamElement {
  public static final String ANNO_NAME = "javax.servlet.annotation.WebListener";
  public static final JamAnnotationMeta ANNO_META = new JamAnnotationMeta(ANNO_NAME);
  public static final JamClassMeta<JamListener> LISTENER_CLASS_META = new JamClassMeta<>(JamListener.class).addRootAnnotation(ANNO_META);

  private final PsiClass myClass;

  public JamListener(@NotNull PsiClass psiClass) {
    myClass = psiClass;
  }

  @NotNull
  @Override
  public PsiElement getPsiElement() {
    return myClass;
  }

  @Override
  public GenericValue<PsiClass> getListenerClass() {
    // Read-only: the listener class is the annotated class itself, not an editable attribute.
    return ReadOnlyGenericValue.getInstance(myClass);
  }
}
