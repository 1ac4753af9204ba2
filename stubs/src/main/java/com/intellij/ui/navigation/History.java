// Stand-in for the host platform: History (com.intellij.ui.navigation), the back/forward list of places of a
// navigator.
package com.intellij.ui.navigation;

import com.intellij.openapi.actionSystem.DataKey;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class History {
  public static final DataKey<History> KEY = DataKey.create("History");

  private final Place.Navigator myRoot;
  private final List<Place> myPlaces = new ArrayList<>();
  private int myCurrent = -1;
  private boolean myNavigating;

  public History(@NotNull Place.Navigator root) {
    myRoot = root;
  }

  /** Records the place the navigator shows now, dropping any forward places. */
  public void pushQueryPlace() {
    if (myNavigating) return;
    Place place = new Place();
    myRoot.queryPlace(place);
    while (myPlaces.size() > myCurrent + 1) myPlaces.remove(myPlaces.size() - 1);
    myPlaces.add(place);
    myCurrent = myPlaces.size() - 1;
  }

  public boolean canGoBack() {
    return myCurrent > 0;
  }

  public boolean canGoForward() {
    return myCurrent >= 0 && myCurrent < myPlaces.size() - 1;
  }

  public void back() {
    if (canGoBack()) goTo(myCurrent - 1);
  }

  public void forward() {
    if (canGoForward()) goTo(myCurrent + 1);
  }

  private void goTo(int index) {
    myCurrent = index;
    myNavigating = true;
    try {
      myRoot.navigateTo(myPlaces.get(index), true);
    }
    finally {
      myNavigating = false;
    }
  }
}
