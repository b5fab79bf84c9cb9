/*
 * An invisible, empty Group whose run does nothing and whose width and height are always zero.
 */
import javafx.scene.Group;

public class PRNodeDummy extends Group {

	public PRNodeDummy(PRApplication application) {
		super();
		super.setVisible(false);
	}
	
	public void run() {
		return;
	}
	
	public double getWidth() {
		return 0;
	}

	public double getHeight() {
		return 0;
	}
}
