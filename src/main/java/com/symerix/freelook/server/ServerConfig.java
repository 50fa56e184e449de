/*
 * Builds the server config spec from one integer cap on the free-look yaw offset. SPEC is built
 * only after the value is defined on the shared builder, and the static field order guarantees
 * this.
 */
package com.symerix.freelook.server;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server-authoritative free look settings synced to all players.
 */
public final class ServerConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Values outside 0 to 180 fail the spec's range check.
     */
    public static final ModConfigSpec.IntValue PLAYER_MAX_YAW_OFFSET_CAP = BUILDER
            .comment(
                    "Cap free-look yaw (degrees each side) for all players on this server.",
                    "0 = use each client's own max only;1–180 = min(client, this cap).",
                    "Sent to clients when they join."
            )
            .defineInRange("playerMaxYawOffsetCap", 0, 0, 180);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private ServerConfig() {
    }
}
