/*
 * Fixture whose SpEL parts name one existing parameter, name, and one unknown variable, nope.
 */
package app;

import java.util.List;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.Repository;

public interface QueryRepository extends Repository<User, Long> {
  @Query("select u from User u where u.name = :#{#name} and u.age > :#{#nope}")
  List<User> findNamed(String name);
}
