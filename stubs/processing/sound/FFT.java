// Replaces the Processing Sound library, which no registry serves: the spectrum of an AudioIn.
package processing.sound;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;
import processing.core.PApplet;

public class FFT {

  int bands;
  AudioIn in;

  /**
   * The parent sketch is ignored here, whereas the real library's constructor uses it to attach to
   * its sound engine.
   */
  public FFT(PApplet parent, int bands) {
    this.bands = bands;
  }

  public void input(AudioIn in) {
    this.in = in;
  }

  public void analyze(float[] spectrum) {
    float[] s = in.samples;
    double[] x = new double[2 * bands];
    for (int i = 0; i < x.length; i++) {
      x[i] = s[s.length - x.length + i];
    }
    Complex[] c = new FastFourierTransformer(DftNormalization.STANDARD).transform(x, TransformType.FORWARD);
    for (int i = 0; i < bands; i++) {
      spectrum[i] = (float) c[i].abs() / x.length;
    }
  }
}
