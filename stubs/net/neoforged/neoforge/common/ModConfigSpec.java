// Stand-in for NeoForge's ModConfigSpec: named settings with defaults, checked when set from text.
package net.neoforged.neoforge.common;

import java.util.*;
import java.util.function.*;

public class ModConfigSpec {
  private final List<ConfigValue<?>> values;

  private ModConfigSpec(List<ConfigValue<?>> values) {
    this.values = values;
  }

  public List<ConfigValue<?>> getValues() {
    return values;
  }

  public static class Builder {
    private final List<ConfigValue<?>> values = new ArrayList<>();

    /**
     * Comments are discarded here, whereas NeoForge's builder attaches them to the next value
     * defined.
     */
    public Builder comment(String... comment) {
      return this;
    }

    private <V extends ConfigValue<?>> V add(V value) {
      values.add(value);
      return value;
    }

    public BooleanValue define(String path, boolean defaultValue) {
      return add(new BooleanValue(path, defaultValue));
    }

    public IntValue defineInRange(String path, int defaultValue, int min, int max) {
      return add(new IntValue(path, defaultValue, min, max));
    }

    public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
      return add(new DoubleValue(path, defaultValue, min, max));
    }

    public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
      return add(new EnumValue<>(path, defaultValue));
    }

    public ModConfigSpec build() {
      return new ModConfigSpec(List.copyOf(values));
    }
  }

  public static class ConfigValue<T> implements Supplier<T> {
    private final String path;
    private final Function<String, T> parser;
    private final Predicate<T> allowed;
    private T value;

    ConfigValue(String path, T defaultValue, Function<String, T> parser, Predicate<T> allowed) {
      this.path = path;
      this.value = defaultValue;
      this.parser = parser;
      this.allowed = allowed;
    }

    /**
     * Returns the path as one string, whereas NeoForge's getPath gives the path as a list of
     * parts.
     */
    public String getPath() {
      return path;
    }

    @Override
    public T get() {
      // Gives the default before any file is loaded, whereas NeoForge's get throws until its
      // config has been loaded.
      return value;
    }

    public boolean set(String text) {
      try {
        T parsed = parser.apply(text);
        if (!allowed.test(parsed)) {
          return false;
        }
        value = parsed;
        return true;
      } catch (IllegalArgumentException e) {
        return false;
      }
    }
  }

  public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
    BooleanValue(String path, boolean defaultValue) {
      super(path, defaultValue, text -> switch (text) {
        case "true" -> true;
        case "false" -> false;
        default -> throw new IllegalArgumentException(text);
      }, v -> true);
    }

    @Override
    public boolean getAsBoolean() {
      return get();
    }
  }

  public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
    IntValue(String path, int defaultValue, int min, int max) {
      super(path, defaultValue, Integer::valueOf, v -> v >= min && v <= max);
    }

    @Override
    public int getAsInt() {
      return get();
    }
  }

  public static class DoubleValue extends ConfigValue<Double> {
    DoubleValue(String path, double defaultValue, double min, double max) {
      super(path, defaultValue, Double::valueOf, v -> v >= min && v <= max);
    }
  }

  public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
    EnumValue(String path, V defaultValue) {
      super(path, defaultValue, text -> Enum.valueOf(defaultValue.getDeclaringClass(), text), v -> true);
    }
  }
}
