/**
 * スプライトグループStoneです．
 *
 */
public class PRSpriteGroupStone extends PRSpriteGroup implements PRConstant {

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 */
	public PRSpriteGroupStone(PRApplication application) {
		super(application);
	}

	/**
	 * 処理です．
	 */
	public void run() {
		if (time % 20 == 0) {
			super.getPRApplication().addNode(new PRSpriteStone(super.getPRApplication()));
		}
		// Stones spawn at every multiple of 20 up to 200, which makes 11 stones; the group ends at
		// the first time above 200.
		if (time > 200) {
			super.getPRApplication().removeSpriteGroup(this);
		}
	}

}
