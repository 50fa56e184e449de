// The stand-in game: a Minecraft client with an integrated server and one local player, started with the mod loaded
// as NeoForge loads it; it plays one action a line and prints the players' rotations after each.
package standin;

import com.google.gson.Gson;
import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.gui.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Game {
  private static final Minecraft MC = Minecraft.getInstance();
  private static final IEventBus MOD_BUS = BusBuilder.builder().build();
  private static final List<KeyMapping> KEYS = new ArrayList<>();
  private static final List<ServerPlayer> SERVER_PLAYERS = new ArrayList<>();
  private static final Map<Player, ServerPlayer> SERVER_SIDE = new HashMap<>();
  private static ModContainer container;
  private static PrintStream out;
  private static int nextId = 1;

  public static ServerPlayer serverPlayerOf(Player player) {
    return SERVER_SIDE.get(player);
  }

  public static List<ServerPlayer> serverPlayers() {
    return SERVER_PLAYERS;
  }

  public static void print(String line) {
    out.println(line);
  }

  public static void run(BufferedReader in, PrintStream output) throws Exception {
    out = output;
    load();
    LocalPlayer local = new LocalPlayer("Dev", nextId++);
    MC.player = local;
    MC.level = new ClientLevel();
    MC.level.entities.add(local);
    join(local, new ServerPlayer("Dev", local.getId()));
    printState();
    for (String line; (line = in.readLine()) != null; ) {
      if (line.isBlank()) {
        continue;
      }
      try {
        act(line.trim().split("\\s+"));
      } catch (RuntimeException | IOException e) {
        print("bad action: " + line + " (" + e + ")");
      }
      printState();
    }
  }

  @SuppressWarnings("unchecked")
  private static void load() throws Exception {
    String modId = Launcher.modsToml("modId").get(0);
    container = new ModContainer(modId);
    try (InputStream lang = Game.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
      if (lang != null) {
        Component.LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8), Map.class));
      }
    }
    Path root = Path.of(Game.class.getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
    List<String> mods = new ArrayList<>();
    try (Stream<Path> files = Files.walk(root)) {
      for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
        String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
        if (!bytes.contains("Lnet/neoforged/fml/common/Mod;")
            && !bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
          continue;
        }
        String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
        Class<?> type = Class.forName(name, true, Game.class.getClassLoader());
        Mod mod = type.getAnnotation(Mod.class);
        if (mod != null && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
          Constructor<?> constructor = type.getConstructors()[0];
          constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
              .map(p -> p == IEventBus.class ? MOD_BUS : p == ModContainer.class ? container : Dist.CLIENT)
              .toArray());
          mods.add(type.getSimpleName());
        }
        EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
        if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
          MOD_BUS.register(type);
          NeoForge.EVENT_BUS.register(type);
        }
      }
    }
    MOD_BUS.post(new RegisterPayloadHandlersEvent());
    MOD_BUS.post(new RegisterKeyMappingsEvent(KEYS));
    print("loaded " + modId + ": mods " + mods + ", configs " + container.getConfigs().keySet() + ", payloads "
        + PayloadRegistrar.REGISTERED.entrySet().stream()
            .map(e -> e.getKey() + (e.getValue().toServer() ? " to server" : " to client")).toList()
        + ", keys " + KEYS.stream().map(KeyMapping::getName).toList());
  }

  private static void join(Player client, ServerPlayer server) {
    SERVER_SIDE.put(client, server);
    SERVER_PLAYERS.add(server);
    enter(server);
  }

  private static void enter(ServerPlayer server) {
    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(server));
    // Every pair of players starts tracking the other at once, whereas Minecraft starts tracking
    // only when an entity comes into a player's tracking range.
    for (ServerPlayer other : SERVER_PLAYERS) {
      if (other != server) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(server, other));
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, server));
      }
    }
  }

  private static ServerPlayer other(String name) {
    return SERVER_PLAYERS.stream()
        .filter(p -> p.getScoreboardName().equals(name) && p != serverPlayerOf(MC.player))
        .findFirst().orElseThrow(() -> new IllegalArgumentException("no other player " + name));
  }

  private static void tick() {
    new ArrayList<>(MC.level.entities).forEach(Entity::tick);
    NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    SERVER_PLAYERS.forEach(Entity::tick);
    // Movement packets carry the client's rotation to the server.
    serverPlayerOf(MC.player).setYRot(MC.player.getYRot());
    serverPlayerOf(MC.player).setXRot(MC.player.getXRot());
  }

  private static void act(String[] words) throws IOException {
    LocalPlayer local = MC.player;
    ServerPlayer server = serverPlayerOf(local);
    switch (words[0]) {
      case "press", "release" -> KEYS.stream().filter(k -> k.matches(Integer.parseInt(words[1])))
          .forEach(k -> k.setDown(words[0].equals("press")));
      case "mouse" -> local.turn(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
      case "tick" -> {
        for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
          tick();
        }
      }
      case "hold" -> local.mainHandItem = switch (words[1]) {
        case "bow" -> new ItemStack(Items.BOW);
        case "crossbow" -> new ItemStack(Items.CROSSBOW);
        case "none" -> ItemStack.EMPTY;
        default -> throw new IllegalArgumentException("no item " + words[1]);
      };
      case "use", "stop" -> local.usingItem = words[0].equals("use");
      case "ride" -> local.startRiding(new Entity(nextId++, UUID.randomUUID()));
      case "dismount" -> local.stopRiding();
      // Flight is switched on both sides directly, without the elytra that Minecraft needs before
      // gliding can start.
      case "fly", "land" -> local.fallFlying = server.fallFlying = words[0].equals("fly");
      case "firework" -> {
        new FireworkRocketEntity(nextId++, local).tick();
        new FireworkRocketEntity(nextId++, server).tick();
        print("firework boost: client " + local.deltaMovement + " server " + server.deltaMovement);
      }
      case "hud" -> {
        // The GUI is a fixed 320 by 240 here, whereas Minecraft sizes it from the window and the
        // GUI scale.
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_ARGB);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(image)));
        ImageIO.write(image, "png", new File(words[1]));
        print("wrote " + words[1]);
      }
      case "f1" -> MC.options.hideGui = !MC.options.hideGui;
      case "join" -> {
        RemotePlayer remote = new RemotePlayer(words[1], nextId);
        ServerPlayer joined = new ServerPlayer(words[1], nextId++);
        for (Player player : List.of(remote, joined)) {
          player.setYRot(Float.parseFloat(words[2]));
          player.yBodyRot = player.yHeadRot = player.getYRot();
        }
        MC.level.entities.add(remote);
        join(remote, joined);
      }
      case "leave" -> {
        ServerPlayer leaving = other(words[1]);
        SERVER_PLAYERS.remove(leaving);
        SERVER_SIDE.values().remove(leaving);
        MC.level.entities.removeIf(e -> e.getId() == leaving.getId());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(leaving));
      }
      case "body" -> {
        // The bytes that player's client sends: its one payload to the server, holding a body yaw.
        PayloadRegistrar.Registration toServer = PayloadRegistrar.REGISTERED.values().stream()
            .filter(PayloadRegistrar.Registration::toServer).findFirst().orElseThrow();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        buffer.writeFloat(Float.parseFloat(words[2]));
        PacketDistributor.deliver(toServer.codec().decode(buffer), other(words[1]));
      }
      case "config" -> {
        ConfigurationScreen screen = (ConfigurationScreen) container.getCustomExtension(IConfigScreenFactory.class)
            .orElseThrow().createScreen(container, null);
        if (words.length == 1) {
          screen.lines().forEach(Game::print);
        } else {
          print(screen.set(words[1], words[2]));
        }
      }
      case "relog" -> {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(server));
        // The same ServerPlayer object logs in again, whereas Minecraft's server makes a new
        // ServerPlayer for each login.
        enter(server);
      }
      default -> print("unknown action: " + words[0]);
    }
  }

  private static void printState() {
    LocalPlayer local = MC.player;
    StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "yRot %.2f xRot %.2f body %.2f head %.2f",
        local.getYRot(), local.getXRot(), local.yBodyRot, local.yHeadRot));
    for (Entity entity : MC.level.entities) {
      if (entity instanceof RemotePlayer remote) {
        line.append(String.format(Locale.ROOT, " | %s body %.2f head %.2f",
            remote.getScoreboardName(), remote.yBodyRot, remote.yHeadRot));
      }
    }
    print(line.toString());
  }
}
