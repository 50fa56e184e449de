// Stand-in for NeoForge's launcher: applies the mod's mixins with the real Mixin library as classes load, then starts the stand-in game.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Pattern;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.ReEntranceLock;

public final class Launcher {
  private static final String OWN = Launcher.class.getProtectionDomain().getCodeSource().getLocation().toString();
  private static IMixinTransformer transformer;

  public static void main(String[] args) throws Exception {
    run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
  }

  /**
   * Each call loads the game afresh in a new class loader, so all of Game's static state starts
   * over, whereas the real launcher starts the game once per process.
   */
  public static synchronized void run(BufferedReader in, PrintStream out) throws Exception {
    if (transformer == null) {
      MixinBootstrap.init();
      modsToml("config").forEach(Mixins::addConfiguration);
      Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
      gotoPhase.setAccessible(true);
      gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
      gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    }
    Class.forName("standin.Game", true, new GameClassLoader())
        .getMethod("run", BufferedReader.class, PrintStream.class).invoke(null, in, out);
  }

  public static List<String> modsToml(String key) throws IOException {
    try (InputStream toml = resource("META-INF/neoforge.mods.toml")) {
      return Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"")
          .matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8))
          .results().map(match -> match.group(1)).toList();
    }
  }

  private static InputStream resource(String name) {
    return Launcher.class.getClassLoader().getResourceAsStream(name);
  }

  private static final class GameClassLoader extends ClassLoader {
    GameClassLoader() {
      super(Launcher.class.getClassLoader());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
      synchronized (getClassLoadingLock(name)) {
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) {
          return loaded;
        }
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        // Only classes from this program's own code location, other than the launcher's, pass
        // through Mixin here, whereas NeoForge's loader also transforms Minecraft's classes and
        // other mods' classes.
        if (url == null || !url.toString().startsWith(OWN) || name.startsWith(Launcher.class.getName())) {
          return super.loadClass(name, resolve);
        }
        try (InputStream stream = url.openStream()) {
          byte[] bytes = transformer.transformClassBytes(name, name, stream.readAllBytes());
          return defineClass(name, bytes, 0, bytes.length);
        } catch (IOException e) {
          throw new ClassNotFoundException(name, e);
        }
      }
    }
  }

  public static final class Service
      implements IMixinService, IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private final ReEntranceLock lock = new ReEntranceLock(1);

    private record Key(String name) implements IPropertyKey {
    }

    public String getName() {
      return "PJM Free Look stand-in";
    }

    public boolean isValid() {
      return true;
    }

    public void prepare() {
    }

    public MixinEnvironment.Phase getInitialPhase() {
      return MixinEnvironment.Phase.PREINIT;
    }

    public void offer(IMixinInternal internal) {
      if (internal instanceof IMixinTransformerFactory factory) {
        transformer = factory.createTransformer();
      }
    }

    public void init() {
    }

    public void beginPhase() {
    }

    public void checkEnv(Object bootSource) {
    }

    public ReEntranceLock getReEntranceLock() {
      return lock;
    }

    public IClassProvider getClassProvider() {
      return this;
    }

    public IClassBytecodeProvider getBytecodeProvider() {
      return this;
    }

    public ITransformerProvider getTransformerProvider() {
      return null;
    }

    public IClassTracker getClassTracker() {
      return null;
    }

    public IMixinAuditTrail getAuditTrail() {
      return null;
    }

    public Collection<String> getPlatformAgents() {
      return List.of();
    }

    public IContainerHandle getPrimaryContainer() {
      return new ContainerHandleVirtual(getName());
    }

    public Collection<IContainerHandle> getMixinContainers() {
      return List.of();
    }

    public InputStream getResourceAsStream(String name) {
      return resource(name);
    }

    /**
     * Always reports the client side, whereas NeoForge's service reports the side the game was
     * launched as.
     */
    public String getSideName() {
      return "CLIENT";
    }

    public MixinEnvironment.CompatibilityLevel getMinCompatibilityLevel() {
      return MixinEnvironment.CompatibilityLevel.JAVA_8;
    }

    public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
      return MixinEnvironment.CompatibilityLevel.JAVA_17;
    }

    public ILogger getLogger(String name) {
      return new LoggerAdapterConsole(name);
    }

    public URL[] getClassPath() {
      return new URL[0];
    }

    public Class<?> findClass(String name) throws ClassNotFoundException {
      return findClass(name, true);
    }

    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
      return Class.forName(name, initialize, Launcher.class.getClassLoader());
    }

    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
      return findClass(name, initialize);
    }

    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
      return getClassNode(name, true, 0);
    }

    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
      return getClassNode(name, runTransformers, 0);
    }

    /**
     * runTransformers is ignored here, so the node always holds the class bytes as stored, whereas
     * NeoForge's provider can return them after its other transformers have run.
     */
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
        throws ClassNotFoundException, IOException {
      try (InputStream stream = resource(name.replace('.', '/') + ".class")) {
        if (stream == null) {
          throw new ClassNotFoundException(name);
        }
        ClassNode node = new ClassNode();
        new ClassReader(stream.readAllBytes()).accept(node, readerFlags);
        return node;
      }
    }

    public IPropertyKey resolveKey(String name) {
      return new Key(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
      return (T) PROPERTIES.get(key);
    }

    public void setProperty(IPropertyKey key, Object value) {
      PROPERTIES.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
      return (T) PROPERTIES.getOrDefault(key, defaultValue);
    }

    public String getPropertyString(IPropertyKey key, String defaultValue) {
      Object value = PROPERTIES.get(key);
      return value != null ? value.toString() : defaultValue;
    }
  }
}
