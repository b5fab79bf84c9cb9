/**
 * スプライトグループRockです．
 *
 */
public class PRSpriteGroupRock extends PRSpriteGroup implements PRConstant {

	/**
	 * 岩の数
	 */
	private int count = 0;

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param arg 岩の数
	 */
	public PRSpriteGroupRock(PRApplication application, String arg) {
		super(application);
		// A non-numeric argument makes parseInt throw NumberFormatException here.
		this.count = Integer.parseInt(arg);
	}

	/**
	 * 処理です．
	 */
	public void run() {
		if (time % 15 == 0) {
			super.getPRApplication().addNode(new PRSpriteRock(super.getPRApplication()));
		}
		// With count 4, rocks spawn at times 0, 15, 30 and 45; the spawn check runs before this
		// one, so the fourth rock is still added at time 45, just as the group removes itself.
		if (time >= (count - 1) * 15) {
			super.getPRApplication().removeSpriteGroup(this);
		}
	}

}
