/*
 * Holds every 3D node of the scene as children of this group and drives them once per call to run.
 * While the application reports playing, run calls run on each sprite; while it reports bump, only
 * the PRSpritePrusher sprite and its shadow advance. Removal never shrinks the child list:
 * removeNode and removeShadow overwrite the slot with a PRNodeDummy, and clean drops those dummies
 * later. mapShadow links each sprite to the shadow that addShadow created, so the shadow runs
 * right after its sprite and is dropped along with it.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Group;
import javafx.scene.Node;

/**
 * 3Dパネルクラスです．
 *
 */
public class PRPanel3D extends Group implements PRConstant {

	/**
	 * アプリケーション
	 */
	private PRApplication application = null;

	/**
	 * 影に対するスプライトのHashMap
	 */
	private HashMap<Node, Node> mapShadow = null;

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 */
	public PRPanel3D(PRApplication application) {
		this.application = application;
		this.init();
	}

	public void init() {
		mapShadow = new HashMap<Node, Node>();

	}

	public void start() {

	}

	/**
	 * 処理です．
	 */
	public synchronized void run() {
		if (!application.isPlaying()) {
			return;
		}
		// The size is read once, so nodes that a sprite adds during this loop first run on the
		// next call; replaced slots keep every index valid.
		List<Node> nodeLst = this.getNodeLst();
		int size = nodeLst.size();
		for (int i = 0; i < size; i++) {
			Node node = nodeLst.get(i);
			if (node instanceof PRNodeDummy) {
			} else if (node instanceof PRSpriteShadow) {
			} else if (node instanceof PRSprite) {
				PRSprite sprite = (PRSprite) node;
				if (!application.isBump() || sprite instanceof PRSpritePrusher) {
					sprite.run();
					if (mapShadow.containsKey(sprite)) {
						PRSpriteShadow spriteShadow = (PRSpriteShadow) mapShadow.get(sprite);
						spriteShadow.run();
					}
				}
			}
		}
	}

	public synchronized void clean() {
		ObservableList<Node> nodeLst = this.getNodeLst();
		int size = nodeLst.size();
		// The list is compacted only past 1000 children; for example, 1200 children holding 300
		// dummies become 900 nodes.
		if (size > 1000) {
			ArrayList<Node> lstWk = new ArrayList<Node>(1000);
			for (int i = 0; i < size; i++) {
				Node node = nodeLst.get(i);
				if (node instanceof PRNodeDummy) {
				} else {
					lstWk.add(node);
				}
			}
			nodeLst.setAll(lstWk);
		}
	}

	/**
	 * ノードの追加をします．
	 *
	 * @param node ノード
	 */
	public void addNode(Node node) {
		List<Node> nodeLst = this.getNodeLst();
		nodeLst.add(node);
	}

	/**
	 * ノードの削除をします．
	 *
	 * @param node ノード
	 */
	public void removeNode(Node node) {
		List<Node> nodeLst = this.getNodeLst();
		int pos = nodeLst.indexOf(node);
		if (pos != -1) {
			// Writing a dummy into the slot keeps the list length unchanged while run may still be
			// looping over it.
			nodeLst.set(pos, new PRNodeDummy(application));
		}
		this.removeShadow(node);
	}

	/**
	 * 影を追加します．
	 *
	 * @param node ノード
	 */
	public void addShadow(Node node) {
		this.addShadow(node, -1.0);
	}

	/**
	 * 影を追加します．
	 *
	 * @param node ノード
	 * @param dRadius 半径
	 */
	public void addShadow(Node node, double dRadius) {
		PRSpriteShadow spriteShadow = new PRSpriteShadow(application, node, dRadius);
		this.addNode(spriteShadow);
		mapShadow.put(node, spriteShadow);
	}

	/**
	 * 影を削除します．
	 *
	 * @param node ノード
	 */
	public void removeShadow(Node node) {
		List<Node> nodeLst = this.getNodeLst();
		if (mapShadow.containsKey(node)) {
			int pos = nodeLst.indexOf(mapShadow.get(node));
			if (pos != -1) {
				// The mapping is dropped only when the shadow is still found in the list;
				// otherwise the entry is left in place.
				mapShadow.remove(node);
				nodeLst.set(pos, new PRNodeDummy(application));
			}
		}
	}

	/**
	 * ノードリストを取得します．
	 */
	public ObservableList<Node> getNodeLst() {
		return this.getChildren();
	}

	/**
	 * アプリケーションを取得します．
	 */
	public PRApplication getApplication() {
		return application;
	}

}
