/*
 * Loads Wavefront OBJ geometry from a classpath resource and later builds JavaFX meshes from it.
 * init parses vertices, texture coordinates, normals and faces. It splits faces into surfaces at
 * each usemtl line and into objects at each o line, gets materials through MaterialReader, and
 * stores the results in static maps under the given key. create reads those maps back under the
 * same key and adds to the parent one Group per object, each holding one MeshView per surface.
 * setApplication must run first, because resources are found through the application's class, and
 * init must run for a key before create uses it.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javafx.application.Application;
import javafx.scene.Group;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.CullFace;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;
import javafx.scene.shape.VertexFormat;

/**
 * ObjectファイルからSurfaceを読み込むクラス
 */
public class ObjReader {
	/**
	 * A single (0,0) texture coordinate used when the file defines none, so a face's texture index
	 * 0 still has a target.
	 */
	private static final float[] TEXCOORDS_DUMMY = {0f, 0f};
	/**
	 * These four maps share one key per loaded file: init writes all four and create reads all
	 * four, and a second init with the same key replaces the earlier data.
	 */
	private static HashMap<String, float[]> mapPoints = null;
	public static final String OBJECT_NAME_DEFAULT = "";
	private static HashMap<String, float[]> mapTexs = null;
	private static HashMap<String, float[]> mapNormals = null;
	/**
	 * Each entry is a list of [object name, list of surfaces] pairs; each surface is a pair of
	 * [int[] face indices, PhongMaterial or null].
	 */
	private static HashMap<String, ArrayList<Object[]>> mapObjects = null;
	/**
	 * Used for resource lookups both here and in MaterialReader; it stays null until
	 * setApplication is called.
	 */
	protected static Application application = null;
	private static int lvlDebug = 0;

	static {
		mapPoints = new HashMap<String, float[]>();
		mapTexs = new HashMap<String, float[]>();
		mapNormals = new HashMap<String, float[]>();
		mapObjects = new HashMap<String, ArrayList<Object[]>>();
	}
	public static void setApplication(Application application) {
		ObjReader.application = application;
	}
	/**
	 * Objectファイルを読み込む。
	 * <br>以降、create()でこのファイルから3Dオブジェクトが生成可能となる。
	 * objectファイル内でmtllibが指定されている場合は、mtlファイルも読み込む。
	 * @param clazz 呼び出し元クラス（クラス名がキーとなる）
	 * @param strFilePath 読込むファイルパス（resource)
	 * @throws Exception 読込失敗時。
	 */
	public static void init(Class<?> clazz, String strFilePath) throws Exception {
		// The caller's fully qualified class name becomes the key, which create(Group) matches
		// only when the parent Group is an instance of that same class.
		init(clazz.getName(), strFilePath);
	}
	public static void init(String name, String strFilePath) throws Exception {
		final String strFaceName = "f";		// match string on line beginning in obj-file
		final String strVertexName = "v";		// match string on line beginning in obj-file
		final String strTexName = "vt";	// match string on line beginning in obj-file
		final String strNormal = "vn";		// match string on line beginning in .obj file
		final String strMatLib = "mtllib";
		final String strUseMat = "usemtl";
		final String strObject = "o";
		InputStreamReader isr = null;
		int nLine = 0;
		try {
			outputDebugInfo(1, "START ObjReader.init. strFilePath:" + strFilePath);

			// Directory of the obj file with its trailing slash, prefixed to the mtllib name so
			// the mtl is read from the same folder.
			int nPos = strFilePath.lastIndexOf("/");
			String fileBase;
			if (nPos == -1) {
				fileBase = "";
			} else {
				fileBase = strFilePath.substring(0, nPos + 1);
			}

			InputStream is=
					application.getClass().getResourceAsStream(strFilePath);

			if (is == null) {
				throw new IllegalStateException("File Not Found. filePath = " + strFilePath);
			}

			isr = new InputStreamReader(is);
			LineNumberReader br = new LineNumberReader(isr);
			String strLine;
			// Coordinates are collected as flat lists, three floats per point and per normal and
			// two per texture coordinate, which is the layout TriangleMesh takes.
			ArrayList<Float> lstPoints = new ArrayList<Float>();
			ArrayList<Float> lstTexCoord = new ArrayList<Float>();
			ArrayList<Float> lstNormal = new ArrayList<Float>();
			ArrayList<Object[]> lstObject = new ArrayList<Object[]>();
			// lstFaceSrc gathers the face indices of the current surface, lstSurface the finished
			// surfaces of the current object, and lstObject the finished objects.
			ArrayList<Integer> lstFaceSrc = new ArrayList<Integer>();
			ArrayList<Object[]> lstSurface = new ArrayList<Object[]>();
			// Number of indices per face vertex: 2 (vertex, texture) until a vertex with a normal
			// index is seen, then 3 for the rest of the file.
			int nCntPolygon = 2;
			HashMap<String, PhongMaterial> mapMat = null;
			String matName = null;
			String objectName = OBJECT_NAME_DEFAULT;

			// マルチメッシュ対応
			// 以下を行単位に行う
			// ■mtlファイル対応無し法
			//	１．lstFaceSrcに追加
			// ■mtlファイル対応有り法
			//	１．lstFaceSrcに追加
			//	２．lstSurfaceに追加
			//	３．lstFaceSrcをnewする
			// ★最終行以降での後処理
			// １．lstSurfaceに追加
			// ２．lstObjectに追加
			// ３．マップに lstObject追加

			for (;;) {
				nLine++;
				strLine = br.readLine();
				if (strLine == null) {
					// 最終行を過ぎた
					break;
				}

				// Tokens are split on spaces only, so a tab-separated line keeps its keyword
				// joined to its data and matches no case. Unhandled keywords such as #, g or s
				// fall through the checks and are ignored.
				StringTokenizer st = new StringTokenizer(strLine, " ");
				ArrayList<String> lst = new ArrayList<String>(5);
				while (st.hasMoreTokens()) {
					lst.add(st.nextToken());
				}

				if (lst.size() == 0) {
					continue;
				}

				// Negating both y and z is a half turn about the x axis, which turns OBJ's upward
				// y to suit JavaFX's downward y axis.
				if ((lst.get(0)).equals(strVertexName)) {
					// 頂点座標
					Float flt1 = Float.valueOf(lst.get(1));
					Float flt2 = Float.valueOf(lst.get(2));
					Float flt3 = Float.valueOf(lst.get(3));
					lstPoints.add(flt1);
					// Y座標の符号を反転する
					lstPoints.add(Float.valueOf(-flt2));
					// Z座標の符号を反転する
					lstPoints.add(Float.valueOf(-flt3));
					continue;
				}
				if ((lst.get(0)).equals(strTexName)) {
					// テクスチャ座標
					Float flt1 = Float.valueOf(lst.get(1));
					// The vertical texture coordinate only changes sign, so 0.25 becomes -0.25.
					Float flt2 = - Float.valueOf(lst.get(2));
					lstTexCoord.add(flt1);
					lstTexCoord.add(flt2);
					continue;
				}
				if ((lst.get(0)).equals(strNormal)) {
					// Normal座標
					Float flt1 = Float.valueOf(lst.get(1));
					Float flt2 = Float.valueOf(lst.get(2));
					Float flt3 = Float.valueOf(lst.get(3));
					lstNormal.add(flt1);
					// Y座標の符号を反転する
					lstNormal.add(Float.valueOf(-flt2));
					// Z座標の符号を反転する
					lstNormal.add(Float.valueOf(-flt3));
					continue;
				}

				// Fan triangulation: each pass emits the triangle formed by tokens 0, 1 and 2,
				// then removes token 1. For "f 1 2 3 4" that gives triangles (1,2,3) and (1,3,4);
				// a face with fewer than three vertices adds nothing.
				if ((lst.get(0)).equals(strFaceName)) {
					lst.remove(0);
					// ポリゴン生成（共通部）
					int nSrcParam = lst.size();
					while (nSrcParam >= 3) {
						// Index取得
						int[] n1= getFaces(lst.get(0));
						// The width is widened from the first vertex of each triangle only. Once
						// it is 3, every later vertex is read at n1[2], so each one must carry a
						// normal index.
						if (n1.length > nCntPolygon) {
							nCntPolygon = n1.length;
						}
						// Each vertex is written as point, then normal when present, then texture
						// index, the per-vertex order TriangleMesh uses for its face formats.
						lstFaceSrc.add(Integer.valueOf(n1[0]));
						if (nCntPolygon == 3) {
							// 法線番号を追加
							lstFaceSrc.add(Integer.valueOf(n1[2]));
						}
						lstFaceSrc.add(Integer.valueOf(n1[1]));
						n1= getFaces(lst.get(1));
						lstFaceSrc.add(Integer.valueOf(n1[0]));
						if (nCntPolygon == 3) {
							// 法線番号を追加
							lstFaceSrc.add(Integer.valueOf(n1[2]));
						}
						lstFaceSrc.add(Integer.valueOf(n1[1]));
						n1= getFaces(lst.get(2));
						lstFaceSrc.add(Integer.valueOf(n1[0]));
						if (nCntPolygon == 3) {
							// 法線番号を追加
							lstFaceSrc.add(Integer.valueOf(n1[2]));
						}
						lstFaceSrc.add(Integer.valueOf(n1[1]));

						nSrcParam--;
						lst.remove(1);
					}
					continue;
				}
				// Faces gathered so far are closed as a surface with the material that was active
				// for them, and the new name applies to the faces that follow. An empty list is
				// reused, so consecutive usemtl lines create no empty surface.
				if ((lst.get(0)).equals(strUseMat)) {
					// マテリアル切替え
					//////////////////////////////////
					// 購過済マテリアル適用 → Surface登録
					//////////////////////////////////
					Object[] pair = addCheckMaterial(lstFaceSrc, mapMat, matName);
					if (pair != null) {
						lstSurface.add(pair);
						lstFaceSrc = new ArrayList<Integer>();
					}
					matName = lst.get(1);
					continue;
				}
				// An o line closes the pending surface and the current object under its old name.
				// The material then resets, so the new object starts with none; faces before the
				// first o line belong to OBJECT_NAME_DEFAULT.
				if ((lst.get(0)).equals(strObject)) {
					//////////////////////////////////
					// 購過済マテリアル適用 → Surface登録
					//////////////////////////////////
					Object[] pair = addCheckMaterial(lstFaceSrc, mapMat, matName);
					if (pair != null) {
						lstSurface.add(pair);
						lstFaceSrc = new ArrayList<Integer>();
					}
					matName = null;	// マテリアルクリアー

					//////////////////////////////////
					// Object登録
					//////////////////////////////////
					Object[] pair2 = addObject(objectName, lstSurface);
					if (pair2 != null) {
						lstObject.add(pair2);
					}
					lstSurface = new ArrayList<Object[]>();
					objectName = lst.get(1);
					continue;
				}

				// A later mtllib replaces the earlier material map rather than merging with it,
				// and a missing mtl throws and aborts the whole load.
				if ((lst.get(0)).equals(strMatLib)) {
					// Mtlファイル読込
					mapMat = MaterialReader.getMaterials(fileBase + lst.get(1));
					continue;
				}
			}
			//////////////////////////////////
			// Surfaceオブジェクトを登録
			//////////////////////////////////
			Object[] pair = addCheckMaterial(lstFaceSrc, mapMat, matName);
			if (pair != null) {
				lstSurface.add(pair);
			}
			Object[] pair2 = addObject(objectName, lstSurface);
			if (pair2 != null) {
				lstObject.add(pair2);
			}
			// These entries are written only after parsing succeeds, so a failed load leaves any
			// earlier data under this key in place.
			mapObjects.put(name, lstObject);
			mapPoints.put(name, getFloats(lstPoints));
			mapTexs.put(name, getFloats(lstTexCoord));
			// Normals are kept only when the faces carry normal indices, so the vertex format that
			// create picks matches the face width.
			mapNormals.put(name, getFloats(nCntPolygon == 3 ? lstNormal : new ArrayList<Float>()));

			outputDebugInfo(1, "END ObjReader.init. strFilePath:" + strFilePath);

		} catch (Exception ex) {
			// Prints the counted line and rethrows; the finally block closes the reader in every
			// case.
			if (nLine > 0) {
				System.out.println("Error! row = : " + nLine);
			}
			throw ex;
		} finally {
			try {
				if (isr != null) {
					isr.close();
				}
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
	}

	/**
	 * Objectオブジェクトを追加する。有効データが無い場合は追加しない
	 *
	 * @param objectName Object名
	 * @param lstSurfaces Surfaceリスト
	 * @return Objectオブジェクト（汎用オブジェクトである）
	 */
	private static Object[] addObject(String objectName, ArrayList<Object[]> lstSurfaces) {
		// Objects with no surfaces are dropped, so an o line followed by no faces yields no Group
		// in create.
		if (lstSurfaces.size() > 0) {
			Object[] pair2 = new Object[2];
			pair2[0] = objectName;
			pair2[1] = lstSurfaces;
			return pair2;
		} else {
			return null;
		}
	}
	/**
	 * Surfaceオブジェクトを生成する。有効データが無い場合は生成しない
	 *
	 * @param lstSurface Index情報リスト
	 * @param mapMat マテリアル情報マップ
	 * @param matName 適用するマテリアル名
	 * @return Surfaceオブジェクト。有効データが無い場合はnull。
	 */
	private static Object[] addCheckMaterial(ArrayList<Integer> lstSurface, HashMap<String, PhongMaterial> mapMat, String matName) {
		if (lstSurface.size() > 0) {
			return createMaterial(lstSurface, mapMat, matName);
		} else {
			return null;
		}
	}

	/**
	 * Surfaceオブジェクトを生成する。
	 *
	 * @param lstSurface Index情報リスト
	 * @param mapMat マテリアル情報マップ
	 * @param matName 適用するマテリアル名
	 * @return Surfaceオブジェクト
	 */
	private static Object[] createMaterial(ArrayList<Integer> lstSurface, HashMap<String, PhongMaterial> mapMat, String matName) {
		outputDebugInfo(2, "START createMaterial.");
		PhongMaterial mat = null;
		Object[] pair =new Object[2];
		int nSurface[] = getInts(lstSurface);
		outputDebugInfo(2, "intFaces：" + nSurface.length);
		// When there is no mtllib or no usemtl, or the name is missing from the map, mat stays
		// null and create leaves the MeshView's default material.
		if (matName != null && mapMat != null) {
			mat = mapMat.get(matName);
			outputDebugInfo(2, "マテリアル適用 usemtl：" + matName);
		}
		pair[0] = nSurface;
		pair[1] = mat;
		outputDebugInfo(2, "END createMaterial.");
		return pair;
	}
	/**
	 * 頂点番号 / テクスチャ座標番号 / 法線番号 （/は無い場合もある）を分かつ。
	 *
	 * @param strPoint 頂点の文字列データ
	 * @return 頂点番号要素数2or3のint配列
	 */
	private static int[] getFaces(String strPoint) {
		// Converts 1-based OBJ indices to 0-based ones: "5" gives [4, 0], "5/2" gives [4, 1],
		// "5//3" gives [4, 0, 2], "5/2/3" gives [4, 1, 2], and "5/2/" gives [4, 1, 0]. A missing
		// texture index becomes 0, pointing at the first texture coordinate or at TEXCOORDS_DUMMY.
		int nVertex = -1;
		int nTex = -1;
		int nNormal = -1;
		// 第1/第2/第3
		int n1st = strPoint.indexOf("/");
		int n2nd = -1;
		int n3rd = -1;
		if (n1st != -1) {
			nVertex = Integer.valueOf(strPoint.substring(0, n1st)).intValue() - 1;
		} else {
			nVertex = Integer.valueOf(strPoint).intValue() - 1;
		}
		if (n1st != -1) {
			n2nd = strPoint.indexOf("/", n1st + 1);
			if (n1st + 1 == n2nd) {
				nTex = 0;
			} else if (n2nd != -1) {
				nTex = Integer.valueOf(strPoint.substring(n1st + 1, n2nd)).intValue() - 1;
			} else {
				nTex = Integer.valueOf(strPoint.substring(n1st + 1)).intValue() - 1;
			}
			if (n2nd != -1) {
				if (n2nd + 1 == strPoint.length()) {
					nNormal = 0;
				} else {
					nNormal = Integer.valueOf(strPoint.substring(n2nd + 1)).intValue() - 1;
				}
			}
		} else {
			nTex = 0;
		}

		outputDebugInfo(3, "v :" + nVertex + " / vt:" + nTex + " / vn:" + nNormal);

		int[] nRet = null;

		// The array length tells init whether this vertex carried a normal index.
		if (nNormal == -1) {
			// 法線に未定義
			nRet = new int[2];
			nRet[0] = nVertex;
			nRet[1] = nTex;
		} else {
			// 法線に定義あり
			nRet = new int[3];
			nRet[0] = nVertex;
			nRet[1] = nTex;
			nRet[2] = nNormal;
		}

		return nRet;
	}
	/**
	 * 3Dオブジェクトを生成し、指定Nodeにadd()する。
	 * @param nodeParent addされる予定のNode。どのようなNodeでも良い。
	 * @return ObjectNameに対応するNodeのリスト。名前が無いオブジェクトの場合はOBJECT_NAME_DEFAULTがキーとなる。
	 */
	public static HashMap<String, Group> create(Group nodeParent) {
		// Keys by the parent's class name, which matches data loaded by init(Class) with that same
		// class.
		return create(nodeParent, nodeParent.getClass().getName());
	}

	/**
	 * 3Dオブジェクトを生成し、指定Nodeにadd()する。
	 *
	 * @param nodeParent addされる予定のNode。どのようなNodeでも良い。
	 * @param name init()と同じ引数を設定すること。
	 * @return ObjectNameに対応するNodeのリスト。名前が無いオブジェクトの場合はOBJECT_NAME_DEFAULTがキーとなる。
	 */
	public static HashMap<String, Group> create(Group nodeParent, String name) {
		outputDebugInfo(1, "START ObjReader.create. " + nodeParent);
		//////////////////////////////////
		// オブジェクトデータ取得
		//////////////////////////////////
		ArrayList<Object[]> lstObject = mapObjects.get(name);
		float[] points = mapPoints.get(name);
		float[] texs = mapTexs.get(name);
		float[] normals = mapNormals.get(name);

		int nObject = lstObject.size();

		outputDebugInfo(2, "スプライトデータ取得ＯＫ？ " + (nObject > 0 ? "ＯＫ！" : "ＮＧ！"));

		HashMap<String, Group> mapNode = new HashMap<String, Group>(nObject);

		for (int nObjectIdx=0; nObjectIdx < nObject; nObjectIdx++) {
			Object[] pairObject = lstObject.get(nObjectIdx);

			//////////////////////////////////
			// オブジェクト名を取得
			//////////////////////////////////
			String objectName = (String)pairObject[0];

			//////////////////////////////////
			// オブジェクト生成
			//////////////////////////////////
			Group parent = new Group();
			nodeParent.getChildren().add(parent);
			// When two objects share a name, only the last Group stays in this map, but every
			// Group is still added to nodeParent.
			mapNode.put(objectName, parent);

			//////////////////////////////////
			// オブジェクトからサーフェース単位の情報を取り出す
			//////////////////////////////////
			ArrayList<Object[]> lstSurfaces = (ArrayList<Object[]>)pairObject[1];

			//////////////////////////////////
			// サーフェース単位に処理する
			//////////////////////////////////
			int nSurfaces = lstSurfaces.size();

			outputDebugInfo(2, "マテリアル一覧取得ＯＫ？ " + (nSurfaces > 0 ? "ＯＫ！" : "ＮＧ！"));

			for (int nSurfaceIdx=0; nSurfaceIdx < nSurfaces; nSurfaceIdx++) {
				Object[] pairSurface = lstSurfaces.get(nSurfaceIdx);
				//////////////////////////////////
				// オブジェクトからマテリアル単位の情報を取り出す
				//////////////////////////////////

				int[] nFaces = (int[])pairSurface[0];
				PhongMaterial mat = (PhongMaterial)pairSurface[1];

				//////////////////////////////////
				// メッシュ登録
				//////////////////////////////////
				MeshView mesh = new MeshView();
				// Every surface's mesh gets the whole point, normal and texture arrays and differs
				// only in its face indices, so faces keep the numbering used across the whole
				// file.
				TriangleMesh trgmesh = new TriangleMesh();
				// In this format each triangle takes 9 face ints; in POINT_TEXCOORD it takes 6.
				if (normals != null && normals.length > 0) {
					trgmesh.setVertexFormat(VertexFormat.POINT_NORMAL_TEXCOORD);
					trgmesh.getNormals().addAll(normals);
				} else {
					trgmesh.setVertexFormat(VertexFormat.POINT_TEXCOORD);
					// 法線が無いのでCULL無しとする。
					mesh.setCullFace(CullFace.NONE);

				}
				trgmesh.getPoints().addAll(points);
				if (texs != null && texs.length > 0) {
					trgmesh.getTexCoords().addAll(texs);
				} else {
					// オブジェクトファイル内に定義が無い場合は、ダミーを設定する。
					trgmesh.getTexCoords().addAll(TEXCOORDS_DUMMY);
				}

				trgmesh.getFaces().addAll(nFaces);

				mesh.setMesh(trgmesh);

				//////////////////////////////////
				// マテリアル登録
				//////////////////////////////////
				if (mat != null) {
					mesh.setMaterial(mat);
					outputDebugInfo(2, "マテリアル登録 " + mat);
				}

				//////////////////////////////////
				// 3dオブジェクトに登録
				//////////////////////////////////
				parent.getChildren().add(mesh);
			}
		}
		outputDebugInfo(1, "END ObjReader.create. " + nodeParent);
		return mapNode;
	}
	/**
	 * Floatのリストを配列に変換する。
	 *
	 * @param lst Float型のリスト
	 * @return float型のスカラー配列
	 */
	private static float[] getFloats(ArrayList<Float> lst) {
		int nSize = lst.size();
		float[] aryFloat = new float[nSize];
		for (int i=0; i<nSize; i++) {
			aryFloat[i] = lst.get(i).floatValue();
		}
		return aryFloat;
	}
	/**
	 * Integerのリストを配列に変換する。
	 *
	 * @param lst Integer型のリスト
	 * @return int型のスカラー配列
	 */
	private static int[] getInts(ArrayList<Integer> lst) {
		int nSize = lst.size();
		int[] aryInt = new int[nSize];
		for (int i=0; i<nSize; i++) {
			aryInt[i] = lst.get(i).intValue();
		}
		return aryInt;
	}
	/**
	 * Prints only when the level is at or below lvlDebug; with lvlDebug at 0, nothing in this
	 * class prints.
	 */
	private static void outputDebugInfo(int nDebugLevel, String strInfo) {
		if (nDebugLevel <= lvlDebug) {
			System.out.println(strInfo);
		}
	}
}
