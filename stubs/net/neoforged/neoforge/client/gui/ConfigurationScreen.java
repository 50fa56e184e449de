// Stand-in for NeoForge's ConfigurationScreen: lists a mod's settings by their translated names and sets them.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.TranslatableEnum;

public class ConfigurationScreen extends Screen {
  private final ModContainer mod;

  /**
   * The parent screen is ignored here, whereas NeoForge's screen keeps it to return to when
   * closed.
   */
  public ConfigurationScreen(ModContainer mod, Screen parent) {
    this.mod = mod;
  }

  private String label(String key) {
    return Component.translatable(mod.getModId() + ".configuration." + key).getString();
  }

  private String line(ModConfigSpec.ConfigValue<?> value) {
    Object shown = value.get() instanceof TranslatableEnum e ? e.getTranslatedName().getString() : value.get();
    return label(value.getPath()) + ": " + shown;
  }

  private List<ModConfigSpec.ConfigValue<?>> values() {
    return mod.getConfigs().values().stream().flatMap(spec -> spec.getValues().stream()).toList();
  }

  public List<String> lines() {
    List<String> lines = new ArrayList<>(List.of(label("title")));
    values().forEach(value -> lines.add(line(value)));
    return lines;
  }

  public String set(String path, String text) {
    for (ModConfigSpec.ConfigValue<?> value : values()) {
      if (value.getPath().equals(path)) {
        return value.set(text) ? line(value) : "refused: " + text + " for " + label(path);
      }
    }
    return "no setting " + path;
  }
}
