// Stand-in for Minecraft's Player: a named living entity with an offline-mode UUID.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
  private final String name;

  public Player(String name, int id) {
    super(id, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    this.name = name;
  }

  public String getScoreboardName() {
    return name;
  }
}
