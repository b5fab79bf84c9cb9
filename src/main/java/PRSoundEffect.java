/*
 * Loads a sound resource, resolved against the given object's class or this class when it is null,
 * into an AudioClip that repeats indefinitely when flgLoop is set.
 */
import java.net.URL;

import javafx.scene.media.AudioClip;

public class PRSoundEffect {
	private AudioClip clip = null;
	private boolean flgLoop = true;

	public PRSoundEffect(Object obj, String strPath, boolean flgLoop) {
		if (obj == null) {
			obj = this;
		}
		this.flgLoop = flgLoop;

		URL url = obj.getClass().getResource(strPath);
		clip = new AudioClip(url.toString());
		if (this.flgLoop) {
			clip.setCycleCount(AudioClip.INDEFINITE);
		}
	}

	public void start() {
		clip.play();
	}

	public void stop() {
		if (clip.isPlaying()) {
			clip.stop();
		}
	}

}
