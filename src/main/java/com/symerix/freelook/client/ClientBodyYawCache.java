/*
 * Stores the last known body yaw per player UUID in a concurrent map, so it can be written and
 * read from different threads.
 */
package com.symerix.freelook.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientBodyYawCache {
  private static final Map<UUID, Float> BODY_YAWS = new ConcurrentHashMap<>();

  private ClientBodyYawCache() {
  }

  public static void put(UUID id, float bodyYaw) {
    BODY_YAWS.put(id, bodyYaw);
  }

  /**
   * Returns fallback when no yaw has been stored for id.
   */
  public static float getOrDefault(UUID id, float fallback) {
    return BODY_YAWS.getOrDefault(id, fallback);
  }

  public static void remove(UUID id) {
    BODY_YAWS.remove(id);
  }
}
