package org.springframework.data.repository;

/**
 * The Spring Data library on the tests' class path (the libraries of the project the start opens): only the marker
 * interface by which the code tells that a project uses Spring Data.
 */
public interface Repository<T, ID> {
}
