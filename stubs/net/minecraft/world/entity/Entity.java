// Stand-in for Minecraft's Entity: id, UUID, rotation, vehicle, motion and the look vector.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class Entity {
  private final int id;
  private final UUID uuid;
  private float yRot;
  private float xRot;
  private Entity vehicle;
  public Vec3 deltaMovement = new Vec3(0, 0, 0);

  public Entity(int id, UUID uuid) {
    this.id = id;
    this.uuid = uuid;
  }

  public int getId() {
    return id;
  }

  public UUID getUUID() {
    return uuid;
  }

  public float getYRot() {
    return yRot;
  }

  public void setYRot(float yRot) {
    this.yRot = yRot;
  }

  public float getXRot() {
    return xRot;
  }

  public void setXRot(float xRot) {
    this.xRot = xRot;
  }

  public Entity getVehicle() {
    return vehicle;
  }

  public void startRiding(Entity vehicle) {
    this.vehicle = vehicle;
  }

  public void stopRiding() {
    vehicle = null;
  }

  /**
   * Unlike Minecraft's turn, this one also snaps body and head yaw to the new yaw, and it keeps no
   * previous rotations and tells no vehicle about the turn.
   */
  public void turn(double yRot, double xRot) {
    setXRot(Mth.clamp(getXRot() + (float) xRot * 0.15F, -90F, 90F));
    setYRot(getYRot() + (float) yRot * 0.15F);
    // The body and head face where the mouse turns a living entity.
    if (this instanceof LivingEntity living) {
      living.yBodyRot = getYRot();
      living.yHeadRot = getYRot();
    }
  }

  public Vec3 getLookAngle() {
    return calculateViewVector(getXRot(), getYRot());
  }

  public Vec3 calculateViewVector(float xRot, float yRot) {
    double pitch = Math.toRadians(xRot);
    double yaw = Math.toRadians(yRot);
    return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
  }

  public void tick() {
  }
}
