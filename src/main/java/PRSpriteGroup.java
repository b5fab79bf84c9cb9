/**
 * スプライトグループ抽象クラスです．
 *
 */
public abstract class PRSpriteGroup {

	/**
	 * アプリケーション変数
	 */
	protected PRApplication application = null;

	/** 時間 */
	public int time = -1;

	/**
	 * コンストラクタです．
	 */
	public PRSpriteGroup(PRApplication application) {
		this.application = application;
	}

	/**
	 * 処理します．
	 */
	public abstract void run();

	/**
	 * タイマーを１進めます．
	 */
	public void forward() {
		// time starts at -1, so one forward brings it to 0, the first value at which the
		// subclasses' time % n == 0 checks fire.
		time++;
	}

	/**
	 * アプリケーションを取得します．
	 */
	public PRApplication getPRApplication() {
		return application;
	}
}
