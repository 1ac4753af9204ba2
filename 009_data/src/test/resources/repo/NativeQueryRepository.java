/*
 * Fixture with a native SQL query cut off after where, so it is parsed as plain SQL.
 */
package app;

import java.util.List;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.Repository;

public interface NativeQueryRepository extends Repository<User, Long> {
  @Query(value = "select * from users where", nativeQuery = true)
  List<User> findBroken();
}
