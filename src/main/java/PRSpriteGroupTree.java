/**
 * スプライトグループTreeです．
 *
 */
public class PRSpriteGroupTree extends PRSpriteGroup implements PRConstant {

	/**
	 * 座標補正
	 */
	private double xHosei = 0.0;

	/**
	 * パターン
	 */
	private String strPattern = null;

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param strPattern パターン
	 */
	public PRSpriteGroupTree(PRApplication application, String strPattern) {
		super(application);
		this.strPattern = strPattern;
	}

	/**
	 * 処理です．
	 */
	public void run() {
		// xHosei adds up the negated sideways speed of the ship on every call, so each new tree is
		// offset by the total drift so far; time / 15 numbers the trees 0, 1, 2, and so on.
		xHosei = xHosei - application.getPRSpritePrusher().mx;
		if (time % 15 == 0) {
			PRSpriteTree tree = new PRSpriteTree(super.getPRApplication(), strPattern, xHosei, time / 15);
			super.getPRApplication().addNode(tree);
		}
		// Trees spawn at times 0, 15 … 300, which makes 21 trees; the group leaves at the first
		// time above 300.
		if (time > 300) {
			super.getPRApplication().removeSpriteGroup(this);
		}
	}

}
