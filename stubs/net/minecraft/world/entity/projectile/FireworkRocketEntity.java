// Stand-in for Minecraft's FireworkRocketEntity: each tick it boosts the flying entity it is attached to along its look.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class FireworkRocketEntity extends Entity {
  private final LivingEntity attachedToEntity;

  public FireworkRocketEntity(int id, LivingEntity attachedToEntity) {
    super(id, UUID.randomUUID());
    this.attachedToEntity = attachedToEntity;
  }

  @Override
  public void tick() {
    if (attachedToEntity.isFallFlying()) {
      attachedToEntity.deltaMovement = attachedToEntity.getLookAngle();
    }
  }
}
