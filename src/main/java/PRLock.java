/*
 * Tracks which PRSpriteT nodes are locked on near the pusher sprite and for how long. lockon locks
 * at most one new sprite per call and unlock counts the lock and cooldown timers down.
 * getLockOnSpriteT hands out the first remaining locked sprite and moves it to cooldown, and
 * removeNode drops a sprite from both lists. Each sprite list runs parallel to a list of
 * one-element int timer arrays at the same indices. Entries are cleared by setting both slots to
 * null, so indices stay aligned until a compaction rebuilds the lists.
 */
import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Node;

public class PRLock {

	private PRApplication application = null;
	
	// ロックオンされたスプライト列
	private ArrayList<PRSpriteT> spriteLockLst = null;
	
	// ロックオンされた時間
	private ArrayList<int[]> timeLst = null;

	// ロックオンが外れたスプライト列
	private ArrayList<PRSpriteT> spriteLockNoLst = null;
	
	// ロックオンが外れた時間
	private ArrayList<int[]> timeNoLst = null;

	public PRLock(PRApplication application) {
		this.application = application;
		this.spriteLockLst = new ArrayList<PRSpriteT>(100);
		this.timeLst = new ArrayList<int[]>(100);
		this.spriteLockNoLst = new ArrayList<PRSpriteT>(100);
		this.timeNoLst = new ArrayList<int[]>(100);
	}
	
	public void lockon() {
		int i;
		// プッシャーの境界を取得し、ロックオン範囲を作る
		Bounds bounds = application.getPRSpritePrusher().getBoundsInParent();
		// The pusher's bounds are widened by 0.02 on each side in x and y, and reach 100 units
		// further along positive z from its minimum z.
		Bounds bounds2 = new BoundingBox(
				bounds.getMinX() - .02, bounds.getMinY() - .02, bounds.getMinZ(),
				bounds.getWidth() + .04, bounds.getHeight() + .04, bounds.getDepth() + 100);
		// スプライトリスト列を取得する
		ObservableList<Node> nodeLst = application.getNodeLst();
		int size = nodeLst.size();
		// Sprites already in the locked or cooldown list are skipped, so a sprite cannot be locked
		// again while it is in either list.
		for (i = 0; i < size; i++) {
			Node node = nodeLst.get(i);
			// spriteT以外は無視
			if ((node instanceof PRSpriteT == false)
					// ロックオン対象外のスプライト
					|| (node instanceof PRSpriteShrub)
					|| (node instanceof PRSpriteTree)
					|| (node instanceof PRSpritePole)
					|| (node instanceof PRSpriteBuilding)
					|| (node instanceof PRSpriteCloud)
					|| (this.spriteLockLst.indexOf(node) != -1)
					|| (this.spriteLockNoLst.indexOf(node) != -1)
					) {
				continue;
			}

			// スプライトの座標と衝突しているかどうか
			if (bounds2.intersects(node.getBoundsInParent()) == true ) {
			// あった場合ロック
				PRSpriteT enemy = (PRSpriteT) node;

				this.spriteLockLst.add(enemy);
				// A lock lasts 6 unlock calls.
				this.timeLst.add(new int[]{6});
	        	application.startWaveLockon();
				// Only one new sprite is locked per call.
				break;
			}
        }

		// nullになった要素を詰める
		if (spriteLockLst.size() > 100) {
			ArrayList<PRSpriteT> spriteLockLst2 = new ArrayList<PRSpriteT>(100);
			ArrayList<int[]> timeLst2 = new ArrayList<int[]>(100);

			for (i = 0, size = spriteLockLst.size(); i < size; i++) {
				PRSpriteT e = spriteLockLst.get(i);
				if (e != null) {
					spriteLockLst2.add(e);
					timeLst2.add(timeLst.get(i));
				}
        	}
			spriteLockLst = spriteLockLst2;
			this.timeLst = timeLst2;
		}
	}
	
	public void unlock() {
		int size;
		int i;
		for (i = 0, size = spriteLockLst.size(); i < size; i++) {
			int[] n = timeLst.get(i);
			if (n != null) {
				n[0] --;
				if (n[0] <= 0) {
					PRSpriteT e = spriteLockLst.get(i);
					spriteLockLst.set(i, null);
					timeLst.set(i, null);
					spriteLockNoLst.add(e);
					// An expired lock moves to the cooldown list for 6 calls, during which lockon
					// skips that sprite.
					timeNoLst.add(new int[]{6});
				}
			}
		}

		for (i = 0, size = spriteLockNoLst.size(); i < size; i++) {
			int[] n = timeNoLst.get(i);
			if (n != null) {
				n[0] --;
				if (n[0] <= 0) {
					spriteLockNoLst.set(i, null);
					timeNoLst.set(i, null);
				}
			}
		}

		// nullになった要素を詰める
		if (size > 100) {
			ArrayList<PRSpriteT> spriteLockNoLst2 = new ArrayList<PRSpriteT>(100);
			ArrayList<int[]> timeNoLst2 = new ArrayList<int[]>(100);

			for (i = 0; i < size; i++) {
				PRSpriteT e = spriteLockNoLst.get(i);
				if (e != null) {
					spriteLockNoLst2.add(e);
					timeNoLst2.add(timeNoLst.get(i));
				}
        	}
			spriteLockNoLst = spriteLockNoLst2;
			this.timeNoLst = timeNoLst2;
		}
	}
	
	public void removeNode(Node node) {
		
		if (node instanceof PRSpriteT == false) {
			return;
		}
		
		// The matching slots are set to null rather than removed, so the timer lists stay aligned
		// with the sprite lists.
		int index = this.spriteLockLst.indexOf(node);
		if (index != -1) {
			this.spriteLockLst.set(index, null);
			this.timeLst.set(index, null);
		}

		index = this.spriteLockNoLst.indexOf(node);
		if (index != -1) {
			this.spriteLockNoLst.set(index, null);
			this.timeNoLst.set(index, null);
		}
	}
	
	public PRSpriteT getLockOnSpriteT() {

		for (int i = 0, size = this.spriteLockLst.size(); i < size; i++) {
			PRSpriteT e = spriteLockLst.get(i);
			if (e != null) {
				this.spriteLockLst.set(i, null);
				this.timeLst.set(i, null);
				this.spriteLockNoLst.add(e);
				// A sprite handed out here cools down for 12 calls, twice as long as an expired
				// lock.
				this.timeNoLst.add(new int[]{12});
				return e;
			}
		}

		return null;
	}
}
