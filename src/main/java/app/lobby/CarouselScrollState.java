/*
 * Holds a carousel layout manager and a position. The two-argument constructor sets kind to 0 when
 * the position is 1 and to 1 otherwise.
 */
package app.lobby;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselScrollState {
  public final int kind;

  public int position;

  public CarouselLayoutManager layoutManager;

  public CarouselScrollState(int paramInt) {
    this.kind = paramInt;
  }

  public CarouselScrollState(CarouselLayoutManager paramCarouselLayoutManager, int paramInt) {
    this((paramInt == 1) ? 0 : 1);
    this.position = paramInt;
    this.layoutManager = paramCarouselLayoutManager;
  }
}
