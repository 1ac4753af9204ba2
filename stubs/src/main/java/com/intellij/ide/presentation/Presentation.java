// Stand-in for the host platform: how elements of the annotated class are shown (icon, type name, name provider).
package com.intellij.ide.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Presentation {
  /** The icon as a field reference, e.g. "AllIcons.Nodes.Class". */
  String icon() default "";

  String typeName() default "";

  Class<?> provider() default Object.class;
}
