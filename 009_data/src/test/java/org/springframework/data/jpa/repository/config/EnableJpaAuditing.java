package org.springframework.data.jpa.repository.config;

/** The Spring Data JPA library on the tests' class path: the annotation that turns on auditing. */
public @interface EnableJpaAuditing {
}
