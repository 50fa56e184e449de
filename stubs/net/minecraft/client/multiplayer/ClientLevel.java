// Stand-in for Minecraft's client level: the entities the client knows, found by id.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;

public class ClientLevel {
  public final List<Entity> entities = new ArrayList<>();

  public Entity getEntity(int id) {
    return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null);
  }
}
