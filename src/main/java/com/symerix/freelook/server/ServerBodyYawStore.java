/*
 * Holds one body yaw per player UUID in a static concurrent map shared across threads; a later put
 * replaces the earlier value.
 */
package com.symerix.freelook.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerBodyYawStore {
    private static final Map<UUID, Float> BODY_YAWS = new ConcurrentHashMap<>();

    private ServerBodyYawStore() {
    }

    public static void put(UUID playerId, float bodyYaw) {
        BODY_YAWS.put(playerId, bodyYaw);
    }

    /**
     * Returns null, not zero, when no yaw is stored for the player.
     */
    public static Float get(UUID playerId) {
        return BODY_YAWS.get(playerId);
    }

    public static void remove(UUID playerId) {
        BODY_YAWS.remove(playerId);
    }
}
