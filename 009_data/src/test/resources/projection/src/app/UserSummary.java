/*
 * Projection of User: getName matches a User getter, while getNickname matches nothing.
 */
package app;

import org.springframework.data.rest.core.config.Projection;

@Projection(types = User.class)
public interface UserSummary {
  String getName();

  String getNickname();
}
