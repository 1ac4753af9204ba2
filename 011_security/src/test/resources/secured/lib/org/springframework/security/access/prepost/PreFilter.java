package org.springframework.security.access.prepost;

/** Test library: the PreFilter annotation. */
public @interface PreFilter {
  String value();
  /**
   * Optional target name, empty unless the annotation sets it.
   */
  String filterTarget() default "";
}
