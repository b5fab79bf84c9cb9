/*
 * Wraps a MediaPlayer for a sound resource in a MediaView, resolving the path against the given
 * object's class or this class when it is null. Looping sets the cycle count to Integer.MAX_VALUE.
 * start and stop are queued onto the JavaFX application thread with Platform.runLater, while
 * pause, init and setVolume act on the player directly from the calling thread.
 */
import java.net.URL;

import javafx.application.Platform;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.util.Duration;

public class PRSoundMP3 extends MediaView {
	private boolean flgLoop = true;
	private MediaPlayer mediaPlayer = null;

	public PRSoundMP3(Object obj, String strPath, boolean flgLoop) {
		if (obj == null) {
			obj = this;
		}
		this.flgLoop = flgLoop;

		URL url = obj.getClass().getResource(strPath);
		Media media = new Media(url.toString());
		mediaPlayer = new MediaPlayer(media);
		super.setMediaPlayer(mediaPlayer);
		if (this.flgLoop) {
			mediaPlayer.setCycleCount(Integer.MAX_VALUE);
		}
	}

	public void start() {
		start(0.0);
	}

	public void start(final double msec) {
		Platform.runLater(() -> {
			// The player is paused before seeking so that playback restarts from msec milliseconds
			// rather than continuing from where it was.
			mediaPlayer.pause();
			Duration duration = new Duration(msec);
			mediaPlayer.seek(duration);
			mediaPlayer.play();
		});
	}

	public void stop() {
		Platform.runLater(() -> mediaPlayer.stop());
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void init() {
		mediaPlayer.seek(Duration.ZERO);
	}

	public void setVolume(double volume) {
		mediaPlayer.setVolume(volume);
	}

}
