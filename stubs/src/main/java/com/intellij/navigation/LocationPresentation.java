// Stand-in for the host platform: LocationPresentation, what goes around the location string of an item.
package com.intellij.navigation;

public interface LocationPresentation {
  String DEFAULT_LOCATION_PREFIX = "(";
  String DEFAULT_LOCATION_SUFFIX = ")";

  String getLocationPrefix();

  String getLocationSuffix();
}
