/*
 * Repository whose custom implementation the gutter mark must find by name.
 */
package app;

import org.springframework.data.repository.Repository;

public interface UserRepository extends Repository<User, Long> {
}
