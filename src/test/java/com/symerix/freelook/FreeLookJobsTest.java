/*
 * Drives the loaded mod through the Launcher: each test feeds it a script of text actions, one per
 * line, and asserts on what it prints. The helpers turn that output into numbers, mainly the
 * angles on each state line or a rendered HUD image. Mouse deltas outside free look turn by 0.15
 * degrees per unit, so 400 units is 60 degrees.
 */
package com.symerix.freelook;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** Each job of the mod, played in the stand-in game with the mod loaded as NeoForge loads it. */
class FreeLookJobsTest {
  private static final String LOOK = "press 342\ntick\n";

  @TempDir
  Path dir;

  /**
   * The arguments are joined with newlines, so each argument may hold several actions.
   */
  static String play(String... actions) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Launcher.run(new BufferedReader(new StringReader(String.join("\n", actions))),
        new PrintStream(out, true, StandardCharsets.UTF_8));
    return out.toString(StandardCharsets.UTF_8);
  }

  /** The state line after each action (the first: at the start): yRot, xRot, body, head. */
  static List<float[]> states(String output) {
    // Reads the second, fourth, sixth and eighth space-separated words, so the labels must sit
    // between the numbers.
    return output.lines().filter(l -> l.startsWith("yRot")).map(l -> {
      String[] w = l.split(" ");
      return new float[] {Float.parseFloat(w[1]), Float.parseFloat(w[3]), Float.parseFloat(w[5]), Float.parseFloat(w[7])};
    }).toList();
  }

  static float[] last(String output) {
    List<float[]> states = states(output);
    return states.get(states.size() - 1);
  }

  /** Look yaw less body yaw after a long turn to the right. */
  static float offset(String... setup) throws Exception {
    // At 0.15 degrees per unit, 1200 units ask for 180 degrees, beyond every limit tested, so the
    // result is the limit that stopped the turn.
    float[] s = last(play("config lookSmoothing 1.0\n" + String.join("\n", setup), LOOK + "mouse 1200 0\ntick 3"));
    return s[0] - s[2];
  }

  static float remoteBody(String output, String name) {
    // Only the last printed line is searched, and the name goes into the regex unescaped.
    Matcher m = Pattern.compile(name + " body (\\S+)").matcher(output.lines().reduce((a, b) -> b).orElseThrow());
    assertTrue(m.find());
    return Float.parseFloat(m.group(1));
  }

  BufferedImage hud(String... setup) throws Exception {
    File file = dir.resolve("eyes.png").toFile();
    play(String.join("\n", setup), "hud " + file);
    return ImageIO.read(file);
  }

  @Test
  void loadsBothModClassesConfigsPayloadsAndKey() throws Exception {
    assertTrue(play().contains("loaded pjmfreelook: mods [PJMFreeLookClient, PJMFreeLookMod], configs [COMMON, SERVER], "
        + "payloads [pjmfreelook:body_yaw_c2s to server, pjmfreelook:body_yaw_s2c to client, "
        + "pjmfreelook:server_rules_s2c to client], keys [key.pjmfreelook.freelook]"));
  }

  @Test
  void holdModeTurnsTheViewOnlyAndSnapsBackOnRelease() throws Exception {
    // States count from 0 at the start: 4 follows tick 5, 6 is the tick after release, and 7 is a
    // plain turn of 400 × 0.15 = 60 degrees for view, body and head.
    List<float[]> s = states(play(LOOK + "mouse 400 0\ntick 5\nrelease 342\ntick\nmouse 400 0"));
    assertTrue(s.get(4)[0] > 30);
    assertEquals(0, s.get(4)[2]);
    assertArrayEquals(new float[] {0, 0, 0, 0}, s.get(6));
    assertArrayEquals(new float[] {60, 0, 60, 60}, s.get(7));
  }

  @Test
  void toggleModeFlipsOncePerPress() throws Exception {
    List<float[]> s = states(play("config holdToActivate false\npress 342\ntick 2\nrelease 342\ntick\nmouse 400 0\ntick",
        "press 342\ntick"));
    // State 7 comes after release and a turn, so free look outlived the release; state 9 follows
    // the second press, which ended it.
    assertTrue(s.get(7)[0] > 10);
    assertEquals(0, s.get(7)[2]);
    assertEquals(0, s.get(9)[0]);
  }

  @Test
  void lookOffsetStopsAtTheSmallestLimit() throws Exception {
    assertEquals(120, offset());
    assertEquals(38, offset("hold crossbow"));
    assertEquals(120, offset("config limitFreeLookWithRangedWeapon false\nhold bow"));
    // A player cap of 20 wins over the 120 default, but 150 does not, since the smallest limit
    // stops the turn.
    assertEquals(20, offset("config playerMaxYawOffsetCap 20\nrelog"));
    assertEquals(120, offset("config playerMaxYawOffsetCap 150\nrelog"));
    // -1200 asks for -180 degrees of yaw, stopped at -120; 4000 asks for 600 of pitch, stopped at
    // 90.
    float[] s = last(play("config lookSmoothing 1.0", LOOK + "mouse -1200 4000\ntick 3"));
    assertEquals(-120, s[0] - s[2]);
    assertEquals(90, s[1]);
  }

  @Test
  void mouseTurnIsScaledAndEased() throws Exception {
    // 100 × 0.15 × 0.5 asks for 7.5 degrees, yet right after the mouse action, before any tick,
    // 6.0 shows.
    float[] s = last(play("config freeLookMouseScale 0.5\nconfig lookSmoothing 1.0", LOOK + "mouse 100 0"));
    assertEquals(6.0, s[0], 0.01);
  }

  @Test
  void ridingAndElytraFlightKeepViewAndBodyTogetherUnlessAllowed() throws Exception {
    assertArrayEquals(new float[] {60, 0, 60, 60}, last(play("ride", LOOK + "mouse 400 0\ntick")));
    float[] s = last(play(LOOK + "mouse 400 0\ntick 3\nfly\ntick"));
    assertEquals(s[0], s[2]);
    s = last(play("config disableInVehicle false\nconfig disableWhileElytraFlying false\nride\nfly",
        LOOK + "mouse 400 0\ntick 3"));
    assertEquals(0, s[2]);
    assertTrue(s[0] > 20);
  }

  @Test
  void usingAnItemSnapsTheBodyToTheLookOnItsFirstTickOnly() throws Exception {
    // State 7 is the first tick of use, where the body meets the look; state 10 follows a further
    // turn while still using, and the body keeps its state-7 yaw.
    List<float[]> s = states(play("hold bow", LOOK + "mouse 200 0\ntick 3\nuse\ntick\ntick\nmouse 200 0\ntick 3"));
    assertTrue(s.get(7)[2] > 10);
    assertEquals(s.get(7)[0], s.get(7)[2]);
    assertTrue(s.get(10)[0] > s.get(10)[2] + 10);
    assertEquals(s.get(7)[2], s.get(10)[2]);
  }

  @Test
  void eyeHudShowsWhileFreeLookingWithPupilsFollowingTheLook() throws Exception {
    assertEquals(0xFF1C1C28, hud(LOOK).getRGB(21, 218));
    // The same pixel changes once a 180-degree turn has had 30 ticks to ease in.
    assertNotEquals(0xFF1C1C28, hud(LOOK + "mouse 1200 0\ntick 30").getRGB(21, 218));
    assertEquals(0, hud(LOOK).getRGB(270, 22));
    assertEquals(0, hud().getRGB(24, 218));
    assertEquals(0, hud(LOOK + "f1").getRGB(24, 218));
    assertEquals(0, hud("config showFreeLookEyeHud false", LOOK).getRGB(24, 218));
  }

  @Test
  void thirdPersonHeadEasesTowardTheLook() throws Exception {
    float[] s = last(play(LOOK + "mouse 400 0\ntick"));
    // After one tick the third-person head holds 52% of the look yaw while the body stays at 0.
    assertEquals(0.52f * s[0], s[3], 0.05);
    assertEquals(0, s[2]);
  }

  @Test
  void bodyYawSyncReachesTrackersAndTurnsRemoteBodies() throws Exception {
    // Steve's reported 90 turns his body past 80 within three ticks, and Steve is sent a body yaw
    // of 0.0 for entity 1.
    String out = play("join Steve 0\nbody Steve 90\ntick 3");
    assertTrue(remoteBody(out, "Steve") > 80);
    assertTrue(out.endsWith("head 0.00" + System.lineSeparator()));
    assertTrue(out.contains("to Steve: BodyYawS2CPayload[entityId=1, bodyYaw=0.0]"));
    // Alex, already joined, and Bob, joining later, both get Steve's 90; the NaN report leaves no
    // trace.
    out = play("join Steve 0\njoin Alex 0\nbody Steve 90\nbody Steve NaN\njoin Bob 0");
    assertTrue(out.contains("to Alex: BodyYawS2CPayload[entityId=2, bodyYaw=90.0]"));
    assertTrue(out.contains("to Bob: BodyYawS2CPayload[entityId=2, bodyYaw=90.0]"));
    assertFalse(out.contains("NaN") || out.contains("bad action") || out.contains("entityId=3"));
    // A body yaw of 0.7 leaves the remote body at exactly 0 after a tick.
    assertEquals(0, remoteBody(play("join Steve 0\nbody Steve 0.7\ntick"), "Steve"));
  }

  @Test
  void elytraFireworkBoostFollowsTheBodyYaw() throws Exception {
    // The view turns 90 degrees, yet client and server are both boosted along z, the body's
    // direction.
    String out = play("config disableWhileElytraFlying false\nfly", LOOK + "mouse 600 0\ntick 3\nfirework");
    assertTrue(out.contains("client (-0.00, -0.00, 1.00) server (-0.00, -0.00, 1.00)"));
    // Without free look, the client's 90-degree yaw boosts it along -x, while the server still
    // boosts along z.
    out = play("mouse 600 0\ntick\nrelog\nfly\nfirework");
    assertTrue(out.contains("client (-1.00, -0.00, 0.00) server (-0.00, -0.00, 1.00)"));
  }

  @Test
  void configScreenListsTranslatedSettingsAndAppliesChanges() throws Exception {
    // 500 and maybe are refused, and the corner change shows both as a translated label and as the
    // overlay's new place.
    String out = play("config\nconfig maxYawOffsetDegrees 500\nconfig holdToActivate maybe\nconfig freeLookHudCorner TOP_RIGHT");
    assertTrue(out.contains("PJM Free Look Configuration\nHold to activate: true\nMax look offset (degrees): 120\n"
        .replace("\n", System.lineSeparator())));
    assertTrue(out.contains("Player max look offset cap (degrees): 0"));
    assertTrue(out.contains("refused: 500 for Max look offset (degrees)"));
    assertTrue(out.contains("refused: maybe for Hold to activate"));
    assertTrue(out.contains("Eye HUD corner: Top right"));
    assertNotEquals(0, hud("config freeLookHudCorner TOP_RIGHT", LOOK).getRGB(270, 22));
  }
}
