// Stand-in for Minecraft's LivingEntity: body and head yaw, elytra flight, item use and held items.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {
  public float yBodyRot;
  public float yBodyRotO;
  public float yHeadRot;
  public boolean fallFlying;
  public boolean usingItem;
  public ItemStack mainHandItem = ItemStack.EMPTY;

  public LivingEntity(int id, UUID uuid) {
    super(id, uuid);
  }

  public boolean isFallFlying() {
    return fallFlying;
  }

  public boolean isUsingItem() {
    return usingItem;
  }

  public ItemStack getMainHandItem() {
    return mainHandItem;
  }

  /**
   * Always empty here, whereas Minecraft's returns whatever the offhand slot holds.
   */
  public ItemStack getOffhandItem() {
    return ItemStack.EMPTY;
  }

  @Override
  public void tick() {
    super.tick();
    yBodyRotO = yBodyRot;
  }
}
