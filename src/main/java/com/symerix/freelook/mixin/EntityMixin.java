/*
 * Takes over the entity turn for the local player while FreeLookState accepts it: mouse deltas are
 * scaled and handed to FreeLookState, its look yaw and pitch are copied onto the player, and
 * vanilla's turn is cancelled. Any other entity, or a refused turn, gets the normal turn.
 */
package com.symerix.freelook.mixin;

import com.symerix.freelook.Config;
import com.symerix.freelook.client.FreeLookState;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityMixin {

    /** Degrees per unit of mouse turn, as vanilla's turn applies them. */
    private static final float TURN_DEGREES = 0.15f;

    @Inject(method = "turn", at = @At("HEAD"), cancellable = true, remap = false)
    private void pjmfreelook$turnFreeLook(double yRot, double xRot, CallbackInfo ci) {
        if (!((Object) this instanceof LocalPlayer localPlayer) || !FreeLookState.get().canUseForTurn(localPlayer)) {
            return;
        }
        FreeLookState state = FreeLookState.get();
        // A mouse scale of 0.5 gives 0.075 degrees per unit, so 100 units ask FreeLookState for
        // 7.5 degrees.
        float scale = TURN_DEGREES * Config.FREE_LOOK_MOUSE_SCALE.get().floatValue();
        state.applyTurnDelta((float) yRot * scale, (float) xRot * scale, localPlayer);
        // The view shows the new look at once, as after each tick.
        localPlayer.setYRot(state.getLookYaw());
        localPlayer.setXRot(state.getLookPitch());
        // Without the cancel, vanilla would also turn the player by the raw delta.
        ci.cancel();
    }
}
