// Replaces the Processing Sound library, which no registry serves: the loudness of an AudioIn.
package processing.sound;

import processing.core.PApplet;

public class Amplitude {

  AudioIn in;

  public Amplitude(PApplet parent) {
  }

  public void input(AudioIn in) {
    this.in = in;
  }

  public float analyze() {
    float[] s = in.samples;
    float sum = 0;
    for (float v : s) {
      sum += v * v;
    }
    return (float) Math.sqrt(sum / s.length);
  }
}
