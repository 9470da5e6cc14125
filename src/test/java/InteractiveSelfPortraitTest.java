/*
 * Starts the sketch once for all tests and checks its behaviour by polling its public fields,
 * sometimes while a tone plays on the default audio output. Before each test it waits until the
 * sketch is past frame 10 and reports zero volume. Each check is polled every 10 ms and fails
 * after 30 seconds.
 */
import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;
import javax.sound.sampled.*;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import processing.core.PApplet;

public class InteractiveSelfPortraitTest {

  static interactive_self_portrait s = new interactive_self_portrait();

  @BeforeClass
  public static void start() {
    PApplet.runSketch(new String[] { "interactive_self_portrait" }, s);
  }

  @Before
  public void silence() throws Exception {
    // Waiting for zero volume lets a tone from an earlier test fade out before the next test reads
    // the sound fields.
    waitFor(() -> s.frameCount > 10 && s.volume == 0);
  }

  @Test
  public void startsFullScreenAndDraws() throws Exception {
    assertEquals(s.displayWidth, s.width);
    assertEquals(s.displayHeight, s.height);
    assertTrue(s.me.width > 0 && s.me2.width > 0 && s.meteors.width > 0);
    int frame = s.frameCount;
    waitFor(() -> s.frameCount > frame + 30);
  }

  @Test
  public void loudSoundDrawsWhiteFrame() throws Exception {
    try (SourceDataLine l = tone(1000, .5)) {
      waitFor(() -> s.volume > 0.006416667f && s.brightness(s.get(0, 0)) > 200);
    }
  }

  @Test
  public void lowToneShowsSecondFace() throws Exception {
    try (SourceDataLine l = tone(100, .5)) {
      waitFor(() -> s.isLow);
    }
  }

  @Test
  public void louderHigherBandIsNotLow() throws Exception {
    // This plays 100 Hz at amplitude 0.1 with 1000 Hz at 0.4, so the higher band is the louder
    // one.
    try (SourceDataLine l = tone(100, .1, 1000, .4)) {
      waitFor(() -> s.volume > .2);
      // Samples isLow 50 times over roughly half a second, not just once.
      for (int i = 0; i < 50; i++, Thread.sleep(10)) assertFalse(s.isLow);
    }
  }

  @Test
  public void silenceDriftsWordsAndWraps() throws Exception {
    int a = s.offsetA + 5;
    // offsetA must first climb past its start plus 5 and then drop below that mark, which needs a
    // wrap.
    waitFor(() -> s.offsetA > a);
    waitFor(() -> s.offsetA < a);
    assertFalse(s.isLow);
  }

  // Plays sines (frequency, amplitude, ...) into the microphone stand-in until closed.
  static SourceDataLine tone(double... fa) throws Exception {
    AudioFormat f = new AudioFormat(44100, 16, 1, true, false);
    SourceDataLine l = AudioSystem.getSourceDataLine(f);
    l.open(f);
    l.start();
    // 882000 bytes hold 441000 16-bit samples, ten seconds at 44100 Hz.
    byte[] b = new byte[882000];
    for (int i = 0; i < b.length / 2; i++) {
      double v = 0;
      for (int k = 0; k < fa.length; k += 2) v += fa[k + 1] * Math.sin(2 * Math.PI * fa[k] * i / 44100);
      // Amplitudes that sum to more than 1 overflow the short cast.
      short x = (short) (v * 32767);
      // Low byte first, matching the little-endian format.
      b[2 * i] = (byte) x;
      b[2 * i + 1] = (byte) (x >> 8);
    }
    // The write blocks until the buffer has played, so it runs on its own thread while the caller
    // keeps the line.
    new Thread(() -> l.write(b, 0, b.length)).start();
    return l;
  }

  static void waitFor(BooleanSupplier c) throws Exception {
    for (long end = System.currentTimeMillis() + 30000; !c.getAsBoolean(); Thread.sleep(10)) {
      assertTrue(System.currentTimeMillis() < end);
    }
  }
}
