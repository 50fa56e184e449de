// Stand-in for Minecraft's Screen: what a config screen factory makes.
package net.minecraft.client.gui.screens;

public class Screen {
}
