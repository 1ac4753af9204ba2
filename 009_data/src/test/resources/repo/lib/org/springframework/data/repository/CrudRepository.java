package org.springframework.data.repository;

/** Test library: a repository with CRUD methods. */
public interface CrudRepository<T, ID> extends Repository<T, ID> {
  <S extends T> S save(S entity);

  /**
   * Only save and findAll are declared; the fixtures use no others.
   */
  Iterable<T> findAll();
}
