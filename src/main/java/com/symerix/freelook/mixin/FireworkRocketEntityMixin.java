/*
 * Replaces the look vector that the firework rocket tick reads from its attached entity. While
 * fall flying, a local player with active, permitted free look gets a vector from its pitch and
 * body rotation. A server player gets one from the body yaw stored for its UUID, falling back to
 * its body rotation. Every other case keeps the normal look angle.
 */
package com.symerix.freelook.mixin;

import com.symerix.freelook.client.FreeLookState;
import com.symerix.freelook.server.ServerBodyYawStore;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Firework boost uses {@link Entity#getLookAngle()}. With free look active, that follows the head; we
 * substitute a view vector from body yaw and the entity's pitch so elytra boosts match body facing.
 */
@Mixin(FireworkRocketEntity.class)
public abstract class FireworkRocketEntityMixin {

    @Redirect(
            method = "tick",
            remap = false,
            at = @At(
                    value = "INVOKE",
                    target =
                            "Lnet/minecraft/world/entity/LivingEntity;getLookAngle()Lnet/minecraft/world/phys/Vec3;",
                    remap = false))
    private Vec3 pjmfreelook$elytraFireworkBoostUsesBodyYaw(LivingEntity entity) {
        // Entities that are not gliding always keep the normal look angle.
        if (!entity.isFallFlying()) {
            return entity.getLookAngle();
        }
        if (entity instanceof LocalPlayer localPlayer) {
            // A local player counts only while free look is active and the environment check
            // passes. Otherwise it falls through to the normal look angle.
            if (FreeLookState.get().isActive() && FreeLookState.get().canUseEnvironment(localPlayer)) {
                return entity.calculateViewVector(entity.getXRot(), localPlayer.yBodyRot);
            }
        } else if (entity instanceof ServerPlayer serverPlayer) {
            // Null when no body yaw has been stored for this UUID yet.
            Float stored = ServerBodyYawStore.get(serverPlayer.getUUID());
            float bodyYaw = stored != null ? stored : serverPlayer.yBodyRot;
            return entity.calculateViewVector(entity.getXRot(), bodyYaw);
        }
        return entity.getLookAngle();
    }
}
