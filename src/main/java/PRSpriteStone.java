/*
 * Builds a flat textured rectangle sprite that moves toward the viewer along Z. It also shifts
 * sideways by the negative of the PRSpritePrusher's mx. When a PRSpriteTama touches it, it turns
 * into a PRSpriteBomb. The static init must run before any constructor, because each instance puts
 * the shared image into its material. Each run call first moves the sprite, then checks it against
 * the application's node list until the first hit.
 */
import javafx.collections.ObservableList;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

public class PRSpriteStone extends PRSpriteT
{
	/**
	 * Four corners of a 2-by-1 rectangle in the XY plane at z 0, three floats per point. FACES
	 * pairs each point index with the texture coordinate of the same index and splits the quad
	 * into triangles 0-1-2 and 2-3-0.
	 */
	private static float[] POINTS	= { -1,-0.5f,0,   -1,0.5f,0,   1,0.5f,0,    1,-0.5f,0 };
	private static float[] TEXCOORDS = { 0,0,   0,1,    1,1,     1,0 };
	private static int[]   FACES	= { 0,0,   1,1,     2,2,	   2,2,    3,3,	   0,0 };

	private static Image image = null;

	public static void init()
	{
		try
		{
			image = PRImage.getImage("3d/image_publicdomainq-0013646jjvkqj.png");
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public PRSpriteStone( PRApplication application )
	{
		super( application );
		try
		{
			MeshView meshView = new MeshView();

			TriangleMesh triangleMesh = new TriangleMesh();

			triangleMesh.getPoints().addAll(POINTS);
			triangleMesh.getTexCoords().addAll(TEXCOORDS);
			triangleMesh.getFaces().addAll(FACES);

			PhongMaterial phongMaterial = new PhongMaterial();
			phongMaterial.setDiffuseMap(image);
			meshView.setMesh( triangleMesh );
			meshView.setMaterial( phongMaterial );
			this.getChildren().add( meshView );

			super.setScaleX( 0.5 );
			super.setScaleY( 0.5 );
			super.setScaleZ( 0.5 );

			// X is uniform in [-12, 12). After the 0.5 scale the quad spans y -0.25 to 0.25, so
			// lifting it by half its height puts its bottom edge at y 0.
			super.setTranslateX( Math.random() * 24.0 - 12.0 );
			super.setTranslateY( - this.getBoundsInParent().getHeight() / 2.0 );
			super.setTranslateZ( 100.0D );
			// Stage 1 closes 0.6 per frame and any other stage 1.0, the same speeds PRSpriteTile
			// uses for stages 1 and 2.
			if( application.getStage() == 1 ) mz = - 0.6;
			else mz = - 1.0;

			application.addShadow( this, 0.6 );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public void run()
	{
		final double mx = - application.getPRSpritePrusher().mx;
		super.setTranslateX( super.getTranslateX() + mx );

		// mz is negative, so Z shrinks each frame toward the viewer.
		double tz = super.getTranslateZ() + mz;

		if( tz < 0.0D )
		{
			super.remove();
		}
		super.setTranslateZ( tz );

		if( flgBomb == false )
		{
			final Bounds v = getBoundsInParent();

			// ヒット領域を広めにとる。
			final Bounds b = new BoundingBox( v.getMinX(), v.getMinY(), v.getMinZ(), v.getWidth(), v.getHeight(), v.getDepth() + 2.5 );
			// Only PRSpriteTama nodes count. The extra 2.5 of depth in the box above exceeds the
			// 2.0 a tama advances in Z per frame.
			final ObservableList<Node> nodeLst = application.getNodeLst();
			// The size is read once, and the loop breaks right after removeNode, so no index past
			// the hit is read.
			final int nodesSize = nodeLst.size();
			for( int j=0; j<nodesSize; j++ )
			{
				final Node node = nodeLst.get( j );
				if( node instanceof PRSpriteTama && b.intersects( node.getBoundsInParent() ) )
				{
					// Once set, flgBomb skips this check on later frames, so the stone scores at
					// most once. A PRSpriteTama following it sees isBomb and stops following.
					flgBomb = true;
					application.removeNode( node );
					final PRSpriteBomb sprite2 = new PRSpriteBomb( application, this, 0.04 );
					application.addNode( sprite2 );
					application.addScore( 100 );
					application.startWaveBomb();

					break;
				}
			}
		}
	}

	/**
	 * These override the 0.6 defaults from PRSpriteT.
	 */
	public double getHaniX() { return 0.1; }
	public double getHaniY() { return 0.8; }
}
