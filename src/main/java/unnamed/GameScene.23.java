package unnamed;

import java.io.DataInputStream;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.Transform;

public final class GameScene {

	public GameEngine engine;
	public int status;
	public Image background2;
	public boolean initialized = false;
	public boolean suspended = false;
	public boolean needsRedraw;
	public int progress;
	public SpriteSheet dataStore;
	public int activeSlot;
	public int activeSlotB;
	public int startSlot;
	public int prevSlot;
	public int selection;
	public int target;
	public int delayFrames;
	public int frameCount2;
	public int fadeStep = 0;
	public int fadeDirection = 1;
	public FrameTable actor;
	public int timeout = 400;
	public long startTime;
	public int elapsed = 0;
	public float angle = 180.0F;
	public DataInputStream input;
	public int[] offsets;
	public static final int[] THRESHOLDS = {6, 8, 12, 18, 26};
	public int[] slotValues = new int[12];
	public int[] slotTargets = new int[12];
	public int[] slotCounts = new int[12];
	public int[] slotTimers = new int[12];
	public boolean[] slotActive = new boolean[12];
	public int[] corners = new int[4];
	public int[] table;
	public int[] positionsX = new int[2];
	public int[] positionsY = new int[2];
	public int[] targetsX = new int[2];
	public int[] targetsY = new int[2];
	public int selectedIndex = -1;
	public int[] sequence;
	public int[] sequenceTimes;
	public int[] totals = new int[2];
	public static final int LAYOUT_TOP;
	public static final int LAYOUT_LEFT;
	public static final int LAYOUT_WIDTH;
	public static final int LAYOUT_HEIGHT;
	public static final int LAYOUT_GAP;
	public static final int LAYOUT_MARGIN;
	public int hoverIndex = -1;
	public int[] pairIndex = new int[2];
	public static int originX;
	public static int originY;
	public static int[] columnX;
	public static int columnCount;
	public Image[] portraits = new Image[2];
	public Image[] icons = new Image[2];
	public int[] iconX = new int[2];
	public int[] iconY = new int[2];
	public int bonus;
	public int hudOffset;
	public int bannerHeight;
	public boolean showDetails = false;
	public int[] moveX = new int[2];
	public int[] moveY = new int[2];
	public int[] moveSpeed = new int[2];
	public int[] moveTimer = new int[2];
	public boolean[] moving = new boolean[2];
	public boolean[] blocked = new boolean[2];
	public boolean[] finished = new boolean[2];
	public static int stepSize;
	public Group rootGroup;
	public Mesh leftMesh;
	public Mesh rightMesh;
	public Mesh armMesh;
	public Mesh ballMesh;
	public Mesh effectMeshA;
	public Mesh effectMeshB;
	public Mesh boardMesh;
	public Mesh logoMesh;
	public Mesh floorMesh;
	public int frameLimit;
	public int cameraIndex;
	public int cameraPreset = 0;
	public Mesh[] carMeshes;
	public Mesh currentMesh;
	public Mesh[] meshes;
	public Image overlayImage;
	public Mesh[] characterMeshes;
	public Mesh[] animatedMeshes;
	public Group sceneRoot = new Group();
	public Camera camera = new Camera();
	public Camera camera2 = new Camera();
	public boolean cameraLocked;
	public Transform transform;
	public Transform sceneTransform;
	public int cameraAngle = 0;
	public int cameraDistance = 48;
	public Graphics3D g3d = Graphics3D.getInstance();
	public Background background = new Background();
	public MeshAnimator animator;
	public int currentPage = 0;
	public int pageCount = 1;
	public int defaultOption = GameEngine.getDefaultOption();
	public int currentOption = defaultOption;
	public int[] optionValues;
	public int optionIndex;
	public boolean optionChanged;
	public boolean optionSaved;
	public int soundLevel = 83;
	public int[] markerPosition = new int[2];
	public int markerFrame;
	public long lastTick;
	public Mesh gridMesh = null;
	public Font font;
	public int subIndex;
	public int altCode;
	public Object[] slots;
	private int savedSlotF;
	private int cursorValue;
	private boolean isCachedButNotLoaded;
	public short[] menuFrames = new short[14];
	public short[] menuDurations = new short[14];
	public boolean paused = false;
	public static int bottomMargin;
	public int activeSaveSlot;
	public short[] drawFrames = new short[14];
	public int gameState = 0;
	public int keyRepeat = 0;
	public Object loadTarget;
	public Group effectGroup;
	public int lastValue = 0;
	public boolean hasPending;
	public boolean hasSave;

	// Runs one step of the font and table loading, selected by fadeStep.
	private void runLoadStep() {
		this.fadeDirection = 13;
		if (this.fadeStep == 0) {
			this.actor = new FrameTable(this.engine.getString(12));
		} else if (this.fadeStep == 1) {
			this.font = new Font(this.actor);
			this.font.enabled = false;
			this.font.animated = false;
		} else if (this.fadeStep == 2) {
			this.dataStore.load(this.engine.getString(11), this.actor);
			short[] array = new short[this.dataStore.weightCount];
			this.dataStore.setWeights(array);
			this.actor = null;
		} else if (this.fadeStep == 3) {
			this.font.images = (Image[]) (Image[]) this.dataStore
					.renderImage((byte) 2);
			this.dataStore.clear();
		} else if (this.fadeStep == 4) {
			this.loadRecord();
		} else if (this.fadeStep == 5) {
			this.selectVariant(this.keyRepeat);
		} else if (this.fadeStep == 6) {
			this.loadTableFile(this.engine.getString(13));
		} else if (this.fadeStep == 7) {
			this.loadData(this.engine.getString(10));
		}
		
	}

	private void prepareResources() {
		this.clearScene();
		this.releaseTexture(5);
		this.releaseTexture(0);
		this.releaseTexture(1);
		System.gc();
		this.engine.loadResource(98);
		if (!this.hasTexture(2)) {
			this.applyPalette();
		}

		if (!this.hasTexture(3)) {
			this.loadVariantMeshes();
			this.loadOverlayMeshes();
		}

	}

	private void finishLoad() {
		this.clearScene();
		this.releaseTexture(2);
		this.releaseTexture(3);
		System.gc();
		this.updateSlotPositions();
		if (this.prevSlot != this.activeSlot && this.cursorValue < 0
				&& this.altCode != 548 && this.altCode != 350) {
			this.releaseTexture(0);
		}

		this.loadHudMesh();
	}

	private void selectVariant(int key) {
		this.keyRepeat = key;
		this.engine.loadPacked(this.engine.getString(62 + this.keyRepeat));
	}

	private void loadVariantMesh(int idx) {
		this.loadResource2(this.engine.getString(56 + idx));
	}

	// Runs one step of the main scene loading, selected by fadeStep; failures are ignored.
	private void runLoadTask() {

		try {
			if (this.fadeStep == 0) {
				this.releaseImages();
			} else if (this.fadeStep == 1) {
			} else if (this.fadeStep == 2) {
				this.loadLevelTable();
			} else if (this.fadeStep == 3) {
				this.input = this.openResource(this.engine.getString(8));
			} else if (this.fadeStep == 4) {
				this.allocState();
			} else if (this.fadeStep == 5) {
				this.readTableC(this.input);
				this.readTableB(this.input);
			} else if (this.fadeStep == 6) {
				this.readTableD(this.input);
			} else if (this.fadeStep == 7) {
				this.readPrimaryTables(this.input);

				try {
					this.input.close();
				} catch (Exception e) {
				}

				this.input = null;
				this.engine.loadResource(159);

				
			} else if (this.fadeStep == 8) {
				this.loadResource(this.engine.getString(14));
			} else if (this.fadeStep == 9) {
				this.animator = new MeshAnimator(this, this.engine.getString(0), 2);
			} else if (this.fadeStep == 10) {
				this.loadData2(this.engine.getString(29));
			} else if (this.fadeStep == 11) {
				this.loadRecordBuffer();
			} else if (this.fadeStep == 12) {
				this.createBuffers();
			} else if (this.fadeStep == 13) {
			} else if (this.fadeStep == 14) {
				if (!this.isCachedButNotLoaded) {
					this.delayFrames = GameEngine
							.randomBelow(5);
				}

				this.loadCharacterMeshes();
			} else if (this.fadeStep == 15) {
				this.loadEffectMeshes();
			} else if (this.fadeStep == 16) {
				this.loadGroupMesh();
			} else if (this.fadeStep == 17) {
				this.loadArmMesh(0);
			} else if (this.fadeStep == 18) {
				this.loadArmMesh(1);
			} else if (this.fadeStep == 19) {
				this.rootGroup = (Group) ((Object3D[]) this.engine
						.getResource(43))[0];
				this.engine.releaseResource(43);
			} else if (this.fadeStep == 20) {
				FixedMath.copyAnimations(this.rootGroup,
						(Group) ((SkinnedMesh) this.leftMesh).getSkeleton()
								.getChild(0), new AnimationController());
			} else if (this.fadeStep == 21) {
				FixedMath.copyAnimations(this.rootGroup,
						(Group) ((SkinnedMesh) this.rightMesh)
								.getSkeleton().getChild(0),
						new AnimationController());
				this.rootGroup = null;
			} else if (this.fadeStep == 22) {
				this.loadBoundsMesh();
			} else if (this.fadeStep == 23) {
				this.loadTurretMeshes();
			} else if (this.fadeStep == 24) {
				this.loadBackdropMeshes();
			} else if (this.fadeStep == 25) {
				this.loadVariantMesh(this.keyRepeat);
			} else if (this.fadeStep == 26) {
				this.loadRecord();
			} else if (this.fadeStep == 27) {
				this.loadImages();
			}
		} catch (Throwable throwable) {
		}
	}

	private static void releaseAll() {
		freeMemory();
	}

	private void onStageStart() {
		if (this.fadeStep == 0) {
			this.clearScene();
			this.releaseTexture(2);
			this.releaseTexture(3);
		} else if (this.fadeStep == 1) {
		} else if (this.fadeStep == 2) {
		} else if (this.fadeStep == 3) {
			this.activeSlot = this.cursorValue;
			this.loadTextures();
		} else if (this.fadeStep == 4) {
			this.releaseTexture(0);
			if (this.cursorValue <= -1) {
				this.loadTable(this.startSlot, 0);
				this.applyTable(this.startSlot, 0);
			}
		}

	}

	private void onStageUpdate() {
		if (this.fadeStep == 0) {
			this.clearScene();
			this.releaseTexture(2);
			this.releaseTexture(3);
			this.releaseTexture(5);
		} else if (this.fadeStep == 1) {
		} else if (this.fadeStep == 2) {
		} else if (this.fadeStep == 3) {
		} else if (this.fadeStep == 4) {
		} else if (this.fadeStep == 5) {
			this.loadTextures();
		} else if (this.fadeStep == 6) {
			this.loadTable(this.activeSlot, 0);
		} else if (this.fadeStep == 7) {
			this.applyTable(this.activeSlot, 0);
		} else if (this.fadeStep == 8) {
			this.loadTable(this.activeSlotB, 1);
		} else if (this.fadeStep == 9) {
			this.applyTable(this.activeSlotB, 1);
		} else if (this.fadeStep == 10) {
			if (this.savedSlotF == 0) {
				this.loadHudMesh();
			} else {
				this.loadVariantMeshes();
			}
		} else if (this.fadeStep == 11) {
			if (this.savedSlotF != 0) {
				this.applyPalette();
			}
		} else if (this.fadeStep == 12) {
			if (this.savedSlotF != 0) {
				this.loadOverlayMeshes();
			}
		} else if (this.fadeStep == 13) {
			this.loadMenuImages();
		}
	}

	private void onStageFinish() {
		if (this.fadeStep == 0) {
		} else if (this.fadeStep == 1) {
		} else if (this.fadeStep == 2) {
		} else if (this.fadeStep == 3) {
			this.stopCurrentSound();
			this.unloadSounds();
			this.closeSounds();
		} else if (this.fadeStep == 4) {
		} else if (this.fadeStep == 5) {
			this.engine.loadResource(159);
		} else if (this.fadeStep == 6) {
			this.loadTextures();
		} else if (this.fadeStep == 7) {
			this.loadTable(this.activeSlot, 0);
		} else if (this.fadeStep == 8) {
			this.applyTable(this.activeSlot, 0);
		} else if (this.fadeStep == 9) {
			this.loadTable(this.activeSlotB, 1);
		} else if (this.fadeStep == 10) {
			this.applyTable(this.activeSlotB, 1);
		} else if (this.fadeStep == 11) {
		} else if (this.fadeStep == 12) {
		} else if (this.fadeStep == 13) {
		} else if (this.fadeStep == 14) {
			this.loadVariantMeshes();
		} else if (this.fadeStep == 15) {
			this.loadOverlayMeshes();
		} else if (this.fadeStep == 16) {
			this.applyPalette();
		} else if (this.fadeStep == 17) {
		} else if (this.fadeStep == 18) {
			this.loadMenuImages();
		}
	}

	private void loadArmMesh(int slot) {
		this.ensureOverlayMeshes();
		if ((slot != 0 || this.leftMesh == null)
				&& (slot != 1 || this.rightMesh == null)) {
			Mesh meshResource = this.loadMesh(44);
			this.engine.releaseResource(44);
			if (slot == 0) {
				this.leftMesh = meshResource;
			} else if (slot == 1) {
				this.rightMesh = meshResource;
			}
		}
	}

	private void loadTextures() {
		this.dataStore.clear();
		this.dataStore.load(this.engine.getString(39), new FrameTable(this.engine
						.getString(40)));
	}

	private void loadTable(int slot, int direction) {
		if (direction == 0) {
			this.menuFrames = this.readShortTable(slot);
		} else {
			this.menuDurations = this.readShortTable(slot);
		}

		this.dataStore
				.setWeights(direction == 0 ? this.menuFrames
						: this.menuDurations);
	}

	private void applyTable(int slot, int dir) {
		Object texture = this.dataStore.renderFlipped((byte) 1);
		int textureId = dir == 0 ? 0 : 1;
		this.loadTexture(textureId, texture, true);
		this.applyBlendToMesh(dir == 0 ? this.leftMesh : this.rightMesh,
				textureId, 68);
		this
				.applyBlendToMesh(dir == 0 ? this.boardMesh : this.logoMesh,
						textureId, 68);
		if (dir == 0) {
			this.prevSlot = slot;
		}
	}

	private void loadBoundsMesh() {
		this.releaseTexture(5);
		if (this.ballMesh == null) {
			this.ballMesh = this.loadMesh(48);
		}
	}

	private void ensureOverlayMeshes() {
		if (this.boardMesh == null || this.logoMesh == null) {
			this.boardMesh = this.loadMesh(109);
			this.engine.releaseResource(109);
			this.logoMesh = this.loadMesh(109);
		}

	}

	private void loadBackdropMeshes() {
		this.effectMeshA = this.loadMesh(25);
		this.effectMeshB = this.loadMesh(26);
	}

	private void onPhaseChange(int slot) {
		if (this.gameState == 1) {
			this.unloadBackground();
		} else if (slot == 2) {
		} else if (this.gameState == 3) {
			this.resetScene();
		} else if (this.gameState == 4) {
		} else if (this.gameState == 5) {
			this.resetSceneOnce();
		} else if (this.gameState == 6) {
			this.resetAndExit();
		}
	}

	private void unloadBackground() {
		this.background2 = null;
		this.engine.releaseResource(30);
	}

	private void resetScene() {
		this.clearScene();
		this.releaseImages();
		this.clearScene();
	}

	private void resetSceneOnce() {
		this.clearScene();
	}

	private void resetAndExit() {
		this.clearScene();
		freeMemory();
	}

	private void loadHudMesh() {
		if (!this.hasTexture(5)) {
			this.loadTarget = this.loadShaderData(163, 164);
			this.loadTexture(5, this.loadTarget, false);
			this.applyBlendToMesh(this.ballMesh, 5, 68);
		}
	}

	private void loadTurretMeshes() {
		for (int i = 0; i < 3; ++i) {
			this.meshes[i] = this.loadMesh(35 + i);
		}

	}

	private void loadEffectMeshes() {
		if (this.animatedMeshes == null) {
			this.animatedMeshes = new Mesh[8];

			for (int i = 0; i < 8; ++i) {
				this.animatedMeshes[i] = this.loadMesh(116 + i);
			}

		}
	}

	// Rebuilds texture slot 2 for the current variant and reapplies it to the scene meshes.
	private void applyPalette() {
		if (this.delayFrames != this.frameCount2) {
			this.releaseTexture(2);
			this.frameCount2 = this.delayFrames;
			this.dataStore.clear();
			this.dataStore.load(this.engine.getString(41), new FrameTable(this.engine.getString(42)));
			short[] array = new short[this.dataStore.weightCount];
			if (this.delayFrames == 0) {
				array[0] = 0;
				array[1] = 0;
				array[2] = 0;
				array[3] = 0;
				array[4] = 0;
				array[5] = 0;
				array[6] = 1;
			} else if (this.delayFrames == 1) {
				array[0] = 0;
				array[1] = 256;
				array[2] = 256;
				array[3] = 1;
				array[4] = 1;
				array[5] = 1;
				array[6] = 0;
			} else if (this.delayFrames == 2) {
				array[0] = 0;
				array[1] = 256;
				array[2] = 512;
				array[3] = 0;
				array[4] = 1;
				array[5] = 2;
				array[6] = 1;
			} else if (this.delayFrames == 3) {
				array[0] = 0;
				array[1] = 0;
				array[2] = 768;
				array[3] = 0;
				array[4] = 0;
				array[5] = 3;
				array[6] = 2;
			} else if (this.delayFrames == 4) {
				array[0] = 0;
				array[1] = 0;
				array[2] = 1024;
				array[3] = 0;
				array[4] = 1;
				array[5] = 4;
				array[6] = 1;
			} else if (this.delayFrames == 5) {
				array[0] = 0;
				array[1] = 256;
				array[2] = 1280;
				array[3] = 0;
				array[4] = 1;
				array[5] = 0;
				array[6] = 1;
			} else if (this.delayFrames == 6) {
				array[0] = 0;
				array[1] = 256;
				array[2] = 1536;
				array[3] = 0;
				array[4] = 0;
				array[5] = 0;
				array[6] = 0;
			} else if (this.delayFrames == 7) {
				array[0] = 0;
				array[1] = 0;
				array[2] = 1792;
				array[3] = 0;
				array[4] = 0;
				array[5] = 0;
				array[6] = 1;
			} else if (this.delayFrames == 8) {
				array[0] = 0;
				array[1] = 0;
				array[2] = 2048;
				array[3] = 0;
				array[4] = 0;
				array[5] = 0;
				array[6] = 0;
			}

			this.dataStore.setWeights(array);
			this.overlayImage = (Image) this.dataStore
					.renderFlipped((byte) 1);
			Image texture = this.overlayImage;
			this.dataStore.clear();
			this.loadTexture(2, texture, true);

			for (int i = 0; i < 3; ++i) {
				this.applyBlendToMesh(this.meshes[i], 2, 68);
			}

			this.applyBlendToMesh(this.effectMeshB, 2, 65);
			this.applyBlendToMesh(this.effectMeshA, 2, 68);

			for (int i = 0; i < 8; ++i) {
				this.applyBlendToMesh(this.animatedMeshes[i], 2, 68);
			}

			this.applyBlendToMesh(this.floorMesh, 2, 68);
			this.applyBlendToMesh(this.gridMesh, 2, 65);
			this.applyBlendToGroup(this.effectGroup, 2, 65);

			for (int i = 0; i < 8; ++i) {
				if (this.characterMeshes[i] != null) {
					this.applyBlendToMesh(this.characterMeshes[i], 2, 68);
				}
			}

		}
	}

	private void loadOverlayMeshes() {
		Object texture = null;
		texture = this.engine.getResource(162);
		this.dataStore.clear();
		this.loadTexture(3, texture, true);

		for (int i = 0; i < this.frameLimit; ++i) {
			this.applyBlendToMesh(this.carMeshes[i], 3, 68);
		}

		if (this.currentMesh != null) {
			this.applyBlendToMesh(this.currentMesh, 3, 66);
		}

		this.applyBlendToMesh(this.armMesh, 3, 68);
	}

	private Object loadShaderData(int mshIndex, int txtIndex) {
		this.actor = new FrameTable(this.engine.getString(txtIndex));
		this.dataStore.load(this.engine.getString(mshIndex), this.actor);
		short[] array = new short[this.dataStore.weightCount];
		this.dataStore.setWeights(array);
		Object renderFlipped = this.dataStore.renderFlipped((byte) 1);
		this.dataStore.clear();
		this.actor = null;
		return renderFlipped;
	}

	private void loadGroupMesh() {
		if (this.effectGroup == null) {
			try {
				this.effectGroup = (Group) ((Object3D[]) this.engine
						.getResource(71))[0];
			} catch (Exception exception) {
			}
		}

	}

	private Mesh loadMesh(int meshId) {
		return (Mesh) ((Object3D[]) this.engine.getResource(meshId))[0];
	}

	private void loadCharacterMeshes() {
		this.releaseTexture(3);
		this.characterMeshes = new Mesh[8];

		for (int i = 0; i < 8; ++i) {
			this.characterMeshes[i] = this.loadMesh(16 + i);
		}

		this.gridMesh = this.loadMesh(69);
		this.floorMesh = this.loadMesh(33);
	}

	private void loadVariantMeshes() {
		this.releaseTexture(3);
		this.carMeshes = null;
		this.currentMesh = null;
		this.cameraPreset = 0;
		this.cameraIndex = 0;
		this.frameLimit = 0;
		if (this.delayFrames == 1) {
			this.loadMeshRange(174, 176);
			this.armMesh = this.loadMesh(177);
		} else if (this.delayFrames == 2) {
			this.loadMeshRange(168, 170);
			this.armMesh = this.loadMesh(177);
		} else if (this.delayFrames == 3) {
			this.loadMeshRange(105, 107);
			this.armMesh = this.loadMesh(108);
		} else if (this.delayFrames == 4) {
			this.loadMeshRange(100, 102);
			this.currentMesh = this.loadMesh(104);
			this.armMesh = this.loadMesh(103);
		} else {
			if (this.delayFrames == 0) {
				this.loadMeshRange(171, 173);
			} else {
				this.loadMeshRange(178, 180);
			}

			this.armMesh = this.loadMesh(177);
		}

	}

	// Loads the meshes strictly between start and end.
	private void loadMeshRange(int start, int end) {
		this.frameLimit = end - start - 1;
		this.carMeshes = new Mesh[this.frameLimit];

		for (int index = start + 1; index < end; ++index) {
			this.carMeshes[index - start - 1] = this.loadMesh(index);
		}

	}

	private void setCameraFov(int preset) {
		if (preset == 0) {
			this.camera.setPerspective(
					95.0F,
					(float) GameEngine.screenWidth
							/ (float) GameEngine.screenHeight, 1.0F, 1000.0F);
			this.camera2.setPerspective(
					95.0F,
					(float) GameEngine.screenWidth
							/ (float) GameEngine.screenHeight, 1.0F, 1000.0F);
		} else if (preset == 1) {
			this.camera.setPerspective(
					50.0F,
					(float) GameEngine.screenWidth
							/ (float) GameEngine.screenHeight, 1.0F, 1000.0F);
			this.camera2.setPerspective(
					50.0F,
					(float) GameEngine.screenWidth
							/ (float) GameEngine.screenHeight, 1.0F, 1000.0F);
		} else if (preset == 2) {
			this.camera.setPerspective(
					50.0F,
					(float) GameEngine.screenWidth
							/ (float) GameEngine.screenHeight, 1.0F, 1000.0F);
			this.camera2.setPerspective(
					50.0F,
					(float) GameEngine.screenWidth
							/ (float) GameEngine.screenHeight, 1.0F, 1000.0F);
		} else if (preset == 3) {
			if (this.paused) {
				this.camera.setPerspective(
						40.0F,
						(float) GameEngine.screenWidth
								/ (float) (GameEngine.screenHeight - (this.bonus
										+ this.hudOffset + GameScene.bottomMargin)),
						1.0F, 1000.0F);
				this.camera2.setPerspective(
						40.0F,
						(float) GameEngine.screenWidth
								/ (float) (GameEngine.screenHeight - (this.bonus
										+ this.hudOffset + GameScene.bottomMargin)),
						1.0F, 1000.0F);
			} else {
				this.camera.setPerspective(
						40.0F,
						(float) GameEngine.screenWidth
								/ (float) (GameEngine.screenHeight - (this.bonus
										+ this.hudOffset + this.bannerHeight)),
						1.0F, 1000.0F);
				this.camera2.setPerspective(
						40.0F,
						(float) GameEngine.screenWidth
								/ (float) (GameEngine.screenHeight - (this.bonus
										+ this.hudOffset + this.bannerHeight)),
						1.0F, 1000.0F);
			}
		}

	}

	private void configureStage(int stage, int prevState) {
		if (!this.dataStore.loaded) {
			this.actor = new FrameTable(this.engine.getString(40));
			this.dataStore.load(this.engine.getString(39), this.actor);
		}

		int localCounter = 0;
		int slot = 0;
		int lowSlot = 0;
		int highBit = -1;
		int lowBit = -1;
		this.hasPending = false;
		this.hasSave = false;
		if (stage == 0) {
			highBit = 544;
			lowBit = 546;
			if (prevState == 0) {
				slot = 1;
				lowSlot = 0;
			} else if (prevState == 1) {
				slot = 2;
				lowSlot = 2;
			} else if (prevState == 2) {
				slot = 3;
				lowSlot = 3;
			} else if (prevState == 3) {
				slot = 9;
				lowSlot = -1;
			}
		} else if (stage == 1) {
			highBit = 551;
			lowBit = 553;
			if (prevState == 0) {
				slot = 7;
				lowSlot = 7;
			} else if (prevState == 1) {
				slot = 5;
				lowSlot = 5;
			} else if (prevState == 2) {
				slot = 4;
				lowSlot = 4;
			} else if (prevState == 3) {
				slot = 6;
				lowSlot = 6;
			} else if (prevState == 5) {
				slot = 11;
				lowSlot = 11;
			} else if (prevState == 4) {
				slot = 8;
				lowSlot = 8;
			}
		}

		if (slot >= 0) {
			this.setEnabledBit(highBit, true);
			localCounter = this.getStatHigh(this.activeSaveSlot, slot);
			this.slots[60] = this.toPaddedBytes(localCounter);
		} else {
			this.hasPending = true;
			this.setEnabledBit(highBit, false);
			this.slots[60] = this.toPaddedBytes(0);
			this.subIndex = 1;
		}

		if (localCounter == 0
				&& (stage == 1
						&& (prevState == 4 || prevState == 3 || prevState == 1 || prevState == 0) || stage == 0
						&& (prevState == 1 || prevState == 2))) {
			lowSlot = -1;
		}

		if ((this.drawFrames[7] & 0xFF00) != 0 && prevState == 1 && stage == 0) {
			this.hasPending = true;
		}

		if (lowSlot >= 0) {
			this.setEnabledBit(lowBit, true);
			int lowStat = this.getStatLow(this.activeSaveSlot, lowSlot);
			this.lastValue = this.dataStore.averageColor(lowSlot, lowStat);
			this.slots[79] = new Integer(this.lastValue);
		} else {
			this.hasSave = true;
			this.setEnabledBit(lowBit, false);
			this.lastValue = 0;
			this.slots[79] = new Integer(this.lastValue);
		}

	}

	private boolean vibrate(int ms) {
		return this.needsRedraw ? this.engine.display.vibrate(ms) : false;
	}

	private byte[] readPackedBytesA(int n) {
		if (n < 0) {
			byte[] array = new byte[11];
			this.readName(n, array);
			return array;
		} else {
			return this.getSegmentBytes(this.readStrength(n));
		}
	}

	private byte[] readPackedBytesB(int n) {
		if (n < 0) {
			byte[] array = new byte[11];
			this.readName(n, array);
			return array;
		} else {
			return this.getSegmentBytes(this.readSpeed(n));
		}
	}

	private int readValueA(int n) {
		return n < 0 ? this.getKind(n) : this.readFlag(n);
	}

	private int readValueB(int n) {
		return n < 0 ? this.getFlag(n) : this.readLevel(n);
	}

	private int readValueC(int n) {
		return n < 0 ? this.getByteAt(n, 26) : this.readWeight(n);
	}

	private int readValueD(int n) {
		return n < 0 ? this.getByteAt(n, 27) : this.readStamina(n);
	}

	private int readValueE(int n) {
		return n < 0 ? this.getByteAt(n, 28) : this.readAgility(n);
	}

	private int readValueF(int n) {
		return n < 0 ? this.getByteAt(n, 29) : this.readReach(n);
	}

	private int readValueG(int n) {
		return n < 0 ? this.getByteAt(n, 30) : this.readTiming(n);
	}

	private int readValueH(int n) {
		return n < 0 ? this.getByteAt(n, 33) : this.readCombo(n);
	}

	private int readValueI(int n) {
		return n < 0 ? this.getByteAt(n, 31) : this.readRecovery(n);
	}

	private int readValueJ(int n) {
		return n < 0 ? this.getByteAt(n, 32) : this.readDamage(n);
	}

	private int readValueK(int n) {
		return n < 0 ? this.getTier(n) : this.readRank(n);
	}

	private int readValueL(int n) {
		return n < 0 ? 0 : this.readTarget(n);
	}

	private short[] readShortTable(int n) {
		if (n < 0) {
			short[] array = new short[14];
			this.readStats(n, array);
			return array;
		} else {
			return this.buildStats(n);
		}
	}

}
