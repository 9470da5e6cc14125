// Replaces the Processing Sound library, which no registry serves: reads the default capture device.
package processing.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;
import processing.core.PApplet;

public class AudioIn {

  volatile float[] samples = new float[1024];

  /**
   * Ignores the channel index and reads the default capture device, unlike the library, which
   * opens the given input channel.
   */
  public AudioIn(PApplet parent, int in) {
  }

  public void start() {
    TargetDataLine line;
    try {
      line = AudioSystem.getTargetDataLine(new AudioFormat(44100, 16, 1, true, false));
      line.open();
    } catch (LineUnavailableException e) {
      throw new RuntimeException(e);
    }
    line.start();
    Thread reader = new Thread(() -> {
      byte[] b = new byte[2 * samples.length];
      while (line.read(b, 0, b.length) == b.length) {
        float[] s = new float[samples.length];
        for (int i = 0; i < s.length; i++) {
          s[i] = (short) (b[2 * i + 1] << 8 | b[2 * i] & 0xff) / 32768f;
        }
        samples = s;
      }
    });
    reader.setDaemon(true);
    reader.start();
  }
}
