/*
 * Client-to-server message carrying the sender's body yaw as one float. The handler drops
 * non-finite values. On the work queue it stores the yaw under the sending player's UUID and
 * relays it, tagged with that player's entity id, as a BodyYawS2CPayload to the players tracking
 * that player.
 */
package com.symerix.freelook.network;

import com.symerix.freelook.PJMFreeLookMod;
import com.symerix.freelook.server.ServerBodyYawStore;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BodyYawC2SPayload(float bodyYaw) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<BodyYawC2SPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(PJMFreeLookMod.MODID, "body_yaw_c2s"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BodyYawC2SPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT,
                    BodyYawC2SPayload::bodyYaw,
                    BodyYawC2SPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BodyYawC2SPayload payload, IPayloadContext ctx) {
        // NaN and infinities are rejected before any state is touched, so the store and the relay
        // only ever see finite angles.
        if (!Float.isFinite(payload.bodyYaw())) {
            return;
        }
        ctx.enqueueWork(() -> {
            // Only a server-side player is stored and relayed. Any other context player is
            // ignored.
            if (ctx.player() instanceof ServerPlayer serverPlayer) {
                ServerBodyYawStore.put(serverPlayer.getUUID(), payload.bodyYaw());
                PacketDistributor.sendToPlayersTrackingEntity(
                        serverPlayer,
                        new BodyYawS2CPayload(serverPlayer.getId(), payload.bodyYaw()));
            }
        });
    }
}
