package unnamed;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.rms.RecordStore;

public final class GameScene {
    public GameEngine canvas;
    public boolean started;
    public boolean running;
    public boolean shown;
    public int state;
    public Image screenImage;
    public boolean repaintPending = false;
    public boolean inputLocked = false;
    public boolean exiting = false;
    public boolean firstFrame;
    public boolean[] keyStates;
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;
    public int menuIndex;
    public int menuCount;
    public short tick = 0;
    public int selectedIndex = -1;
    public boolean[] blink = {false, false};
    public int animStep;
    public int scrollX;
    public int scrollY;
    public int cursorX;
    public int cursorY;
    public Image titleImage;
    public Image backgroundImage;
    public Image logoImage;
    public int loadStep;
    public int[] loadOrder;
    public int loadCount;
    public int[] anchorRows = {4, 9, 14, 19};
    public Image[] splashImages;
    public Image arrowImage;
    public Image frameImage;
    public Image buttonImage;
    public Image iconImage;
    public Image fontImage;
    public FrameTable actor;
    public int subIndex;
    public int secondIndex;
    public int activeValue;
    public int targetValue;
    public int texture0Time;
    public int elapsedTicks;
    public int totalTicks;
    public int limitTicks;
    public int remainingTicks;
    public int[] startPoint = new int[2];
    public int[] endPoint = new int[2];
    public int offsetX;
    public int offsetY;
    public int frameCount2;
    public boolean modelsLoaded;
    public boolean texturesLoaded = false;
    public Image overlayImage;
    public byte[] copyrightText;
    public byte[] siteText;
    public int copyrightLength;
    public int siteLength;
    public int loadProgress = 0;
    public int loadStepSize = 1;
    public boolean ready = false;
    public SceneData sceneData;
    public VertexTable buttons;
    public int animFrame = 0;
    public int animLimit = 400;
    public long startTime;
    public int frameIndex = 0;
    public Texture2D[] textures = new Texture2D[6];
    public Vector messages;
    public float cameraAngle = 180.0F;
    public DataInputStream input;
    public int[] valueTable;
    public int[] indexTable;
    public int[] lookupTable;
    public static final int[] CURVE_TABLE = {177945, 160344, 149088, 140557, 133564, 127567, 122267, 117482, 113094, 109020,
            105198, 101583, 98141, 94842, 91665, 88589, 85600, 82682, 79824, 77015, 74244, 71502, 68780, 66069, 63360,
            60643, 57909, 55145, 52341, 49481, 46548, 43520, 40369, 37057, 33530, 29703, 25435, 20441, 13954};
    public static final int[] STEP_SIZES = {6, 8, 12, 18, 26};
    public int[] meshSlotX = new int[12];
    public int[] drawXs = new int[12];
    public int[] cachedOffsets = new int[12];
    public int[] kinds = new int[12];
    public boolean[] flags = new boolean[12];
    public int[] counts = new int[4];
    public int[] markerRange = {-1, 222};
    public int[] columnValues;
    public int[] rowValues;
    public int[] cellValues;
    public int cellTotal;
    public int[] orderList;
    public int orderCount;
    public int[] sourceIds;
    public int[] targetIds;
    public boolean[] active = new boolean[2];
    public int[] buttonX = new int[2];
    public int[] cameraSlotsB = new int[2];
    public int[] dragFrames = new int[2];
    public int[] buttonY = new int[2];
    public int activeButton = -1;
    public int[] dragStartX;
    public int[] dragStartY;
    public int[] buttonState = new int[2];
    public static final int RANGE_START_X;
    public static final int RANGE_START_Y;
    public static final int RANGE_MID_X;
    public static final int RANGE_MID_Y;
    public static final int RANGE_END_X;
    public static final int RANGE_END_Y;
    public int focusIndex = -1;
    public int[] barKind = new int[2];
    public static int barImageWidth;
    public static int barImageHeight;
    public static int[] bannerOffsets;
    public static int bannerSpacing;
    public Image[] barBackImages = new Image[2];
    public Image[] barFillImages = new Image[2];
    public int[] barStates = new int[2];
    public int[] barMins = new int[2];
    public int barX;
    public int barY;
    public int barSpan;
    public boolean showBars = false;
    public boolean showLabels = false;
    public boolean showIcons = false;
    public int barTimer = 0;
    public int barValue;
    public boolean barDragging;
    public boolean barReleased;
    public int barLeft;
    public int barTop;
    public int barRight;
    public int barBottom;
    public int[] barStartX = new int[2];
    public int[] barEndX = new int[2];
    public int[] barHoldStart = new int[2];
    public int[] barHoldEnd = new int[2];
    public int[] barMid = new int[2];
    public int[] barFillStart = new int[2];
    public int[] barFillWidth = new int[2];
    public int[] barMarkerX = new int[2];
    public boolean[] barReversed = new boolean[2];
    public boolean[] barActive = new boolean[2];
    public boolean[] barTriggered = new boolean[2];
    public static int instanceCount;
    public Group worldGroup;
    public Mesh leftMesh;
    public Mesh rightMesh;
    public Mesh frontMesh;
    public Mesh ballMesh;
    public Mesh backMesh;
    public Mesh topMesh;
    public Mesh bottomMesh;
    public Mesh sideMesh;
    public Mesh markerMesh;
    public int meshCount;
    public int meshIndex;
    public int meshMode = 2;
    public int meshOffset = 0;
    public Mesh[] partMeshes;
    public Mesh shadowMesh;
    public Mesh[] extraMeshes;
    public Image textureImage;
    public Mesh[] decorMeshes;
    public Mesh[] animatedMeshes;
    public Group carGroup = new Group();
    public Camera altCamera = new Camera();
    public Camera mainCamera = new Camera();
    public boolean cameraFlipped;
    public Transform baseTransform;
    public Transform cameraTransform;
    public int cameraMode = 0;
    public int fieldOfView = 48;
    public Graphics3D graphics3D = Graphics3D.getInstance();
    public Background background = new Background();
    public Animator animator;
    public int leftIndex = 0;
    public int rightIndex = 1;
    public int screenDensity = GameEngine.elapsedMillis();
    public int initialDensity = screenDensity;
    public int[] animSequence;
    public int animLength;
    public boolean animLooping;
    public boolean animFinished;
    public int cameraHeight = 83;
    public int[] animIds = new int[2];
    public int comboCount;
    public long comboTime;
    public int pendingAction = -1;
    public float[] eyeVector = new float[4];
    public float[] targetVector = new float[4];
    public float[] upVector = new float[4];
    public float lightAngleX = 0.0F;
    public float lightAngleY = 0.0F;
    public float[] lightDirection = new float[4];
    public boolean lightEnabled = false;
    public int viewX;
    public int viewY;
    public int viewWidth;
    public int viewHeight;
    public int viewCenterX;
    public int viewCenterY;
    public int cellIndex = 0;
    public int cellValue;
    public int cellScale = 1;
    public float[] rotationVector = new float[4];
    public float[] translationVector = new float[4];
    public float[] scaleVector = new float[4];
    public int hudX;
    public int hudY;
    public int hudWidth;
    public int hudHeight;
    public int hudColor;
    public int hudAlpha;
    public int hudFrame;
    public int hudTimer;
    public int hudState;
    public int hudValue;
    public int hudLimit;
    public int hudOffset;
    public boolean[] hudToggles = new boolean[2];
    public int hudMode;
    public boolean hudVisible = false;
    public long hudStartTime = 0L;
    public float[] drawXs2 = new float[4];
    public float[] tempVector = new float[4];
    public int gridRows = 7;
    public int gridColumns = 2;
    public int gridCellSize = 40;
    public int gridSpacing = 40;
    public int gridOffsetX = 20;
    public int gridOffsetY = 4;
    public float[] gridVertices = new float[gridRows * 4];
    public int gridIndex;
    public Mesh gridMesh = null;
    public int gridCount;
    public boolean gridReady = false;
    public int stateCounter;
    public int[] targetX = new int[2];
    public int[] targetY = new int[2];
    public boolean[] hasTarget = new boolean[2];
    public static Random random;
    public int seedValue;
    public int rollValue;
    public int rollMin;
    public int rollMax;
    public static Assets sharedAssets;
    public Assets assets;
    public long lastTick;
    public int tickCount;
    public static int screenWidth;
    public static int screenHeight;
    public boolean initialized = false;
    public boolean dirty2 = false;
    public int[] itemFlags;
    public int[] stack;
    public int historyIndex;
    public boolean historyFull;
    public int sceneType;
    public int screenId;
    public int subScreenId;
    public int dialogIndex;
    public int optionCount;
    public int prevScreenId;
    public int altCode;
    public int countdown;
    public int prevItemCount;
    public boolean isLoading;
    public boolean expired;
    public boolean introDone;
    public int stateStep;
    public long startMillis;
    public long endMillis;
    public int[] data;
    public Object[] slots;
    public int[] eventTypes;
    public int[] eventArgs;
    public int[] eventTimes;
    public int actionId;
    public int eventTail;
    public int eventCount;
    public int eventLimit;
    public int eventCursor;
    public long eventStartTime;
    public long counter;
    public boolean disabled;
    public int charSpacing;
    public int altItemCount;
    public int current;
    public int eventRepeats;
    public boolean eventSkip = false;
    public long animStart;
    public int[] actionEnabled;
    public int[] actionVisible;
    public int itemProgress;
    private int[] activeSlots2;
    private int[] defenderIndex;
    private int defaultY = 0;
    private int pendingCount;
    private boolean reservedDirty;
    private int[] moveState;
    public Image[] iconImages;
    private int[] buttonIds;
    private int colorIndex;
    private int colorStep;
    private int animationFrame;
    private int colorOffset;
    private int colorRange;
    private int bonusSlot;
    private int colorMin;
    private byte[] labelBytesA;
    private byte[] labelBytesB;
    private byte[] timeText = new byte[5];
    private int headerSize;
    private int headerFlags;
    private int[] choiceIds = {186, 187, 188, 189, 190, 191, 192, 193, 194, 195, 196};
    private int maxRetries = 6;
    private int altCount = 5;
    private int altLimit = 6;
    public int exitFlag;
    private int[] championshipNames;
    private int[] bitBuffer;
    private int branchCounter;
    private int branchLimit;
    private int drawCount2;
    private int savedSlotW2;
    private int cardX;
    private int cardKind;
    private int choiceBase;
    private int currentState;
    private int branchTarget;
    private int groupCount;
    private int savedSlotD2;
    private int listCount;
    private int savedSlotF;
    private int cardMode;
    private int cardType;
    private int cardValue;
    private int cardParam;
    private int fadeStart;
    private int choiceMax;
    private int choiceHighlight;
    private int fadeSlot;
    private int accumA;
    private int accumB;
    private int accumC;
    private int accumD;
    private int[] groupIds;
    private int[] offsetsB;
    private int[] listSlots;
    private byte[][] bytesA;
    private byte[][] bytesB;
    private Object[] objectPool;
    private boolean[] flagValues;
    private boolean[] completedFlags;
    private int menuIdA;
    private int menuIdB;
    private int labelIdA;
    private int labelIdB;
    private int labelIdC;
    private int labelIdD;
    private int labelIdE;
    private int labelIdF;
    private int labelIdG;
    private int iconIdA;
    private int iconIdB;
    private int iconIdC;
    private int objectState;
    private int objectMode;
    private int kindA;
    private int kindB;
    private int kindC;
    private int kindD;
    private int cursorValue;
    public boolean overlayShown;
    public int overlayX;
    public int overlayY;
    public int overlayTimer;
    private boolean overlayPending;
    private Image overlayBuffer;
    public boolean compactMode;
    public static final int RIGHT_EDGE;
    private static final int[] CORNER_IDS;
    private static final byte[] SEPARATOR_BYTES;
    public int[] recordIds;
    public int[] recordValues;
    public int[] recordTimes;
    public int[] recordFlags;
    public int[] recordOrder;
    public int recordCount;
    public int recordIndex;
    public int recordMax;
    public int recordTotal;
    public int recordBest;
    public int recordLast;
    public int recordMode;
    public int recordPage;
    public byte[] recordBuffer;
    public byte[] nameBuffer;
    public boolean[] unlocked;
    public int[] unlockOrder;
    public byte[][] names;
    public short[] menuFrames = new short[14];
    public short[] menuDurations = new short[14];
    public int[] menuX;
    public int[] menuY;
    public int menuSelection;
    public boolean menuOpen;
    public long menuTime;
    public int menuScroll;
    public int menuTop;
    public int[] digits = new int[10];
    public int textX;
    public int textY;
    public int textWidth;
    public int textHeight;
    public int textLines;
    public int textLine;
    public int textSpeed;
    public int textPos;
    public int textLength;
    public boolean textDone;
    public boolean textWaiting;
    public int maxMenuItems = 8;
    public int bonusIndex = -1;
    public boolean hasBonus = false;
    public int[] levelStarts;
    public int[] levelCounts;
    public int levelIndex;
    public boolean levelLocked = false;
    public int[] stageIds;
    public int[] stageTimes;
    public int stageIndex;
    public int stageCount;
    public int stageMax;
    public int[] comboSteps;
    public boolean optionOn;
    public boolean optionChanged;
    public boolean optionSaved;
    public int creditsDelay = 0;
    public boolean creditsPaused = false;
    public int creditsPageHeight = 65;
    public static int bottomMargin;
    public boolean creditsDone;
    public boolean creditsStarted = false;
    public boolean creditsSkipped = false;
    public boolean creditsLooping = false;
    public Image backImage;
    public Image bufferImage;
    public Graphics bufferGraphics;
    public int[] pixels;
    public int[] palette;
    public byte[] pixelBytes;
    public int imageWidth;
    public int imageHeight;
    public int imageState;
    public int imageOffset;
    public byte[] resourceData;
    public int resourceSize;
    public int[] resourceOffsets;
    public int resourceIndex;
    public int resourceCount;
    public Object resourceLock;
    public int messageIndex = 0;
    public int messageX;
    public int messageY;
    public short[] messageTimes = new short[14];
    private RecordStore recordStore;
    public byte[] saveData;
    public int screenState = 0;
    public long saveTime;
    public boolean saveDirty;
    public static final int[] EFFECT_IDS;
    public int effectIndex = 0;
    public static final int[] MENU_TEXT_IDS;
    public Object effectLock;
    public Group effectGroup;
    public static final int[] TITLE_TEXT_IDS;
    public static final int[] OPTION_TEXT_IDS;
    public int[] resultValues;
    public int resultIndex;
    public int resultCount;
    public int resultTotal;
    public boolean resultShown;
    public int resultTimer = 0;
    public int resultX;
    public int resultY;
    public boolean resultNew;
    public boolean resultSaved;
    public long resultTime;
    public static final int[][] SHUFFLE_ORDERS;
    public Image resultImage;
    public static int resultRows;

    static {
        RANGE_START_X = 1955;
        RANGE_START_Y = 1960;
        RANGE_MID_X = 2800;
        RANGE_MID_Y = 2800;
        RANGE_END_X = 5450;
        RANGE_END_Y = 5450;
        barImageWidth = 0;
        barImageHeight = 0;
        bannerOffsets = new int[2];
        bannerSpacing = 14;
        int[] centeredX = {GameEngine.screenWidth / 2 - barImageWidth / 2, GameEngine.screenWidth / 2 - barImageWidth / 2};
        int[] fifthsY = {GameEngine.screenHeight * 1 / 5, GameEngine.screenHeight * 4 / 5};
        instanceCount = 100;
        RIGHT_EDGE = GameEngine.screenWidth - 32;
        CORNER_IDS = new int[]{276, 277, 278, 279};
        SEPARATOR_BYTES = new byte[]{58};
        bottomMargin = 69;
        EFFECT_IDS = new int[]{46, 47, 88, 87, 89};
        MENU_TEXT_IDS = new int[]{183, 182, 273, 144, 142, 141, 143, 139, 140};
        TITLE_TEXT_IDS = new int[]{33, 35, 271, 37};
        OPTION_TEXT_IDS = new int[]{255, 256, 257, 258, 272, 259};
        int[] largeSteps = {75, 100, 150, 200};
        int[] smallSteps = {25, 50, 100, 150};
        SHUFFLE_ORDERS = new int[][]{{26, 33, 30, 32, 27, 31, 29, 28}, {27, 32, 31, 26, 30, 29, 28, 33},
                {30, 26, 28, 31, 32, 29, 33, 27}, {27, 30, 29, 31, 26, 28, 32, 33}, {28, 31, 32, 26, 30, 33, 27, 29},
                {31, 32, 27, 28, 30, 29, 26, 33}};
        resultRows = 9;
    }

    public GameScene(GameEngine engine) {
        canvas = engine;
        stateCounter = 0;
        copyrightText = "(c) 2009 ACME STUDIOS".getBytes();
        siteText = "www.acme-co.example".getBytes();
        copyrightLength = 21;
        siteLength = 19;
        screenWidth = GameEngine.screenWidth;
        screenHeight = GameEngine.screenHeight;
        random = new Random();
        buttons = new VertexTable();
        actor = new FrameTable();
        tickCount = 0;
        showBars = true;
        showLabels = true;
        showIcons = true;
        try {
            background.setColor(0);
            background.setColorClearEnable(true);
            background.setDepthClearEnable(true);
            baseTransform = new Transform();
            cameraTransform = new Transform();
        } catch (Exception e) {}
        System.gc();
        imageState = 0;
        splashImages = new Image[2];
        keyStates = new boolean[4];
        extraMeshes = new Mesh[3];
        texture0Time = Integer.MAX_VALUE;
        frameCount2 = Integer.MAX_VALUE;
        setScreenState(1);
    }

    public final boolean isLoaded() {
        if (ready) {
            return true;
        }
        ready = prepare();
        return ready;
    }

    private void renderScene(Graphics g, int page, int buttonIdx, int phase) {
        if (this.backImage != null) {
            g.drawImage(this.backImage, 0, 0, 0);
            return;
        }
        int leftAnim = 19;
        int rightAnim = 19;
        if (page < 0) {
            this.reset();
            this.updateTranslation(0);
            this.updateTranslation(1);
            page = 0;
            buttonIdx = 3;
            this.updateCameraFollow();
            this.carGroup.setTranslation(0.0F, 0.0F, 0.0F);
            FixedMath.lookAtFixed(this.altCamera, this.carGroup, true);
            this.updateCamera();
        } else {
            this.buttons.getVertex(page, buttonIdx, 3, this.drawXs2);
            this.carGroup.setTranslation(this.drawXs2[0], this.drawXs2[1], this.drawXs2[2]);
            this.buttons.getVertex(page, buttonIdx, 2, this.drawXs2);
            this.altCamera.setTranslation(this.drawXs2[0], this.drawXs2[1], this.drawXs2[2]);
            FixedMath.lookAtFixed(this.altCamera, this.carGroup, true);
            if (page == 1) {
                this.leftMesh.setTranslation(-4.711F, 0.0F, 2.399F);
                this.leftMesh.setOrientation(130.407F, 0.0F, 1.0F, 0.0F);
                this.rightMesh.setTranslation(-0.155F, 0.0F, -0.99F);
                this.rightMesh.setOrientation(-36.648F, 0.0F, 1.0F, 0.0F);
            } else if (page == 0) {
                this.leftMesh.setTranslation(0.0F, -3.4F, 17.11F);
                this.leftMesh.setOrientation(180.0F, 0.0F, 1.0F, 0.0F);
                this.rightMesh.setTranslation(0.0F, 0.0F, 7.12F);
                this.rightMesh.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
            }
            leftAnim = this.buttons.getVertexX(page, buttonIdx, 0);
            rightAnim = this.buttons.getVertexX(page, buttonIdx, 1);
        }
        this.animIds[this.leftIndex] = leftAnim;
        this.animIds[this.rightIndex] = rightAnim;
        this.animator.update(this.animIds, 2);
        this.updateCamera();
        this.clearScreen(g);
        if (page == 1) {
            if (this.ballMesh != null) {
                this.ballMesh.getCompositeTransform(this.cameraTransform);
                this.graphics3D.render(this.ballMesh, this.cameraTransform);
            }
        } else if (page == 0) {
            this.renderParts();
        }
        if (phase > 0) {
            this.renderMesh(this.leftMesh);
        }
        if (buttonIdx != 0 && phase > 1) {
            this.renderMesh(this.rightMesh);
        }
        this.endFrame();
    }

    private void advanceAnimation() {
        for (int i = 0; i < 8; i++) {
            this.renderMesh(this.animatedMeshes[i + this.animFrame * 8]);
        }
        if (System.currentTimeMillis() - this.startTime > this.animLimit) {
            this.startTime = System.currentTimeMillis();
            this.animFrame++;
            if (this.animFrame >= 1) {
                this.animFrame = 0;
            }
        }
    }

    private void renderGroup(Group group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            Node child;
            if ((child = group.getChild(i)) instanceof Group) {
                this.renderGroup((Group) child);
            } else {
                ((Mesh) child).getCompositeTransform(this.cameraTransform);
                this.graphics3D.render((Mesh) child, this.cameraTransform);
            }
        }
    }

    private boolean containsReservedSlot(int slot) {
        // slots of 11 and above are folded into negative indices
        if (slot >= 11) {
            slot = -slot - 1 + 11;
        }
        int index;
        if ((index = this.readValueA(slot)) >= 0 && (slot == this.activeSlots2[index] || slot == this.defenderIndex[index])) {
            return true;
        }
        return false;
    }

    private void renderPreviewScene(Graphics g) {
        this.setCameraFov(2);
        this.clearScreen(g);
        this.altCamera.setTranslation(0.0F, 6.0F, 0.0F);
        this.carGroup.setTranslation(10.0F, 1.5F, 10.0F);
        FixedMath.lookAtFixed(this.altCamera, this.carGroup, true);
        this.updateCamera();
        this.renderParts();
        this.leftIndex = 0;
        this.rightIndex = 1;
        this.animIds[this.leftIndex] = 19;
        this.animIds[this.rightIndex] = 19;
        this.animator.setPlaying(this.leftIndex, false);
        this.animator.setPlaying(this.rightIndex, false);
        this.animator.update(this.animIds, 2);
        this.carGroup.setTranslation(5.5F, 0.0F, 5.5F);
        if (this.screenId != 413) {
            this.leftMesh.setTranslation(8.0F, 0.0F, 5.5F);
            FixedMath.lookAtFixed(this.leftMesh, this.carGroup, false);
            int folded;
            if ((folded = this.current) >= 11) {
                folded = -folded - 1 + 11;
            }
            // skip over the slot already taken by the first selection
            if (this.screenId == 429 && folded >= this.subIndex) {
                folded++;
            }
            boolean leftReserved = this.containsReservedSlot(this.screenId == 424 ? this.current : this.subIndex);
            boolean rightReserved = this.containsReservedSlot(this.screenId == 429 ? folded : this.secondIndex);
            if (this.hasTexture(0)) {
                this.renderMesh(this.leftMesh);
                if (leftReserved) {
                    this.renderMarker(0);
                }
            }
            if (this.screenId != 424) {
                this.rightMesh.setTranslation(5.5F, 0.0F, 8.0F);
                FixedMath.lookAtFixed(this.rightMesh, this.carGroup, false);
                if (this.hasTexture(1)) {
                    this.renderMesh(this.rightMesh);
                    if (rightReserved) {
                        this.renderMarker(1);
                    }
                }
            }
        }
        this.endFrame();
    }

    private void renderSceneView(Graphics g, int phase) {
        this.setCameraFov(2);
        if (phase == 0) {
            this.leftMesh.setTranslation(0.0F, 0.0F, 0.0F);
            this.leftMesh.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
        } else {
            this.leftMesh.setTranslation(-6.5F, 0.0F, -6.5F);
            this.leftMesh.setOrientation(-45.0F, 0.0F, 1.0F, 0.0F);
            this.altCamera.setTranslation(-3.0F, 8.0F, -3.0F);
            this.carGroup.setTranslation(-7.0F, 1.5F, -7.0F);
            FixedMath.lookAtFixed(this.altCamera, this.carGroup, true);
        }
        this.leftIndex = 0;
        this.rightIndex = 1;
        this.animIds[this.leftIndex] = phase == 1 ? 41 : 186;
        this.animator.setPlaying(this.leftIndex, false);
        this.animator.update(this.animIds, 1);
        this.clearScreen(g);
        this.renderParts();
        if (phase == 0) {
            this.spawnTargets();
            this.renderTargets();
        }
        if (phase != -1) {
            this.renderMesh(this.leftMesh);
        }
        if (phase == 0 && this.containsReservedSlot(this.subIndex)) {
            this.renderMarker(0);
        }
        this.endFrame();
    }

    private void renderMesh(Mesh mesh) {
        mesh.getCompositeTransform(this.cameraTransform);
        this.graphics3D.render(mesh, this.cameraTransform);
    }

    private boolean hasTexture(int slot) {
        return this.textures[slot] != null;
    }

    private void releaseTexture(int slot) {
        if (this.messages != null) {
            for (int i = 0; i < ((Vector) this.messages.elementAt(slot)).size(); i++) {
                ((Appearance) ((Vector) this.messages.elementAt(slot)).elementAt(i)).setTexture(0, null);
            }
            ((Vector) this.messages.elementAt(slot)).removeAllElements();
        }
        this.textures[slot] = null;
        if (slot == 0) {
            this.texture0Time = Integer.MAX_VALUE;
        }
        if (slot == 3) {
            this.frameCount2 = Integer.MAX_VALUE;
        }
    }

    private void loadTexture(int slot, Object texData, boolean flag) {
        this.releaseTexture(slot);
        System.gc();
        if (this.messages == null) {
            // one list of appearances per texture slot
            this.messages = new Vector(6);
            for (int i = 0; i < 6; i++) {
                this.messages.addElement(new Vector());
            }
        }
        Image2D image2d = new Image2D(flag ? 100 : 99, (Image) texData);
        Texture2D texture = new Texture2D(image2d);
        texture.setBlending(228);
        texture.setWrapping(240, 240);
        this.textures[slot] = texture;
    }

    private void applyBlendToGroup(Group group, int slot, int blendMode) {
        for (int j = 0; j < group.getChildCount(); j++) {
            Node node = group.getChild(j);
            if (node instanceof Group) {
                applyBlendToGroup((Group) node, slot, blendMode);
            } else {
                if (node instanceof Mesh) {
                    applyBlendToMesh((Mesh) node, slot, blendMode);
                }
            }
        }

    }

    private void applyBlendToMesh(Mesh mesh, int slot, int blendMode) {
        Appearance app = mesh.getAppearance(0) == null ? new Appearance() : mesh.getAppearance(0);
        CompositingMode compositingMode = null;
        if (app.getCompositingMode() == null)
            compositingMode = new CompositingMode();
        else compositingMode = app.getCompositingMode();
        PolygonMode polygonMode = null;
        if (app.getPolygonMode() == null)
            polygonMode = new PolygonMode();
        else polygonMode = app.getPolygonMode();

        compositingMode.setAlphaThreshold(1.0F);
        compositingMode.setAlphaWriteEnable(true);
        compositingMode.setColorWriteEnable(true);
        compositingMode.setBlending(blendMode);
        polygonMode.setPerspectiveCorrectionEnable(true);
        polygonMode.setTwoSidedLightingEnable(false);

        app.setTexture(0, this.textures[slot]);
        app.setCompositingMode(compositingMode);
        app.setPolygonMode(polygonMode);

        for (int i = 0; i < mesh.getSubmeshCount(); i++) {
            mesh.setAppearance(i, app);
        }
        // remember the appearance so releaseTexture can detach it later
        ((Vector) this.messages.elementAt(slot)).addElement(app);
    }
}
