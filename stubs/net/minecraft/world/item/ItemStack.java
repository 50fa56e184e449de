// Stand-in for Minecraft's ItemStack: a held item, or none.
package net.minecraft.world.item;

public final class ItemStack {
  public static final ItemStack EMPTY = new ItemStack(null);
  private final Item item;

  public ItemStack(Item item) {
    this.item = item;
  }

  public boolean is(Item item) {
    return this.item == item;
  }
}
