/*
 * Server-to-client message carrying one integer, the cap on the player's yaw offset, encoded as a
 * varint. The handler stores it in ClientServerRules. FreeLookState.effectiveMaxYaw reads it there
 * and treats a value above zero as an upper bound on the client's configured offset, and zero or
 * below as no cap.
 */
package com.symerix.freelook.network;

import com.symerix.freelook.PJMFreeLookMod;
import com.symerix.freelook.client.ClientServerRules;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server synchronization for the free look server config. */
public record ServerRulesS2CPayload(int playerMaxYawOffsetCap) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ServerRulesS2CPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(PJMFreeLookMod.MODID, "server_rules_s2c"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerRulesS2CPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    ServerRulesS2CPayload::playerMaxYawOffsetCap,
                    ServerRulesS2CPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ServerRulesS2CPayload payload, IPayloadContext ctx) {
        // The stored cap is set on the work queue, not on the network thread that decoded it.
        ctx.enqueueWork(() -> ClientServerRules.setPlayerMaxYawOffsetCap(payload.playerMaxYawOffsetCap()));
    }
}
