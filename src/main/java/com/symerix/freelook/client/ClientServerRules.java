package com.symerix.freelook.client;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Player yaw offset cap last received from the server for this session; {@code 0} after a reset.
 */
public final class ClientServerRules {
  /**
   * Atomic so that a value written on one thread is visible to readers on another.
   */
  private static final AtomicInteger PLAYER_MAX_YAW_CAP = new AtomicInteger(0);

  private ClientServerRules() {
  }

  public static void setPlayerMaxYawOffsetCap(int cap) {
    // Negative caps are stored as 0, the same as the reset state.
    PLAYER_MAX_YAW_CAP.set(Math.max(0, cap));
  }

  public static int getPlayerMaxYawOffsetCap() {
    return PLAYER_MAX_YAW_CAP.get();
  }

  public static void reset() {
    PLAYER_MAX_YAW_CAP.set(0);
  }
}
