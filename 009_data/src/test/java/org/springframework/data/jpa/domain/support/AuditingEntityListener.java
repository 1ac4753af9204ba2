package org.springframework.data.jpa.domain.support;

/** The Spring Data JPA library on the tests' class path: the listener that auditing adds as a bean. */
public class AuditingEntityListener {
}
