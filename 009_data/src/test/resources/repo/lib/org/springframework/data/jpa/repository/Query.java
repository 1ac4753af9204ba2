package org.springframework.data.jpa.repository;

import org.springframework.data.annotation.QueryAnnotation;

/** Test library: the JPA query of a repository method. */
@QueryAnnotation
public @interface Query {
  String value() default "";

  boolean nativeQuery() default false;
}
