/*
 * Holds the client's free look state as one shared instance: a body yaw that stays put for
 * movement, and a look yaw and pitch that the mouse turns on their own. Key input goes through
 * onKeyPressed, which activates by copying the player's current rotation into every yaw and pitch
 * field, and deactivation writes the result back onto the player. Mouse deltas move a target
 * orientation through applyTurnDelta. Each tick clamps that target to an arc around the body yaw
 * and eases the look toward it. Every call to tick ends by sending a body yaw to the server.
 */
package com.symerix.freelook.client;

import com.symerix.freelook.Config;
import com.symerix.freelook.network.BodyYawC2SPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public final class FreeLookState {
    private static final FreeLookState INSTANCE = new FreeLookState();

    private boolean active;
    /**
     * Set on the first press in toggle mode so that a key reported as down again and again flips
     * the state only once. Cleared on release.
     */
    private boolean toggleLatch;

    /** Body yaw in degrees (movement direction). */
    private float bodyYaw;
    /** Lags behind target during swiping for smooth camera. */
    private float lookYaw;
    private float lookPitch;
    /** Target orientation swiped by mouse. */
    private float targetLookYaw;
    private float targetLookPitch;

    /**
     * Item-use flag from the previous tick, so tick can catch the exact tick on which use begins.
     */
    private boolean wasUsingItem;

    public static FreeLookState get() {
        return INSTANCE;
    }

    private FreeLookState() {}

    public boolean isActive() {
        return active;
    }

    public float getBodyYaw() {
        return bodyYaw;
    }

    public float getLookYaw() {
        return lookYaw;
    }

    public float getLookPitch() {
        return lookPitch;
    }

    public void onKeyPressed(boolean down) {
        if (Config.HOLD_TO_ACTIVATE.getAsBoolean()) {
            if (down) {
                tryActivate();
            } else {
                deactivate();
            }
            return;
        }
        // Toggle mode: down, down, up, down gives toggle, ignored, unlatch, toggle.
        if (down && !toggleLatch) {
            toggleLatch = true;
            if (active) {
                deactivate();
            } else {
                tryActivate();
            }
        } else if (!down) {
            toggleLatch = false;
        }
    }

    private void tryActivate() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !canUseEnvironment(player)) {
            return;
        }
        // If already active, the current orientation is kept rather than reset to the player's
        // rotation.
        if (!active) {
            float yaw = player.getYRot();
            float pitch = player.getXRot();
            bodyYaw = yaw;
            lookYaw = yaw;
            lookPitch = pitch;
            targetLookYaw = yaw;
            targetLookPitch = pitch;
            // Setting both the body rotation and its previous-frame copy stops the model from
            // interpolating from an older body angle.
            player.yBodyRot = bodyYaw;
            player.yBodyRotO = bodyYaw;
        }
        active = true;
    }

    /**
     * Copies {@link LocalPlayer#yBodyRot} into our body yaw while free look is active.
     */
    public void syncBodyYawFromEntity(LocalPlayer player) {
        if (!active || !canUseEnvironment(player)) {
            return;
        }
        bodyYaw = player.yBodyRot;
    }

    private void deactivate() {
        if (!active) {
            return;
        }
        active = false;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            // On exit the look snaps back to the body yaw.
            lookYaw = bodyYaw;
            targetLookYaw = bodyYaw;
            // The pitch is kept within -90..90 before it is written to the player.
            lookPitch = Mth.clamp(lookPitch, -90F, 90F);
            targetLookPitch = lookPitch;
            player.setYRot(lookYaw);
            player.setXRot(lookPitch);
            player.yBodyRot = bodyYaw;
            player.yBodyRotO = bodyYaw;
            player.yHeadRot = lookYaw;
            // Without this, view bob would still hold values from before the rotation jump.
            resetViewBob(player);
        }
    }

    public void tick(LocalPlayer player) {
        boolean usingItem = player.isUsingItem();
        if (Config.SNAP_BODY_WHEN_USING_ITEM.getAsBoolean()) {
            // Only drop freelook when we start using, not while holding.
            if (usingItem && !wasUsingItem && active) {
                snapBodyToLookAndExitFreeLook(player);
                // Updated before the early return; otherwise the next tick would see a fresh start
                // of use again.
                wasUsingItem = usingItem;
                sendBodyYawSync(player.getYRot());
                return;
            }
        }
        wasUsingItem = usingItem;

        // When config rules out free look here (a vehicle or elytra flight), it is turned off and
        // all angles track the player.
        if (!canUseEnvironment(player)) {
            if (active) {
                deactivate();
            }
            float yaw = player.getYRot();
            float pitch = player.getXRot();
            bodyYaw = yaw;
            lookYaw = yaw;
            lookPitch = pitch;
            targetLookYaw = yaw;
            targetLookPitch = pitch;
            sendBodyYawSync(yaw);
            return;
        }

        if (!active) {
            float yaw = player.getYRot();
            float pitch = player.getXRot();
            bodyYaw = yaw;
            lookYaw = yaw;
            lookPitch = pitch;
            targetLookYaw = yaw;
            targetLookPitch = pitch;
        } else {
            clampTargetToBody(player);
            smoothLookTowardTarget(false);
        }
        // While active the server gets the fixed body yaw. Otherwise it gets the player's own yaw.
        sendBodyYawSync(active ? bodyYaw : player.getYRot());
    }

    /** When starting to use an item: body follows where you were looking; end freelook. */
    private void snapBodyToLookAndExitFreeLook(LocalPlayer player) {
        bodyYaw = lookYaw;
        targetLookYaw = lookYaw;
        lookPitch = Mth.clamp(lookPitch, -90F, 90F);
        targetLookPitch = lookPitch;
        active = false;
        player.setYRot(lookYaw);
        player.setXRot(lookPitch);
        player.yBodyRot = bodyYaw;
        player.yBodyRotO = bodyYaw;
        player.yHeadRot = lookYaw;
        resetViewBob(player);
    }

    /** Aligns {@link LocalPlayer#yBob} / {@link LocalPlayer#xBob} with yaw/pitch so view bob does not pop after freelook. */
    private static void resetViewBob(LocalPlayer player) {
        // The old values are saved first so the frame blends from them, not from the new rotation.
        player.yBobO = player.yBob;
        player.xBobO = player.xBob;
        player.yBob = player.getYRot();
        player.xBob = player.getXRot();
    }

    private void sendBodyYawSync(float yaw) {
        PacketDistributor.sendToServer(new BodyYawC2SPayload(yaw));
    }

    private static boolean isRangedWeapon(ItemStack stack) {
        return stack.is(Items.BOW) || stack.is(Items.CROSSBOW);
    }

    private static boolean holdsRangedWeapon(LocalPlayer player) {
        return isRangedWeapon(player.getMainHandItem()) || isRangedWeapon(player.getOffhandItem());
    }

    /** Base cap (client config), server cap, and optional ranged override. */
    private static int effectiveMaxYaw(LocalPlayer player) {
        // Example: client 120, server cap 90, ranged limit on and set to 45 while holding a bow:
        // min(120, 90) = 90, then min(90, 45) = 45. A server cap of zero or below is ignored.
        int max = Config.MAX_YAW_OFFSET_DEG.getAsInt();
        int serverCap = ClientServerRules.getPlayerMaxYawOffsetCap();
        if (serverCap > 0) {
            max = Math.min(max, serverCap);
        }
        if (Config.LIMIT_FREE_LOOK_WITH_RANGED.getAsBoolean() && holdsRangedWeapon(player)) {
            max = Math.min(max, Config.RANGED_MAX_YAW_OFFSET_DEG.getAsInt());
        }
        return max;
    }

    /** Public accessor for the effective yaw offset limit; same arc as body/look clamp. */
    public int getMaxYawOffsetDegrees(LocalPlayer player) {
        return effectiveMaxYaw(player);
    }

    private void clampTargetToBody(LocalPlayer player) {
        int max = effectiveMaxYaw(player);
        // wrapDegrees measures the shortest signed offset. With target 350 and body 10, rel =
        // wrap(340) = -20. That is inside a max of 90, so the target becomes -10.
        float rel = Mth.wrapDegrees(targetLookYaw - bodyYaw);
        rel = Mth.clamp(rel, -max, max);
        targetLookYaw = bodyYaw + rel;
        targetLookPitch = Mth.clamp(targetLookPitch, -90F, 90F);
    }

    /** {@code strongStep}: mouse turn — step scales with error so big flicks/jumps resolve in few ticks. */
    private void smoothLookTowardTarget(boolean strongStep) {
        // Strong step with base 0.5: a yaw error of 14 gives adapt 0.5 and factor 0.4. A yaw error
        // of 56 gives adapt 1 and factor 0.8, floored at 0.275. Weak step: a yaw error of 4 gives
        // adapt 0.25 and factor 0.125, so small gaps close slowly.
        float base = Config.LOOK_SMOOTHING.get().floatValue();
        float yawErr = Math.abs(Mth.wrapDegrees(targetLookYaw - lookYaw));
        float pitchErr = Math.abs(targetLookPitch - lookPitch);
        if (strongStep) {
            // Bigger mouse error → larger lerp factor (up to full snap) so fast flicks don’t feel stuck.
            float adapt = Mth.clamp(Math.max(yawErr / 28f, pitchErr / 18f), 0.5f, 1f);
            base = Mth.clamp(base * 1.6f * adapt, base * 0.55f, 1.0f);
        } else {
            float adapt = Mth.clamp(Math.max(yawErr / 16f, pitchErr / 10f), 0.14f, 1.0f);
            base *= adapt;
        }
        // rotLerp takes the shorter way across the ±180 wrap. Pitch does not wrap, so it uses
        // plain lerp.
        lookYaw = Mth.rotLerp(base, lookYaw, targetLookYaw);
        lookPitch = Mth.lerp(base, lookPitch, targetLookPitch);
    }

    public boolean canUseEnvironment(LocalPlayer player) {
        if (player == null) {
            return false;
        }
        if (Config.DISABLE_IN_VEHICLE.getAsBoolean() && player.getVehicle() != null) {
            return false;
        }
        if (Config.DISABLE_WHILE_ELYTRA_FLYING.getAsBoolean() && player.isFallFlying()) {
            return false;
        }
        return true;
    }

    public boolean canUseForTurn(LocalPlayer player) {
        return active && canUseEnvironment(player);
    }

    /**
     * Each mouse delta moves the target, clamps it to the body arc, and advances the look right
     * away instead of waiting for the next tick.
     */
    public void applyTurnDelta(float yawDelta, float pitchDelta, LocalPlayer player) {
        targetLookYaw += yawDelta;
        targetLookPitch = Mth.clamp(targetLookPitch + pitchDelta, -90F, 90F);
        clampTargetToBody(player);
        smoothLookTowardTarget(true);
    }
}
