// Stand-in for Minecraft's Items: the items the mod checks for.
package net.minecraft.world.item;

public class Items {
  public static final Item BOW = new Item();
  public static final Item CROSSBOW = new Item();
}
