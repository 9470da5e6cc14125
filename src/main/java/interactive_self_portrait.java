/*
 * Full-screen Processing sketch that reacts to the microphone each frame. Amplitude sets the
 * loudness and FFT sets the spectrum. The spectrum decides whether the calm "low" scene or the
 * scene of drifting insults is drawn. The offset fields carry the insults' motion from frame to
 * frame. A translucent black layer drawn last fades earlier frames into trails.
 */
import processing.core.PApplet;
import processing.core.PImage;
import processing.sound.Amplitude;
import processing.sound.AudioIn;
import processing.sound.FFT;

public class interactive_self_portrait extends PApplet {

  PImage me, me2, meteors;
  
  AudioIn mic;
  Amplitude analyzer;
  FFT fft;
  float [] spectrum;
  
  float volume = 0;
  float scaleSize = 0;
  
  int offsetA = 0, offsetB = 0, offsetC = 0;
  
  boolean isLow = false;
  
  static final float MAGIC_MIC_NUMBER = 0.0035f;
  /**
   * BANDS is the FFT size and spectrum length; bands 0 through MAX_PITCH count as low.
   */
  static final int BANDS = 512, MAX_PITCH = 5;

  public void setup() {
    background(0);
    me = new PImage(width, height);
    
    fft = new FFT(this, BANDS);
    spectrum = new float[BANDS];
    
    mic = new AudioIn(this, 0);
    mic.start();
    
    analyzer = new Amplitude(this);
    // One mic input feeds both the amplitude analyzer and the FFT.
    analyzer.input(mic);
    
    fft.input(mic);
    
    me = loadImage("face.png");
    me2 = loadImage("face2.png");
    meteors = loadImage("meteors.png");
  }

  public void draw() {
    
    isLow = false;
    
    fft.analyze(spectrum);
    
    volume = analyzer.analyze();
    
    // Stroke weight grows linearly with volume, up to width*height/100; on a 1920x1080 screen a
    // volume of 0.01 gives roughly 207 pixels.
    scaleSize = map(volume, 0, 1, 0.01f, width * height / 100);
    
    if (volume > 0.006416667f) {
      strokeWeight(scaleSize);
      stroke(255);
      noFill();
      rect(0, 0, width, height);
    }
    
    // Low pitch: a loud band among the lowest ones, and no higher band louder than all of them
    for (int i = 0; i < BANDS; ++i) {
      
      // Any low band above 0.0075 marks the frame as low.
      if (spectrum[i] > 0.0075f && i <= MAX_PITCH) {
        isLow = true;
      }
      
     // Clearing only happens for bands above MAX_PITCH, after every low band has been checked, so
     // a higher band louder than the loudest low band always wins.
     if (i > MAX_PITCH) {
       float max = spectrum[0];
       for (int x = 0; x <= MAX_PITCH; ++x) {
         if (max < spectrum[x]) max = spectrum[x];
       }
       if (max < spectrum[i]) {
         isLow = false;
       }
     }
      
    }
    
    if (isLow) {
      
      image(me2, width - me2.width, height - me2.height);
      // millis() is taken as radians, so the meteor image jitters within two pixels from frame to
      // frame.
      image(meteors, meteors.width + cos(millis()) * 2, 0);
      image(meteors, cos(millis()) * 2, 0);
      textSize(12);
      fill(0);
      text("Words are less scary than this.", width / 2, height / 2);
      
      
      
    } else {
      image(me, width - me.width, height - me.height);
      
      
    
    
      textSize(24);
      // Each offset is both the alpha and part of the x position, so text grows more opaque as it
      // slides right.
      fill(0, offsetA);
      text("Wrong", (width / 4) + offsetA + (offsetA / 2), height / 2);
      
      fill(0, offsetB);
      text("You're a failure", (width / 6) + offsetB, height / 4);
      
      fill(0, offsetA);
      text("You'll never amount to anything", offsetA, height / 1.5f);
      
      fill(0, offsetB);
      text("I hate you", 1 + offsetB, height / 1.75f);
      
      fill(0, offsetA);
      text("Why are you talking to me?", 5 + offsetA, height / 6);
      
      fill(0, offsetB);
      text("Shut up", 10 + offsetB, height / 1.05f);
      
      fill(0, offsetC);
      text("Scream as loud as you want, fool", 20 + offsetC, height / 12);
      
      fill(0, offsetC);
      text("You're annoying", (width / 5) + offsetC, height / 3);
    
      offsetA += 5;
      offsetB += 4;
      offsetC += 2;
    
      // Once past the screen width, an offset restarts at 0, and its text reappears transparent at
      // the left.
      if (offsetA > width) {
        offsetA = 0;
      }
      
      if (offsetB > width) {
        offsetB = 0;
      }
      
      if (offsetC > width) {
        offsetC = 0;
      }
    }
    
    noStroke();
    // This low-alpha layer slowly fades previous frames into trails.
    fill(0, 20);
    rect(0, 0, width, height);
    
    // When the room is quiet, a second, darker layer makes everything fade faster.
    if (volume < MAGIC_MIC_NUMBER) {
      noStroke();
      fill(0, 50);
      rect(0, 0, width, height);
    }
  }
  
    @Override
    public void settings() {
        // Processing requires fullScreen() in settings() when the sketch runs outside its editor.
        fullScreen();
    }

    static public void main(String[] passedArgs) {
        // PApplet.main looks up the sketch class by this name and passes any extra arguments after
        // it.
        String[] appletArgs = new String[] { "interactive_self_portrait" };
        if (passedArgs != null) {
          PApplet.main(concat(appletArgs, passedArgs));
        } else {
          PApplet.main(appletArgs);
        }
    }
}
