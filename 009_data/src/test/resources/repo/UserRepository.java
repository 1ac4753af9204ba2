/*
 * Repository used to test the query-method inspections: it mixes valid methods with three that the
 * test expects to be flagged, for a wrong parameter type, a missing parameter and a wrong return
 * type.
 */
package app;

import java.util.List;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface UserRepository extends CrudRepository<User, Long> {
  List<User> findByName(String name);

  List<User> findByNameAndAgeGreaterThan(String name, int age, Pageable pageable);

  List<User> findByAddressCityOrderByAgeDesc(String city);

  long countByAge(int age);

  List<User> findByAge(String age);

  User findFirstByNameOrderByAgeDesc();

  String findByEmail(String email);

  List<User> findByNmae(String name);

  /**
   * Not among the three reported problems, even though its parameters differ from what the name
   * implies.
   */
  @Query("select u from User u where u.age > ?1")
  List<User> findByName(int minimumAge, int limit);
}
