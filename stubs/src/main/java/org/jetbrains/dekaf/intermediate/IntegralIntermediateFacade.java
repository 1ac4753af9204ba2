// Stand-in for the host platform: dekaf's in-process low-level facade.
package org.jetbrains.dekaf.intermediate;

import org.jetbrains.annotations.NotNull;

public interface IntegralIntermediateFacade extends PrimeIntermediateFacade {
  @Override
  @NotNull IntegralIntermediateSession openSession();
}
