/*
 * Fields stand for half-typed method names, and the tests complete at the ends of these names.
 */
package app;

import java.util.List;
import org.springframework.data.repository.CrudRepository;

public interface Typing extends CrudRepository<User, Long> {
  List<User> findByNa;

  List<User> findByAddressCi;

  List<User> findByName;

  List<User> OrderBy;
}
