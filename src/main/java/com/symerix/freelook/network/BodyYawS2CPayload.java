/*
 * Server-to-client message pairing an entity id, encoded as a varint, with a body yaw as a float.
 * The handler looks up the id in the client's current level and stores the yaw under that entity's
 * UUID in ClientBodyYawCache. The remote-player tick in AbstractClientPlayerMixin reads that cache
 * to turn the body toward the yaw.
 */
package com.symerix.freelook.network;

import com.symerix.freelook.PJMFreeLookMod;
import com.symerix.freelook.client.ClientBodyYawCache;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BodyYawS2CPayload(int entityId, float bodyYaw) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<BodyYawS2CPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(PJMFreeLookMod.MODID, "body_yaw_s2c"));

    /**
     * Fields are written and read in this order, id then yaw, and the constructor takes them in
     * the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BodyYawS2CPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    BodyYawS2CPayload::entityId,
                    ByteBufCodecs.FLOAT,
                    BodyYawS2CPayload::bodyYaw,
                    BodyYawS2CPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BodyYawS2CPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // With no level loaded, such as between worlds, the update is dropped.
            if (mc.level == null) {
                return;
            }
            Entity entity = mc.level.getEntity(payload.entityId());
            // An id that does not resolve to a loaded entity is dropped, not held for later.
            if (entity != null) {
                ClientBodyYawCache.put(entity.getUUID(), payload.bodyYaw());
            }
        });
    }
}
