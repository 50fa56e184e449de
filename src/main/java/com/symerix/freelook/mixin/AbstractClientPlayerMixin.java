package com.symerix.freelook.mixin;

import com.symerix.freelook.Config;
import com.symerix.freelook.client.ClientBodyYawCache;
import com.symerix.freelook.client.FreeLookState;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin {

    /**
     * Lerp factor moving a remote player's body yaw toward the synced body yaw.
     */
    private static final float REMOTE_BODY_LERP = 0.62f;

    /**
     * Runs after every client player's tick. For the local player it pushes free-look angles into
     * the entity for rendering. For others it eases the body toward the synced yaw.
     */
    @Inject(method = "tick", at = @At("TAIL"), remap = false)
    private void pjmfreelook$syncBodyAndHeadForRender(CallbackInfo ci) {
        AbstractClientPlayer player = (AbstractClientPlayer) (Object) this;
        if (player instanceof LocalPlayer localPlayer) {
            FreeLookState state = FreeLookState.get();
            if (state.isActive()) {
                localPlayer.setYRot(state.getLookYaw());
                localPlayer.setXRot(state.getLookPitch());
                // Smooth the head yaw toward the free-look yaw for the third-person model.
                float headSmoothing = Config.THIRD_PERSON_HEAD_SMOOTHING.get().floatValue();
                localPlayer.yHeadRot = Mth.rotLerp(headSmoothing, localPlayer.yHeadRot, state.getLookYaw());
                // Read back after the vanilla tick so bodyYaw follows where vanilla turned the
                // body.
                state.syncBodyYawFromEntity(localPlayer);
            }
            return;
        }

        // With no cached value the entity yaw is used, which makes the difference zero and skips
        // the adjustment.
        float body = ClientBodyYawCache.getOrDefault(player.getUUID(), player.getYRot());
        float y = player.getYRot();
        if (Mth.abs(Mth.wrapDegrees(body - y)) < 0.75f) {
            return;
        }
        // 0.62 per tick: a 90-degree gap shrinks to about 34 degrees after one tick.
        player.yBodyRot = Mth.rotLerp(REMOTE_BODY_LERP, player.yBodyRot, body);
        // Head keeps the entity's look yaw while the body turns toward the synced yaw.
        player.yHeadRot = y;
    }
}
