/*
 * Base for every moving scene object: it holds the application and a per-call movement vector mx,
 * my, mz, leaves run to subclasses, and hands itself to the application's removeNode in remove.
 */
import javafx.scene.Group;

/**
 * スプライト抽象クラスです．
 *
 */
public abstract class PRSprite extends Group {

	/** アプリケーション */
	public PRApplication application = null;

	/** 進行方向ベクター */
	public double mx = 0;
	public double my = 0;
	public double mz = 0;

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 */
	public PRSprite(PRApplication application) {
		this.application = application;
	}

	/**
	 * 処理です．
	 */
	public abstract void run();

	/**
	 * スプライト削除です．
	 */
	public void remove() {
		application.removeNode(this);
	}
}
