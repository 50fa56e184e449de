// Stand-in for NeoForge's ModConfig: the kinds of config a mod registers.
package net.neoforged.fml.config;

public class ModConfig {
  /**
   * NeoForge also has CLIENT and STARTUP.
   */
  public enum Type { COMMON, SERVER }
}
