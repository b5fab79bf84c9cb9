/*
 * A flat black disc kept just under the ground that follows another node's X and Z position each
 * frame. The radius is either passed in or derived from the node's bounds when the shadow is
 * built.
 */
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Cylinder;

// [PRSpriteShadow] クラス.
//========================================================================
public class PRSpriteShadow extends PRSprite {
//------------------------------------------------------------------------
//- Static.
//------------------------------------------------------------------------
// [init].
//------------------------------------------------------------------------
	public static void init() {
	}
//------------------------------------------------------------------------
//- Members.
//------------------------------------------------------------------------
	private Node node = null;

//------------------------------------------------------------------------
//- Constructors.
//------------------------------------------------------------------------
// [PRSpriteShadow] インスタンス生成(1).
//------------------------------------------------------------------------
	public PRSpriteShadow(PRApplication application, Node node) {
		// -1 marks "no radius given", which the second constructor replaces with a size taken from
		// the node's bounds.
		this(application, node, -1);
	}
//------------------------------------------------------------------------
// [PRSpriteShadow] インスタンス生成(2).
//------------------------------------------------------------------------
	public PRSpriteShadow(PRApplication application, Node node, double radius) {
		super(application);
		
		try {
			this.node = node;
			
			// The bounds are read once here, so the radius reflects the node's size and scale at
			// the moment the shadow is constructed.
			Bounds boundsNode = node.getBoundsInParent();
			double w = boundsNode.getWidth();
			double h = boundsNode.getDepth();
			
			this.setTranslateX(node.getTranslateX());
			this.setTranslateY(-0.001);		// ２Dの影がちらつかないため.
			this.setTranslateZ(node.getTranslateZ());
			
			// The radius is the mean of the node's width and depth. For example, width 2 and depth
			// 4 give a radius of 3.
			if (radius == -1) radius = (w + h) / 2;
			// A height of 0.0001 with 12 divisions makes a nearly flat 12-sided disc.
			Cylinder cylinder = new Cylinder(radius, 0.0001, 12);
			PhongMaterial pm = new PhongMaterial();
			pm.setDiffuseColor(Color.BLACK);
			cylinder.setMaterial(pm);
		
			getChildren().add(cylinder);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

//------------------------------------------------------------------------
//- Methods.
//------------------------------------------------------------------------
// [run].
//------------------------------------------------------------------------
	@Override
	public void run() {
		// スプライトのXZ座標に従い移動.
		double x = node.getTranslateX();
		double z = node.getTranslateZ();
		super.setTranslateX(x);
		super.setTranslateZ(z);
	}
}
//========================================================================
