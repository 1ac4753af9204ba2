/*
 * Fixture with a JPQL query that names an attribute User lacks, used by both the resolve test and
 * the completion test.
 */
package app;

import java.util.List;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.Repository;

public interface AttributeQueryRepository extends Repository<User, Long> {
  @Query("select u from User u where u.nosuch = 1")
  List<User> findOdd();
}
