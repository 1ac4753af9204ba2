/*
 * Fixture whose JPQL query misspells from, so the parser reports a syntax error.
 */
package app;

import java.util.List;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.Repository;

public interface MisspeltQueryRepository extends Repository<User, Long> {
  @Query("select u frm User u")
  List<User> findAllUsers();
}
