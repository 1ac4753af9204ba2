package org.springframework.security.access.prepost;

/** Test library: the PostFilter annotation. */
public @interface PostFilter {
  String value();
  /**
   * Optional; the empty default lets annotations give only value.
   */
  String filterTarget() default "";
}
