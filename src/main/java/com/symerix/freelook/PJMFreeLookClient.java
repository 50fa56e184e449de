/*
 * Client-only entry point that hooks free look into the game loop. It registers the key binding
 * and, on every client tick, reports whether the key is held and passes the local player to the
 * shared FreeLookState. After the GUI is drawn, it renders the eye HUD. On logout it clears the
 * rules the server sent. The constructor registers the config screen and the HUD listener on the
 * game bus, while the annotated static methods are found through the event bus subscriber
 * annotation.
 */
package com.symerix.freelook;

import com.mojang.blaze3d.platform.InputConstants;
import com.symerix.freelook.client.ClientServerRules;
import com.symerix.freelook.client.FreeLookEyeHud;
import com.symerix.freelook.client.FreeLookState;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

@Mod(value = PJMFreeLookMod.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = PJMFreeLookMod.MODID, value = Dist.CLIENT)
public class PJMFreeLookClient {
  /**
   * Defaults to left Alt and only conflicts with other bindings that are active in game.
   */
  public static final KeyMapping FREE_LOOK = new KeyMapping(
      "key.pjmfreelook.freelook",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_LEFT_ALT,
      KeyMapping.CATEGORY_MOVEMENT);

  public PJMFreeLookClient(ModContainer container) {
    container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    // The listener's event type is taken from the method's parameter, so this runs after each GUI
    // render pass.
    NeoForge.EVENT_BUS.addListener(PJMFreeLookClient::onRenderGuiPost);
  }

  private static void onRenderGuiPost(RenderGuiEvent.Post event) {
    // The instanceof pattern both skips rendering when there is no player (for example on the
    // title screen) and binds the player as p.
    if (!((Object) Minecraft.getInstance().player instanceof LocalPlayer p)) {
      return;
    }
    FreeLookEyeHud.render(event.getGuiGraphics(), p, FreeLookState.get());
  }

  @SubscribeEvent
  public static void registerKeys(RegisterKeyMappingsEvent event) {
    event.register(FREE_LOOK);
  }

  @SubscribeEvent
  public static void onClientTick(ClientTickEvent.Post event) {
    LocalPlayer p = Minecraft.getInstance().player;
    if (p == null) {
      return;
    }
    // The key state is reported before tick runs, so tick works with this tick's input.
    FreeLookState.get().onKeyPressed(FREE_LOOK.isDown());
    FreeLookState.get().tick(p);
  }

  @SubscribeEvent
  public static void onClientLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
    // Sets the cap back to 0 so a limit received from one server does not carry over into the next
    // session.
    ClientServerRules.reset();
  }
}
