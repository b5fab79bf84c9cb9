/*
 * Spawns a looping PRSpriteCloud on every even tick from 0 to 98, fifty in all, and keeps them in
 * a list. The group stays registered until finish switches every listed cloud to one-shot, so each
 * cloud removes itself on its next pass, and then unregisters the group.
 */
import java.util.ArrayList;

/**
 * スプライトグループCloudです．
 *
 */
public class PRSpriteGroupCloud extends PRSpriteGroup implements PRConstant {

	/** 雲リスト */
	private ArrayList<PRSpriteCloud> spriteCloudLst = null;

	/**
	 * コンストラクタです．
	 */
	public PRSpriteGroupCloud(PRApplication application) {
		super(application);
		spriteCloudLst = new ArrayList<PRSpriteCloud>();
	}

	/**
	 * 処理です．
	 */
	public void run() {
		if (time < 100) {
			if (time % 2 == 0) {
				PRSpriteCloud cloud = new PRSpriteCloud(super.getPRApplication());
				super.getPRApplication().addNode(cloud);
				spriteCloudLst.add(cloud);
			}

		}
	}

	/**
	 * 終了です．
	 */
	public void finish() {
		int size = spriteCloudLst.size();
		for (int i = 0; i < size; i++) {
			PRSpriteCloud cloud = spriteCloudLst.get(i);
			cloud.finish();
		}
		super.getPRApplication().removeSpriteGroup(this);
	}
}
