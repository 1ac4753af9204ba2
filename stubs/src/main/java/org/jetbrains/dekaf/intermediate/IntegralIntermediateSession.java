// Stand-in for the host platform: dekaf's in-process low-level session; also gives the driver objects behind it.
package org.jetbrains.dekaf.intermediate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IntegralIntermediateSession extends PrimeIntermediateSession {
  @Nullable <I> I getSpecificService(@NotNull Class<I> serviceClass, @NotNull String serviceName);
}
