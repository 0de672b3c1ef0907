package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import wwe09.AppTHQWWE09;

public final class GameScene {
    private static final int STATE_SAVE_MANAGER = 2;
    private static final int FIELD_NAME   = 0x00;
    private static final int FIELD_TAG    = 0x0B;
    private static final int FIELD_FLAG   = 0x17;
    private static final int FIELD_KIND   = 0x18;
    private static final int FIELD_STATS  = 0x22;
    private static final int RECORD_SIZE  = 0x3E;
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
    public int winCount;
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
    public SpriteSheet actor;
    public int subIndex;
    public int secondIndex;
    public int activeValue;
    public int targetValue;
    public int texture0Owner;
    public int rulesIndex;
    public int totalTicks;
    public int limitTicks;
    public int remainingTicks;
    public int[] startPoint = new int[2];
    public int[] endPoint = new int[2];
    public int venueIndex;
    public int offsetY;
    public int paletteVariant;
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
    public FrameTable sceneData;
    public VertexTable storyShots;
    public int animFrame = 0;
    public int animLimit = 400;
    public long startTime;
    public int frameIndex = 0;
    public Texture2D[] textures = new Texture2D[6];
    public Vector textureAppearances;
    public float cameraAngle = 180.0F;
    public DataInputStream input;
    public int[] valueTable;
    public int[] indexTable;
    public int[] lookupTable;
    public static final int[] CURVE_TABLE = {177945, 160344, 149088, 140557, 133564, 127567, 122267, 117482, 113094, 109020,
            105198, 101583, 98141, 94842, 91665, 88589, 85600, 82682, 79824, 77015, 74244, 71502, 68780, 66069, 63360,
            60643, 57909, 55145, 52341, 49481, 46548, 43520, 40369, 37057, 33530, 29703, 25435, 20441, 13954};
    public static final int[] STEP_SIZES = {6, 8, 12, 18, 26};
    public int[] entryWeights = new int[12];
    public int[] entryNextIndices = new int[12];
    public int[] entryCommands = new int[12];
    public int[] entryCommandTypes = new int[12];
    public boolean[] entryForOpponent = new boolean[12];
    public int[] ruleEntryIds = new int[4];
    public int[] markerRange = {-1, 222};
    public int[] columnValues;
    public int[] rowValues;
    public int[] firstCommands;
    public int firstCommandCount;
    public int[] secondCommands;
    public int secondCommandCount;
    public int[] sourceIds;
    public int[] targetIds;
    public boolean[] active = new boolean[2];
    public int[] driftX = new int[2];
    public int[] driftY = new int[2];
    public int[] driftFrames = new int[2];
    public int[] driftState = new int[2];
    public int activeButton = -1;
    public int[] commandQueue;
    public int[] valueStack;
    public int[] previousDistance = new int[2];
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
    public static int pressLatencyMillis;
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
    public int framesPerPartMesh = 2;
    public int partMeshFrame = 0;
    public Mesh[] partMeshes;
    public Mesh shadowMesh;
    public Mesh[] extraMeshes;
    public Image textureImage;
    public Mesh[] decorMeshes;
    public Mesh[] animatedMeshes;
    public Group lookAtTarget = new Group();
    public Camera altCamera = new Camera();
    public Camera mainCamera = new Camera();
    public boolean cameraFlipped;
    public Transform baseTransform;
    public Transform cameraTransform;
    public int effectFrame = 0;
    public int effectFrameCount = 48;
    public Graphics3D graphics3D = Graphics3D.getInstance();
    public Background background = new Background();
    public MeshAnimator animator;
    public int leftIndex = 0;
    public int rightIndex = 1;
    public int createdMillis = GameEngine.elapsedMillis();
    public int lastRegenTick = createdMillis;
    public int[] animSequence;
    public int animLength;
    public boolean animLooping;
    public boolean animFinished;
    public int avgFrameTicks = 83;
    public int[] animIds = new int[2];
    public int preRoundCountdown;
    public long comboTime;
    public int pendingAction = -1;
    public float[] eyeVector = new float[4];
    public float[] targetVector = new float[4];
    public float[] upVector = new float[4];
    public float pendingYawLeft = 0.0F;
    public float pendingYawRight = 0.0F;
    public float[] heroPoseOffset = new float[4];
    public boolean shakeActive = false;
    public int shakeFreqX;
    public int shakeFreqY;
    public int shakeAmplitude;
    public int shakeFreqXTarget;
    public int shakeFreqYTarget;
    public int shakeAmplitudeTarget;
    public int shakeClock = 0;
    public int shakeStart;
    public int shakeDuration = 1;
    public float[] rotationVector = new float[4];
    public float[] leftCorrection = new float[4];
    public float[] rightCorrection = new float[4];
    public int cameraX;
    public int cameraY;
    public int cameraZ;
    public int cameraGoalX;
    public int cameraGoalY;
    public int cameraGoalZ;
    public int lookAtX;
    public int lookAtY;
    public int lookAtZ;
    public int lookAtGoalX;
    public int lookAtGoalY;
    public int lookAtGoalZ;
    public boolean[] boundsCheckPending = new boolean[2];
    public int hudMode;
    public boolean hudVisible = false;
    public long hudStartTime = 0L;
    public float[] pointBuffer = new float[4];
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
    public int matchPhase;
    public boolean gridReady = false;
    public int stateCounter;
    public int[] targetX = new int[2];
    public int[] targetY = new int[2];
    public boolean[] hasTarget = new boolean[2];
    public static Random random;
    public int wrappedLineCount;
    public int scrollLine;
    public int drawnRowIndex;
    public int rollMin;
    public int visibleLineCount;
    public static AnimatedSprite sharedAssets;
    public AnimatedSprite assets;
    public long lastTick;
    public int tickCount;
    public static int screenWidth;
    public static int screenHeight;
    public boolean initialized = false;
    public boolean goingBack = false;
    public int[] itemFlags;
    public int[] stack;
    public int historyIndex;
    public boolean historyFull;
    public int sceneType;
    public int screenId;
    public int subScreenId;
    public int dialogIndex;
    public int optionCount;
    public int prevSceneType;
    public int prevScreenId;
    public int countdown;
    public int prevItemCount;
    public boolean isLoading;
    public boolean expired;
    public boolean introDone;
    public int stateStep;
    public long waitDurationMillis;
    public long waitStartMillis;
    public int[] data;
    public Object[] slots;
    public int[] transitionTracks;
    public int[] transitionItems;
    public int[] transitionAxes;
    public int actionId;
    public int pressedKey;
    public int prevActionId;
    public int transitionFrom;
    public int transitionTo;
    public long pressedTicks;
    public long counter;
    public boolean transitionActive;
    public int delayFrames2;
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
    private int choiceCursor;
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
    private byte[] firstWrestlerName;
    private byte[] secondWrestlerName;
    private byte[] timeText = new byte[5];
    private int careerVenueIndex;
    private int nextRulesIndex;
    private int[] choiceIds = {186, 187, 188, 189, 190, 191, 192, 193, 194, 195, 196};
    private int careerVenueCount = 6;
    private int altCount = 5;
    private int altLimit = 6;
    public int exitFlag;
    private int[] championshipNames;
    private int[] bitBuffer;
    private int branchCounter;
    private int branchLimit;
    private int storyItemIndex;
    private int storyItemCount;
    private int cardX;
    private int storyItemKind;
    private int choiceBase;
    private int currentState;
    private int branchTarget;
    private int groupCount;
    private int sceneCount;
    private int listCount;
    private int storyBackdrop;
    private int cardMode;
    private int cardType;
    private int cardValue;
    private int choiceCount;
    private int fadeStart;
    private int choiceMax;
    private int careerLevel;
    private int fadeSlot;
    private int dialogPage;
    private int dialogPageCount;
    private int dialogLineCount;
    private int dialogFirstLine;
    private int[] groupIds;
    private int[] sceneOffsets;
    private int[] listSlots;
    private byte[][] dialogPages;
    private byte[][] choiceTexts;
    private Object[] objectPool;
    private boolean[] flagValues;
    private boolean[] matchEventFlags;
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
    public int[] textBlockOffsets;
    public int[] recordFlags;
    public int[] recordOrder;
    public int recordCount;
    public int recordIndex;
    public int recordMax;
    public int recordTotal;
    public int textBlockCount;
    public int nameGroupCount;
    public int nameEntryCount;
    public int recordPage;
    public byte[] recordBuffer;
    public byte[] nameBuffer;
    public boolean[] unlocked;
    public int[] unlockOrder;
    public byte[][] names;
    public short[] menuFrames = new short[14];
    public short[] menuDurations = new short[14];
    public int[] rosterData;
    public int[] menuY;
    public int menuSelection;
    public boolean menuOpen;
    public long menuTime;
    public int careerScore;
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
    public int playingSoundId = -1;
    public boolean tutorialActive = false;
    private static final int STAMINA_BAR = 136;
    private static final int FEAR_BAR = 22;
    private static final int HEALTH_BAR = 26;
    private static final int ENERGY_BAR = 24;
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
    public int tutorialStep = 0;
    public boolean creditsPaused = false;
    public int creditsPageHeight = 65;
    public static int bottomMargin;
    public boolean creditsDone;
    public int careerResetC;
    public int careerResetB;
    public int careerResetA;
    public boolean creditsStarted = false;
    public boolean creditsSkipped = false;
    public boolean creditsLooping = false;
    public Image backImage;
    public Image bufferImage;
    public Image carrierLogoImage;
    public Graphics bufferGraphics;
    public int[] pixels;
    public int[] palette;
    public byte[] recordBytes;
    public int imageWidth;
    public int bonusPoints;
    public int customCount;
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
    public int loadTask = 0;
    public long loadStartTime;
    public boolean saveDirty;
    public static final int[] LANGUAGE_NAME_IDS;
    public int languageIndex = 0;
    public static final int[] VENUE_NAME_IDS;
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
        pressLatencyMillis = 100;
        RIGHT_EDGE = GameEngine.screenWidth - 32;
        CORNER_IDS = new int[]{276, 277, 278, 279};
        SEPARATOR_BYTES = new byte[]{58};
        bottomMargin = 69;
        LANGUAGE_NAME_IDS = new int[]{46, 47, 88, 87, 89};
        VENUE_NAME_IDS = new int[]{183, 182, 273, 144, 142, 141, 143, 139, 140};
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
        storyShots = new VertexTable();
        actor = new SpriteSheet();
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
        customCount = 0;
        splashImages = new Image[2];
        keyStates = new boolean[4];
        extraMeshes = new Mesh[3];
        texture0Owner = Integer.MAX_VALUE;
        paletteVariant = Integer.MAX_VALUE;
        startLoadTask(1);
    }

    public final boolean isLoaded() {
        if (ready) {
            return true;
        }
        ready = prepare();
        return ready;
    }

    private void renderStoryScene(Graphics g, int page, int shotIndex, int characterCount) {
        if (this.backImage != null) {
            g.drawImage(this.backImage, 0, 0, 0);
            return;
        }
        int leftAnim = 19;
        int rightAnim = 19;
        if (page < 0) {
            this.startMatch();
            this.updateTranslation(0);
            this.updateTranslation(1);
            page = 0;
            shotIndex = 3;
            this.updateCameraFollow();
            this.lookAtTarget.setTranslation(0.0F, 0.0F, 0.0F);
            FixedMath.lookAtFixed(this.altCamera, this.lookAtTarget, true);
            this.applyCameraShake();
        } else {
            this.storyShots.getPoint(page, shotIndex, 3, this.pointBuffer);
            this.lookAtTarget.setTranslation(this.pointBuffer[0], this.pointBuffer[1], this.pointBuffer[2]);
            this.storyShots.getPoint(page, shotIndex, 2, this.pointBuffer);
            this.altCamera.setTranslation(this.pointBuffer[0], this.pointBuffer[1], this.pointBuffer[2]);
            FixedMath.lookAtFixed(this.altCamera, this.lookAtTarget, true);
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
            leftAnim = this.storyShots.getPointX(page, shotIndex, 0);
            rightAnim = this.storyShots.getPointX(page, shotIndex, 1);
        }
        this.animIds[this.leftIndex] = leftAnim;
        this.animIds[this.rightIndex] = rightAnim;
        this.animator.update(this.animIds, 2);
        this.applyCameraShake();
        this.clearScreen(g);
        if (page == 1) {
            if (this.ballMesh != null) {
                this.ballMesh.getCompositeTransform(this.cameraTransform);
                this.graphics3D.render(this.ballMesh, this.cameraTransform);
            }
        } else if (page == 0) {
            this.renderParts();
        }
        if (characterCount > 0) {
            this.renderMesh(this.leftMesh);
        }
        if (shotIndex != 0 && characterCount > 1) {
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
        this.lookAtTarget.setTranslation(10.0F, 1.5F, 10.0F);
        FixedMath.lookAtFixed(this.altCamera, this.lookAtTarget, true);
        this.applyCameraShake();
        this.renderParts();
        this.leftIndex = 0;
        this.rightIndex = 1;
        this.animIds[this.leftIndex] = 19;
        this.animIds[this.rightIndex] = 19;
        this.animator.setPlaying(this.leftIndex, false);
        this.animator.setPlaying(this.rightIndex, false);
        this.animator.update(this.animIds, 2);
        this.lookAtTarget.setTranslation(5.5F, 0.0F, 5.5F);
        if (this.screenId != 413) {
            this.leftMesh.setTranslation(8.0F, 0.0F, 5.5F);
            FixedMath.lookAtFixed(this.leftMesh, this.lookAtTarget, false);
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
                FixedMath.lookAtFixed(this.rightMesh, this.lookAtTarget, false);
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
            this.lookAtTarget.setTranslation(-7.0F, 1.5F, -7.0F);
            FixedMath.lookAtFixed(this.altCamera, this.lookAtTarget, true);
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
        if (this.textureAppearances != null) {
            for (int i = 0; i < ((Vector) this.textureAppearances.elementAt(slot)).size(); i++) {
                ((Appearance) ((Vector) this.textureAppearances.elementAt(slot)).elementAt(i)).setTexture(0, null);
            }
            ((Vector) this.textureAppearances.elementAt(slot)).removeAllElements();
        }
        this.textures[slot] = null;
        if (slot == 0) {
            this.texture0Owner = Integer.MAX_VALUE;
        }
        if (slot == 3) {
            this.paletteVariant = Integer.MAX_VALUE;
        }
    }

    private void loadTexture(int slot, Object texData, boolean withAlpha) {
        this.releaseTexture(slot);
        System.gc();
        if (this.textureAppearances == null) {
            // one list of appearances per texture slot
            this.textureAppearances = new Vector(6);
            for (int i = 0; i < 6; i++) {
                this.textureAppearances.addElement(new Vector());
            }
        }
        Image2D image2d = new Image2D(withAlpha ? 100 : 99, (Image) texData);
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
        ((Vector) this.textureAppearances.elementAt(slot)).addElement(app);
    }

    private void renderFighterView() {

        animator.update(animIds, 1);
        if (!cameraFlipped) {
            updateCameraFollow();
            cameraX = cameraGoalX;
            cameraY = cameraGoalY;
            cameraZ = cameraGoalZ;
            lookAtX = lookAtGoalX;
            lookAtY = lookAtGoalY;
            lookAtZ = lookAtGoalZ;

            applyCameraShake();
        }

        try {
            renderParts();

            int meshSide = (screenId == 393
                    || sceneType == 3 && prevScreenId == 393) ? 1 : 0;
            final Mesh mesh = meshSide == 0 ? leftMesh : rightMesh;
            if (animLength == 0) {
                mesh.translate(heroPoseOffset[0], heroPoseOffset[1], heroPoseOffset[2]);
                mesh.postRotate(heroPoseOffset[3], 0, 1, 0);
            }
            renderMesh(mesh);

            if (screenId == 388) {
                if (containsReservedSlot(subIndex)) {
                    renderMarker(0);
                }
            } else if (containsReservedSlot(secondIndex)) {
                renderMarker(1);
            }

            spawnTargets();
            renderTargets();

            if (animLength == 4) {
                mesh.setOrientation(0, 0, 1, 0);
            }

            if (animLength != 0) {
                mesh.translate(heroPoseOffset[0], heroPoseOffset[1], heroPoseOffset[2]);
                mesh.postRotate(heroPoseOffset[3], 0, 1, 0);
            }

            heroPoseOffset[3] = heroPoseOffset[2] = heroPoseOffset[1] = heroPoseOffset[0] = 0;

        } catch (Throwable ignored) {
        }
    }

    private void renderParts() {

        if (screenId != 398) {
            effectFrame++;
            if (effectFrame >= effectFrameCount) {
                effectFrame = 0;
            }
        }

        if (screenId != 398 && sceneType != 7) {
            for (int i = 0; i <= 7; i++) {
                decorMeshes[i].getCompositeTransform(cameraTransform);
                graphics3D.render(decorMeshes[i], cameraTransform);
            }
            partMeshes[meshIndex].getCompositeTransform(cameraTransform);
            graphics3D.render(partMeshes[meshIndex], cameraTransform);

            if (shadowMesh != null) {
                shadowMesh.getCompositeTransform(cameraTransform);
                graphics3D.render(shadowMesh, cameraTransform);
            }

            if (partMeshFrame >= framesPerPartMesh) {
                partMeshFrame = 0;
                ++meshIndex;
                if (meshIndex >= meshCount) {
                    meshIndex = 0;
                }
            }
            ++partMeshFrame;

            frontMesh.getCompositeTransform(cameraTransform);
            graphics3D.render(frontMesh, cameraTransform);
        }
        markerMesh.getCompositeTransform(cameraTransform);
        graphics3D.render(markerMesh, cameraTransform);

        if (screenId != 398) {
            advanceAnimation();
            effectGroup.animate(
                    (int) ((effectFrame * 1000f) / 24));
            renderGroup(effectGroup);
            if (sceneType != 6 && !tutorialActive) {
                spawnTargets();
                renderTargets();
            }
        } else {
            animatedMeshes[0].getCompositeTransform(cameraTransform);
            graphics3D.render(animatedMeshes[0], cameraTransform);
            animatedMeshes[1].getCompositeTransform(cameraTransform);
            graphics3D.render(animatedMeshes[1], cameraTransform);

            animatedMeshes[6].getCompositeTransform(cameraTransform);
            graphics3D.render(animatedMeshes[6], cameraTransform);
            animatedMeshes[7].getCompositeTransform(cameraTransform);
            graphics3D.render(animatedMeshes[7], cameraTransform);
        }
    }

    private void paint(final Graphics graphics) {
        clearScreen(graphics);
        renderParts();
        endFrame();
    }

    private void paintOverlay(final Graphics graphics) {
        if (backImage != null) {
            graphics.drawImage(backImage, 0, 0, 0);
            return;
        }
        if (leftMesh != null) {
            leftMesh.setTranslation(0, 0, 0);
            leftMesh.setOrientation(0, 0, 1, 0);
            leftIndex = 0;
            rightIndex = 1;
            int frame = 208;
            animator.setPlaying(leftIndex, true);

            if (screenId == 541 || screenId == 548) {
                if (screenId == 548 || screenId == 541) {
                    if (resultTotal != 0) {
                        if (resultTotal == 1) {
                            if (current == 0) {
                                messageIndex = 206;
                            } else if (current == 1) {
                                messageIndex = 211;
                            } else if (current == 2) {
                                messageIndex = 210;
                            } else if (current == 3) {
                                messageIndex = 209;
                            } else if (current == 4) {
                                messageIndex = 204;
                            } else if (current == 5) {
                                messageIndex = 205;
                            }
                        }
                    } else {
                        if (current == 0) {
                            messageIndex = 206;
                        } else if (current == 1) {
                            messageIndex = 207;
                        } else if (current == 2) {
                            messageIndex = 206;
                        } else if (current == 3) {
                            messageIndex = 211;
                        }
                    }
                }
                frame = messageIndex;
                if (animator.frameTimer[leftIndex] > 1) {
                    animator.setPlaying(leftIndex, false);
                    animator.frameTimer[leftIndex] = 1;
                }
            }
            animIds[leftIndex] = frame;
            animator.update(animIds, 1);

            applyCameraShake();
        }

        setCameraFov(2);

        clearScreen(graphics);
        if (ballMesh != null) {
            ballMesh.getCompositeTransform(cameraTransform);
            graphics3D.render(ballMesh, cameraTransform);
        }
        if (leftMesh != null) {
            if (!hasTexture(0)
                    || screenId == 300 && texture0Owner != cursorValue
                    && screenId == 300
                    || ((cursorValue >= 0 && imageWidth >= 0) || screenId == 448)
                    && (screenId != 448 || current == 0)) {
                // nothing
            } else {
                if (screenId == 329 || screenId == 320
                        || screenId == 334 || screenId == 311) {
                    if (texture0Owner == cursorValue) {
                        renderMesh(leftMesh);
                    }
                } else {
                    renderMesh(leftMesh);
                }
            }
        }
        endFrame();
    }

    private boolean prepare() {
        if (loadTask == 0) {
            applyBuildFlags();
            setEnabledBit(59, false);
            onPhaseChange(1);
            startLoadTask(2);
        }
        repaintPending = advanceLoading();
        return repaintPending;
    }

    private static void readInts(final int[] values,
            final DataInputStream stream, final int from, final int to) {
        for (int i = from; i < to; ++i) {
            try {
                values[i] = stream.readInt();
            } catch (final IOException e) {
            }
        }
    }

    private DataInputStream openResource(final String name) {
        return new DataInputStream(this.getClass()
                .getResourceAsStream(name));
    }

    /** Reads a field whose width is in the high 16 bits and bit offset in the low 16 bits of packed. */
    private static int readBits(final int offset, final int[] data,
            final int packed, final boolean signed) {
        final int width = packed >>> 16;
        final int raw = readBitRange(data, offset + (packed & 0xFFFF), width);
        if (!signed) {
            return raw;
        }
        int signBit = width - 1;
        final int magnitude = raw & (1 << signBit) - 1;
        signBit = raw & 1 << signBit;
        if (signBit > 0) {
            return -magnitude;
        }
        return magnitude;
    }

    private static int readBitsUnsigned(final int offset, final int[] data,
            final int packed) {
        return readBits(offset, data, packed, false);
    }

    /** Reads count bits starting at bitPos, most significant bit first. */
    private static int readBitRange(final int[] data, final int bitPos,
            final int count) {
        if (count == 0) {
            return 0;
        }
        final int wordIndex = bitPos >>> 5;
        final int bitInWord = bitPos - (wordIndex << 5);
        int spill = 0;
        int nextBits = 0;
        int remaining = count;
        if (remaining + bitInWord > 32) {
            spill = remaining + bitInWord - 32;
            remaining -= spill;
            nextBits = data[wordIndex + 1] >>> 32 - spill;
        }
        return data[wordIndex] << bitInWord >>> 32 - remaining << spill
                | nextBits;
    }

    private void allocState() {
        valueTable = new int[278];
    }

    private void readPrimaryTables(final DataInputStream stream) {
        indexTable = new int[162];
        lookupTable = new int[4674];
        readInts(indexTable, stream, 0, 162);
        readInts(lookupTable, stream, 0, 4674);

    }

    private void processLoop(final int slot, final int opponent,
            int index) {
        while (index > -1) {
            index = pickEntry(index, slot, opponent);
        }
    }

    private boolean tryApply(final int side, final int unit) {
        if (side == 1 && tutorialActive) {
            return false;
        }
        final int step = STEP_SIZES[valueTable[40 + unit]] + 2 * valueTable[227];
        int rate;
        final int amount = ((rate = valueTable[150 + unit]) < 2 ? 100
                : (5714 * rate * rate - 21714 * rate + 1072000)
                / 10000)
                        * step;
        final int value = valueTable[24 + side];
        setSlotTiming(side, amount * (value > 700 ? 100
                : (92698 * value + 38790500) / 1000000) / 100);
        if (valueTable[130 + side] > 0) {
            return true;
        }
        return false;
    }

    private void applyDecay(final int side) {
        final int value = valueTable[24 + side];
        setSlotTiming(side, (-100 * value * value + 162991 * value
                + 14712400)
                / 1000000 * (4 * valueTable[227] + 85));
    }

    private void setSlotTiming(final int side, final int rate) {
        final int roll = GameEngine.randomBelow(40);
        final int width = barEndX[side] - barStartX[side];
        final int holdWidth = barHoldEnd[side] - barHoldStart[side];
        int offset;
        if (roll == 39) {
            offset = 0;
        } else {
            offset = FixedMath.multiply(holdWidth * 7000 / (4 * rate) << 16,
                    CURVE_TABLE[roll]) >> 16;
            offset *= GameEngine.randomBelow(2) == 0 ? -1 : 1;
        }
        if (Math.abs(offset) < width >>> 1) {
            barReversed[side] = true;
            valueTable[134 + side] = 1;
            if (Math.abs(offset) < holdWidth >>> 1) {
                valueTable[130 + side] = 1;
                valueTable[132 + side] = Math.abs(offset);
            } else {
                valueTable[130 + side] = 0;
                valueTable[132 + side] = width >>> 1;
            }
            barMarkerX[side] = ((width >>> 1) + valueTable[132 + side])
                    * barImageWidth / width;
        } else {
            barReversed[side] = false;
            valueTable[130 + side] = 0;
            valueTable[134 + side] = 1;
            barMarkerX[side] = barImageWidth - 1;
        }
    }

    private boolean applyWeightedRate(final int side) {

        final int value = valueTable[26 + side];
        final int rate = (245 * value * value + 40491 * value
                + 6132860
                + 14328 * valueTable[24 + side]
                + 522388)
                / 1000000 * (100 + (valueTable[225] - 1) * 12);
        setSlotTiming(side, (4 * valueTable[227] + 85) * rate / 100);
        if (valueTable[130 + side] > 0) {
            return true;
        }
        return false;
    }

    /** Evaluates the packed rule script at index and returns the next script index, or -1. */
    private int pickEntry(final int index, final int slot,
            final int opponent) {
        int bitPos = readBitRange(indexTable, index * 12, 12) * 32
                + 0;
        final int entryCount = readBitRange(lookupTable, bitPos, 4);
        bitPos += 4;
        final int ruleCount = readBitRange(lookupTable, bitPos, 5);
        bitPos += 5;
        final int isSecond = slot == 1 ? 1 : 0;
        for (int i = 0; i < entryCount; ++i) {
            entryWeights[i] = readBitRange(lookupTable, bitPos + 9, 4);
            entryNextIndices[i] = readBitRange(lookupTable, bitPos + 0, 9) - 1;
            entryCommands[i] = readBitRange(lookupTable, bitPos + 15, 9)
                    - 1;
            entryCommandTypes[i] = readBitRange(lookupTable, bitPos + 13, 2);
            entryForOpponent[i] = readBitRange(lookupTable, bitPos + 24, 1) > 0;
            bitPos += 25;
        }
        for (int k = 0; k < ruleCount; ++k) {
            final int amount = readBitRange(lookupTable, bitPos, 4);
            bitPos += 4;
            int left = readBitRange(lookupTable, bitPos, 8);
            bitPos += 8;
            int right = readBitRange(lookupTable, bitPos, 22);
            bitPos += 22;
            final int leftLiteral = readBitRange(lookupTable, bitPos, 1) > 0 ? 1
                    : 0;
            ++bitPos;
            if (leftLiteral == 0) {
                final int leftSel = readBitRange(lookupTable, bitPos, 2);
                final int useAltLeft = (isSecond != 0 && leftSel == 1
                        || isSecond == 0 && leftSel == 2) ? 1
                                : 0;
                bitPos += 2;
                left = valueTable[left + (useAltLeft != 0 ? 1 : 0)];
            } else {
                bitPos += 2;
            }
            final int rightLiteral = readBitRange(lookupTable, bitPos, 1) > 0 ? 1
                    : 0;
            ++bitPos;
            if (rightLiteral == 0) {
                final int rightSel = readBitRange(lookupTable, bitPos, 2);
                final int useAltRight = (isSecond != 0 && rightSel == 1
                        || isSecond == 0 && rightSel == 2) ? 1
                                : 0;
                bitPos += 2;
                right = valueTable[right + (useAltRight != 0 ? 1 : 0)];
            } else {
                bitPos += 2;
            }
            final int op = readBitRange(lookupTable, bitPos, 4);
            bitPos += 4;
            final int mode = readBitRange(lookupTable, bitPos, 2);
            bitPos += 2;
            final int opCode = readBitRange(lookupTable, bitPos, 3);
            bitPos += 3;
            final int count = readBitRange(lookupTable, bitPos, 3);
            bitPos += 3;
            for (int argIndex = 0; argIndex < count; ++argIndex) {
                ruleEntryIds[argIndex] = readBitRange(lookupTable, bitPos, 4);
                bitPos += 4;
            }
            int result = -3;
            if (op == 2) {
                if (left == right) {
                    result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, amount);
                }
            } else if (op == 3) {
                if (left != right) {
                    result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, amount);
                }
            } else if (op == 9) {
                if (Math.abs(left) != Math.abs(right)) {
                    result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, amount);
                }
            } else if (op == 0) {
                if (left > right) {
                    result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, amount);
                }
            } else if (op == 7) {
                if (Math.abs(left) >= right) {
                    result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, amount);
                }
            } else if (op == 1) {
                if (left < right) {
                    result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, amount);
                }
            } else if (op == 8) {
                if (left >= right) {
                    result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, amount);
                }
            } else if (op == 10) {
                if (left <= right) {
                    result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, amount);
                }
            } else if (op == 4) {
                if ((left & right) > 0) {
                    result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, left - right);
                }
            } else if (op == 5) {
                if ((left & right) == 0) {
                    result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, left - right);
                }
            } else if (op == 6 && (GameEngine.currentTick - left)
                    / 50 > right) {
                result = applyOp(mode, opCode, entryWeights, entryCount, ruleEntryIds, count, amount);
            }
            if (result == -1) {
                if (valueTable[146 + slot] > -1) {
                    valueTable[146 + slot] = -1;
                    valueTable[68 + slot] = 2147463647;
                }
                return -1;
            }
            if (result == -2) {
                valueTable[138 + slot] = -1;
                valueTable[64 + slot] = Integer.MAX_VALUE;
                valueTable[112 + slot] = 0;
                valueTable[76 + slot] = 0;
                hasTarget[slot] = false;
                return -1;
            }
            if (result > -1) {
                if (entryCommands[result] > -1) {
                    if (entryForOpponent[result]) {
                        queueCommand(opponent, entryCommands[result],
                                entryCommandTypes[result], true);
                    } else {
                        if (entryCommandTypes[result] == 1
                                && entryCommands[result] == index) {
                            if (valueTable[146 + slot] == -1) {
                                valueTable[68 + slot] = GameEngine.currentTick;
                                valueTable[146 + slot] = index;
                            }
                        } else if (valueTable[146 + slot] > -1) {
                            valueTable[146 + slot] = -1;
                            valueTable[68 + slot] = 2147463647;
                        }
                        queueCommand(slot, entryCommands[result],
                                entryCommandTypes[result], true);
                    }
                }
                return entryNextIndices[result];
            }
        }

        int total = 0;


        for (int i = 0; i < entryCount; ++i) {
            if (entryWeights[i] > 0) {
                total += entryWeights[i];
            }
        }
        if (total < 1) {
            return -1;
        }
        final int pick = GameEngine.randomBelow(total);
        int chosen = -1;
        for (int i = entryCount - 1; i >= 0 && chosen == -1; --i) {
            if (entryWeights[i] > 0) {
                total -= entryWeights[i];
                if (pick >= total) {
                    chosen = i;
                }
            }
        }
        if (entryCommands[chosen] > -1) {
            if (entryForOpponent[chosen]) {
                queueCommand(opponent, entryCommands[chosen], entryCommandTypes[chosen], true);
            } else {
                if (entryCommandTypes[chosen] == 1
                        && entryCommands[chosen] == index) {
                    if (valueTable[146 + slot] == -1) {
                        valueTable[68 + slot] = GameEngine.currentTick;
                        valueTable[146 + slot] = index;
                    }
                } else if (valueTable[146 + slot] > -1) {
                    valueTable[146 + slot] = -1;
                    valueTable[68 + slot] = 2147463647;
                }
                queueCommand(slot, entryCommands[chosen],
                        entryCommandTypes[chosen], true);
            }
        } else if (valueTable[146 + slot] > -1) {
            valueTable[146 + slot] = -1;
            valueTable[68 + slot] = 2147463647;
        }
        return entryNextIndices[chosen];
    }

    private static int applyOp(final int mode, final int code,
            final int[] values, final int valueCount, final int[] ids,
            final int idCount, final int amount) {
        if (code == 1) {
            return -1;
        }
        if (code == 2) {
            return -2;
        }
        if (code == 4) {
            return ids[0];
        }
        if (code == 5) {
            int k = 0;
            for (int v = 0; v < valueCount; ++v) {
                if (ids[k] != v) {
                    values[v] = Integer.MIN_VALUE;
                } else if (k < idCount) {
                    ++k;
                }
            }
        } else if (code == 3) {
            for (int i = 0; i < idCount; ++i) {
                values[ids[i]] = Integer.MIN_VALUE;
            }
        }
        for (int k = 0; k < idCount; ++k) {
            final int v = ids[k];
            if (mode == 0) {
                values[v] += amount;
            } else if (mode == 1) {
                values[v] -= amount;
            }
        }
        return -3;
    }

    private void readTableB(final DataInputStream stream) {
        rowValues = new int[62];
        readInts(rowValues, stream, 0, 62);
    }

    private void readTableC(final DataInputStream stream) {
        targetIds = new int[3];
        readInts(targetIds, stream, 0, 3);
        sourceIds = new int[15];
        readInts(sourceIds, stream, 0, 15);
    }

    private void readTableD(final DataInputStream stream) {
        columnValues = new int[1956];
        readInts(columnValues, stream, 0, 1956);
    }

    private void buildLists() {
        int firstIdx = -1;
        int secondIdx = -1;
        final int firstVal = valueTable[38];
        final int secondVal = valueTable[39];
        int bitIndex = 0;
        int mask = 1;
        while (mask <= 512 && (firstIdx < 0 || secondIdx < 0)) {
            if (mask == firstVal) {
                firstIdx = bitIndex;
            }
            if (mask == secondVal) {
                secondIdx = bitIndex;
            }
            mask <<= 1;
            ++bitIndex;
        }
        if (firstIdx == -1) {
            firstCommandCount = 0;
            firstCommands = new int[firstCommandCount];
        } else {
            final int countFirst = readBitRange(rowValues, firstIdx * 8, 8);
            final int offsetA = (countFirst + 10) * 8;
            int out = 0;
            int sharedCount;
            int offsetB;
            if (secondIdx > -1) {
                offsetB = readBitRange(rowValues, (countFirst + secondIdx) * 8, 8)
                        * 8;
                if (offsetB == 0) {
                    sharedCount = 0;
                } else {
                    sharedCount = readBitRange(rowValues, offsetB, 8);
                }
            } else {
                sharedCount = 0;
                offsetB = 0;
            }
            final int ownCount = readBitRange(rowValues, offsetA, 8);
            firstCommandCount = sharedCount + ownCount;
            firstCommands = new int[firstCommandCount];
            int s;
            for (s = 0; s < sharedCount; ++s) {
                firstCommands[out++] = readBitRange(rowValues, offsetB + (s + 1) * 8, 8);

            }
            for (int o = 0; o < ownCount; ++o) {
                firstCommands[out++] = readBitRange(rowValues, offsetA + (o + 1) * 8, 8);

            }
        }
        if (secondIdx == -1) {
            secondCommandCount = 0;
            secondCommands = new int[secondCommandCount];
            return;
        }
        final int countSecond = readBitRange(rowValues, secondIdx * 8, 8);
        final int offsetA = (countSecond + 10) * 8;
        int out = 0;
        int sharedCount;
        int offsetB;
        if (firstIdx > -1) {
            offsetB = readBitRange(rowValues, (countSecond + firstIdx) * 8, 8)
                    * 8;
            if (offsetB == 0) {
                sharedCount = 0;
            } else {
                sharedCount = readBitRange(rowValues, offsetB, 8);
            }
        } else {
            sharedCount = 0;
            offsetB = 0;
        }
        final int ownCount = readBitRange(rowValues, offsetA, 8);
        secondCommandCount = sharedCount + ownCount;
        secondCommands = new int[secondCommandCount];
        int s;
        for (s = 0; s < sharedCount; ++s) {
            secondCommands[out++] = readBitRange(rowValues, offsetB + (s + 1) * 8, 8);

        }
        for (int o = 0; o < ownCount; ++o) {
            secondCommands[out++] = readBitRange(rowValues, offsetA + (o + 1) * 8, 8);

        }
    }

    private void endMove(final int side) {
        final int slotValue = valueTable[118 + side];
        dispatchEvent(side, (side + 1) % 2, slotValue, false);
        updateTurn(side, (side + 1) % 2, slotValue, false);
        if ((valueTable[38 + side] & 0xbe11) > 0) {
            moveXNegative(side, valueTable[38 + side], valueTable[28 + side],
                    0, true);
            moveXPositive(side, valueTable[38 + side], valueTable[28 + side],
                    0, true);
            moveZNegative(side, valueTable[38 + side], valueTable[28 + side],
                    0, true);
            moveZPositive(side, valueTable[38 + side], valueTable[28 + side],
                    0, true);
            updateTranslation(side);
        }
        active[side] = false;
        valueTable[126 + side] = 0;
        valueTable[128 + side] = -1;
    }

    private void updateTurn(int side, int opponent, int kind, boolean turnStart) {
        int turnAction = readBitsUnsigned(kind * 326, columnValues, 131143);
        boolean linked = readBitsUnsigned(kind * 326, columnValues, 65661) > 0;
        if (turnAction == 1 && turnStart) {
            this.focusIndex = side;
            this.valueTable[154 + opponent] = -1;
            this.valueTable[152 + opponent] = -1;
            this.valueTable[156 + opponent] = -1;
            if (readBitsUnsigned(kind * 326, columnValues, 65635) == 0) {
                this.valueTable[112 + opponent] = 0;
            }

            this.clearMeter(opponent);
            if (!this.tutorialActive) {
                this.clearCommandQueue(opponent);
            }

            this.hasTarget[opponent] = false;
            if (linked && this.pendingAction == -1) {
                this.pendingAction = (side + 1) * 2;
            }
        } else if (turnAction == 2 && !turnStart && this.focusIndex == side) {
            this.focusIndex = -1;
            if (this.pendingAction == (side + 1) * 2) {
                this.pendingAction = -1;
            }
        } else if (turnAction == 0 && linked) {
            if (turnStart && this.pendingAction == -1) {
                this.pendingAction = side;
            } else if (this.pendingAction == side) {
                this.pendingAction = -1;
            }
        }

    }

    private void dispatchEvent(int slot1, int slot2, int kind, boolean eventStart) {
        int eventAction = readBitsUnsigned(kind * 326, columnValues, 524292) - 1;
        boolean onStart = readBitsUnsigned(kind * 326, columnValues, 65548) > 0;
        if (eventAction > -1) {
            if (eventStart && onStart) {
                if (eventAction == 221) {
                    this.releaseSlot(slot2);
                } else {
                    this.processLoop(slot2, slot1, eventAction);
                }
            } else if (!eventStart && !onStart) {
                if (eventAction == 221) {
                    this.releaseSlot(slot1);
                } else {
                    this.processLoop(slot1, slot2, eventAction);
                }
            }
        }

    }

    private void stopMotion(int slot) {
        if ((this.valueTable[38 + slot] & 0xbe11) > 0) {
            this.moveXNegative(slot, this.valueTable[38 + slot], this.valueTable[28 + slot], 0, true);
            this.moveZNegative(slot, this.valueTable[38 + slot], this.valueTable[28 + slot], 0, true);
            this.moveZPositive(slot, this.valueTable[38 + slot], this.valueTable[28 + slot], 0, true);
            this.moveXPositive(slot, this.valueTable[38 + slot], this.valueTable[28 + slot], 0, true);
            this.updateTranslation(slot);
        }

        this.active[slot] = false;
        this.valueTable[126 + slot] = 0;
        this.valueTable[128 + slot] = -1;
    }

    private void pushValue(int slot, int value) {
        this.valueStack[this.valueTable[122 + slot]] = value;
        this.valueTable[122 + slot] = this.valueTable[122 + slot] + 1;
    }

    private int popValue(int slot) {
        this.valueTable[122 + slot] = this.valueTable[122 + slot] - 1;
        return this.valueStack[this.valueTable[122 + slot]];
    }

    private boolean isValueStackEmpty(int slot) {
        return this.valueTable[122 + slot] % 5 == 0;
    }

    private void advanceSlot(int slot, boolean resetAnimation) {
        int command = this.popValue(slot);
        int other = (slot + 1) % 2;
        this.loadCommand(slot, command);
        int kind = this.valueTable[118 + slot];
        this.updateTurn(slot, other, kind, false);
        this.dispatchEvent(slot, other, kind, false);
        if (readBitsUnsigned(this.valueTable[118 + slot] * 326, columnValues, 65610) > 0) {
            this.driftState[slot] = 1;
            this.driftX[slot] = this.valueTable[42 + other] - this.valueTable[42 + slot];
            this.driftY[slot] = this.valueTable[44 + other] - this.valueTable[44 + slot];
            if (this.valueTable[223] > this.valueTable[16 + slot]) {
                int scale = FixedMath.divide(this.valueTable[16 + slot] << 16, this.valueTable[223] << 16);
                this.driftX[slot] = FixedMath.multiply(scale, this.driftX[slot] << 16) >> 16;
                this.driftY[slot] = FixedMath.multiply(scale, this.driftY[slot] << 16) >> 16;
                int destX = this.valueTable[42 + slot] + this.driftX[slot];
                int destY = this.valueTable[44 + slot] + this.driftY[slot];
                if (Math.abs(destX) <= RANGE_MID_X && Math.abs(destY) <= RANGE_MID_Y) {
                    this.loadCommand(slot, command & ~0x3ff0 | 0x830);
                    kind = this.valueTable[118 + slot];
                    destX = destX < -RANGE_START_X ? -RANGE_START_X : destX;
                    destX = destX > RANGE_START_X ? RANGE_START_X : destX;
                    destY = destY < -RANGE_START_Y ? -RANGE_START_Y : destY;
                    destY = destY > RANGE_START_Y ? RANGE_START_Y : destY;
                    this.driftX[slot] = destX - this.valueTable[42 + slot];
                    this.driftY[slot] = destY - this.valueTable[44 + slot];
                } else {
                    this.loadCommand(slot, command & ~0x3ff0 | 0x840);
                    kind = this.valueTable[118 + slot];
                }
            }
        }

        if (kind == 129) {
            this.driftState[slot] = 0;
        }

        this.applyEffects(kind, slot, (slot + 1) % 2);
        if (resetAnimation) {
            int frame = this.animator.getTrackOffset(slot == 0 ? this.leftIndex : this.rightIndex);
            this.valueTable[154 + slot] -= frame;
            this.valueTable[152 + slot] -= frame;
            this.valueTable[156 + slot] -= frame;
        }

        this.applyTurnEffects(this.valueTable[118 + slot] * 326, slot, other, 1);
    }

    private boolean tryStartMove(int side, int opponent) {
        boolean forced;
        int kind = this.valueTable[118 + side];
        boolean selfOnly = readBitsUnsigned(kind * 326, columnValues, 65635) > 0;
        boolean combo = readBitsUnsigned(kind * 326, columnValues, 65609) > 0;
        int sideState = this.valueTable[126 + side];
        int opponentState = this.valueTable[126 + opponent];
        boolean instant = readBitsUnsigned(kind * 326, columnValues, 65551) > 0;
        boolean locking = readBitsUnsigned(kind * 326, columnValues, 65553) > 0;
        if (kind == 37) {
            if (this.valueTable[22 + opponent] < 1000) {
                this.selectedIndex = -1;
            }

            this.blink[side] = false;
            this.frameIndex = this.animator.getCurrentFrame(this.focusIndex == 0 ? this.leftIndex : this.rightIndex);
        }

        if (sideState == 3) {
            forced = true;
            sideState = 0;
        } else {
            forced = false;
        }

        if (sideState != 0) {
            return false;
        } else {
            if (!this.canApply(kind, side, opponent)) {
                return this.tryIdleMove(side, kind);
            } else {
                if (instant) {
                    if (selfOnly || opponentState < 2) {
                        this.regenerate(kind, side);
                        this.applyEffects(kind, side, opponent);
                        this.applyTurnEffects(kind * 326, side, opponent, 1);
                        this.scoreEvent(kind, side, opponent);
                        if (!selfOnly) {
                            this.applyAttackEffects(kind, opponent, side);
                            this.resolveAttack(kind, side, opponent);
                            this.finishCommand(opponent);
                            this.clearCommandQueue(opponent);
                            this.hasTarget[opponent] = false;
                        }

                        this.dispatchEvent(side, opponent, kind, false);
                        this.dispatchEvent(side, opponent, kind, true);
                        this.updateTurn(side, opponent, kind, true);
                        this.updateTurn(side, opponent, kind, false);
                        if ((this.valueTable[38 + side] & 0xbe11) > 0) {
                            this.moveXNegative(side, this.valueTable[38 + side], this.valueTable[28 + side], 0, true);
                            this.moveXPositive(side, this.valueTable[38 + side], this.valueTable[28 + side], 0, true);
                            this.moveZNegative(side, this.valueTable[38 + side], this.valueTable[28 + side], 0, true);
                            this.moveZPositive(side, this.valueTable[38 + side], this.valueTable[28 + side], 0, true);
                            this.updateTranslation(side);
                        }

                        this.active[side] = false;
                        this.valueTable[126 + side] = 0;
                        this.valueTable[128 + side] = -1;
                        this.valueTable[114 + side] = -1;
                        this.valueTable[116 + side] = 0;
                        this.valueTable[118 + side] = -1;
                        if (this.valueTable[120 + side] % 20 == 0) {
                            this.valueTable[124 + side] = 0;
                        } else {
                            this.valueTable[124 + side] = 1;
                        }

                        return false;
                    }

                    return this.tryIdleMove(side, kind);
                } else {
                    boolean resolved;
                    if (!selfOnly && (combo || locking) && (opponentState == 2 || opponentState == 4)) {
                        return this.tryIdleMove(side, kind);
                    } else if (!(resolved = this.resolveCollision(side, opponent, kind, combo, selfOnly, forced)) && this.valueTable[156 + side] == 0 && (opponentState == 2 || opponentState == 4)) {
                        return this.tryIdleMove(side, kind);
                    } else {
                        this.active[side] = readBitsUnsigned(kind * 326, columnValues, 65664) > 0;
                        if (!resolved) {
                            this.active[opponent] = this.active[side];
                            this.boundsCheckPending[side] = !this.active[side];
                            this.boundsCheckPending[opponent] = !this.active[opponent];
                        } else {
                            this.boundsCheckPending[side] = !this.active[side];
                        }

                        this.updateTurn(side, opponent, kind, true);
                        this.valueTable[126 + side] = 1;
                        this.valueTable[158 + side] = resolved ? 1 : 0;
                        if (!forced && !resolved && (this.valueTable[156 + side] > 0 || opponentState < 2) && this.valueTable[152 + side] > -1) {
                            this.valueTable[128 + side] = 1;
                            this.startShotMeter(kind, opponent, this.valueTable[152 + side]);
                            if (opponent == 0 && this.matchPhase == 1) {
                                this.tryApply(opponent, side);
                            } else if (opponent == 1 && this.matchPhase != 2) {
                                this.tryApply(opponent, side);
                            }
                        }

                        if (this.valueTable[140 + side] == kind) {
                            this.valueTable[150 + side] = this.valueTable[150 + side] + 1;
                        } else {
                            this.valueTable[150 + side] = 1;
                            this.valueTable[140 + side] = kind;
                        }

                        if (combo && !resolved && !forced) {
                            this.valueTable[126 + opponent] = 3;
                        } else if (locking) {
                            this.valueTable[126 + side] = resolved ? 4 : 2;
                            if (!resolved && this.valueTable[126 + opponent] != 4) {
                                this.valueTable[126 + opponent] = 2;
                            }
                        }

                        if (readBitsUnsigned(kind * 326, columnValues, 65665) == 1) {
                            this.startSpawning();
                        }

                        this.applyTurnEffects(kind * 326, side, opponent, 1);
                        this.applyResult(side, opponent, true);
                        return true;
                    }
                }
            }
        }
    }

    private boolean resolveCollision(int side, int opponent, int kind, boolean combo, boolean allowCommand, boolean forced) {
        int advanceLeft = -1;
        int advanceRight = -1;
        int advanceBack = -1;
        int totalOffset = 0;
        int rightTime;
        int backTime;
        int leftTime;
        if (combo) {
            this.processLoop(side, opponent, readBitsUnsigned(kind * 326, columnValues, 524292) - 1);
            int animSlot = side == 0 ? this.leftIndex : this.rightIndex;
            int savedAnim = this.animIds[animSlot];
            int current;
            do {
                this.popCommand(side);
                current = this.valueTable[118 + side];
                int moveAction = this.valueTable[114 + side];
                this.pushValue(side, moveAction);
                if (forced) {
                    this.pushValue(opponent, moveAction & ~0xf | 4);
                }

                this.animIds[animSlot] = readBitsUnsigned(current * 326, columnValues, 524371) - 1;
                this.animator.setFrames(this.animIds);
                totalOffset += this.animator.getTrackOffset(animSlot);
                int left = readBitsUnsigned(current * 326, columnValues, 262251) - 1;
                advanceLeft = advanceLeft == -1 && left > -1 ? left : advanceLeft;
                int back = readBitsUnsigned(current * 326, columnValues, 196719) - 1;
                advanceBack = advanceBack == -1 && back > -1 ? back : advanceBack;
                int right = readBitsUnsigned(current * 326, columnValues, 458852) - 1;
                advanceRight = advanceRight == -1 && right > -1 ? right : advanceRight;
                if (left > -1) {
                    advanceLeft = totalOffset - advanceLeft;
                }

                if (right > -1) {
                    advanceRight = totalOffset - advanceRight;
                }

                if (back > -1) {
                    advanceBack = totalOffset - advanceBack;
                }
            } while (readBitsUnsigned(current * 326, columnValues, 65609) > 0);

            rightTime = allowCommand ? 0 : totalOffset - advanceRight;
            backTime = !allowCommand && !forced ? (advanceBack > -1 ? totalOffset - advanceBack : -1) : -1;
            leftTime = allowCommand ? 0 : totalOffset - advanceLeft;
            this.animIds[animSlot] = savedAnim;
            this.advanceSlot(side, false);
            if (forced) {
                this.advanceSlot(opponent, false);
            }
        } else if (!allowCommand && this.valueTable[126 + opponent] == 4) {
            allowCommand = true;
            rightTime = -1;
            leftTime = -1;
            backTime = -1;
        } else {
            rightTime = readBitsUnsigned(kind * 326, columnValues, 458852) - 1;
            leftTime = readBitsUnsigned(kind * 326, columnValues, 262251) - 1;
            backTime = readBitsUnsigned(kind * 326, columnValues, 196719) - 1;
        }

        if (backTime > -1) {
            int required;
            if ((required = readBitsUnsigned(kind * 326, columnValues, 65821)) != 0 && required != this.valueTable[56 + opponent]) {
                backTime = -1;
            }

            if (this.valueTable[30 + opponent] == 1 || this.valueTable[60 + opponent] == 1) {
                backTime = -1;
            }
        }

        if (this.focusIndex != -1) {
            backTime = -1;
        }

        this.valueTable[156 + side] = leftTime;
        this.valueTable[152 + side] = backTime;
        this.valueTable[154 + side] = rightTime;
        return allowCommand;
    }

    private boolean tryIdleMove(int side, int kind) {
        this.finishCommand(side);
        this.clearCommandQueue(side);
        this.valueTable[122 + side] = side * 5;
        this.hasTarget[side] = false;
        int variant;
        int reaction;
        if (GameEngine.keypadLayout == 1) {
            variant = readBitsUnsigned(kind * 326, columnValues, 65860);
            reaction = readBitsUnsigned(kind * 326, columnValues, 196927);
        } else {
            variant = readBitsUnsigned(kind * 326, columnValues, 65851);
            reaction = readBitsUnsigned(kind * 326, columnValues, 196918);
        }

        boolean react = false;
        if (reaction == 5) {
            this.valueTable[82 + side] = 1;
            react = true;
        } else if (reaction == 4) {
            this.valueTable[82 + side] = (variant & 1) == 0 ? 2 : 3;
            react = false;
        }

        if (react) {
            this.queueCommand(side, 0, 1, false);
            return true;
        } else {
            return false;
        }
    }

    private int clearSlot(int side) {
        this.valueTable[60 + side] = 0;
        this.valueTable[62 + side] = 2147463647;
        this.valueTable[164 + side] = 0;
        this.valueTable[126 + side] = 2;
        this.valueTable[128 + side] = 0;
        this.hasTarget[side] = false;
        return 2;
    }

    private int resetCooldown(int side) {
        this.valueTable[128 + side] = 0;
        return 2;
    }

    private int markIdle(int side) {
        this.valueTable[128 + side] = 0;
        return 2;
    }

    private void applyResult(int side, int opponent, boolean atStart) {
        int loopCount = atStart ? 0 : this.trackLoopCount(side);
        int kind = this.valueTable[118 + side];
        int offset = kind * 326;
        boolean forceMove = (this.valueTable[114 + side] & 0x100000) > 0;
        boolean merged = false;
        if (this.isAnimFinished(side) && !forceMove) {
            this.applyTurnEffects(offset, side, opponent, 7);
            if (!this.attackUnit(side, opponent, kind)) {
                return;
            }

            loopCount = 0;
            kind = this.valueTable[118 + side];
            offset = kind * 326;
        }

        if (loopCount == this.valueTable[152 + side] && !forceMove) {
            if (merged = this.mergeUnits(side, opponent, kind)) {
                this.applyTurnEffects(offset, side, opponent, 2);
            }

            this.valueTable[152 + side] = -1;
        }

        if (!merged) {
            if (loopCount == this.valueTable[156 + side]) {
                if (this.tryMove(side, opponent, kind)) {
                    this.applyTurnEffects(offset, side, opponent, 4);
                }

                this.valueTable[156 + side] = -1;
            }

            if (loopCount == this.valueTable[154 + side]) {
                if (this.resolveHit(side, opponent, kind)) {
                    this.applyTurnEffects(offset, side, opponent, 5);
                }

                this.valueTable[154 + side] = -1;
            }

        }
    }

    private void playCue(int code) {
        if (code == 4) {
            this.stopCurrentSound();
            playSound(97);
        }

        if (!isSoundPlaying()) {
            if (code != 0) {
                if (code == 1) {
                    playSound(96);
                } else if (code == 2) {
                    playSound(95);
                } else if (code == 3) {
                    playSound(97);
                } else if (code == 5) {
                    playSound(97);
                }

            }
        }
    }

    // Adjusts the headings and speeds of both units by the mechanic fields of the move record
    private void applyTurnEffects(int recordOffset, int unitPosIdx, int otherIdx, int selectedMode) {
        boolean unitMoved = false;
        boolean otherMoved = false;
        // check mechanic 1
        if (readBitsUnsigned(recordOffset, columnValues, 196741) == selectedMode) {
            int mech1Type = readBitsUnsigned(recordOffset, columnValues, 196738);

            if (mech1Type == 1) {
                unitMoved = true;
                setHeading(unitPosIdx, valueTable[92 + otherIdx]);
            } else if (mech1Type == 2) {
                unitMoved = true;
                int oldState = valueTable[94 + unitPosIdx];

                valueTable[94 + unitPosIdx] = 1;
                alignMesh(unitPosIdx, otherIdx, true);
                valueTable[94 + unitPosIdx] = oldState;
            } else {
                int direction;

                if (mech1Type == 4) {
                    unitMoved = true;
                    direction = valueTable[46 + unitPosIdx];
                    boolean flip = valueTable[28 + unitPosIdx] == 2;
                    int targetHeading = valueTable[92 + unitPosIdx];

                    if (valueTable[38 + unitPosIdx] == 16) {
                        direction &= valueTable[32 + unitPosIdx];
                    } else if (recordOffset / 326 == 116) {
                        direction &= valueTable[32 + otherIdx];
                    }

                    if ((direction & 8) > 0) {
                        targetHeading = flip ? -90 : 90;
                    } else if ((direction & 2) > 0) {
                        targetHeading = flip ? 90 : -90;
                    } else if ((direction & 4) > 0) {
                        targetHeading = flip ? 0 : 180;
                    } else if ((direction & 1) > 0) {
                        targetHeading = flip ? 180 : 0;
                    }

                    setHeading(unitPosIdx, targetHeading);
                } else if (mech1Type == 5) {
                    unitMoved = true;
                    direction = valueTable[50 + unitPosIdx];
                    int newHeading = valueTable[92 + unitPosIdx];

                    if ((direction & 1) > 0) {
                        newHeading = -135;
                    } else if ((direction & 2) > 0) {
                        newHeading = 135;
                    } else if ((direction & 4) > 0) {
                        newHeading = 45;
                    } else if ((direction & 8) > 0) {
                        newHeading = -45;
                    }

                    setHeading(unitPosIdx, newHeading);
                } else if (mech1Type == 6) {
                    unitMoved = true;
                    direction = valueTable[48 + unitPosIdx];
                    if (direction == 0) {
                        direction = valueTable[48 + otherIdx];
                    }

                    int newHeading = valueTable[92 + unitPosIdx];

                    if ((direction & 8) > 0) {
                        newHeading = -90;
                    } else if ((direction & 2) > 0) {
                        newHeading = 90;
                    } else if ((direction & 4) > 0) {
                        newHeading = 0;
                    } else if ((direction & 1) > 0) {
                        newHeading = 180;
                    }

                    setHeading(unitPosIdx, newHeading);
                } else if (mech1Type == 3) {
                    int inverted = valueTable[92 + otherIdx];

                    setHeading(unitPosIdx, inverted > 0 ? inverted - 180 : inverted + 180);
                }
            }
        }

        // check mechanic 2
        if (readBitsUnsigned(recordOffset, columnValues, 196747) == selectedMode) {
            int mech2Type = readBitsUnsigned(recordOffset, columnValues, 196744);

            if (mech2Type == 1) {
                unitMoved = true;
                copyPosition(unitPosIdx, otherIdx);
                driftState[unitPosIdx] = 0;
                driftState[otherIdx] = 0;
            } else if (mech2Type == 2) {
                unitMoved = true;
                int speedX = valueTable[42 + unitPosIdx];
                int speedY = valueTable[44 + unitPosIdx];
                int direction = valueTable[46 + unitPosIdx];

                if (valueTable[38 + unitPosIdx] == 16) {
                    direction &= valueTable[32 + unitPosIdx];
                } else if (recordOffset / 326 == 116) {
                    direction &= valueTable[32 + otherIdx];
                }

                if ((direction & 8) > 0) {
                    speedX = -2500;
                } else if ((direction & 2) > 0) {
                    speedX = 2500;
                } else if ((direction & 4) > 0) {
                    speedY = 2500;
                } else if ((direction & 1) > 0) {
                    speedY = -2500;
                }

                valueTable[42 + unitPosIdx] = speedX;
                valueTable[44 + unitPosIdx] = speedY;
            } else {
                if (mech2Type == 3) {
                    unitMoved = true;
                    int direction = valueTable[50 + unitPosIdx];
                    int newSpeedX = valueTable[42 + unitPosIdx];
                    int newSpeedY = valueTable[44 + unitPosIdx];

                    if ((direction & 1) > 0) {
                        newSpeedX = -2500;
                        newSpeedY = -2500;
                    } else if ((direction & 2) > 0) {
                        newSpeedX = 2500;
                        newSpeedY = -2500;
                    } else if ((direction & 4) > 0) {
                        newSpeedX = 2500;
                        newSpeedY = 2500;
                    } else if ((direction & 8) > 0) {
                        newSpeedX = -2500;
                        newSpeedY = 2500;
                    }

                    valueTable[42 + unitPosIdx] = newSpeedX;
                    valueTable[44 + unitPosIdx] = newSpeedY;
                    valueTable[42 + unitPosIdx] = newSpeedX;
                    valueTable[44 + unitPosIdx] = newSpeedY;
                } else if (mech2Type == 5) {
                    unitMoved = true;
                    valueTable[100 + unitPosIdx] = valueTable[28 + unitPosIdx] == 2 ? unitPosIdx : -(850 + unitPosIdx);
                } else if (mech2Type == 4) {
                    unitMoved = true;
                    int newSpeedX = valueTable[42 + unitPosIdx];
                    int newSpeedY = valueTable[44 + unitPosIdx];
                    int direction = valueTable[48 + unitPosIdx];

                    if (direction == 0) {
                        direction = valueTable[48 + otherIdx];
                    }

                    if ((direction & 8) > 0) {
                        newSpeedX = -5750;
                    } else if ((direction & 2) > 0) {
                        newSpeedX = 5750;
                    } else if ((direction & 4) > 0) {
                        newSpeedY = 5750;
                    } else if ((direction & 1) > 0) {
                        newSpeedY = -5750;
                    }

                    valueTable[42 + unitPosIdx] = newSpeedX;
                    valueTable[44 + unitPosIdx] = newSpeedY;
                }
            }
        }

        // check mechanic 3 (same structure as mechanic 1, but applied to otherIdx)
        if (readBitsUnsigned(recordOffset, columnValues, 196753) == selectedMode) {
            int mech3Type = readBitsUnsigned(recordOffset, columnValues, 196750);

            if (mech3Type == 1) {
                otherMoved = true;
                setHeading(otherIdx, valueTable[92 + unitPosIdx]);
            } else if (mech3Type == 2) {
                otherMoved = true;
                int oldState = valueTable[94 + otherIdx];

                valueTable[94 + otherIdx] = 1;
                alignMesh(otherIdx, unitPosIdx, true);
                valueTable[94 + otherIdx] = oldState;
            } else {
                int direction;

                if (mech3Type == 4) {
                    otherMoved = true;
                    direction = valueTable[46 + otherIdx];
                    boolean flip = valueTable[28 + otherIdx] == 2;
                    int targetHeading = valueTable[92 + otherIdx];

                    if (valueTable[38 + unitPosIdx] == 16) {
                        direction &= valueTable[32 + unitPosIdx];
                    }

                    if (recordOffset / 326 >= 104 && recordOffset / 326 <= 111) {
                        if ((direction & 8) > 0) {
                            targetHeading = flip ? 90 : -90;
                        } else if ((direction & 2) > 0) {
                            targetHeading = flip ? -90 : 90;
                        } else if ((direction & 4) > 0) {
                            targetHeading = flip ? 180 : 0;
                        } else if ((direction & 1) > 0) {
                            targetHeading = flip ? 0 : 180;
                        }
                    } else if ((direction & 8) > 0) {
                        targetHeading = flip ? -90 : 90;
                    } else if ((direction & 2) > 0) {
                        targetHeading = flip ? 90 : -90;
                    } else if ((direction & 4) > 0) {
                        targetHeading = flip ? 0 : 180;
                    } else if ((direction & 1) > 0) {
                        targetHeading = flip ? 180 : 0;
                    }

                    setHeading(otherIdx, targetHeading);
                } else if (mech3Type == 5) {
                    otherMoved = true;
                    direction = valueTable[50 + otherIdx];
                    int newHeading = valueTable[92 + otherIdx];

                    if ((direction & 1) > 0) {
                        newHeading = -135;
                    } else if ((direction & 2) > 0) {
                        newHeading = 135;
                    } else if ((direction & 4) > 0) {
                        newHeading = 45;
                    } else if ((direction & 8) > 0) {
                        newHeading = -45;
                    }

                    setHeading(otherIdx, newHeading);
                } else if (mech3Type == 6) {
                    unitMoved = true;
                    direction = valueTable[48 + otherIdx];
                    if (direction == 0) {
                        direction = valueTable[48 + unitPosIdx];
                    }

                    int newHeading = valueTable[92 + otherIdx];

                    if ((direction & 8) > 0) {
                        newHeading = -90;
                    } else if ((direction & 2) > 0) {
                        newHeading = 90;
                    } else if ((direction & 4) > 0) {
                        newHeading = 0;
                    } else if ((direction & 1) > 0) {
                        newHeading = 180;
                    }

                    setHeading(otherIdx, newHeading);
                } else if (mech3Type == 3) {
                    int inverted = valueTable[92 + unitPosIdx];

                    setHeading(otherIdx, inverted > 0 ? inverted - 180 : inverted + 180);
                }
            }
        }

        // check mechanic 4
        if (readBitsUnsigned(recordOffset, columnValues, 196759) == selectedMode) {
            int mech4Type = readBitsUnsigned(recordOffset, columnValues, 196756);

            if (mech4Type == 1) {
                otherMoved = true;
                copyPosition(otherIdx, unitPosIdx);
                driftState[otherIdx] = 0;
                driftState[unitPosIdx] = 0;
            } else if (mech4Type == 2) {
                otherMoved = true;
                int speedX = valueTable[42 + otherIdx];
                int speedY = valueTable[44 + unitPosIdx];
                int direction = valueTable[46 + otherIdx];

                if (valueTable[38 + unitPosIdx] == 16) {
                    direction &= valueTable[32 + unitPosIdx];
                }

                if ((direction & 8) > 0) {
                    speedX = -2500;
                } else if ((direction & 2) > 0) {
                    speedX = 2500;
                } else if ((direction & 4) > 0) {
                    speedY = 2500;
                } else if ((direction & 1) > 0) {
                    speedY = -2500;
                }

                valueTable[42 + otherIdx] = speedX;
                valueTable[44 + otherIdx] = speedY;
            } else {
                if (mech4Type == 3) {
                    otherMoved = true;
                    int direction = valueTable[50 + otherIdx];
                    int newSpeedX = valueTable[42 + otherIdx];
                    int newSpeedY = valueTable[44 + otherIdx];

                    if ((direction & 1) > 0) {
                        newSpeedX = -2500;
                        newSpeedY = -2500;
                    } else if ((direction & 2) > 0) {
                        newSpeedX = 2500;
                        newSpeedY = -2500;
                    } else if ((direction & 4) > 0) {
                        newSpeedX = 2500;
                        newSpeedY = 2500;
                    } else if ((direction & 8) > 0) {
                        newSpeedX = -2500;
                        newSpeedY = 2500;
                    }

                    valueTable[42 + unitPosIdx] = newSpeedX;
                    valueTable[44 + unitPosIdx] = newSpeedY;
                    valueTable[42 + otherIdx] = newSpeedX;
                    valueTable[44 + otherIdx] = newSpeedY;
                } else if (mech4Type == 5) {
                    otherMoved = true;
                    valueTable[100 + otherIdx] = valueTable[28 + otherIdx] == 2 ? otherIdx : -(850 + otherIdx);
                } else if (mech4Type == 4) {
                    otherMoved = true;
                    int newSpeedX = valueTable[42 + otherIdx];
                    int newSpeedY = valueTable[44 + otherIdx];
                    int direction = valueTable[48 + otherIdx];

                    if (direction == 0) {
                        direction = valueTable[48 + unitPosIdx];
                    }

                    if ((direction & 8) > 0) {
                        newSpeedX = -5750;
                    } else if ((direction & 2) > 0) {
                        newSpeedX = 5750;
                    } else if ((direction & 4) > 0) {
                        newSpeedY = 5750;
                    } else if ((direction & 1) > 0) {
                        newSpeedY = -5750;
                    }

                    valueTable[42 + otherIdx] = newSpeedX;
                    valueTable[44 + otherIdx] = newSpeedY;
                }
            }
        }

        if (otherMoved || unitMoved) {
            updateSteering(unitPosIdx, otherIdx);
            updateSteering(otherIdx, unitPosIdx);
            if (unitMoved) {
                updateTranslation(unitPosIdx);
            }

            if (otherMoved) {
                updateTranslation(otherIdx);
            }
        }

    }

    private void stepUnit(int side, int opponent) {
        if ((valueTable[114 + side] & 1048576) == 0 && isAnimFinished(side)) {
            if (valueTable[126 + side] > 0) {
                applyAttackEffects(valueTable[118 + side], side, opponent);
            }

            int attackMode = readBitsUnsigned(valueTable[118 + side] * 326, columnValues, 524292) - 1;
            int triggers = readBitsUnsigned(valueTable[118 + side] * 326, columnValues, 65548) > 0 ? 1 : 0;

            if (attackMode > -1 && triggers != 0) {
                processLoop(side, (side + 1) % 2, attackMode);
            }

            if (isValueStackEmpty(side)) {
                finishCommand(side);
            } else {
                advanceSlot(side, true);
            }
        }
    }

    private void swapUnits(int side, int opponent) {
        int actionIdx = valueTable[118 + side];

        if (isAnimFinished(side) && (valueTable[114 + side] & 1048576) == 0) {
            regenerate(actionIdx, opponent);
            clearCommandQueue(opponent);
            clearCommandQueue(side);
            finishCommand(opponent);
            finishCommand(side);
            valueTable[122 + side] = 5 * side;
            valueTable[122 + opponent] = 5 * opponent;
            valueTable[118 + side] = -1;
            valueTable[118 + opponent] = -1;
            valueTable[128 + side] = -1;
            valueTable[128 + opponent] = -1;
            queueCommand(side, actionIdx, 2, false);
            dispatchCommand(side, opponent);
        }
    }

    private boolean tryMove(int side, int opponent, int kind) {
        int isMain;

        isMain = valueTable[158 + side] > 0 ? 1 : 0;

        int sideState = valueTable[126 + side];
        int opponentState = valueTable[126 + opponent];
        int hasBounce = readBitsUnsigned(kind * 326, columnValues, 65553) > 0 ? 1 : 0;

        boolean success;

        if (isMain != 0) {
            boundsCheckPending[side] = !active[side];
            if (sideState >= 2 && hasBounce == 0) {
                return false;
            }
            valueTable[126 + side] = 4;
            return true;
        } else {
            success = true;
            if (hasBounce == 0) {
                if (sideState != 2 && sideState != 4) {
                    if (opponentState != 2 && opponentState != 4) {
                        success = canApply(kind, side, opponent);
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }
            }
        }

        if (success) {
            boundsCheckPending[side] = !active[side];
            boundsCheckPending[opponent] = !active[opponent];
            valueTable[126 + side] = 2;
            valueTable[126 + opponent] = 2;
            releaseSlot(opponent);
            if (!tutorialActive) {
                valueTable[122 + opponent] = opponent * 5;
                valueTable[112 + opponent] = 0;
                finishCommand(opponent);
                clearCommandQueue(opponent);
            }

            hasTarget[opponent] = false;
            queueCommand(opponent, kind, 4, true);
            return true;
        } else {
            clearCommandQueue(side);
            valueTable[156 + side] = -1;
            valueTable[154 + side] = -1;
            regenerate(kind, side);
            valueTable[126 + side] = 1;
            valueTable[124 + side] = 2;
            valueTable[118 + side] = kind;
            valueTable[116 + side] = 2;
            return false;
        }
    }

    private boolean resolveHit(int side, int opponent, int kind) {
        int isMain = 0;

        if (valueTable[158 + side] > 0) {
            isMain = 1;
        }

        if (isMain != 0) {
            regenerate(kind, side);
            resolveAttack(kind, side, side);
            playCue(readBitsUnsigned(kind * 326, columnValues, 196608));
            return true;
        } else {
            regenerate(kind, side);
            int unitType = valueTable[38 + opponent];

            if (resolveAttack(kind, side, opponent)) {
                playCue(readBitsUnsigned(kind * 326, columnValues, 196608));
                if (readBitsUnsigned(kind * 326, columnValues, 65662) == 1) {
                    startShake();
                }

                if (unitType == 1 && rollChance(opponent, kind)) {
                    if (!tutorialActive) {
                        clearCommandQueue(opponent);
                        finishCommand(opponent);
                    }

                    hasTarget[opponent] = false;
                    queueCommand(opponent, 157, 2, false);
                    return true;
                }
            }

            return true;
        }
    }

    private boolean mergeUnits(int side, int opponent, int kind) {
        boolean linked = valueTable[130 + opponent] > 0;
        boolean success = false;

        boolean canMerge = canApply(kind, side, opponent);
        clearMeter(side);
        clearMeter(opponent);
        if (!canMerge) {
            clearCommandQueue(side);
            regenerate(kind, side);
            valueTable[126 + side] = 1;
            valueTable[156 + side] = -1;
            valueTable[154 + side] = -1;
            return false;
        } else if (linked) {
            swapSides(opponent, side);
            if (opponent == 0) {
                textLines += 1;
            }

            regenerate(kind, side);
            valueTable[122 + side] = 5 * side;
            clearCommandQueue(side);
            clearCommandQueue(opponent);
            hasTarget[side] = false;
            hasTarget[opponent] = false;
            if (readBitsUnsigned(kind * 326, columnValues, 65820) > 0) {
                success = true;
            }

            if (pendingAction == side) {
                pendingAction = opponent;
            } else if (pendingAction == ((side + 1) * 2)) {
                pendingAction = (opponent + 1) * 2;
            }

            if (success) {
                if (focusIndex == side) {
                    focusIndex = opponent;
                }

                finishCommand(opponent);
                finishCommand(side);
                clearCommandQueue(opponent);
                clearCommandQueue(side);
                valueTable[122 + side] = 5 * side;
                valueTable[122 + opponent] = 5 * opponent;
                int targetCellIdx = readBitsUnsigned(kind * 326, columnValues, 524574) - 1;

                valueTable[126 + side] = 0;
                valueTable[126 + opponent] = 3;
                queueCommand(opponent, targetCellIdx, 2, false);
                dispatchCommand(opponent, side);
                valueTable[126 + side] = 2;
                valueTable[126 + opponent] = 2;
            } else {
                finishCommand(side);
                finishCommand(opponent);
                queueCommand(side, kind, 5, false);
                queueCommand(opponent, kind, 6, false);
                dispatchCommand(side, opponent);
                dispatchCommand(opponent, side);
                valueTable[126 + side] = 3;
                valueTable[126 + opponent] = 3;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean attackUnit(int side, int opponent, int kind) {
        if (valueTable[158 + side] > 0) {
            if (valueTable[126 + side] == 4 || readBitsUnsigned(kind * 326, columnValues,
                        65552) > 0 || readBitsUnsigned(kind * 326, columnValues, 65549) > 0) {
                applyEffects(kind, side, opponent);
            }

            if (isValueStackEmpty(side)) {
                valueTable[66 + side] = GameEngine.currentTick;
                finishCommand(side);
                return false;
            } else {
                advanceSlot(side, true);
                return true;
            }
        } else {
            boolean shouldRemove = valueTable[126 + side] == 2 || readBitsUnsigned(kind * 326, columnValues,
                        65549) > 0;

            if (shouldRemove) {
                applyEffects(kind, side, opponent);
                scoreEvent(kind, side, opponent);
                if (readBitsUnsigned(kind * 326, columnValues, 524306) > 0) {
                    valueTable[142 + side] = GameEngine.currentTick;
                } else {
                    valueTable[144 + side] = GameEngine.currentTick;
                }
            }

            if (isValueStackEmpty(side)) {
                valueTable[66 + side] = GameEngine.currentTick;
                finishCommand(side);
                if (valueTable[126 + opponent] > 0 && valueTable[126 + opponent] != 4
                        && readBitsUnsigned(kind * 326, columnValues, 65553) == 0) {
                    valueTable[126 + opponent] = 1;
                }

                return false;
            } else {
                advanceSlot(side, true);
                return true;
            }
        }
    }

    private void scoreEvent(int kind, int side, int opponent) {
        int eventKind;

        if ((eventKind = readBitsUnsigned(kind * 326, columnValues, 131147)) > 0) {
            int eventStep = readBitsUnsigned(kind * 326, columnValues, 196685);

            if (eventKind == 2) {
                if (eventStep == 0) {
                    valueTable[226] = GameEngine.currentTick;
                    valueTable[225] = 0;
                    if (valueTable[26 + opponent] > 500 && !tutorialActive) {
                        clearCommandQueue(side);
                        clearCommandQueue(opponent);
                        hasTarget[side] = false;
                        hasTarget[opponent] = false;
                        finishCommand(side);
                        finishCommand(opponent);
                        if (valueTable[38 + side] == 1048576) {
                            queueCommand(side, 98, 2, false);
                        } else {
                            queueCommand(side, 97, 2, false);
                        }
                    } else {
                        startReturnMeter(opponent);
                        queueCommand(side, 81, 1, false);
                    }
                } else if (eventStep == 1) {
                    valueTable[226] = GameEngine.currentTick;
                    startReturnMeter(opponent);
                } else if (eventStep == 2) {
                    valueTable[225]++;
                } else if (eventStep == 4) {
                    valueTable[225] = 0;
                    if (tutorialActive) {
                        return;
                    }

                    clearCommandQueue(side);
                    clearCommandQueue(opponent);
                    hasTarget[side] = false;
                    hasTarget[opponent] = false;
                    finishCommand(side);
                    if (opponent == 0 && valueTable[26 + side] < 500) {
                        ++textSpeed;
                    }
                } else if (eventStep == 3) {
                    if (!tutorialActive) {
                        clearCommandQueue(side);
                        clearCommandQueue(opponent);
                        finishCommand(side);
                    }

                    hasTarget[side] = false;
                    hasTarget[opponent] = false;
                    valueTable[225] = 0;
                    startPoint[side]++;
                    int recordOffset = valueTable[211] * 57;
                    int threshold = readBitsUnsigned(recordOffset, sourceIds, 196608);

                    if (!tutorialActive && (threshold > 0 && startPoint[side] >= threshold
                            || startPoint[side] + endPoint[side] >= 5)) {
                        markerRange[side] = readBitsUnsigned(recordOffset, sourceIds, 589854) - 1;
                        markerRange[opponent] = readBitsUnsigned(recordOffset, sourceIds, 589863) - 1;
                        if (side == 0) {
                            ++textY;
                            textDone = true;
                            textX = valueTable[26 + opponent] - valueTable[26 + side];
                            textX = textX < 0 ? 0 : textX;
                        } else {
                            textY = 0;
                            textDone = false;
                            textX = 0;
                            textWaiting = false;
                        }

                        endMatch(side);
                    } else {
                        valueTable[26 + opponent] = 600;
                    }
                }
            } else if (eventKind == 1) {
                if (eventStep == 0) {
                    setStaminaFromHealth(opponent, side);
                    startServeMeter(opponent);
                    startServeMeter(side);
                    if (tutorialActive) {
                        clearCommandQueue(side);
                        clearCommandQueue(opponent);
                        hasTarget[side] = false;
                        hasTarget[opponent] = false;
                        finishCommand(side);
                        finishCommand(opponent);
                    }
                } else if (eventStep == 1) {
                    if (valueTable[136 + side] < 255 && valueTable[136 + opponent] < 255) {
                        startServeMeter(opponent);
                        startServeMeter(side);
                    }
                } else if (eventStep == 4) {
                    valueTable[136 + side] = 0;
                    valueTable[136 + opponent] = 0;
                    if (opponent == 0 && valueTable[26 + side] < 500) {
                        ++textSpeed;
                    }
                } else if (eventStep == 3) {
                    endPoint[side]++;
                    int recordOffset = valueTable[211] * 57;
                    int threshold = readBitsUnsigned(recordOffset, sourceIds, 196613);

                    if (!tutorialActive && (threshold > 0 && endPoint[side] >= threshold
                            || startPoint[side] + endPoint[side] >= 5)) {
                        markerRange[side] = readBitsUnsigned(recordOffset, sourceIds, 589854) - 1;
                        markerRange[opponent] = readBitsUnsigned(recordOffset, sourceIds, 589863) - 1;
                        if (side == 0) {
                            ++textY;
                            textDone = true;
                            textX = valueTable[26 + opponent] - valueTable[26 + side];
                            textX = textX < 0 ? 0 : textX;
                        } else {
                            textY = 0;
                            textDone = false;
                            textX = 0;
                            textWaiting = false;
                        }

                        endMatch(side);
                    } else {
                        valueTable[26 + opponent] = 600;
                    }

                    valueTable[136 + side] = 0;
                    valueTable[136 + opponent] = 0;
                }
            }
        }

    }

    private int createSpec(int sourceIdx) {
        int offset = sourceIdx * 326;
        int attack;
        int shield;
        int speedBoost;
        boolean flying;
        int range;

        if (GameEngine.keypadLayout == 0) {
            if (readBitsUnsigned(offset, columnValues, 65845) == 0) {
                return -1;
            }

            attack = readBitsUnsigned(offset, columnValues, 65851);
            shield = readBitsUnsigned(offset, columnValues, 196918);
            speedBoost = readBitsUnsigned(offset, columnValues, 131385);
            flying = readBitsUnsigned(offset, columnValues, 65844) > 0;
            range = readBitsUnsigned(offset, columnValues, 65852);
        } else {
            if (readBitsUnsigned(offset, columnValues, 65854) == 0) {
                return -1;
            }

            attack = readBitsUnsigned(offset, columnValues, 65860);
            shield = readBitsUnsigned(offset, columnValues, 196927);
            speedBoost = readBitsUnsigned(offset, columnValues, 131394);
            flying = readBitsUnsigned(offset, columnValues, 65853) > 0;
            range = readBitsUnsigned(offset, columnValues, 65861);
        }

        return GameEngine.packBits(range, attack, shield, speedBoost, flying);
    }

    private void swapSides(int i, int j) {
        int tmp = valueTable[40 + i];
        if (i == 0 && tmp > 3) {
            textPos++;
        }
        valueTable[40 + i] = valueTable[40 + j];
        valueTable[40 + j] = tmp;
        tmp = valueTable[98 + i];
        valueTable[98 + i] = valueTable[98 + j];
        valueTable[98 + j] = tmp;

        valueTable[224] = GameEngine.currentTick;

        barKind[0] = FEAR_BAR;
        barKind[1] = FEAR_BAR;

        barStates[0] = 0;
        barStates[1] = 0;

        barBackImages[0] = (Image) canvas.resources[1];
        barBackImages[1] = (Image) canvas.resources[1];

        barFillImages[0] = (Image) canvas.resources[2];
        barFillImages[1] = (Image) canvas.resources[2];
    }

    private boolean canApply(int cmd, int side, int opponent) {
        int base = cmd * 326;
        int value = readBitsUnsigned(base, columnValues, 131195);
        if (value != 0) {
            int distance = valueTable[223];
            if (value == 1 && distance > 915) {
                return false;
            }
            if (value == 2 && distance > 1300) {
                return false;
            }
            if (value == 3 && distance > valueTable[16 + side]) {
                return false;
            }
        }

        value = readBitsUnsigned(base, columnValues, 131229);
        if (value != 0 && value != valueTable[56 + side]) {
            return false;
        }
        value = readBitsUnsigned(base, columnValues, 65710);
        if (value != 0 && value != valueTable[56 + opponent]) {
            return false;
        }

        value = readBitsUnsigned(base, columnValues, 196688);
        if (value != 0 && (value & valueTable[218]) == 0) {
            return false;
        }

        value = readBitsUnsigned(base, columnValues, 262303);
        if (value != 15 && (value & valueTable[32 + side]) == 0) {
            return false;
        }
        value = readBitsUnsigned(base, columnValues, 262319);
        if (value != 15 && (value & valueTable[32 + opponent]) == 0) {
            return false;
        }

        value = readBitsUnsigned(base, columnValues, 262337);
        if (value > 0 && (valueTable[46 + side] & value) == 0) {
            return false;
        }
        value = readBitsUnsigned(base, columnValues, 262347);
        if (value > 0 && (valueTable[46 + opponent] & value) == 0) {
            return false;
        }

        value = readBitsUnsigned(base, columnValues, 262333);
        if (value > 0) {
            if ((valueTable[50 + side] & value) == 0) {
                return false;
            }
            if (readBitsUnsigned(base, columnValues, 65723) > 0 && (valueTable[228] & valueTable[50 + side]) > 0) {
                return false;
            }
        }

        value = readBitsUnsigned(base, columnValues, 65738);
        if (value > 0) {
            if ((valueTable[50 + opponent] & value) == 0) {
                return false;
            }
            if (readBitsUnsigned(base, columnValues, 65733) > 0 && (valueTable[228] & valueTable[50 + opponent]) > 0) {
                return false;
            }
        }

        value = readBitsUnsigned(base, columnValues, 65724);
        if (value > 0 && (valueTable[48 + side] & value) == 0) {
            return false;
        }
        value = readBitsUnsigned(base, columnValues, 262342);
        if (value > 0 && (valueTable[48 + opponent] & value) == 0) {
            return false;
        }

        if (readBitsUnsigned(base, columnValues, 65603) != 0 && valueTable[58 + side] == 0) {
            return false;
        }

        if (readBitsUnsigned(base, columnValues, 65604) != valueTable[60 + side]) {
            return false;
        }

        if (readBitsUnsigned(base, columnValues, 65605) != 0) {
            if (valueTable[22 + side] < 1000) {
                return false;
            }
            if (valueTable[126 + opponent] > 1) {
                return false;
            }
        }

        value = readBitsUnsigned(base, columnValues, 262263);
        if (value != 15 && (valueTable[34 + side] & value) == 0) {
            return false;
        }
        value = readBitsUnsigned(base, columnValues, 524451);
        if (value != 255 && (valueTable[36 + side] & value) == 0) {
            return false;
        }
        value = readBitsUnsigned(base, columnValues, 524467);
        if (value != 255 && (valueTable[36 + opponent] & value) == 0) {
            return false;
        }

        // required position of this side (3 = any, 4 = same as opponent, 5..7 = compared with stage slots)
        value = readBitsUnsigned(base, columnValues, 196762);
        if (value != 3) {
            int position = valueTable[28 + side];
            if (value == 4) {
                if (position != valueTable[28 + opponent]) {
                    return false;
                }
            } else if (value == 5) {
                if (valueTable[215] != 3 && position != valueTable[215]) {
                    return false;
                }
            } else if (value == 6) {
                if (valueTable[215] != 3 && position != valueTable[216]) {
                    return false;
                }
            } else if (value == 7) {
                if (valueTable[215] != 3 && position != valueTable[217]) {
                    return false;
                }
            } else if (value != position) {
                return false;
            }
        }

        // required position of the opponent, same encoding
        value = readBitsUnsigned(base, columnValues, 196779);
        if (value != 3) {
            int position = valueTable[28 + opponent];
            if (value == 4) {
                if (position != valueTable[28 + side]) {
                    return false;
                }
            } else if (value == 5) {
                if (valueTable[215] != 3 && position != valueTable[215]) {
                    return false;
                }
            } else if (value == 6) {
                if (valueTable[215] != 3 && position != valueTable[216]) {
                    return false;
                }
            } else if (value == 7) {
                if (valueTable[215] != 3 && position != valueTable[217]) {
                    return false;
                }
            } else if (value != position) {
                return false;
            }
        }

        return true;
    }

    private void regenerate(int cmd, int side) {
        int base = cmd * 326;
        int gain = readBits(base, columnValues, 458786, true);
        int drain;
        if (gain > 0) {
            int off = polynomial(valueTable[12 + side], gain);
            drain = gain - (off < 0 ? 0 : off);
        } else {
            drain = 0;
        }
        reduceEnergy(drain, side);
        if (readBitsUnsigned(base, columnValues, 65773) > 0) {
            if (tutorialActive) {
                if (side == 0) {
                    addStamina(255, side);
                }
            } else {
                addStamina(computeStaminaGain(side), side);
            }
        }
        int energy;
        if (readBitsUnsigned(base, columnValues, 65635) > 0 && (energy = readBitsUnsigned(base, columnValues, 458793)) > 0) {
            valueTable[22 + side] += energy;
            valueTable[22 + side] = valueTable[22 + side] > 1000 ? 1000 : valueTable[22 + side];
        }
    }

    private boolean resolveAttack(int cmd, int attacker, int target) {
        boolean healthReduced = false;
        int base = cmd * 326;
        hasTarget[target] = false;
        int armorIndex = 24 + target;
        int armorLoss = readBits(base, columnValues, 524314, true);
        valueTable[armorIndex] -= armorLoss;
        if (valueTable[armorIndex] < 0) {
            valueTable[armorIndex] = 0;
        }
        int power = readBitsUnsigned(base, columnValues, 524306);
        int bonusType = readBitsUnsigned(base, columnValues, 65539);
        if (power > 0) {
            if (barTriggered[target]) {
                if (valueTable[18 + attacker] == 6) {
                    power += polynomial(valueTable[80 + attacker], power);
                }
                power = power * 100 * computeBrakeForce(attacker) / 10000;
            }
            int bonus = polynomial(valueTable[0 + attacker], power);
            if (bonusType != 0 && bonusType == valueTable[18 + attacker]) {
                bonus += polynomial(valueTable[80 + attacker], power);
            }
            if (readBitsUnsigned(base, columnValues, 131229) > 1) {
                bonus += polynomial(valueTable[14 + attacker], power);
            }
            power += bonus;
        }
        if (reduceHealth(-power, target)) {
            healthReduced = true;
        }
        if (!tryStun(target, cmd) && healthReduced) {
            valueTable[30 + target] = 0;
            valueTable[84 + target] = 0;
            valueTable[90 + target] = Integer.MIN_VALUE;
        }
        int energyGain = readBitsUnsigned(base, columnValues, 458793);
        int comboLimit = readBitsUnsigned(base, columnValues, 196656);
        if (comboLimit != 0) {
            valueTable[40 + attacker]++;
        }
        int comboCount = valueTable[40 + attacker];
        if (valueTable[40 + target] > 0) {
            valueTable[22 + target] += valueTable[98 + target];
            if (valueTable[22 + target] > 1000) {
                valueTable[22 + target] = 1000;
            } else if (valueTable[22 + target] < 0) {
                valueTable[22 + target] = 0;
            }
            triggerBurst(target);
            valueTable[98 + target] = 0;
            valueTable[40 + target] = 0;
        }
        if (comboCount > comboLimit && comboLimit != 0) {
            valueTable[22 + attacker] += valueTable[98 + attacker];
            if (valueTable[22 + attacker] > 1000) {
                valueTable[22 + attacker] = 1000;
            } else if (valueTable[22 + attacker] < 0) {
                valueTable[22 + attacker] = 0;
            }
            triggerBurst(attacker);
            valueTable[98 + attacker] = 0;
            valueTable[40 + attacker] = 1;
        }
        if (readBitsUnsigned(base, columnValues, 65811) > 0) {
            if (tutorialActive) {
                if (target == 0) {
                    addStamina(255, target);
                }
            } else {
                addStamina(computeStaminaGain(target), target);
            }
        }

        if (attacker != target) {
            int extra = polynomial(valueTable[6 + attacker], energyGain);
            if (valueTable[18 + attacker] == 4) {
                extra += polynomial(valueTable[80 + attacker], energyGain);
            }
            if (bonusType != 0 && valueTable[18 + attacker] == bonusType) {
                extra += polynomial(valueTable[80 + attacker], energyGain);
            }
            if (extra > 0) {
                energyGain += extra;
            }
            addPendingFear(energyGain, attacker);
            valueTable[224] = GameEngine.currentTick;
        }

        return healthReduced;
    }

    private void triggerBurst(int side) {
        if (side == 0 && valueTable[22 + side] >= 1000 && valueTable[98 + side] != 0) {
            if (selectedIndex < 0) {
                selectedIndex = GameEngine.elapsedMillis();
            }
            if (inputLocked) {
                if (isSoundPlaying()) {
                    stopCurrentSound();
                }
                playSound(93);
            }
        }
    }

    private void applyEffects(int cmd, int side, int target) {
        int base = cmd * 326;
        if (readBitsUnsigned(base, columnValues, 65605) > 0) {
            valueTable[22 + side] = 0;
            if (side == 0) {
                textWidth++;
            }
        }
        int eff = readBitsUnsigned(base, columnValues, 262382);
        valueTable[112 + side] |= eff;
        eff = readBitsUnsigned(base, columnValues, 262386);
        valueTable[112 + side] &= eff;

        if ((readBitsUnsigned(base, columnValues, 65772) == 0 || valueTable[112 + side] == 0)
                && (eff = readBitsUnsigned(base, columnValues, 1507535)) != 0) {
            if ((eff & 0x210) > 0) {
                valueTable[106 + side] = 5000;
                valueTable[108 + side] = 10000;
            } else if ((eff & 8) > 0) {
                valueTable[162 + side] = GameEngine.currentTick + computeStateDuration(side);
            }
            setFlags(eff, side);
            if ((eff & 0x61) > 0) {
                if (valueTable[223] < 1500 && valueTable[28 + side] == valueTable[28 + target]
                        && (valueTable[36 + side] & 0xf) > 0) {
                    valueTable[94 + side] = 1;
                } else {
                    valueTable[94 + side] = 0;
                }
            } else {
                valueTable[94 + side] = 0;
            }
        }

        int faceDirection;
        if ((faceDirection = readBitsUnsigned(base, columnValues, 262374)) != 0) {
            turnToward(side, faceDirection);
        }
        if ((eff = readBitsUnsigned(base, columnValues, 131306)) != 3) {
            if (valueTable[213] == 1) {
                if (valueTable[28 + side] == 2 && eff == 1) {
                    valueTable[214] = 0;
                    barBottom = GameEngine.currentTick;
                } else if (eff == 2 && valueTable[28 + target] == 2) {
                    valueTable[214] = -1;
                    barBottom = Integer.MAX_VALUE;
                }
            }
            valueTable[28 + side] = eff;
        }
        if ((eff = readBitsUnsigned(base, columnValues, 65606)) > 0) {
            valueTable[96 + side] = eff;
            if (side == 0) {
                textLine++;
            }
        }
        if (readBitsUnsigned(base, columnValues, 65603) != 0) {
            valueTable[60 + side] = 1;
            valueTable[164 + side] = 0;
            valueTable[62 + side] = GameEngine.currentTick;
        }
        if (readBitsUnsigned(base, columnValues, 65604) != 0) {
            valueTable[60 + side] = 0;
        }
        if (side == 0 && readBitsUnsigned(base, columnValues, 65539) == valueTable[18 + side]) {
            textHeight++;
        }
        updateSteering(side, target);
        updateSteering(target, side);
    }

    private void applyAttackEffects(int cmd, int side, int target) {
        int base = cmd * 326;
        int eff = readBitsUnsigned(base, columnValues, 262420);
        valueTable[112 + side] |= eff;
        eff = readBitsUnsigned(base, columnValues, 262424);
        valueTable[112 + side] &= eff;

        if ((readBitsUnsigned(base, columnValues, 65810) == 0 || valueTable[112 + side] == 0)
                && (eff = readBitsUnsigned(base, columnValues, 1638646)) != 0) {
            int oldFlags = valueTable[38 + side];
            if ((eff & 0x210) > 0) {
                valueTable[106 + side] = 5000;
                valueTable[108 + side] = 10000;
            } else if (barReleased && valueTable[26 + side] < 1
                    && (eff & 6) > 0 && (oldFlags & 6) == 0 && barLeft == -1) {
                barLeft = target;
                barTop = GameEngine.currentTick;
                barRight = 0;
                pendingAction = barLeft;
            }
            setFlags(eff, side);
            if ((eff & 0x61) > 0) {
                if (valueTable[223] < 1500 && valueTable[28 + side] == valueTable[28 + target]
                        && (valueTable[36 + side] & 0xf) > 0) {
                    valueTable[94 + side] = 1;
                } else {
                    valueTable[94 + side] = 0;
                }
            } else {
                valueTable[94 + side] = 0;
            }
        }

        int faceDirection;
        if ((faceDirection = readBitsUnsigned(base, columnValues, 65807)) != 0) {
            turnToward(target, faceDirection);
        }
        if ((eff = readBitsUnsigned(base, columnValues, 131344)) != 3) {
            if (valueTable[213] == 1) {
                if (valueTable[28 + side] == 2 && eff == 1) {
                    valueTable[214] = 0;
                    barBottom = GameEngine.currentTick;
                } else if (eff == 2 && valueTable[28 + target] == 2) {
                    valueTable[214] = -1;
                    barBottom = Integer.MAX_VALUE;
                }
            }
            valueTable[28 + side] = eff;
        }
        updateSteering(target, side);
        updateSteering(side, target);
    }

    private void initCommandQueues() {
        commandQueue = new int[40];
        valueStack = new int[10];

        for (int i = 0; i < 2; i++) {
            valueTable[114 + i] = -1;
            valueTable[118 + i] = -1;
            valueTable[116 + i] = 0;
            valueTable[120 + i] = i * 20;
            valueTable[122 + i] = i * 5;
            valueTable[124 + i] = 0;
            valueTable[128 + i] = 0;
            valueTable[130 + i] = 0;
            valueTable[126 + i] = 0;
        }
    }

    private void handleInput(int side, int target) {
        if (side == 0) {
            if (matchPhase == 1) {
                processLoop(side, target, markerRange[0]);
                return;
            }
            if (!gridReady && (valueTable[38 + side] & 0xff0000) == 0) {
                checkKey(side, target);
                return;
            }
        } else if (side == 1) {
            if (matchPhase != 2) {
                processLoop(side, target, markerRange[1]);
                return;
            }
            if (gridReady && (valueTable[38 + side] & 0xff0000) == 0) {
                checkKey(side, target);
            }
        }
    }

    private void checkKey(int side, int opponent) {
        if (GameEngine.eventsPending && barLeft == -1 && !texturesLoaded) {
            int keyCode = GameEngine.popEvent();
            int n;
            int[] currentCommands;
            if (side == 0) {
                n = firstCommandCount;
                currentCommands = firstCommands;
            } else {
                n = secondCommandCount;
                currentCommands = secondCommands;
            }
            if (tutorialActive) {
                for (; keyCode != -1; keyCode = GameEngine.popEvent()) {
                    if (side == 1) {
                        return;
                    }
                    for (int i = 0; i < n; i++) {
                        int cmdid = currentCommands[i];
                        int cmdType;
                        if ((cmdType = createSpec(cmdid)) != -1
                                && GameEngine.matchesCode(keyCode, cmdType)
                                && canApply(cmdid, side, opponent)) {
                            for (int j = 0; j < levelIndex; j++) {
                                if (levelStarts[j] == cmdid) {
                                    queueCommand(side, cmdid, 2, true);
                                    return;
                                }
                            }
                        }
                    }
                }
            } else if (valueTable[30 + side] != 1) {
                int first = -1;
                for (; keyCode != -1; keyCode = GameEngine.popEvent()) {
                    if (first == -1 && GameEngine.getKeyPhase(keyCode) != 0) {
                        first = keyCode;
                    }
                    for (int i = 0; i < n; i++) {
                        int cmdid = currentCommands[i];
                        int cmdType;
                        if ((cmdType = createSpec(cmdid)) != -1
                                && GameEngine.matchesCode(keyCode, cmdType)
                                && canApply(cmdid, side, opponent)) {
                            queueCommand(side, cmdid, 2, true);
                            return;
                        }
                    }
                }
                // no command matched: fall back to a basic move from the first key
                if (first > -1 && valueTable[60 + side] == 0 && valueTable[30 + side] == 0) {
                    int keyIndex = GameEngine.getKeyIndex(first);
                    int keyPhase = GameEngine.getKeyPhase(first);
                    boolean valid = false;
                    if (keyIndex == 5) {
                        valueTable[82 + side] = 1;
                        valid = true;
                    } else if (keyIndex == 4) {
                        valueTable[82 + side] = keyPhase == 2 ? 2 : 3;
                        valid = true;
                    }
                    if (valid) {
                        processLoop(side, opponent, 0);
                    }
                }
            }
            GameEngine.eventsPending = false;
        }
    }

    private void queueCommand(int side, int cmd, int type, boolean second) {
        if (activeButton < 0 || activeButton == side || activeButton == 2) {
            pushCommand(side, cmd, type, second);
            if (type == 4) {
                dispatchCommand(side, (side + 1) % 2);
            }
        }
    }

    private int dispatchCommand(int side, int target) {
        int status = valueTable[124 + side];
        if (status == 2) {
            return 2;
        }
        if (status == 0) {
            return 0;
        }
        int type = popCommand(side);
        int result;
        if (type == 1) {
            processLoop(side, target, valueTable[118 + side]);
            if (status == 0) {
                return 0;
            }
            result = -1;
            valueTable[124 + side] = -1;
        } else if (type == 3) {
            result = chooseTarget(side, target, valueTable[118 + side]);
        } else if (type == 2) {
            result = tryStartMove(side, target) ? 2 : 1;
        } else if (type == 5) {
            result = resetCooldown(side);
        } else if (type == 4) {
            result = clearSlot(side);
        } else if (type == 6) {
            result = markIdle(side);
        } else {
            result = 1;
        }
        if (result == 2 && (valueTable[116 + side] <= 0 || valueTable[116 + side] > 6)) {
            result = 1;
        }
        if (result == 1 && isQueueEmpty(side)) {
            result = 0;
        }
        valueTable[124 + side] = result;
        return result;
    }

    private void finishCommand(int side) {
        int cmd = valueTable[116 + side];
        if (cmd == 2) {
            endMove(side);
        } else if (cmd == 4) {
            stopMotion(side);
        }
        valueTable[114 + side] = -1;
        valueTable[116 + side] = 0;
        valueTable[118 + side] = -1;
        if (valueTable[120 + side] % 20 == 0) {
            valueTable[124 + side] = 0;
            return;
        }
        valueTable[124 + side] = 1;
    }

    private int popCommand(int side) {
        int top = valueTable[120 + side];
        int entry = commandQueue[top - 1];
        top--;
        valueTable[120 + side] = top;
        return loadCommand(side, entry);
    }

    private int loadCommand(int side, int entry) {
        valueTable[114 + side] = entry;
        valueTable[124 + side] = 2;
        int type = entry & 0xf;
        valueTable[116 + side] = type;
        valueTable[118 + side] = (entry & 0x3ff0) >>> 4;
        return type;
    }

    private boolean pushCommand(int side, int cmd, int type, boolean second) {
        int top = valueTable[120 + side];
        // packed entry: type in bits 0-3, command in bits 4-13, slot in bits 14-18, flag in bit 19, bit 20 always set
        commandQueue[top] = cmd << 4 & 0x3ff0 | type & 0xf | (second ? 1 : 0) << 19 & 0x80000 | 0x100000 | top << 14 & 0x7c000;
        top++;
        valueTable[120 + side] = top;
        if (valueTable[124 + side] == 0) {
            valueTable[124 + side] = 1;
        }
        if (type == 3 && cmd != valueTable[138 + side]) {
            valueTable[138 + side] = cmd;
            valueTable[64 + side] = GameEngine.currentTick;
        }
        return true;
    }

    private void runCommand(int side, int target) {
        if (valueTable[124 + side] == 2) {
            int type = valueTable[116 + side];
            if (type == 2) {
                applyResult(side, target, false);
                return;
            }
            if (type == 4) {
                stepUnit(side, target);
                return;
            }
            if (type == 6) {
                swapUnits(side, target);
                return;
            }
            if (type == 3) {
                finishCommand(side);
                return;
            }
        } else if (valueTable[126 + side] == 0) {
            if (isQueueEmpty(side) && focusIndex == -1) {
                handleInput(side, target);
            }
            int status = valueTable[124 + side];
            if (isQueueEmpty(side)) {
                status = 0;
                valueTable[124 + side] = 0;
            }
            while (status == 1) {
                status = dispatchCommand(side, target);
            }
            if (status == -1) {
                valueTable[124 + side] = 1;
            }
        }
    }

    private void updateFighters() {
        boolean secondActing = valueTable[125] == 2;
        boolean firstActing = valueTable[124] == 2;
        if (secondActing && firstActing) {
            if (valueTable[117] == 2 && valueTable[116] != 2) {
                updateMovement(1);
                runCommand(1, 0);
                updateMovement(0);
                runCommand(0, 1);
            } else {
                updateMovement(0);
                runCommand(0, 1);
                updateMovement(1);
                runCommand(1, 0);
            }
        } else if (secondActing) {
            updateMovement(1);
            runCommand(1, 0);
            updateMovement(0);
            runCommand(0, 1);
        } else {
            updateMovement(0);
            runCommand(0, 1);
            updateMovement(1);
            runCommand(1, 0);
        }
        int firstFlags = valueTable[38];
        if (valueTable[39] == 16777216 && valueTable[127] == 0) {
            copyPosition(1, 0);
            setHeading(1, valueTable[92]);
        }
        if (firstFlags == 16777216 && valueTable[126] == 0) {
            copyPosition(0, 1);
            setHeading(0, valueTable[93]);
        }
        int x0 = valueTable[42];
        int y0 = valueTable[44];
        int x1 = valueTable[43];
        int y1 = valueTable[45];
        int dx = x0 - x1;
        int dy = y0 - y1;
        int distance;
        if ((distance = FixedMath.sqrtShifted(dx * dx + dy * dy)) == 0) {
            // fighters overlap: push apart along the facing direction
            distance = 10;
            dx = valueTable[92] > -1 ? 10 : -10;
        }
        applyPush(0, 1, distance, dx, dy);
        applyPush(1, 0, distance, dx, dy);
        updateSteering(1, 0);
        updateSteering(0, 1);
        valueTable[114] &= ~0x100000;
        valueTable[115] &= ~0x100000;
    }

    private void clearCommandQueue(int side) {
        int top;
        for (top = valueTable[120 + side]; top % 20 > 0; top--) {
            commandQueue[top] = 0;
        }
        valueTable[120 + side] = top;
        if (valueTable[124 + side] != 2) {
            valueTable[124 + side] = 0;
        }
    }

    private boolean isQueueEmpty(final int index) {
        if (this.valueTable[120 + index] % 20 == 0) {
            return true;
        }
        return false;
    }

    private static int polynomial(final int x, final int y) {
        return (18 * (x * x) + 20 * x * y - 5 * (y * y) - 1479 * x + 308 * y + 4936) / 10000;
    }

    private int computeReach(final int index) {
        final int speed = this.valueTable[2 + index];
        return (54 * speed * speed - 3891 * speed + 2492730) / 1000;
    }

    private int computeBrakeForce(final int index) {
        final int value = this.getValue(10, index);
        return (36 * (value * value) + 845 * value + 5990) / 10000;
    }

    private int computeStaminaGain(final int index) {
        final int value = this.getValue(4, index);
        int limit = (3628 * (value * value) - 17428 * value + 29465900) / 1000000;
        if (this.valueTable[18 + index] == 5) {
            final int value2 = this.getValue(80, index);
            limit = (3628 * (value2 * value2) - 17428 * value2 + 29465900) / 1000000;
        }
        return limit;
    }

    private int getValue(final int base, final int index) {
        return this.valueTable[base + index];
    }

    private void setStaminaFromHealth(final int index, final int other) {
        this.showBars = true;
        if (this.tutorialActive) {
            this.valueTable[136 + index] = 0;
            this.valueTable[136 + other] = 0;
            return;
        }
        final int raw = (141953 * this.valueTable[26 + index] + 2493080) / 1000000;
        int capped = (raw < 255) ? raw : 255;
        capped = ((capped < 0) ? 0 : capped);
        this.addStamina(capped, index);
        this.valueTable[136 + index] = capped;
    }

    private void setFlags(final int flags, final int index) {
        this.valueTable[38 + index] = flags;
        if ((flags & 0x6) > 0) {
            this.valueTable[86 + index] = 0;
        }
        this.buildLists();
    }

    private void updateSteering(final int index, final int other) {
        int selfX = this.valueTable[42 + index];
        int selfY = this.valueTable[100 + index];
        int selfZ = this.valueTable[44 + index];
        final int otherX = this.valueTable[42 + other];
        final int otherY = this.valueTable[100 + other];
        final int otherZ = this.valueTable[44 + other];
        final int selfFlags = this.valueTable[38 + index];
        final int otherFlags = this.valueTable[38 + other];
        final int dx = Math.abs(selfX - otherX);
        final int dy = Math.abs(selfY - otherY);
        final int dz = Math.abs(selfZ - otherZ);
        this.valueTable[220] = dx;
        this.valueTable[221] = dy;
        this.valueTable[222] = dz;
        final int dist = FixedMath.sqrtShifted(dx * dx + dz * dz);
        final int safeDist = (dist == 0) ? 1 : dist;
        this.previousDistance[index] = this.valueTable[223];
        this.valueTable[223] = safeDist;
        this.valueTable[228] = 0;
        if ((selfFlags & 0x180) > 0) {
            this.valueTable[228] |= this.valueTable[50 + index];
        }
        if ((otherFlags & 0x180) > 0) {
            this.valueTable[228] |= this.valueTable[50 + other];
        }
        this.computeDirectionBits(index, selfX, selfZ, otherX, otherZ, this.valueTable[220], this.valueTable[223]);
        if ((selfFlags & 0x61) > 0) {
            if (this.valueTable[223] < 1500 && this.valueTable[28 + index] == this.valueTable[28 + other] && (this.valueTable[36 + index] & 0xF) > 0) {
                this.valueTable[94 + index] = 1;
            }
            else {
                this.valueTable[94 + index] = 0;
            }
        }
        else {
            this.valueTable[94 + index] = 0;
        }
        if (safeDist > 800) {
            this.valueTable[88 + index] = 0;
        }
        else {
            this.valueTable[88 + index] = 1;
        }
        this.computeSideBits(index, selfX, selfZ, otherX, otherZ);
        this.computeSideBits(other, otherX, otherZ, selfX, selfZ);
        int sideBits = 0;
        if (Math.abs(selfZ) < 2260) {
            if (selfX < -1655 && selfX > -3100) {
                sideBits = 8;
            }
            else if (selfX > 1655 && selfX < 3100) {
                sideBits = 2;
            }
        }
        if (Math.abs(selfX) < 2255) {
            if (selfZ < -1660 && selfZ > -3100) {
                sideBits |= 0x1;
            }
            else if (selfZ > 1660 && selfZ < 3100) {
                sideBits |= 0x4;
            }
        }
        this.valueTable[46 + index] = sideBits;
        int zoneBits = 0;
        if (selfZ > -3100 && selfZ < -1660) {
            if (selfX > -3100 && selfX < -1655) {
                zoneBits = 1;
            }
            else if (selfX < 3100 && selfX > 1655) {
                zoneBits = 2;
            }
        }
        else if (selfZ < 3100 && selfZ > 1660) {
            if (selfX > -3100 && selfX < -1655) {
                zoneBits = 8;
            }
            else if (selfX < 3100 && selfX > 1655) {
                zoneBits = 4;
            }
        }
        this.valueTable[50 + index] = zoneBits;
        int heading;
        if (Math.abs(selfX) > Math.abs(selfZ)) {
            heading = ((selfX > 0) ? 2 : 8);
        }
        else {
            heading = ((selfZ > 0) ? 4 : 1);
        }
        this.valueTable[72 + index] = heading;
        final int dxGoal = Math.abs(selfX - ((selfX > 0) ? 2499 : -2499));
        final int dzGoal = Math.abs(selfZ - ((selfZ > 0) ? 2499 : -2499));
        int nearBits = 0;
        if (dxGoal * dxGoal + dzGoal * dzGoal < 9000000) {
            nearBits = ((selfX > 0) ? ((selfZ > 0) ? 4 : 2) : ((selfZ > 0) ? 8 : 1));
        }
        this.valueTable[70 + index] = nearBits;
        int edgeBits = 0;
        if (selfX < -5150) {
            edgeBits = 8;
        }
        else if (selfX > 5150) {
            edgeBits = 2;
        }
        if (selfZ < -5150) {
            edgeBits |= 0x1;
        }
        else if (selfZ > 5150) {
            edgeBits |= 0x4;
        }
        this.valueTable[48 + index] = edgeBits;
        this.alignMesh(index, other, false);
        this.computeDirectionBits(index, selfX, selfZ, otherX, otherZ, dx, safeDist);
        int stateBits;
        if (this.valueTable[28 + index] == 2) {
            stateBits = 16;
        }
        else if (selfZ <= -RANGE_MID_Y) {
            if (Math.abs(selfX) <= 2500) {
                stateBits = 2;
            }
            else {
                stateBits = ((selfZ < 0) ? 1 : 4);
            }
        }
        else if (selfZ >= RANGE_MID_Y) {
            if (Math.abs(selfX) <= 2500) {
                stateBits = 128;
            }
            else {
                stateBits = ((selfZ < 0) ? 64 : 256);
            }
        }
        else {
            stateBits = ((selfX < 0) ? 8 : 32);
        }
        this.valueTable[78 + index] = stateBits;
        if (this.valueTable[126 + index] == 0 && (selfFlags & 0x180) <= 0 && this.focusIndex == -1) {
            if (this.valueTable[28 + index] == 2) {
                this.valueTable[100 + index] = index;
                if (Math.abs(selfX) > RANGE_START_X) {
                    this.valueTable[42 + index] = ((selfX < 0) ? -RANGE_START_X : RANGE_START_X);
                }
                if (Math.abs(selfZ) > RANGE_START_Y) {
                    this.valueTable[44 + index] = ((selfZ < 0) ? -RANGE_START_Y : RANGE_START_Y);
                }
            }
            else {
                this.valueTable[100 + index] = -(850 + index);
                if (Math.abs(selfX) > RANGE_END_X) {
                    this.valueTable[42 + index] = ((selfX < 0) ? -RANGE_END_X : RANGE_END_X);
                }
                if (Math.abs(selfZ) > RANGE_END_Y) {
                    this.valueTable[44 + index] = ((selfZ < 0) ? -RANGE_END_Y : RANGE_END_Y);
                }
                if (Math.abs(selfZ) < RANGE_MID_Y && Math.abs(selfX) < RANGE_MID_X) {
                    if (Math.abs(selfX) > Math.abs(selfZ)) {
                        this.valueTable[42 + index] = ((selfX < 0) ? -RANGE_MID_X : RANGE_MID_X);
                    }
                    else {
                        this.valueTable[44 + index] = ((selfZ < 0) ? -RANGE_MID_Y : RANGE_MID_Y);
                    }
                }
            }
        }
    }

    private void computeDirectionBits(final int index, final int x1, final int z1, final int x2, final int z2, final int deltaX, int safeDist) {
        if (safeDist <= 50) {
            this.valueTable[36 + index] = 255;
            return;
        }
        final int angle = FixedMath.toInt(FixedMath.toDegrees(FixedMath.asin(FixedMath.divide(deltaX, safeDist))));
        final int baseAngle = (z1 > z2) ? (180 - angle) : angle;
        final int signedAngle = (x1 > x2) ? (-baseAngle) : baseAngle;
        final int delta = this.valueTable[92 + index] - signedAngle;
        final int wrapped = (delta > 180) ? (delta % 180 - 180) : delta;
        final int norm = (wrapped < -180) ? (180 - Math.abs(wrapped) % 180) : wrapped;
        int bits = 0;
        if (norm >= 0) {
            if (norm < 45) {
                bits = 2;
            }
            else if (norm < 90) {
                bits = 8;
            }
            else if (norm < 135) {
                bits = 32;
            }
            else {
                bits = 128;
            }
        }
        if (norm <= 0) {
            if (norm > -45) {
                bits |= 0x1;
            }
            else if (norm > -90) {
                bits |= 0x4;
            }
            else if (norm > -135) {
                bits |= 0x10;
            }
            else {
                bits |= 0x40;
            }
        }
        this.valueTable[36 + index] = bits;
    }

    private void computeSideBits(final int index, final int x1, final int z1, final int x2, final int z2) {
        int xBits;
        if (x1 - x2 > 0) {
            xBits = 8;
        }
        else {
            xBits = 2;
        }
        if (z1 - z2 > 0) {
            xBits |= 0x1;
        }
        else {
            xBits |= 0x4;
        }
        this.valueTable[34 + index] = xBits;
    }

    private void setHeading(final int index, final int heading) {
        this.valueTable[92 + index] = heading;
        this.valueTable[94 + index] = 0;
        ((index == 0) ? this.leftMesh : this.rightMesh).setOrientation(heading, 0.0f, 1.0f, 0.0f);
        if (heading <= 135 && heading >= -135) {
            if (heading > 45) {
                this.valueTable[32 + index] = 2;
            }
            else if (heading < -45) {
                this.valueTable[32 + index] = 8;
            }
            else {
                this.valueTable[32 + index] = 4;
            }
        }
        else {
            this.valueTable[32 + index] = 1;
        }
    }

    private boolean turnToward(final int index, final int direction) {
        if (this.valueTable[94 + index] == 1) {
            return false;
        }
        final int oldDirection = this.valueTable[32 + index];
        int heading = 0;
        if (direction == 8) {
            heading = -90;
        }
        else if (direction == 2) {
            heading = 90;
        }
        else if (direction == 1) {
            heading = 180;
        }
        this.valueTable[92 + index] = heading;
        ((index == 0) ? this.leftMesh : this.rightMesh).setOrientation(heading, 0.0f, 1.0f, 0.0f);
        this.valueTable[32 + index] = direction;
        if (oldDirection != direction) {
            return true;
        }
        return false;
    }

    private void alignMesh(final int index, final int other, final boolean force) {
        final boolean same = this.valueTable[42 + index] == this.valueTable[42 + other] && this.valueTable[44 + index] == this.valueTable[44 + other];
        final int aligned = this.valueTable[94 + index];
        if (this.valueTable[38 + index] == 128) {
            if (this.valueTable[126 + index] != 0) {
                return;
            }
            this.valueTable[94 + index] = 0;
            final int otherX = this.valueTable[42 + other];
            final int otherZ = this.valueTable[44 + other];
            final int selfX = this.valueTable[42 + index];
            final int selfZ = this.valueTable[44 + index];
            int sideBits;
            int heading;
            if (((sideBits = this.valueTable[50 + index]) & 0x1) > 0) {
                heading = 45;
            }
            else if ((sideBits & 0x2) > 0) {
                heading = -45;
            }
            else if ((sideBits & 0x4) > 0) {
                heading = -135;
            }
            else {
                heading = 135;
            }
            this.setHeading(index, heading);
            this.computeDirectionBits(index, selfX, selfZ, otherX, otherZ, this.valueTable[220], this.valueTable[223]);
            this.computeDirectionBits(other, otherX, otherZ, selfX, selfZ, this.valueTable[220], this.valueTable[223]);
            if ((this.valueTable[36 + index] & 0xF0) > 0) {
                if ((sideBits & 0x1) > 0) {
                    heading = -135;
                }
                else if ((sideBits & 0x2) > 0) {
                    heading = 135;
                }
                else if ((sideBits & 0x4) > 0) {
                    heading = 45;
                }
                else {
                    heading = -45;
                }
            }
            this.setHeading(index, heading);
            return;
        }
        if (aligned == 1 && !same && (force || this.valueTable[126 + index] == 0)) {
            final Mesh mesh = (index == 0) ? this.leftMesh : this.rightMesh;
            FixedMath.lookAtFixed(mesh, (index == 0) ? this.rightMesh : this.leftMesh, false);
            mesh.getCompositeTransform(this.cameraTransform);
            this.setHeading(index, (int)FixedMath.angleBetween(this.cameraTransform, 2, FixedMath.z));
            this.valueTable[94 + index] = 1;
        }
    }

    private boolean applyDirection(final int index, final int bits) {
        if (bits == 0) {
            return false;
        }
        final boolean aggr = this.valueTable[38 + index] == 2;
        boolean moved = false;
        final int heading = this.valueTable[92 + index];
        if (heading < 0) {
            if (heading < -90) {
                moved = ((bits & 0x3) > 0);
            }
            else {
                moved = ((bits & 0x9) > 0);
            }
        }
        else if (heading > 90) {
            moved = ((bits & 0x6) > 0);
        }
        else {
            moved = ((bits & 0xC) > 0);
        }
        int command;
        if (aggr) {
            command = (moved ? 25 : 23);
        }
        else {
            command = (moved ? 24 : 26);
        }
        this.queueCommand(index, command, 2, true);
        return false;
    }

    private boolean updateMovement(final int index) {
        if (this.tutorialActive && !this.levelLocked && index == 0 && this.matchPhase == 0) {
            this.valueTable[112 + index] = 0;
            return false;
        }
        if (this.valueTable[126 + index] <= 0 && this.valueTable[30 + index] != 1) {
            final int flags = this.valueTable[38 + index];
            int moveX = 0;
            int dirFlags = 0;
            int moveZ = 0;
            final int selfX = this.valueTable[42 + index];
            final int selfZ = this.valueTable[44 + index];
            boolean withinReach = true;
            if ((flags & 0x1FF01E0) > 0) {
                return false;
            }
            if (this.hasTarget[index]) {
                moveX = this.targetX[index] - selfX;
                moveZ = this.targetY[index] - selfZ;
                while (Math.abs(moveX) + Math.abs(moveZ) > 181) {
                    moveX /= 2;
                    moveZ /= 2;
                    withinReach = false;
                }
                dirFlags |= ((moveX != 0) ? ((moveX < 0) ? 8 : 2) : 0);
                dirFlags |= ((moveZ != 0) ? ((moveZ < 0) ? 1 : 4) : 0);
            }
            else if ((flags & 0x210) > 0) {
                if ((dirFlags = this.valueTable[112 + index]) == 0) {
                    return false;
                }
                moveX = 0;
                moveZ = 0;
                if ((dirFlags & 0x4) > 0) {
                    moveZ += 100;
                }
                if ((dirFlags & 0x1) > 0) {
                    moveZ -= 100;
                }
                if ((dirFlags & 0x8) > 0) {
                    moveX -= 100;
                }
                if ((dirFlags & 0x2) > 0) {
                    moveX += 100;
                }
            }
            else {
                if (index == 0 && (this.gridReady || this.matchPhase == 1)) {
                    return false;
                }
                if (index == 1 && (!this.gridReady || this.matchPhase == 1 || this.matchPhase == 0)) {
                    return false;
                }
                if ((flags & 0xF) > 0 && this.barLeft == -1) {
                    if (this.focusIndex > -1) {
                        return false;
                    }
                    dirFlags |= (((SplashCanvas.heldKeys & GameEngine.upKeyMask) > 0) ? 1 : 0);
                    dirFlags |= (((SplashCanvas.heldKeys & GameEngine.downKeyMask) > 0) ? 4 : 0);
                    dirFlags |= (((SplashCanvas.heldKeys & GameEngine.leftKeyMask) > 0) ? 8 : 0);
                    dirFlags |= (((SplashCanvas.heldKeys & GameEngine.rightKeyMask) > 0) ? 2 : 0);
                    if (dirFlags == 0) {
                        this.valueTable[112 + index] = dirFlags;
                        return false;
                    }
                    if ((dirFlags & 0x5) == 0x5) {
                        dirFlags &= 0xA;
                    }
                    if ((dirFlags & 0xA) == 0xA) {
                        dirFlags &= 0x5;
                    }
                    moveX = 0;
                    moveZ = 0;
                    if ((dirFlags & 0x4) > 0) {
                        moveZ += 100;
                    }
                    if ((dirFlags & 0x1) > 0) {
                        moveZ -= 100;
                    }
                    if ((dirFlags & 0x8) > 0) {
                        moveX -= 100;
                    }
                    if ((dirFlags & 0x2) > 0) {
                        moveX += 100;
                    }
                }
                else {
                    if ((dirFlags = this.valueTable[112 + index]) == 0) {
                        return false;
                    }
                    moveX = selfX;
                    moveZ = selfZ;
                    if ((dirFlags & 0x4) > 0) {
                        moveZ += 100;
                    }
                    if ((dirFlags & 0x1) > 0) {
                        moveZ -= 100;
                    }
                    if ((dirFlags & 0x8) > 0) {
                        moveX -= 100;
                    }
                    if ((dirFlags & 0x2) > 0) {
                        moveX += 100;
                    }
                }
            }
            if (flags == 4 || flags == 2) {
                if (this.tutorialActive) {
                    return false;
                }
                return this.applyDirection(index, dirFlags);
            }
            else {
                this.valueTable[112 + index] = dirFlags;
                final int absX = Math.abs(moveX) << 16;
                final int absZ = Math.abs(moveZ) << 16;
                final int length = FixedMath.sqrt((moveX * moveX + moveZ * moveZ) << 16);
                final int limit = this.computeMoveSpeed(index, flags);
                if (limit < length >>> 16 || !this.hasTarget[index] || !withinReach) {
                    int angle = FixedMath.toInt(FixedMath.toDegrees(FixedMath.asin(FixedMath.divide(absX, length))));
                    if (moveZ < 0) {
                        angle += ((moveX == 0 && moveZ != 0) ? 180 : 90);
                    }
                    if (moveX < 0) {
                        angle = -angle;
                    }
                    int curHeading = this.valueTable[92 + index];
                    int newHeading = angle;
                    if (curHeading < 0) {
                        curHeading = 360 + curHeading;
                    }
                    if (newHeading < 0) {
                        newHeading = 360 + newHeading;
                    }
                    final int headingDiff = newHeading - curHeading;
                    if (Math.abs(headingDiff) < 45) {
                        this.valueTable[160 + index] = 1;
                    }
                    else if (Math.abs(headingDiff) > 135) {
                        this.valueTable[160 + index] = 4;
                    }
                    else if (headingDiff > 0) {
                        this.valueTable[160 + index] = 2;
                    }
                    else {
                        this.valueTable[160 + index] = 8;
                    }
                    moveX = ((moveX < 0) ? -1 : 1) * (FixedMath.multiply(limit << 16, FixedMath.divide(absX, length)) >>> 16);
                    moveZ = ((moveZ < 0) ? -1 : 1) * (FixedMath.multiply(limit << 16, FixedMath.divide(absZ, length)) >>> 16);
                }
                final int position = this.valueTable[28 + index];
                boolean moved = false;
                int total = 0;
                if (moveZ > 0) {
                    moved = true;
                    final int moveResult = this.moveZPositive(index, flags, position, moveZ, false);
                    if ((flags & 0x210) > 0) {
                        total += (moveResult & 0xFFFF);
                    }
                    this.turnToward(index, 4);
                }
                if (moveZ < 0) {
                    moved = true;
                    final int moveResult = this.moveZNegative(index, flags, position, Math.abs(moveZ), false);
                    if ((flags & 0x210) > 0) {
                        total = (moveResult & 0xFFFF);
                    }
                    this.turnToward(index, 1);
                }
                if (moveX < 0) {
                    moved = true;
                    final int moveResult = this.moveXNegative(index, flags, position, Math.abs(moveX), false);
                    if ((flags & 0x210) > 0) {
                        total = (moveResult & 0xFFFF);
                    }
                    this.turnToward(index, 8);
                }
                if (moveX > 0) {
                    moved = true;
                    final int moveResult = this.moveXPositive(index, flags, position, moveX, false);
                    if ((flags & 0x210) > 0) {
                        total = (moveResult & 0xFFFF);
                    }
                    this.turnToward(index, 2);
                }
                if ((flags & 0x210) > 0) {
                    int pool = this.valueTable[106 + index];
                    int reserve = this.valueTable[108 + index];
                    if (pool > 0) {
                        if (pool > total) {
                            pool -= total;
                            total = 0;
                        }
                        else {
                            total -= pool;
                            pool = 0;
                            this.setFlags(16, index);
                        }
                    }
                    if (total > 0) {
                        reserve -= total;
                    }
                    if (reserve < 0) {
                        this.setFlags(1, index);
                        this.valueTable[112 + index] = 0;
                        this.hasTarget[index] = false;
                    }
                    this.valueTable[106 + index] = pool;
                    this.valueTable[108 + index] = reserve;
                }
                if (moved && this.valueTable[94 + index] == 0) {
                    this.lookAtTarget.setTranslation((selfX + moveX) / 250.0f, 0.0f, (selfZ + moveZ) / 250.0f);
                    FixedMath.lookAtFixed((index == 0) ? this.leftMesh : this.rightMesh, this.lookAtTarget, false);
                }
                return moved;
            }
        }
        return false;
    }

    private int moveZPositive(final int index, final int flags, final int position, int amount, final boolean suppressActions) {
        int over = 0;
        boolean idle = false;
        boolean hit = false;
        final int selfZ = this.valueTable[44 + index];
        int selfX = this.valueTable[42 + index];
        int newZ = selfZ + amount;
        if (position == 2) {
            if (newZ > RANGE_START_Y) {
                over += Math.abs(newZ - RANGE_START_Y);
                newZ = RANGE_START_Y;
                if (!suppressActions && (flags & 0x3C00) > 0 && this.valueTable[50 + index] > 0) {
                    this.valueTable[138 + index] = -1;
                    this.valueTable[64 + index] = Integer.MAX_VALUE;
                    this.valueTable[112 + index] = 0;
                    this.hasTarget[index] = false;
                    if (!this.tutorialActive) {
                        this.clearCommandQueue(index);
                    }
                    this.queueCommand(index, 174, 2, false);
                    this.processLoop(index, (index + 1) % 2, 185);
                }
                else if (!suppressActions && (flags & 0x210) > 0) {
                    newZ = RANGE_START_Y;
                    this.valueTable[112 + index] &= 0xFFFFFFFB;
                    this.queueCommand(index, 161, 2, true);
                }
            }
        }
        else if (position == 1) {
            if (newZ > RANGE_END_Y) {
                over += Math.abs(newZ - RANGE_END_Y);
                newZ = RANGE_END_Y;
                if (Math.abs(selfX) > RANGE_START_X) {
                    idle = true;
                }
                else {
                    this.queueCommand(index, 13, 2, false);
                }
            }
            else if (newZ > -RANGE_MID_Y && newZ < 0 && Math.abs(selfX) < RANGE_MID_X) {
                over += Math.abs(newZ + RANGE_MID_Y);
                newZ = -RANGE_MID_Y;
                selfX += ((Math.abs(selfX) < RANGE_START_X) ? 0 : ((selfX < 0) ? (-over) : over));
                hit = true;
            }
            if ((flags & 0x3E10) > 0 && !suppressActions) {
                if (idle) {
                    this.setIdleState(index);
                }
                else if (hit) {
                    this.setHitState(index, flags);
                }
            }
        }
        this.valueTable[44 + index] = newZ;
        this.valueTable[42 + index] = selfX;
        // low bits: distance actually moved, high 16 bits: overshoot
        return (amount - over) | (over << 16);
    }

    private int moveZNegative(int index, int stateFlags, int position, int amount, boolean suppressActions) {
        int overflow = 0;
        int selfZ = valueTable[44 + index];
        int selfX = valueTable[42 + index];
        int newZ = selfZ - amount;
        if (position == 2) {
            if (newZ < -RANGE_START_Y) {
                overflow = overflow + Math.abs(newZ + RANGE_START_Y);
                newZ = -RANGE_START_Y;
                if (!suppressActions && (stateFlags & 15360) > 0 && valueTable[50 + index] > 0) {
                    valueTable[138 + index] = -1;
                    valueTable[64 + index] = Integer.MAX_VALUE;
                    valueTable[112 + index] = 0;
                    hasTarget[index] = false;
                    if (!tutorialActive) {
                        clearCommandQueue(index);
                    }
                    queueCommand(index, 174, 2, false);
                    processLoop(index, (index + 1) % 2, 185);
                } else if (!suppressActions && (stateFlags & 528) > 0) {
                    newZ = -RANGE_START_Y;
                    valueTable[112 + index] = valueTable[112 + index] & -2;
                    queueCommand(index, 160, 2, true);
                }
            }
        } else if (position == 1) {
            boolean idle = false;
            boolean hit = false;
            if (newZ < -RANGE_END_Y) {
                overflow = overflow + Math.abs(newZ + RANGE_END_Y);
                newZ = -RANGE_END_Y;
                idle = true;
            } else if (newZ < RANGE_MID_Y && newZ > 0 && Math.abs(selfX) < RANGE_MID_X) {
                overflow = overflow + Math.abs(newZ - RANGE_MID_Y);
                selfX = selfX + (Math.abs(selfX) < RANGE_START_X ? 0 : (selfX < 0 ? -overflow : overflow));
                newZ = RANGE_MID_Y;
                hit = true;
            }

            if ((stateFlags & 15888) > 0 && !suppressActions) {
                if (idle) {
                    setIdleState(index);
                } else if (hit) {
                    setHitState(index, stateFlags);
                }
            }
        }

        valueTable[44 + index] = newZ;
        valueTable[42 + index] = selfX;
        return (overflow << 16) | (amount - overflow);
    }

    private int moveXNegative(int index, int stateFlags, int position, int amount, boolean suppressActions) {
        int overflow = 0;
        int selfZ = valueTable[44 + index];
        int newX = valueTable[42 + index] - amount;
        if (position == 2) {
            if (newX < -RANGE_START_X) {
                overflow = overflow + Math.abs(newX + RANGE_START_X);
                newX = -RANGE_START_X;
                if (!suppressActions && (stateFlags & 15360) > 0 && valueTable[50 + index] > 0) {
                    valueTable[138 + index] = -1;
                    valueTable[64 + index] = Integer.MAX_VALUE;
                    valueTable[112 + index] = 0;
                    hasTarget[index] = false;
                    if (!tutorialActive) {
                        clearCommandQueue(index);
                    }
                    queueCommand(index, 174, 2, false);
                    processLoop(index, (index + 1) % 2, 185);
                } else if (!suppressActions && (stateFlags & 528) > 0) {
                    newX = -RANGE_START_X;
                    valueTable[112 + index] = valueTable[112 + index] & -9;
                    queueCommand(index, 158, 2, true);
                }
            }
        } else if (position == 1) {
            boolean idle = false;
            boolean hit = false;
            if (newX < -RANGE_END_X) {
                overflow = overflow + Math.abs(newX + RANGE_END_X);
                newX = -RANGE_END_X;
                idle = true;
            } else if (newX < RANGE_MID_X && newX > 0 && Math.abs(selfZ) < RANGE_MID_Y) {
                overflow = overflow + Math.abs(newX - RANGE_MID_X);
                selfZ = selfZ + (Math.abs(selfZ) < RANGE_START_Y ? 0 : (selfZ < 0 ? -overflow : overflow));
                newX = RANGE_MID_X;
                hit = true;
            }

            if ((stateFlags & 15888) > 0 && !suppressActions) {
                if (idle) {
                    setIdleState(index);
                } else if (hit) {
                    setHitState(index, stateFlags);
                }
            }
        }

        valueTable[44 + index] = selfZ;
        valueTable[42 + index] = newX;
        return (overflow << 16) | (amount - overflow);
    }

    private int moveXPositive(int index, int stateFlags, int position, int amount, boolean suppressActions) {
        int overflow = 0;
        int selfZ = valueTable[44 + index];
        int newX = valueTable[42 + index] + amount;
        if (position == 2) {
            if (newX > RANGE_START_X) {
                overflow = overflow + Math.abs(newX - RANGE_START_X);
                newX = RANGE_START_X;
                if (!suppressActions && (stateFlags & 15360) > 0 && valueTable[50 + index] > 0) {
                    valueTable[138 + index] = -1;
                    valueTable[64 + index] = Integer.MAX_VALUE;
                    valueTable[112 + index] = 0;
                    hasTarget[index] = false;
                    if (!tutorialActive) {
                        clearCommandQueue(index);
                    }
                    queueCommand(index, 174, 2, false);
                    processLoop(index, (index + 1) % 2, 185);
                } else if (!suppressActions && (stateFlags & 528) > 0) {
                    newX = RANGE_START_X;
                    valueTable[112 + index] = valueTable[112 + index] & -3;
                    queueCommand(index, 159, 2, true);
                }
            }
        } else if (position == 1) {
            boolean idle = false;
            boolean hit = false;
            if (newX > RANGE_END_X) {
                overflow = overflow + Math.abs(newX - RANGE_END_X);
                newX = RANGE_END_X;
                idle = true;
            } else if (newX > -RANGE_MID_X && newX < 0 && Math.abs(selfZ) < RANGE_MID_Y) {
                overflow = overflow + Math.abs(newX + RANGE_MID_X);
                selfZ = selfZ + (Math.abs(selfZ) < RANGE_START_Y ? 0 : (selfZ < 0 ? -overflow : overflow));
                newX = -RANGE_MID_X;
                hit = true;
            }

            if ((stateFlags & 15888) > 0 && !suppressActions) {
                if (idle) {
                    setIdleState(index);
                } else if (hit) {
                    setHitState(index, stateFlags);
                }
            }
        }

        valueTable[44 + index] = selfZ;
        valueTable[42 + index] = newX;
        return (overflow << 16) | (amount - overflow);
    }

    private void setIdleState(int index) {
        if (valueTable[116 + index] == 2 && 156 == valueTable[118 + index]) {
            return;
        }

        clearCommandQueue(index);
        queueCommand(index, 156, 2, false);
    }

    private void setHitState(int index, int stateFlags) {
        int hitId = (stateFlags == 512 ? 155 : 154);
        if (valueTable[116 + index] == 2 && hitId == valueTable[118 + index]) {
            return;
        }

        clearCommandQueue(index);
        queueCommand(index, hitId, 2, false);
    }

    private boolean applyPush(int index, int other, int distance, int dx, int dz) {
        if (distance == 0) {
            return true;
        }
        int stateFlags = valueTable[38 + index];
        int otherStateFlags = valueTable[38 + other];
        if ((stateFlags & 48657) != 0 && valueTable[126 + index] <= 0 && valueTable[126 + other] <= 0 && (otherStateFlags & 6) <= 0) {
            int selfX = valueTable[42 + index];
            int selfZ = valueTable[44 + index];
            int otherX = valueTable[42 + other];
            int otherZ = valueTable[44 + other];

            int push = 0;
            if ((otherStateFlags | 6) > 0) {
                push = 600 - distance;
            } else if ((otherStateFlags | 384) > 0) {
                push = 900 - distance;
            } else {
                push = 300 - distance / 2;
            }
            if (push < 0) {
                return false;
            }
            int position = valueTable[28 + index];
            dx = Math.abs(dx * push / distance);
            dz = Math.abs(dz * push / distance);

            if (selfX < otherX) {
                moveXNegative(index, stateFlags, position, dx, true);
            } else {
                dx = dx < 150 ? 150 : dx;
                moveXPositive(index, stateFlags, position, dx, true);
            }
            if (selfZ < otherZ) {
                moveZNegative(index, stateFlags, position, dz, true);
            } else {
                dz = dz < 150 ? 150 : dz;
                moveZPositive(index, stateFlags, position, dz, true);
            }
            return true;
        }
        return false;
    }

    private int computeMoveSpeed(int index, int stateFlags) {
        int speed = computeBaseSpeed(index);
        if ((stateFlags & 0x3E10) > 0) {
            speed = (speed * 100 * 185) / 10000;
        } else if (stateFlags == 8) {
            speed = (speed * 100 * 50) / 10000;
        } else if (stateFlags == 16384) {
            speed = (speed * 100 * 250) / 10000;
        }

        int energy = valueTable[24 + index];
        int energyPercent = (165 * energy * energy + 136343 * energy + 825660000) / 10000000;
        energyPercent = energyPercent > 100 ? 100 : energyPercent;
        speed = (speed * 100 * energyPercent) / 10000;

        if (valueTable[94 + index] == 1) {
            int turnDir = valueTable[160 + index];
            if (turnDir == 4) {
                speed = (speed * 50) / 100;
            } else if (turnDir == 2 || turnDir == 8) {
                speed = (speed * 80) / 100;
            }
        }
        return speed;
    }

    private int computeBaseSpeed(int index) {
        int rating = getValue(2, index);
        int rateInPermille = 26;
        if (rating >= 50 && rating <= 69) {
            rateInPermille = 27;
        } else if (rating >= 70 && rating <= 84) {
            rateInPermille = 29;
        } else if (rating >= 85 && rating <= 94) {
            rateInPermille = 30;
        } else if (rating >= 95 && rating <= 99) {
            rateInPermille = 32;
        } else if (rating == 100) {
            rateInPermille = 33;
        }

        return (((500000 * rateInPermille) / 10000) / 12);
    }

    private void regenEnergy(int index) {
        int health = valueTable[26 + index];

        int gain;
        boolean recentlyHit = (valueTable[148 + index] > 0);
        if (recentlyHit) {
            gain = (31262 * health + 8368930) / 1000000;
        } else {
            gain = (77670 * health + 22165000) / 1000000;
        }

        int energy = valueTable[24 + index];
        energy += gain;
        energy = energy > 1000 ? 1000 : energy;
        valueTable[24 + index] = energy;
    }

    private void decayFatigue(int index) {
        int health = valueTable[26 + index];
        int decay = (126 * health * health + 15400 * health + 54531500) / 10000000;
        int fatigue = valueTable[86 + index];
        fatigue -= decay;
        fatigue = fatigue < 0 ? 0 : fatigue;
        valueTable[86 + index] = fatigue;
    }

    private void decayStress(int index) {
        int energy = valueTable[24 + index];
        int decay = (126 * energy * energy + 15400 * energy + 54531500) / 10000000;
        int stress = valueTable[84 + index];
        stress -= decay;
        stress = stress < 0 ? 0 : stress;
        valueTable[84 + index] = stress;
    }

    private boolean rollChance(int index, int cmd) {
        boolean triggered = false;
        int gain = readBitsUnsigned(cmd * 326, columnValues, 524347);
        if (gain == 0) {
            return triggered;
        }

        int stress = valueTable[86 + index];
        stress += gain;
        stress = stress > 255 ? 255 : stress;

        int triggerChance = triggerProbability(stress);
        int roll = randomBelow(1000000000);
        if (roll < triggerChance) {
            valueTable[86 + index] = 0;
            triggered = true;
        } else {
            valueTable[86 + index] = stress;
        }
        return triggered;
    }

    private boolean tryStun(int index, int cmd) {
        boolean triggered = false;
        if (readBitsUnsigned(cmd * 326, columnValues, 524306) == 0) {
            return triggered;
        }

        int gain = readBitsUnsigned(cmd * 326, columnValues, 524339);
        if (gain == 0) {
            return triggered;
        }

        int stress = valueTable[84 + index];
        stress += gain;
        stress = stress > 255 ? 255 : stress;

        int triggerChance = triggerProbability(stress);
        int roll = randomBelow(1000000000);
        if (roll < triggerChance) {
            valueTable[84 + index] = 0;
            valueTable[30 + index] = 1;

            int health = valueTable[26 + index];
            int energy = valueTable[24 + index];
            int stunTicks = (487 * health * health - 757269 * health + 537586000 + 424 * energy * energy - 658495 * energy + 400075000) / 100000;
            valueTable[90 + index] = GameEngine.currentTick + stunTicks;
            triggered = true;
        } else {
            valueTable[84 + index] = stress;
        }

        return triggered;
    }

    // Cubic curve over the accumulated value (0..255), on the same scale as randomBelow(1000000000).
    private static int triggerProbability(int stress) {
        return 123 * stress * stress * stress - 26550 * stress * stress + 2737040 * stress - 13611500;
    }

    private int pickAnimation(int index, int other) {
        int status = valueTable[124 + index];
        int cmdType = valueTable[116 + index];
        int cmd = valueTable[118 + index];
        boolean attacked = valueTable[30 + index] > 0;

        if (status == 2) {
            if (cmdType == 2) {
                return readBitsUnsigned(cmd * 326, columnValues, 524371) - 1;
            } else if (cmdType == 5) {
                return readBitsUnsigned(cmd * 326, columnValues, 459046) - 1;
            } else if (cmdType == 4) {
                int animCandidate = readBitsUnsigned(cmd * 326, columnValues, 524379) - 1;
                if (animCandidate > -1) {
                    return animCandidate;
                }
            } else if (cmdType == 6) {
                return readBitsUnsigned(cmd * 326, columnValues, 459053) - 1;
            }
        }

        int behaviourState = valueTable[38 + index];
        if ((behaviourState & 15888) > 0) {
            return 1;
        } else if (behaviourState == 4) {
            return (valueTable[112 + index] == 0 ? (attacked ? 44 : 43) : 43);
        } else if (behaviourState == 2) {
            return (valueTable[112 + index] == 0 ? (attacked ? 38 : 41) : 41);
        } else if (behaviourState == 32) {
            return (93);
        } else if (behaviourState == 64) {
            return (92);
        } else if (behaviourState == 65536) {
            return (77);
        } else if (behaviourState == 131072) {
            return (78);
        } else if (behaviourState == 262144) {
            return (134);
        } else if (behaviourState == 524288) {
            return (135);
        } else if (behaviourState == 1048576) {
            return (53);
        } else if (behaviourState == 2097152) {
            return (56);
        } else if (behaviourState == 4194304) {
            return (55);
        } else if (behaviourState == 8388608) {
            return (54);
        } else if (behaviourState == 8) {
            return (valueTable[112 + index] != 0 ? 153 : 147);
        } else if (behaviourState == 16777216) {
            return (valueTable[112 + other] != 0 ? 154 : 148);
        } else if (behaviourState == 128) {
            return (126);
        } else if (behaviourState == 256) {
            return (155);
        } else if (behaviourState == 32768) {
            return (20);
        } else if (behaviourState == 16384) {
            valueTable[94 + index] = 1;
            alignMesh(index, other, true);
            return (173);
        }

        if (valueTable[112 + index] == 0) {
            return attacked ? 20 : (valueTable[58 + index] > 0 ? 24 : 19);
        } else {
            if (valueTable[94 + index] == 1) {
                int turnDir = valueTable[160 + index];
                if (turnDir == 1) {
                    return 4;
                } else if (turnDir == 4) {
                    return 0;
                } else if (turnDir == 2) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return 4;
            }
        }
    }

    private boolean reduceHealth(int amount, int index) {
        if (amount < 0) {
            int v_nRating = valueTable[8 + index];
            int extraDmg = polynomial(v_nRating, amount);

            int health = valueTable[26 + index];
            health += amount;
            health += extraDmg;
            if (health < 0) {
                health = 0;
            } else // 1000 is 100% of health bar.
            if (health > 1000) {
                health = 1000;
            }
            if (!tutorialActive || index == 1) {
                valueTable[26 + index] = health;
            }

            barMins[index] = GameEngine.currentTick;
            barStates[index] += Math.abs(amount);
            barKind[index] = HEALTH_BAR;
            barFillImages[index] = (Image) canvas.resources[5];
            barBackImages[index] = (Image) canvas.resources[4];
            showBars = true;
            return true;
        }
        return false;
    }

    private void reduceEnergy(int amount, int index) {
        if (amount < 0) {
            barMins[index] = GameEngine.currentTick;
            barKind[index] = ENERGY_BAR;
            barFillImages[index] = (Image) canvas.resources[7];
            barBackImages[index] = (Image) canvas.resources[6];
            showBars = true;
        }

        int energy = valueTable[24 + index];
        energy = energy - amount;
        if (energy < 0) {
            energy = 0;
        } else if (energy > 1000) {
            energy = 1000;
        }
        valueTable[24 + index] = energy;
    }

    private void addStamina(int amount, int index) {
        int stamina = valueTable[136 + index];
        stamina += amount;
        if (stamina < 0) {
            stamina = 0;
        } else if (stamina > 255) {
            stamina = 255;
        }
        valueTable[136 + index] = stamina;

        barMins[index] = GameEngine.currentTick;
        barKind[index] = STAMINA_BAR;
        barFillImages[index] = (Image) canvas.resources[27];
        barBackImages[index] = (Image) canvas.resources[27];
        showBars = true;

    }

    private void copyPosition(int dest, int source) {
        valueTable[42 + dest] = valueTable[42 + source];
        if (valueTable[100 + dest] >= valueTable[100 + source]) {
            valueTable[100 + dest] = valueTable[100 + source];
        }
        valueTable[44 + dest] = valueTable[44 + source];
        valueTable[94 + dest] = 0;
        valueTable[94 + source] = 0;
        updateTranslation(dest);
    }

    private void updateTranslation(int index) {
        (index == 0 ? leftMesh : rightMesh).setTranslation(((float) valueTable[42 + index]) / 250.0f, ((float) valueTable[100 + index]) / 250.0f, ((float) valueTable[44 + index]) / 250.0f);
    }

    private int computeStateDuration(int index) {
        int rating = valueTable[index];
        return (1315 * rating * rating - 34332 * rating + 5094240) / 1000;
    }

    private void addPendingFear(int delta, int index) {
        valueTable[98 + index] += delta;
        int totalFear = valueTable[22 + index] + valueTable[98 + index];
        if (totalFear >= 0 && totalFear > 1000) {
            valueTable[98 + index] = 1000 - valueTable[22 + index];
        }

        barMins[index] = Integer.MIN_VALUE;
        barKind[index] = FEAR_BAR;
        barFillImages[index] = (Image) canvas.resources[2];
        barBackImages[index] = (Image) canvas.resources[1];
        showBars = true;
    }

    private void tickBars() {
        boolean blinkNow = false;
        if (selectedIndex > 0 && GameEngine.elapsedMillis() > 10 + selectedIndex) {
            blinkNow = true;
            selectedIndex = GameEngine.elapsedMillis();
        }

        for (int iter = 0; iter < 2; iter++) {
            if (blinkNow && valueTable[22 + iter] >= 1000) {
                blink[iter] = blink[iter] ? false : true;
            } else {
                blink[iter] = false;
            }

            if (barMins[iter] + 1500 < GameEngine.currentTick) {
                if ((valueTable[38 + iter] & 0xF0000) > 0) {
                    barMins[iter] = Integer.MIN_VALUE;
                    barKind[iter] = STAMINA_BAR;
                    barFillImages[iter] = (Image) canvas.resources[27];
                    barBackImages[iter] = (Image) canvas.resources[27];
                } else {
                    barMins[iter] = Integer.MIN_VALUE;
                    barKind[iter] = FEAR_BAR;
                    barFillImages[iter] = (Image) canvas.resources[2];
                    barBackImages[iter] = blink[iter] ? (Image) canvas.resources[2] : (Image) canvas.resources[1];
                }
                showBars = true;
            } else {
                if ((barMins[iter] + 1000 < GameEngine.currentTick)) {
                    barStates[iter] = 0;
                    showBars = true;
                }
            }
        }

        if (valueTable[224] + 4000 < GameEngine.currentTick) {
            valueTable[22] += valueTable[98];
            if (valueTable[22] > 1000) {
                valueTable[22] = 1000;
            } else if (valueTable[22] < 0) {
                valueTable[22] = 0;
            }
            triggerBurst(0);
            valueTable[98] = 0;
            valueTable[40] = 0;

            valueTable[23] += valueTable[99];
            if (valueTable[23] > 1000) {
                valueTable[23] = 1000;
            } else if (valueTable[23] < 0) {
                valueTable[23] = 0;
            }
            triggerBurst(1);
            valueTable[99] = 0;
            valueTable[41] = 0;
        }
    }

    private void paintBars(Graphics graphics) {
        graphics.setClip(0, 0, GameEngine.screenWidth, barX);
        graphics.drawImage(arrowImage, canvas.centerX, 0, Graphics.HCENTER | Graphics.TOP);
        for (int iter = 0; iter < 2; iter++) {
            int filledWidth = (valueTable[barKind[iter] + iter] * barImageWidth) / 1000;
            int remainingWidth;
            if ((valueTable[38 + iter] & 0xF0000) > 0) {
                filledWidth = (valueTable[136 + iter] * barImageWidth) / 255;
                remainingWidth = 0;
            } else if (barKind[iter] == FEAR_BAR) {
                remainingWidth = (valueTable[98 + iter] * barImageWidth) / 1000;
            } else if (valueTable[barKind[iter] + iter] > 0) {
                remainingWidth = (barStates[iter] * barImageWidth) / 1000;
            } else {
                remainingWidth = 0;
            }
            graphics.drawRegion(barBackImages[iter], 0, 0, filledWidth, barImageHeight, 0, bannerOffsets[iter], bannerSpacing, Graphics.TOP | Graphics.LEFT);
            try {
                graphics.drawRegion(barFillImages[iter], filledWidth, 0, remainingWidth, barImageHeight, 0, bannerOffsets[iter] + filledWidth, bannerSpacing, Graphics.TOP | Graphics.LEFT);
            } catch (Exception ex) {
            }
            drawStyledText(graphics, assets, firstWrestlerName, 0, firstWrestlerName.length, 10, 5, 0);
            drawStyledText(graphics, assets, secondWrestlerName, 0, secondWrestlerName.length, GameEngine.screenWidth - 10 - measureStyledText(assets, secondWrestlerName, 0, secondWrestlerName.length), 5, 0);
        }

        showBars = false;
    }

    private void paintIcons(Graphics graphics) {
        graphics.setClip(0, barX, GameEngine.screenWidth, barY);
        graphics.drawImage(frameImage, canvas.centerX, barX, Graphics.HCENTER | Graphics.TOP);

        int rowY = barX + (barY >> 1);
        drawStyledText(graphics, assets, timeText, 0, 5, canvas.centerX, rowY, Graphics.HCENTER | Graphics.VCENTER);

        showLabels = false;

        int leftTotal = startPoint[0] + endPoint[0];
        int rightTotal = startPoint[1] + endPoint[1];

        for (int iter = 0; iter < barValue; iter++) {
            graphics.drawImage((Image) canvas.resources[leftTotal > iter ? 136 : 135], 16 + iter * (12), rowY, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage((Image) canvas.resources[rightTotal > iter ? 136 : 135], GameEngine.screenWidth - iter * (12) - 16, rowY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    private void startMatch() {
        initCommandQueues();
        texturesLoaded = false;
        if (tutorialActive) {
            rulesIndex = 1;
        }
        barLeft = -1;
        barBottom = 2147453647;
        focusIndex = -1;
        textLength = 0;
        textPos = 0;
        textSpeed = 0;
        textLine = 0;
        textLines = 0;
        textHeight = 0;
        textWidth = 0;
        textWaiting = false;
        textDone = false;
        firstWrestlerName = readWrestlerName(subIndex);
        if (tutorialActive && firstWrestlerName[0] == 0) {
            // Default name when the profile has none
            firstWrestlerName[0] = 80;
            firstWrestlerName[1] = 76;
            firstWrestlerName[2] = 65;
            firstWrestlerName[3] = 89;
            firstWrestlerName[4] = 69;
            firstWrestlerName[5] = 82;
        }
        valueTable[0] = readValueC(subIndex);
        valueTable[2] = readValueD(subIndex);
        valueTable[4] = readValueE(subIndex);
        valueTable[6] = readValueF(subIndex);
        valueTable[8] = readValueG(subIndex);
        valueTable[14] = readValueH(subIndex);
        valueTable[10] = readValueI(subIndex);
        valueTable[12] = readValueJ(subIndex);
        valueTable[18] = readValueB(subIndex);
        valueTable[20] = readValueK(subIndex);
        secondWrestlerName = readWrestlerName(secondIndex);
        valueTable[1] = scaleByLevel(readValueC(secondIndex), valueTable[227]);
        valueTable[3] = scaleByLevel(readValueD(secondIndex), valueTable[227]);
        valueTable[5] = scaleByLevel(readValueE(secondIndex), valueTable[227]);
        valueTable[7] = scaleByLevel(readValueF(secondIndex), valueTable[227]);
        valueTable[9] = scaleByLevel(readValueG(secondIndex), valueTable[227]);
        valueTable[15] = scaleByLevel(readValueH(secondIndex), valueTable[227]);
        valueTable[11] = scaleByLevel(readValueI(secondIndex), valueTable[227]);
        valueTable[13] = scaleByLevel(readValueJ(secondIndex), valueTable[227]);
        valueTable[19] = readValueB(secondIndex);
        valueTable[21] = readValueK(secondIndex);
        hasTarget[0] = false;
        hasTarget[1] = false;
        valueTable[16] = computeReach(0);
        valueTable[17] = computeReach(1);
        valueTable[22] = 200;
        valueTable[23] = 200;
        valueTable[24] = 1000;
        valueTable[25] = 1000;
        valueTable[26] = 1000;
        valueTable[27] = 1000;
        valueTable[28] = 2;
        valueTable[29] = 2;
        valueTable[30] = 0;
        valueTable[31] = 0;
        valueTable[32] = 2;
        valueTable[33] = 8;
        turnToward(0, valueTable[32]);
        turnToward(1, valueTable[33]);
        valueTable[38] = 1;
        valueTable[39] = 1;
        valueTable[40] = 0;
        valueTable[41] = 0;
        valueTable[42] = -1250;
        valueTable[43] = 1250;
        valueTable[100] = valueTable[101] = 0;
        valueTable[44] = valueTable[45] = 0;
        valueTable[46] = 0;
        valueTable[47] = 0;
        valueTable[48] = 0;
        valueTable[49] = 0;
        valueTable[50] = 0;
        valueTable[51] = 0;
        valueTable[52] = 0;
        valueTable[53] = 0;
        valueTable[54] = -1;
        valueTable[55] = -1;
        valueTable[56] = 1;
        valueTable[57] = 1;
        valueTable[58] = 0;
        valueTable[59] = 0;
        valueTable[60] = 0;
        valueTable[61] = 0;
        valueTable[64] = -1;
        valueTable[65] = -1;
        valueTable[66] = GameEngine.currentTick;
        valueTable[67] = GameEngine.currentTick;
        valueTable[68] = 2147463647;
        valueTable[69] = 2147463647;
        valueTable[70] = 0;
        valueTable[71] = 0;
        valueTable[72] = 0;
        valueTable[73] = 0;
        valueTable[74] = 0;
        valueTable[75] = 0;
        valueTable[76] = 0;
        valueTable[77] = 0;
        valueTable[78] = 16;
        valueTable[79] = 16;
        valueTable[80] = (valueTable[readBitsUnsigned(12 * valueTable[18], targetIds, 262144) + 0] + valueTable[readBitsUnsigned(12 * valueTable[18], targetIds, 524292) + 0]) / 2;
        valueTable[81] = (valueTable[readBitsUnsigned(12 * valueTable[19], targetIds, 262144) + 1] + valueTable[readBitsUnsigned(12 * valueTable[19], targetIds, 524292) + 1]) / 2;
        valueTable[82] = -1;
        valueTable[83] = -1;
        valueTable[84] = 0;
        valueTable[85] = 0;
        valueTable[86] = 0;
        valueTable[87] = 0;
        valueTable[88] = 0;
        valueTable[89] = 0;
        valueTable[90] = Integer.MIN_VALUE;
        valueTable[91] = Integer.MIN_VALUE;
        valueTable[92] = 90;
        valueTable[93] = -90;
        valueTable[94] = 0;
        valueTable[95] = 0;
        valueTable[96] = 0;
        valueTable[97] = 0;
        valueTable[98] = 0;
        valueTable[99] = 0;
        clearSlot(0);
        clearSlot(1);
        pendingYawLeft = 0.0F;
        pendingYawRight = 0.0F;
        valueTable[106] = 0;
        valueTable[107] = 0;
        valueTable[108] = 0;
        valueTable[109] = 0;
        valueTable[110] = 0;
        valueTable[111] = 0;
        valueTable[112] = 0;
        valueTable[113] = 0;
        valueTable[114] = -1;
        valueTable[115] = -1;
        valueTable[116] = 0;
        valueTable[117] = 0;
        valueTable[118] = -1;
        valueTable[119] = -1;
        valueTable[120] = 0;
        valueTable[121] = 20;
        valueTable[122] = 0;
        valueTable[123] = 5;
        valueTable[126] = 0;
        valueTable[127] = 0;
        valueTable[128] = 0;
        valueTable[129] = 0;
        valueTable[130] = 0;
        valueTable[131] = 0;
        valueTable[132] = 0;
        valueTable[133] = 0;
        valueTable[134] = 0;
        valueTable[135] = 0;
        valueTable[136] = 0;
        valueTable[137] = 0;
        valueTable[138] = -1;
        valueTable[139] = -1;
        valueTable[140] = -1;
        valueTable[141] = -1;
        valueTable[142] = Integer.MIN_VALUE;
        valueTable[143] = Integer.MIN_VALUE;
        valueTable[144] = Integer.MIN_VALUE;
        valueTable[145] = Integer.MIN_VALUE;
        valueTable[146] = -1;
        valueTable[147] = -1;
        valueTable[148] = 0;
        valueTable[149] = 0;
        valueTable[150] = 0;
        valueTable[151] = 0;
        valueTable[152] = -1;
        valueTable[153] = -1;
        valueTable[154] = -1;
        valueTable[155] = -1;
        valueTable[156] = -1;
        valueTable[157] = -1;
        valueTable[158] = 0;
        valueTable[159] = 0;
        valueTable[160] = 0;
        valueTable[161] = 0;
        valueTable[162] = Integer.MAX_VALUE;
        valueTable[163] = Integer.MAX_VALUE;
        int ruleRow = rulesIndex * 57;
        valueTable[211] = rulesIndex;
        valueTable[212] = readBitsUnsigned(ruleRow, sourceIds, 65552) > 0 ? 1 : 0;
        valueTable[213] = readBitsUnsigned(ruleRow, sourceIds, 65553) > 0 ? 1 : 0;
        valueTable[214] = -1;
        valueTable[215] = readBitsUnsigned(ruleRow, sourceIds, 131075);
        valueTable[216] = readBitsUnsigned(ruleRow, sourceIds, 131080);
        valueTable[217] = readBitsUnsigned(ruleRow, sourceIds, 131083);
        valueTable[218] = readBitsUnsigned(ruleRow, sourceIds, 196621);
        int minutes = readBitsUnsigned(ruleRow, sourceIds, 262162);
        modelsLoaded = minutes > 0;
        remainingTicks = modelsLoaded ? minutes * 60000 : Integer.MAX_VALUE;
        valueTable[219] = remainingTicks;
        valueTable[224] = GameEngine.currentTick;
        valueTable[225] = 0;
        valueTable[228] = 0;
        valueTable[229] = tutorialActive ? 1 : 0;
        valueTable[230] = -1;
        valueTable[231] = -1;
        valueTable[232] = -1;
        barReleased = readBitsUnsigned(ruleRow, sourceIds, 65546) > 0;
        barLeft = -1;
        barValue = readBitsUnsigned(ruleRow, sourceIds, 196608) + readBitsUnsigned(ruleRow, sourceIds, 196613);
        barValue = barValue > 5 ? 5 : barValue;
        startPoint[0] = 0;
        startPoint[1] = 0;
        endPoint[0] = 0;
        endPoint[1] = 0;
        if (modelsLoaded) {
            limitTicks = GameEngine.elapsedMillis();
            showLabels = true;
            barY = frameImage.getHeight();
            // Split the limit into "M:SS" digits, with a leading tens-of-minutes digit or a blank
            int totalSeconds = valueTable[219] / 1000;
            int secondUnits = totalSeconds % 10;
            int withoutUnits = totalSeconds - secondUnits;
            int secondTens = withoutUnits % 60 / 10;
            int totalMinutes = (withoutUnits - secondTens * 10) / 60;
            int minuteUnits = totalMinutes % 10;
            int minuteTens = (totalMinutes - minuteUnits) / 10;
            timeText[0] = (byte) (minuteTens > 0 ? 48 + minuteTens : 32);
            timeText[1] = (byte) (48 + minuteUnits);
            timeText[2] = 58;
            timeText[3] = (byte) (48 + secondTens);
            timeText[4] = (byte) (48 + secondUnits);
        } else {
            barY = 0;
            showLabels = false;
            limitTicks = GameEngine.currentTick;
            timeText[0] = 57;
            timeText[1] = 57;
            timeText[2] = 58;
            timeText[3] = 57;
            timeText[4] = 57;
        }
        valueTable[227] = loadCount;
        hasTarget[0] = false;
        hasTarget[1] = false;
        turnToward(0, 2);
        turnToward(1, 8);
        updateSteering(0, 1);
        updateSteering(1, 0);
        animIds[leftIndex] = 19;
        animIds[rightIndex] = 19;
        for (int side = 0; side < 2; side++) {
            barMins[side] = Integer.MIN_VALUE;
            barKind[side] = FEAR_BAR;
            barFillImages[side] = (Image) canvas.resources[2];
            barBackImages[side] = (Image) canvas.resources[1];
            valueTable[142 + side] = Integer.MIN_VALUE;
            valueTable[148 + side] = 0;
            barStates[side] = 0;
        }
        stopMotion(0);
        stopMotion(1);
        updateTranslation(0);
        updateTranslation(1);
        buildLists();
        setMode(0, false);
        pendingAction = -1;
    }

    private void startShotMeter(int move, int side, int duration) {
        if (barActive[side]) {
            return;
        }
        int length = (duration > 0 ? duration : readBitsUnsigned(move * 326, columnValues, 196722)) * avgFrameTicks;
        int delay = (duration > 0 ? duration : readBitsUnsigned(move * 326, columnValues, 196719)) * avgFrameTicks;
        int now = GameEngine.currentTick;
        valueTable[130 + side] = 0;
        valueTable[134 + side] = 0;
        barHoldEnd[side] = now + delay;
        barStartX[side] = barHoldEnd[side] - length;
        int sweetLength = scaleDuration(length, valueTable[24 + side]);
        barHoldStart[side] = barHoldEnd[side] - sweetLength;
        barEndX[side] = barHoldStart[side] + length;
        barFillStart[side] = (barHoldStart[side] - barStartX[side]) * barImageWidth / (barEndX[side] - barStartX[side]);
        int sweetEndPixel = (barHoldEnd[side] - barStartX[side]) * barImageWidth / (barEndX[side] - barStartX[side]);
        barFillWidth[side] = sweetEndPixel - barFillStart[side];
        barMid[side] = barStartX[side] + (barEndX[side] - barStartX[side] >>> 1);
        barActive[side] = true;
        barReversed[side] = false;
        valueTable[130 + side] = 0;
    }

    private void clearMeter(int side) {
        valueTable[130 + side] = 0;
        valueTable[134 + side] = 0;
        barHoldEnd[side] = 0;
        barStartX[side] = 0;
        barHoldStart[side] = 0;
        barEndX[side] = 0;
        barFillStart[side] = 0;
        barFillWidth[side] = 0;
        barMid[side] = 0;
        barActive[side] = false;
        barTriggered[side] = false;
        barReversed[side] = false;
    }

    private void startServeMeter(int side) {
        if (tutorialActive) {
            matchPhase = 0;
        }
        int now = GameEngine.currentTick;
        int energy = valueTable[24 + side];
        int length = (-435 * energy * energy + 830025 * energy + 499763000) / 1000000;
        valueTable[134 + side] = 0;
        valueTable[130 + side] = 0;
        barStartX[side] = now;
        barEndX[side] = now + length;
        barHoldStart[side] = now + length / 4;
        barHoldEnd[side] = now + 3 * length / 4;
        barFillWidth[side] = barImageWidth >>> 1;
        barFillStart[side] = barImageWidth >>> 2;
        barMarkerX[side] = barImageWidth - 1;
        barMid[side] = now + (length >>> 1);
        barActive[side] = true;
        barReversed[side] = false;
        if (side == 0 && matchPhase == 1) {
            applyDecay(0);
            return;
        }
        if (side == 1 && matchPhase != 2) {
            applyDecay(1);
        }
    }

    private void startReturnMeter(int side) {
        int now = GameEngine.currentTick;
        int energy = valueTable[24 + side];
        int health = valueTable[26 + side];
        int length = (-435 * energy * energy + 830025 * energy + 499763000) / 1000000;
        int sweetLength = (-48 * health * health + 44120 * health + 20023200) / 1000000 * length / 50;
        valueTable[134 + side] = 0;
        valueTable[130 + side] = 0;
        barStartX[side] = now;
        barEndX[side] = now + length;
        barHoldStart[side] = now + (length >>> 1) - (sweetLength >>> 1);
        barHoldEnd[side] = now + (length >>> 1) + (sweetLength >>> 1);
        barFillStart[side] = ((length >>> 1) - (sweetLength >>> 1)) * barImageWidth / length;
        barFillWidth[side] = sweetLength * barImageWidth / length;
        barMid[side] = now + (length >>> 1);
        barActive[side] = true;
        barReversed[side] = false;
        if (!tutorialActive) {
            if (side == 0 && matchPhase == 1) {
                applyWeightedRate(side);
                return;
            }
            if (side == 1 && matchPhase != 2) {
                applyWeightedRate(side);
            }
        }
    }

    private void updateMeters() {
        if (barActive[0]) {
            if (!barTriggered[0] && GameEngine.currentTick >= barStartX[0]) {
                barTriggered[0] = true;
            } else if (GameEngine.currentTick > barHoldEnd[0]) {
                if (valueTable[134] == 0) {
                    valueTable[132] = barEndX[0] - barStartX[0] >>> 1;
                }
                valueTable[134] = 1;
            }
            if (GameEngine.currentTick > barEndX[0]) {
                if (valueTable[134] == 0) {
                    valueTable[132] = Integer.MAX_VALUE;
                    barMarkerX[0] = barImageWidth - 1;
                }
                barActive[0] = false;
                barTriggered[0] = false;
            }
        }
        if (barActive[1]) {
            if (!barTriggered[1] && GameEngine.currentTick >= barStartX[1]) {
                barTriggered[1] = true;
            } else if (GameEngine.currentTick > barHoldEnd[1]) {
                if (valueTable[135] == 0) {
                    valueTable[133] = barEndX[1] - barStartX[1] >>> 1;
                }
                valueTable[135] = 1;
            }
            if (GameEngine.currentTick > barEndX[1]) {
                if (valueTable[135] == 0) {
                    valueTable[133] = Integer.MAX_VALUE;
                    barMarkerX[1] = barImageWidth - 1;
                }
                barActive[1] = false;
                barTriggered[1] = false;
            }
        }
    }

    private void drawMeter(Graphics graphics, int side) {
        if ((valueTable[38 + side] & 0xf0000) > 0) {
            int top = this.barX;
            if (modelsLoaded) {
                top += barY;
            }
            graphics.setColor(4475736);
            graphics.drawRect(bannerOffsets[side], top + 2, barImageWidth, barImageHeight);
            graphics.setColor(0);
            graphics.drawRect(bannerOffsets[side] + 1, top + 3, barImageWidth - 2, barImageHeight - 2);
            graphics.setColor(9491454);
            int right = bannerOffsets[side] + 2 + barImageWidth - 4;
            graphics.drawLine(bannerOffsets[side] + 2, top + 4, right, top + 4);
            graphics.setColor(11075582);
            graphics.drawLine(bannerOffsets[side] + 2, top + 5, right, top + 5);
            graphics.setColor(6195446);
            graphics.drawLine(bannerOffsets[side] + 2, top + 6, right, top + 6);
            graphics.setColor(4018050);
            graphics.drawLine(bannerOffsets[side] + 2, top + 7, right, top + 7);
            graphics.drawImage((Image) canvas.resources[158], bannerOffsets[side] + barImageWidth / 2, top + 4, Graphics.HCENTER | Graphics.TOP);
            if (GameEngine.currentTick > barStartX[side] && GameEngine.currentTick < barEndX[side]) {
                if (!barReversed[side]) {
                    int position = (GameEngine.currentTick - barStartX[side]) * barImageWidth / (barEndX[side] - barStartX[side]);
                    graphics.drawImage((Image) canvas.resources[110], bannerOffsets[side] + position, top + 2, Graphics.HCENTER | Graphics.TOP);
                    return;
                }
                graphics.drawImage((Image) canvas.resources[110], bannerOffsets[side] + barMarkerX[side], top + 2, Graphics.HCENTER | Graphics.TOP);
                return;
            }
            graphics.drawImage((Image) canvas.resources[110], bannerOffsets[side] + barMarkerX[side], top + 2, Graphics.HCENTER | Graphics.TOP);
            return;
        }
        if (side == 0 && barTriggered[side] && GameEngine.currentTick > barHoldStart[side] && GameEngine.currentTick < barHoldEnd[side]) {
            AnimatedSprite assets = this.assets;
            int lineHeight = assets.getHeight(83);
            int centerX = bannerOffsets[side] + (barImageWidth >> 1);
            int labelId = (valueTable[38 + side] & 0xf00000) > 0 ? 313 : 312;
            drawSegment(graphics, assets, GameEngine.keypadLayout == 1 ? 316 : 315, centerX, this.barX + barY + 2, 17);
            drawWrappedText(graphics, this.assets, getSegmentBytes(labelId), centerX, this.barX + barY + lineHeight + 5, GameEngine.screenWidth, GameEngine.screenHeight, 0, 17);
            return;
        }
        if (side == 0 && focusIndex == -1 && !tutorialActive && valueTable[38 + side] == 1 && valueTable[58 + side] > 0 || valueTable[60 + side] == 1) {
            AnimatedSprite assets = this.assets;
            int lineHeight = assets.getHeight(83);
            int centerX = bannerOffsets[side] + (barImageWidth >> 1);
            drawSegment(graphics, assets, 317, centerX, this.barX + barY + 2, 17);
            drawSegment(graphics, this.assets, 314, centerX, this.barX + barY + lineHeight + 5, 17);
        }
    }

    private static int scaleDuration(int length, int skill) {
        return length * ((-709 * skill * skill + 1333333 * skill + 280851000) / 10000000) / 100;
    }

    public final Node getNode(int kind) {
        Node node = null;
        if (kind == 6) {
            node = animator.currentTrack == leftIndex ? leftMesh : rightMesh;
        } else if (kind == 0) {
            if (sceneType != 7 && (sceneType != 6 || screenId != 383)) {
                if ((screenId == 388 || screenId == 393 || screenId == 403) && containsReservedSlot(animator.currentTrack == leftIndex ? subIndex : secondIndex)) {
                    node = animator.currentTrack == leftIndex ? bottomMesh : sideMesh;
                }
            } else {
                node = animator.currentTrack == leftIndex ? bottomMesh : sideMesh;
            }
        } else if (kind != 5 && kind != 4) {
            if (kind == 1 || kind == 3 || kind == 2) {
                node = getSlotMesh(animator.currentTrack == leftIndex ? 0 : 1);
            }
        } else {
            node = mainCamera;
            if (animator.getCurrentFrame(animator.currentTrack) == 0) {
                node.setTranslation(0.0F, 0.0F, 0.0F);
                node.setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
                cameraTransform.setIdentity();
                node.setTransform(cameraTransform);
                Transformable transformable = animator.currentTrack == leftIndex ? leftMesh : rightMesh;
                if (screenId != 388 && screenId != 393 && screenId != 403) {
                    transformable.getOrientation(this.targetVector);
                    transformable.getTranslation(this.eyeVector);
                } else {
                    transformable.getOrientation(tempVector);
                    transformable.getTranslation(heroPoseOffset);
                    heroPoseOffset[0] = -heroPoseOffset[0];
                    heroPoseOffset[1] = -heroPoseOffset[1];
                    heroPoseOffset[2] = -heroPoseOffset[2];
                    heroPoseOffset[3] = -tempVector[0];
                    targetVector[3] = 0.0F;
                    targetVector[2] = 0.0F;
                    targetVector[1] = 0.0F;
                    targetVector[0] = 0.0F;
                    eyeVector[2] = 0.0F;
                    eyeVector[1] = 0.0F;
                    eyeVector[0] = 0.0F;
                }
                upVector[2] = 0.0F;
                upVector[1] = 0.0F;
                upVector[0] = 0.0F;
            }
        }
        return node;
    }

    private int trackLoopCount(int side) {
        if (side == 0) {
            return animator.loopCount[leftIndex];
        }
        return animator.loopCount[rightIndex];
    }

    private boolean isAnimFinished(int side) {
        if (side == 0) {
            return animator.isFinished(leftIndex);
        }
        return animator.isFinished(rightIndex);
    }

    private static void collectGarbage() {
        System.gc();
    }

    private void startVictorySequence(int side) {
        stopCurrentSound();
        startMatch();
        if (side == 0) {
            if (this.animLooping) {
                return;
            }

            this.animLooping = true;
            applyBlendToMesh(this.bottomMesh, 0, 68);
            this.resetSlots();
            float[] translate = this.heroPoseOffset;
            this.heroPoseOffset[3] = 0.0F;
            translate[2] = 0.0F;
            translate[1] = 0.0F;
            translate[0] = 0.0F;
            this.leftMesh.setTranslation(0.0F, 0.0F, 0.0F);
        } else if (side == 1) {
            if (this.animFinished) {
                return;
            }

            this.animFinished = true;
            applyBlendToMesh(this.sideMesh, 1, 68);
            this.resetSlots();
            float[] translate = this.heroPoseOffset;
            this.heroPoseOffset[3] = 0.0F;
            translate[2] = 0.0F;
            translate[1] = 0.0F;
            translate[0] = 0.0F;
            this.rightMesh.setTranslation(0.0F, 0.0F, 0.0F);
        }

        this.valueTable[44] = 0;
        this.valueTable[100] = 0;
        this.valueTable[42] = 0;
        this.valueTable[45] = 0;
        this.valueTable[101] = 0;
        this.valueTable[43] = 0;
        this.leftMesh.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
        this.rightMesh.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
        this.mainCamera.setTranslation(0.0F, 0.0F, 0.0F);
        this.mainCamera.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
        this.animator.setFrames(this.animIds);
        this.animLength = 0;
        if (this.animSequence == null) {
            this.animSequence = new int[5];
            this.animSequence[0] = 212;
            this.animSequence[2] = 213;
            this.animSequence[3] = 214;
            this.animSequence[4] = 186;
        }

        int heroId = side == 0 ? this.subIndex : this.secondIndex;
        int track = 215;
        if (heroId < 0) {
            heroId = this.getTier(heroId);
        }

        // per-hero victory animation track
        if (heroId == 7) {
            track = 215;
        } else if (heroId == 2) {
            track = 219;
        } else if (heroId == 9) {
            track = 217;
        } else if (heroId == 8) {
            track = 218;
        } else if (heroId == 0) {
            track = 216;
        } else if (heroId == 10) {
            track = 220;
        } else if (heroId == 1) {
            track = 222;
        } else if (heroId == 5) {
            track = 221;
        } else if (heroId == 4) {
            track = 223;
        } else if (heroId == 3) {
            track = 224;
        } else if (heroId == 6) {
            track = 225;
        }

        this.animSequence[1] = track;
        this.animIds[0] = this.animSequence[this.animLength];
        this.animator.update(this.animIds, 1);
    }

    private void nextAnim(int side) {
        boolean finished = false;
        if (this.animLength >= 5) {
            finished = true;
            this.animLength = 4;
        }

        this.pendingAction = 1;
        this.leftIndex = 0;
        this.rightIndex = 1;
        this.leftIndex = side == 0 ? 0 : 1;
        this.rightIndex = side == 1 ? 0 : 1;
        if (finished || this.animLength >= 5 || (canvas.keyFlags & GameEngine.fireKeyMask) > 0) {
            if (side == 0) {
                barDragging = true;
                setScreen(sceneType, 393);
            } else if (side == 1) {
                setScreen(sceneType, 398);
            }
            canvas.keyFlags = 0;
        }

        if (this.animator.isFinished(0)) {
            ++this.animLength;
            if (this.animLength < 5) {
                this.animIds[0] = this.animSequence[this.animLength];
                if (this.screenId == 388) {
                    if (this.animLength == 1 || this.animLength == 2) {
                        this.leftMesh.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                    }
                } else if (this.animLength == 1 || this.animLength == 2) {
                    this.rightMesh.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                }
            }
        }

        this.animator.setFrames(this.animIds);
        this.animator.setPlaying(0, false);
    }

    private void updateMatch() {
        this.avgFrameTicks = (this.avgFrameTicks * 9 + (GameEngine.currentTick - GameEngine.lastTick)) / 10;
        // pre-round countdown, one step per second
        if (this.preRoundCountdown > 0) {
            if (System.currentTimeMillis() - this.comboTime > 1000L) {
                --this.preRoundCountdown;
                this.comboTime = System.currentTimeMillis();
                if (this.inputLocked && this.isSoundPlaying() && this.preRoundCountdown < 4) {
                    this.stopCurrentSound();
                }
            }

            if (this.preRoundCountdown <= 0 && this.inputLocked) {
                if (this.isSoundPlaying()) {
                    this.stopCurrentSound();
                }

                this.playSound(94);
            }

            if (this.preRoundCountdown == 0 && this.modelsLoaded) {
                this.limitTicks = GameEngine.currentTick;
                this.barTimer = 0;
            }
            return;
        }
        if (!GameEngine.timersEnabled) {
            GameEngine.resetTimers(true);
            SplashCanvas.heldKeys = 0;
        } else if (this.barLeft != -1) {
            if (this.barTop + (this.barRight + 1) * 1000 < GameEngine.currentTick) {
                ++this.barRight;
                if (this.barRight == 1) {
                    this.processLoop(this.barLeft, (this.barLeft + 1) % 2, 135);
                }

                if (this.barRight < 10) {
                    this.setMode(2, this.gridReady);
                } else if (this.barRight == 11) {
                    if (this.barLeft == 0) {
                        ++this.textY;
                        this.textDone = true;
                        this.textX = this.valueTable[27] - this.valueTable[26];
                        this.textX = this.textX < 0 ? 0 : this.textX;
                    } else {
                        this.textY = 0;
                        this.textDone = false;
                        this.textX = 0;
                        this.textWaiting = false;
                    }

                    this.markerRange[this.barLeft] = readBitsUnsigned(this.valueTable[211] * 57, this.sourceIds, 589854) - 1;
                    this.markerRange[(this.barLeft + 1) % 2] = readBitsUnsigned(this.valueTable[211] * 57, this.sourceIds, 589863) - 1;
                    this.endMatch(this.barLeft);
                }
            }
        } else if (this.valueTable[214] > -1 && this.valueTable[213] == 1 && this.barBottom + (this.valueTable[214] + 1) * 3000 < GameEngine.currentTick) {
            this.valueTable[214]++;
            if (this.valueTable[214] == 11) {
                this.markerRange[0] = readBitsUnsigned(this.valueTable[211] * 57, this.sourceIds, 589854) - 1;
                this.markerRange[1] = readBitsUnsigned(this.valueTable[211] * 57, this.sourceIds, 589863) - 1;
                this.endMatch(-1);
            }
        }

        if (this.modelsLoaded) {
            int elapsed;
            if ((elapsed = GameEngine.currentTick - this.limitTicks) > this.remainingTicks) {
                int total0 = this.startPoint[0] + this.endPoint[0];
                int total1 = this.startPoint[1] + this.endPoint[1];
                int offset = this.rulesIndex * 57;
                if (total0 > total1) {
                    this.markerRange[0] = readBitsUnsigned(offset, this.sourceIds, 589854) - 1;
                    this.markerRange[1] = readBitsUnsigned(offset, this.sourceIds, 589863) - 1;
                    this.endMatch(0);
                } else if (total1 > total0) {
                    this.markerRange[1] = readBitsUnsigned(offset, this.sourceIds, 589854) - 1;
                    this.markerRange[0] = readBitsUnsigned(offset, this.sourceIds, 589863) - 1;
                    this.endMatch(1);
                } else {
                    this.markerRange[0] = readBitsUnsigned(offset, this.sourceIds, 589872) - 1;
                    this.markerRange[1] = readBitsUnsigned(offset, this.sourceIds, 589872) - 1;
                    this.endMatch(-1);
                }

                this.limitTicks = GameEngine.currentTick;
            } else {
                this.valueTable[219] = this.remainingTicks - elapsed;
            }

            // refresh the remaining time text ("m:ss") once per second
            if (this.limitTicks + this.barTimer + 1000 < GameEngine.currentTick) {
                this.barTimer += 1000;
                this.showLabels = true;
                int seconds;
                int secondOnes = (seconds = this.valueTable[219] / 1000) % 10;
                int rest;
                int secondTens = (rest = seconds - secondOnes) % 60 / 10;
                int minutes;
                int minuteOnes = (minutes = (rest - secondTens * 10) / 60) % 10;
                int minuteTens = (minutes - minuteOnes) / 10;
                this.timeText[0] = (byte) (minuteTens > 0 ? 48 + minuteTens : 32);
                this.timeText[1] = (byte) (48 + minuteOnes);
                this.timeText[2] = 58;
                this.timeText[3] = (byte) (48 + secondTens);
                this.timeText[4] = (byte) (48 + secondOnes);
            }
        }

        this.updateFighters();

        for (int side = 0; side < 2; ++side) {
            if (this.valueTable[142 + side] + 5000 < GameEngine.currentTick) {
                this.valueTable[148 + side] = 0;
            } else {
                this.valueTable[148 + side] = 1;
            }
        }

        if (GameEngine.currentTick > this.lastRegenTick + 5000) {
            this.lastRegenTick = GameEngine.currentTick;

            for (int side = 0; side < 2; ++side) {
                this.regenEnergy(side);
                this.decayFatigue(side);
                this.decayStress(side);
            }
        }

        for (int side = 0; side < 2; ++side) {
            if (this.valueTable[60 + side] > 0 && this.valueTable[62 + side] + this.valueTable[164 + side] * 250 < GameEngine.currentTick) {
                ++this.valueTable[164 + side];
                this.reduceHealth(-7, side);
            }
        }

        for (int side = 0; side < 2; ++side) {
            if (this.valueTable[30 + side] > 0 && GameEngine.currentTick > this.valueTable[90 + side]) {
                this.valueTable[30 + side] = 0;
            }

            if (this.valueTable[24 + side] < 250 && this.valueTable[58 + side] == 0) {
                this.valueTable[58 + side] = 1;
                if (this.valueTable[56 + side] != 1) {
                    this.clearCommandQueue(side);
                    this.queueCommand(side, this.valueTable[56 + side] == 2 ? 55 : 56, 2, false);
                }
            } else if (this.valueTable[24 + side] >= 250 && this.valueTable[58 + side] == 1) {
                this.valueTable[58 + side] = 0;
            }
        }

        updateTutorial();

        for (int side = 0; side < 2; ++side) {
            if (this.valueTable[38 + side] == 8 && GameEngine.currentTick > this.valueTable[162 + side] && this.valueTable[126 + side] == 0) {
                this.valueTable[162] = Integer.MAX_VALUE;
                this.valueTable[163] = Integer.MAX_VALUE;
                this.clearCommandQueue(side);
                if (this.valueTable[28 + side] == 2 && this.valueTable[72 + side] != 0) {
                    this.queueCommand(side, 126, 2, false);
                } else {
                    this.queueCommand(side, 127, 2, false);
                }
            }
        }

        this.updateMeters();
        this.tickBars();
        int frameIndex;
        if (this.focusIndex != -1 && this.cameraFlipped && (frameIndex = this.animator.getCurrentFrame(this.focusIndex == 0 ? this.leftIndex : this.rightIndex)) != this.frameIndex) {
            this.frameIndex = frameIndex;
        }

        this.animIds[this.leftIndex] = this.pickAnimation(0, 1);
        this.animIds[this.rightIndex] = this.pickAnimation(1, 0);
        if (this.exitFlag == 0 && this.matchEventFlags[6]) {
            int health0 = this.valueTable[26];
            int health1 = this.valueTable[27];
            if (health0 <= 500) {
                this.texturesLoaded = true;
                this.matchPhase = 2;
                if (this.valueTable[126] == 0 && this.valueTable[127] == 0 && !this.shakeActive) {
                    this.endMatch(1);
                    this.valueTable[26] = 501;
                    this.textY = 0;
                    this.textDone = false;
                    this.textX = 0;
                    this.textWaiting = false;
                    return;
                }
            } else if (health1 <= 500) {
                this.texturesLoaded = true;
                this.texturesLoaded = true;
                this.matchPhase = 2;
                if (this.valueTable[126] == 0 && this.valueTable[127] == 0 && !this.shakeActive) {
                    this.endMatch(0);
                    this.valueTable[27] = 501;
                    ++this.textY;
                    this.textDone = true;
                    this.textX = this.valueTable[27] - this.valueTable[26];
                    this.textX = this.textX < 0 ? 0 : this.textX;
                }
            }
        }
    }

    public final void tickScene() {
        if (this.screenId == 510) {
            this.charSpacing = 3;
        }

        if (this.stateCounter > 0) {
            --this.stateCounter;
        }

        this.historyFull = false;
        if (this.isSoundPlaying() && !this.inputLocked) {
            this.stopSounds();
        }

        try {
            if (this.actionId != -1 || this.transitionActive) {
                this.tickState();
            }

            if (this.sceneType == 1) {
                if (this.screenId == 180 && System.currentTimeMillis() - this.resultTime >= 3000L) {
                    this.handleKeyPress(GameEngine.keyFire);
                }

                if (this.actionId == 19) {
                    if ((canvas.keyFlags & 2) > 0) {
                        canvas.canvas.keyPressed(GameEngine.keyDown);
                    } else if ((canvas.keyFlags & 1) > 0) {
                        canvas.canvas.keyPressed(GameEngine.keyUp);
                    }
                }

                if (this.stateCounter == 0 && !this.isSoundPlaying() && this.inputLocked && this.screenId != 65) {
                    this.playSound(98);
                }
            } else if (this.actionId != 19 && this.actionId != 328) {
                if (this.sceneType == 0) {
                    if (this.screenId != 0 && this.screenId == 18 && this.prepare()) {
                        this.setScreen(1, 44);
                    }
                } else if (this.sceneType == 6) {
                    if (this.screenId == 388) {
                        this.nextAnim(0);
                    } else if (this.screenId == 393) {
                        this.nextAnim(1);
                    }

                    if (this.exitFlag == 0) {
                        this.updateCareerScreen();
                    } else if (this.exitFlag == 1) {
                        if (this.screenId == 398) {
                            this.updateMatch();
                        } else if (this.screenId == 403) {
                            this.checkTimeout();
                        }
                    }
                } else if (this.sceneType == 8) {
                    if (this.screenId == 555 && !this.transitionActive && !this.isLoading) {
                        this.stopCurrentSound();
                        this.advanceLoading();
                    }
                } else if (this.sceneType == 9 && !this.transitionActive && !this.isLoading) {
                    this.stopCurrentSound();
                    this.advanceLoading();
                } else if (this.sceneType == 2) {
                    if (this.screenId == 217 && (this.started || GameEngine.elapsedMillis() - this.lastTick > 2000L)) {
                        canvas.exit();
                    }
                } else if (this.sceneType == 7 && this.stateCounter == 0 && !this.isSoundPlaying() && this.inputLocked && this.screenId != 408) {
                    this.playSound(98);
                }
            } else if ((canvas.keyFlags & 2) > 0) {
                canvas.canvas.keyPressed(GameEngine.keyDown);
            } else if ((canvas.keyFlags & 1) > 0) {
                canvas.canvas.keyPressed(GameEngine.keyUp);
            }

            if (this.isLoading) {
                this.updateWait();
            }
        } catch (Exception ex) {
        }

    }

    private static int randomBelow(int bound) {
        return GameEngine.randomBelow(bound);
    }

    private static void fill(Graphics graphics, int color) {
        graphics.setColor(color);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    public final void render(Graphics graphics) {
        if (this.historyFull) {
            return;
        }

        ++this.tickCount;
        Graphics screenGraphics = graphics;
        if (this.creditsStarted || this.creditsLooping) {
            graphics = this.bufferGraphics;
        }

        if (this.sceneType == 0) {
            fill(graphics, 0);
            if (this.screenImage != null) {
                graphics.drawImage(this.screenImage, canvas.centerX, canvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
            }

            if (this.screenId != 0 && this.screenId == 18) {
                this.drawProgress(graphics);
            }
        } else if (this.sceneType == 2) {
            if (this.screenId == 217) {
                fill(graphics, -1);
                if (this.screenImage != null) {
                    graphics.drawImage(this.screenImage, canvas.centerX, canvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
                    this.drawStyledText(graphics, this.assets, this.copyrightText, 0, this.copyrightLength, canvas.centerX, canvas.centerY - 45, Graphics.HCENTER | Graphics.VCENTER);
                    this.drawStyledText(graphics, this.assets, this.siteText, 0, this.siteLength, canvas.centerX, canvas.centerY + 45, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        } else if (this.sceneType == 6) {
            if (this.screenId == 383) {
                fill(graphics, 0);
                this.renderPreviewScene(graphics);
            }

            if (this.screenId == 388) {
                this.renderWorld(graphics);
            } else if (this.screenId == 393) {
                this.renderWorld(graphics);
            }

            if (this.exitFlag == 0) {
                this.drawCareerScreen(graphics);
            } else if (this.exitFlag == 1) {
                if (this.screenId == 398) {
                    this.renderHud(graphics);
                } else if (this.screenId == 403) {
                    this.paintMatchResult(graphics);
                }
            }
        } else if (this.sceneType == 9) {
            this.drawProgress(graphics);
        } else if (this.sceneType == 8) {
            fill(graphics, 0);
            if (this.screenId == 555) {
                this.drawProgress(graphics);
            } else if (this.screenId == 495) {
                fill(graphics, 0);
                this.paintOverlay(graphics);
            } else if (this.screenId == 531) {
                fill(graphics, 0);
                this.paintOverlay(graphics);
            } else {
                this.paintOverlay(graphics);
            }
        } else if (this.sceneType == 3 || this.sceneType == 10) {
            this.stopCurrentSound();
            fill(graphics, 0);
            if (this.backImage == null) {
                this.requestCapture();
                if (this.prevScreenId == 398) {
                    this.setCameraFov(1);
                    this.bufferGraphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
                } else {
                    this.setCameraFov(2);
                    this.bufferGraphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
                }

                if (this.prevScreenId == 403) {
                    this.renderSceneView(this.bufferGraphics, this.menuSelection);
                } else if (this.prevScreenId == 388) {
                    this.renderScene(this.bufferGraphics);
                    this.renderFighterView();
                    this.endFrame();
                } else if (this.prevScreenId == 393) {
                    this.renderScene(this.bufferGraphics);
                    this.renderFighterView();
                    this.endFrame();
                } else if (this.prevScreenId == 378) {
                    this.drawScene(this.bufferGraphics);
                } else if (this.prevScreenId == 398 || this.prevScreenId == 403) {
                    if (this.prevScreenId == 398) {
                        this.setCameraFov(1);
                        this.bufferGraphics.setClip(0, this.barX, GameEngine.screenWidth, GameEngine.screenHeight - this.barX);
                        this.renderScene(this.bufferGraphics);
                        this.animator.running = false;
                        boolean effects = this.hudVisible;
                        this.hudVisible = false;
                        this.updateGame();
                        this.hudVisible = effects;
                        this.animator.running = true;
                        this.endFrame();
                    } else if (this.prevScreenId == 403) {
                        this.paintMatchResult(this.bufferGraphics);
                    }
                }

                this.bufferGraphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
                if (this.prevScreenId == 398) {
                    this.paintBars(this.bufferGraphics);
                    this.paintIcons(this.bufferGraphics);
                }
            } else {
                graphics.drawImage(this.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
        } else if (this.sceneType == 5) {
            fill(graphics, 0);
            this.paintOverlay(graphics);
            if (this.screenId == 350 && this.subScreenId < 2) {
                this.drawSplashImage(graphics, this.subScreenId);
            }
        } else if (this.sceneType == 1) {
            fill(graphics, 0);
            if (this.screenImage == null) {
                this.screenImage = (Image) canvas.getResource(30);
            }

            if (this.actionId != 19) {
                graphics.drawImage(this.screenImage, canvas.centerX, canvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
            }

            if (this.backImage != null) {
                graphics.drawImage(this.backImage, 0, 0, 0);
            } else {
                this.altCamera.setTranslation(0.0F, 4.0F, 0.0F);
                this.paint(graphics);
                this.altCamera.setOrientation(this.cameraAngle, 0.0F, 1.0F, 0.0F);
                this.cameraAngle += 0.5F;
                if (this.cameraAngle > 180.0F) {
                    this.cameraAngle -= 360.0F;
                }
            }

            if (this.screenId != 151 && this.screenId == 180) {
                this.drawSegment(graphics, this.assets, 266, canvas.centerX, canvas.centerY, 3);
            }
        } else if (this.sceneType == 7) {
            fill(graphics, 0);
            if (this.screenId == 413) {
                this.renderPreviewScene(graphics);
            } else if (this.screenId == 424 || this.screenId == 429) {
                this.renderPreviewScene(graphics);
            } else if (this.screenId == 408) {
                if (this.backImage != null) {
                    graphics.drawImage(this.backImage, 0, 0, 0);
                } else {
                    this.screenId = this.prevScreenId;
                    this.renderPreviewScene(graphics);
                    this.screenId = 408;
                }

                this.drawScreen(graphics, 469);
            } else {
                this.renderPreviewScene(graphics);
                this.drawScreen(graphics, 394);
            }
        }

        if (this.resourceSize > 0) {
            this.updateAnimation();
            if (this.actionId == 69 || this.screenId == 448) {
                graphics.setColor(16777215);
                graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
                graphics.fillRect(0, GameEngine.screenHeight - 5, 60 + (GameEngine.screenWidth - 60) * (6 - this.resourceSize) / 6, 5);
            }
        }

        if (this.creditsStarted) {
            graphics = screenGraphics;
            screenGraphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            this.captureSnapshot();
        }

        if (this.actionId != -1 || this.transitionActive) {
            this.drawScreen(graphics, this.actionId);
        }

        if (this.isLoading) {
            fill(graphics, 0);
        }

        if (this.sceneType == 6 && this.screenId != 383) {
            if (this.screenId == 383) {
                Image image = (Image) canvas.resources[137];
                graphics.drawImage(image, 0, GameEngine.screenHeight - image.getHeight(), 0);
            }

            Image image = (Image) canvas.resources[159];
            graphics.drawImage(image, GameEngine.screenWidth - image.getWidth() - 3, GameEngine.screenHeight - image.getHeight() - 3, 0);
        }

    }

    public final void translateNode(int meshId, float panX, float panY, float panZ, float rotX, float rotY, float rotZ) {
        Transformable target = null;
        int hero = -1;
        if (meshId == 6) {
            if ((target = this.animator.currentTrack == this.leftIndex ? this.leftMesh : this.rightMesh) != null) {
                hero = this.animator.currentTrack == this.leftIndex ? 0 : 1;
                if (this.screenId != 388 && this.screenId != 393) {
                    // move along the hero's own axes
                    target.getCompositeTransform(this.cameraTransform);
                    this.tempVector[0] = panX;
                    this.tempVector[1] = panY;
                    this.tempVector[2] = panZ;
                    this.cameraTransform.transform(this.tempVector);
                    panX = this.tempVector[0];
                    panY = this.tempVector[1];
                    panZ = this.tempVector[2];
                }
            }
        } else if (meshId == 5 || meshId == 4) {
            target = this.mainCamera;
        }

        if (target != null) {
            if (hero >= 0) {
                if (this.screenId == 388 || this.screenId == 393) {
                    this.heroPoseOffset[0] += panX;
                    this.heroPoseOffset[1] += panY;
                    this.heroPoseOffset[2] += panZ;
                    this.heroPoseOffset[3] += rotY;
                    return;
                }

                float moveX = panX * 250.0F;
                float moveZ = panZ * 250.0F;
                float moveY = panY * 250.0F;
                if (!this.active[hero] && this.pendingAction == -1) {
                    if (moveX > 0.0F) {
                        this.moveXPositive(hero, this.valueTable[38 + hero], this.valueTable[28 + hero], (int) moveX, true);
                    } else if (moveX < 0.0F) {
                        this.moveXNegative(hero, this.valueTable[38 + hero], this.valueTable[28 + hero], (int) (-moveX), true);
                    }

                    if (moveZ > 0.0F) {
                        this.moveZPositive(hero, this.valueTable[38 + hero], this.valueTable[28 + hero], (int) moveZ, true);
                    } else if (moveZ < 0.0F) {
                        this.moveZNegative(hero, this.valueTable[38 + hero], this.valueTable[28 + hero], (int) (-moveZ), true);
                    }

                    if (moveY != 0.0F && this.animIds[hero] == 109) {
                        this.valueTable[100 + hero] += (int) moveY;
                    }
                } else {
                    this.valueTable[42 + hero] += (int) moveX;
                    this.valueTable[100 + hero] += (int) moveY;
                    this.valueTable[44 + hero] += (int) moveZ;
                }

                if (rotY != 0.0F) {
                    if (hero == 0) {
                        this.pendingYawLeft = rotY;
                        return;
                    }
                    this.pendingYawRight = rotY;
                    return;
                }
            } else {
                this.rotationVector[0] = panX;
                this.rotationVector[1] = panY;
                this.rotationVector[2] = panZ;
                this.rotationVector[3] = 0.0F;
                if (this.screenId != 388 && this.screenId != 393) {
                    (this.animator.currentTrack == this.leftIndex ? this.leftMesh : this.rightMesh).getCompositeTransform(this.cameraTransform);
                } else {
                    this.cameraTransform.setIdentity();
                }

                this.cameraTransform.transform(this.rotationVector);
                this.eyeVector[0] += this.rotationVector[0];
                this.eyeVector[1] += this.rotationVector[1];
                this.eyeVector[2] += this.rotationVector[2];
                this.upVector[0] += rotX;
                this.upVector[1] += rotY;
                this.upVector[2] += rotZ;
            }
        }

    }

    // Fixed-point camera shake applied on top of the follow position
    private void applyCameraShake() {
        if(this.shakeActive) {
            this.shakeActive = this.shakeDuration + this.shakeStart >= this.shakeClock;
            if(this.shakeActive == false) {
                this.setShakeTarget(FixedMath.divide(65536, 131072), 131072, FixedMath.divide(65536, 196608));
                this.shakeFreqX += FixedMath.divide(this.shakeFreqXTarget - this.shakeFreqX, 131072);
                this.shakeFreqY += FixedMath.divide(this.shakeFreqYTarget - this.shakeFreqY, 131072);
                this.shakeAmplitude += FixedMath.divide(this.shakeAmplitudeTarget - this.shakeAmplitude, 131072);
            }
        }
        else {
            this.setShakeTarget(FixedMath.divide(65536, 131072), 131072, FixedMath.divide(65536, 196608));
        }
        int time = this.shakeClock << 16;
        this.shakeFreqX += FixedMath.divide(this.shakeFreqXTarget - this.shakeFreqX, 131072);
        this.shakeFreqY += FixedMath.divide(this.shakeFreqYTarget - this.shakeFreqY, 131072);
        this.shakeAmplitude += FixedMath.divide(this.shakeAmplitudeTarget - this.shakeAmplitude, 131072);
        int shakeY = FixedMath.multiply(FixedMath.multiply(FixedMath.sin(FixedMath.multiply(this.shakeFreqX, time)), FixedMath.cos(FixedMath.multiply(this.shakeFreqY, time))), this.shakeAmplitude);
        int shakeX = FixedMath.multiply(FixedMath.multiply(FixedMath.sin(FixedMath.multiply(FixedMath.multiply(this.shakeFreqX, 131072), time)), FixedMath.cos(FixedMath.multiply(this.shakeFreqY, time))), this.shakeAmplitude);
        float shakeOffsetY = FixedMath.toFloat(shakeY);
        float shakeOffsetX = FixedMath.toFloat(-shakeX);
        (this.cameraFlipped ? this.mainCamera : this.altCamera).translate(shakeOffsetX, shakeOffsetY, 0.0f);
        this.shakeClock++;
        if(this.shakeClock >= Integer.MAX_VALUE) this.shakeClock = 0;
    }

    private void resetSlots() {
        this.leftIndex = 0;
        this.rightIndex = 1;
        this.animIds[this.leftIndex] = 19;
        this.animIds[this.rightIndex] = 19;
        this.animator.setFrames(this.animIds);
    }

    private void setShakeTarget(int freqX, int freqY, int amplitude) {
        this.shakeFreqXTarget = freqX;
        this.shakeFreqYTarget = freqY;
        this.shakeAmplitudeTarget = amplitude;
    }

    private void startShake() {
        this.setShakeTarget(1310720, 9830400, 65536);
        this.shakeFreqX = this.shakeFreqXTarget;
        this.shakeFreqY = this.shakeFreqYTarget;
        this.shakeAmplitude = this.shakeAmplitudeTarget;
        this.shakeStart = this.shakeClock;
        this.shakeActive = true;
        if(this.firstFrame) this.canvas.display.vibrate(500);
    }

    private void updateCameraFollow() {
        this.animator.sumVector(this.leftIndex, 6, this.rotationVector);
        this.leftMesh.getCompositeTransform(this.cameraTransform);
        this.cameraTransform.transform(this.rotationVector);
        float leftOffsetX = this.rotationVector[0];
        float leftOffsetY = this.rotationVector[1];
        float leftOffsetZ = this.rotationVector[2];
        this.leftMesh.getTranslation(this.rotationVector);
        int leftX = (int)((this.rotationVector[0] + leftOffsetX) * 5000.0f / 20.0f);
        int leftY = (int)((this.rotationVector[1] + leftOffsetY) * 5000.0f / 20.0f);
        int leftZ = (int)((this.rotationVector[2] + leftOffsetZ) * 5000.0f / 20.0f);
        this.animator.sumVector(this.rightIndex, 6, this.rotationVector);
        this.rightMesh.getCompositeTransform(this.cameraTransform);
        this.cameraTransform.transform(this.rotationVector);
        float rightOffsetX = this.rotationVector[0];
        float rightOffsetY = this.rotationVector[1];
        float rightOffsetZ = this.rotationVector[2];
        this.rightMesh.getTranslation(this.rotationVector);
        int rightX = (int)((this.rotationVector[0] + rightOffsetX) * 5000.0f / 20.0f);
        int rightY = (int)((this.rotationVector[1] + rightOffsetY) * 5000.0f / 20.0f);
        int rightZ = (int)((this.rotationVector[2] + rightOffsetZ) * 5000.0f / 20.0f);
        short sx = (short)(rightX - leftX);
        short sy = (short)(rightY - leftY);
        short sz = (short)(rightZ - leftZ);
        int magnitude;
        if((magnitude = FixedMath.length(sx, sy, sz)) < 300) magnitude = 300;
        int dx = FixedMath.divide(sx << 16, magnitude << 16);
        int halfX = FixedMath.multiply(dx, magnitude << 15) >> 16;
        int dy = FixedMath.divide(sy << 16, magnitude << 16);
        int halfY = FixedMath.multiply(dy, magnitude << 15) >> 16;
        int dz = FixedMath.divide(sz << 16, magnitude << 16);
        int halfZ = FixedMath.multiply(dz, magnitude << 15) >> 16;
        this.lookAtGoalX = leftX + halfX;
        this.lookAtGoalY = leftY + halfY;
        this.lookAtGoalZ = leftZ + halfZ;
        this.lookAtX += this.lookAtGoalX - this.lookAtX >> 2;
        this.lookAtY += this.lookAtGoalY - this.lookAtY >> 2;
        this.lookAtZ += this.lookAtGoalZ - this.lookAtZ >> 2;
        this.lookAtTarget.setTranslation(this.lookAtX / 250.0f, this.lookAtY / 250.0f + 4.0f, this.lookAtZ / 250.0f);
        int maxZ = (rightZ > leftZ) ? rightZ : leftZ;
        this.cameraGoalX = this.lookAtGoalX;
        this.cameraGoalY = 1250 + magnitude * 70 / 100;
        this.cameraGoalZ = 2000 + maxZ + magnitude * 115 / 100;
        this.cameraX += this.cameraGoalX - this.cameraX >> 3;
        this.cameraY += this.cameraGoalY - this.cameraY >> 3;
        this.cameraZ += this.cameraGoalZ - this.cameraZ >> 3;
        this.altCamera.setTranslation(this.cameraX / 250.0f, this.cameraY / 250.0f, this.cameraZ / 250.0f);
        FixedMath.lookAtFixed(this.altCamera, this.lookAtTarget, true);
    }

    private void renderWorld(Graphics graphics) {
        this.setCameraFov(2);
        this.clearScreen(graphics);
        this.renderFighterView();
        this.endFrame();
    }

    private void renderOverlay(Graphics graphics) {
        this.clearScreen(graphics);
        this.updateGame();
        this.endFrame();
    }

    private void renderHud(Graphics graphics) {
        this.renderOverlay(graphics);
        this.drawMeter(graphics, 0);
        this.drawMeter(graphics, 1);
        graphics.setColor(16777215); // white
        if (this.tutorialActive) {
            if (this.creditsDone) {
                this.drawLog(graphics);
                if (this.screenId == 398) this.creditsDone = false;
            }
            this.drawHint(graphics);
            Image image = (Image) this.canvas.resources[159];
            graphics.drawImage(image, GameEngine.screenWidth - image.getWidth() - 3,
                    GameEngine.screenHeight - image.getHeight() - 3, 0);
        }
        if (this.showBars) this.paintBars(graphics);
        if (this.showLabels) this.paintIcons(graphics);
        if (this.preRoundCountdown > 0 && this.preRoundCountdown <= 3) this.drawNumber(graphics, this.preRoundCountdown);
        if (this.barRight > 0) {
            graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            if (this.barRight > 10) {
                this.drawNumber(graphics, 10);
            } else {
                this.drawNumber(graphics, this.barRight);
            }
        } else if (this.valueTable[214] > 0 && this.valueTable[214] < 11) {
            graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            this.drawNumber(graphics, this.valueTable[214]);
        } else if (this.valueTable[225] > 0) {
            graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            if (this.valueTable[225] > 3) {
                this.drawNumber(graphics, 3);
            } else {
                this.drawNumber(graphics, this.valueTable[225]);
            }
        }
        if (this.showIcons) {
            if (!this.tutorialActive) {
                graphics.setClip(0, GameEngine.screenHeight - this.barSpan,
                        GameEngine.screenWidth, this.barSpan);
                graphics.drawImage(this.buttonImage, this.canvas.centerX, GameEngine.screenHeight - this.barSpan, Graphics.HCENTER | Graphics.TOP);
                graphics.drawImage(this.iconImage, this.canvas.centerX - (this.buttonImage.getWidth() + this.iconImage.getWidth() >> 1) + 50,
                        GameEngine.screenHeight - this.barSpan + this.buttonImage.getHeight() - 39, 17);
                graphics.drawImage(this.fontImage, this.canvas.centerX - (this.fontImage.getWidth() >> 1) + 70,
                        GameEngine.screenHeight - this.barSpan + this.buttonImage.getHeight() - 39, 17);
                this.showIcons = false;
            }
            Image image = (Image) this.canvas.resources[159];
            graphics.drawImage(image, GameEngine.screenWidth - image.getWidth() - 3,
                    GameEngine.screenHeight - image.getHeight() - 3, 0);
            this.showIcons = false;
        }
        this.resolveTouch();
    }

    private void resolveTouch() {
        if (this.boundsCheckPending[0] && this.boundsCheckPending[1]) {
            this.clampToBounds(0, this.leftCorrection);
            this.clampToBounds(1, this.rightCorrection);
            if (this.leftCorrection[3] != 0.0F || this.rightCorrection[3] != 0.0F) {
                if (Math.abs(this.leftCorrection[0]) > Math.abs(this.rightCorrection[0]) || Math.abs(this.leftCorrection[2]) > Math.abs(this.rightCorrection[2])) {
                    this.rightCorrection[0] = this.leftCorrection[0];
                    this.rightCorrection[2] = this.leftCorrection[2];
                    this.rightCorrection[3] = this.leftCorrection[3];
                } else {
                    this.leftCorrection[0] = this.rightCorrection[0];
                    this.leftCorrection[2] = this.rightCorrection[2];
                    this.leftCorrection[3] = this.rightCorrection[3];
                }
            }
            this.boundsCheckPending[0] = false;
            this.boundsCheckPending[1] = false;
        } else if (this.boundsCheckPending[0]) {
            this.clampToBounds(0, this.leftCorrection);
            this.boundsCheckPending[0] = false;
        } else if (this.boundsCheckPending[1]) {
            this.clampToBounds(1, this.rightCorrection);
            this.boundsCheckPending[1] = false;
        }
    }

    private void clampToBounds(int side, float[] correction) {
        Transformable m = side == 0 ? this.leftMesh : this.rightMesh;
        m.getTranslation(this.pointBuffer);
        this.animator.sumVector(side == 0 ? this.leftIndex : this.rightIndex, 6, this.rotationVector);
        m.getCompositeTransform(this.cameraTransform);
        this.cameraTransform.transform(this.rotationVector);
        int px = (int)((this.pointBuffer[0] + this.rotationVector[0]) * 250.0f);
        int pz = (int)((this.pointBuffer[2] + this.rotationVector[2]) * 250.0f);
        boolean outOfBounds = false;
        correction[3] = correction[1] = correction[2] = correction[0] = 0.0F;
        int boundsRight = RANGE_START_X, boundsLeft = -RANGE_START_X;
        int boundsFront = RANGE_START_Y, boundsBack = -RANGE_START_Y;
        if (this.valueTable[side + 28] == 1) {
            if (this.pointBuffer[0] * 250.0F > -RANGE_START_X && this.pointBuffer[0] * 250.0F < RANGE_START_X) {
                boundsRight = RANGE_END_X;
                boundsLeft = -RANGE_END_X;
                if (this.pointBuffer[2] < 0) {
                    boundsFront = -RANGE_MID_Y;
                    boundsBack = -RANGE_END_Y;
                } else {
                    boundsFront = RANGE_END_Y;
                    boundsBack = RANGE_MID_Y;
                }
            } else {
                boundsFront = RANGE_END_Y;
                boundsBack = -RANGE_END_Y;
                if (this.pointBuffer[0] < 0) {
                    boundsRight = -RANGE_MID_X;
                    boundsLeft = -RANGE_END_X;
                    if (this.pointBuffer[2] * 250.0F < -RANGE_MID_Y) {
                        boundsRight = 0;
                    } else if (this.pointBuffer[2] * 250.0F > RANGE_MID_Y) {
                        boundsRight = 0;
                    }
                } else {
                    boundsRight = RANGE_END_X;
                    boundsLeft = RANGE_MID_X;
                    if (this.pointBuffer[2] * 250.0F < -RANGE_MID_Y) {
                        boundsLeft = 0;
                    } else if (this.pointBuffer[2] * 250.0F > RANGE_MID_Y) {
                        boundsLeft = 0;
                    }
                }
            }
        }
        if (px > boundsRight) {
            outOfBounds = true;
            correction[0] = -(px - boundsRight) / 250.0F;
        } else if (px < boundsLeft) {
            outOfBounds = true;
            correction[0] = -(px - boundsLeft) / 250.0F;
        }
        if (pz > boundsFront) {
            outOfBounds = true;
            correction[2] = -(pz - boundsFront) / 250.0F;
        } else if (pz < boundsBack) {
            outOfBounds = true;
            correction[2] = -(pz - boundsBack) / 250.0F;
        }
        int slot = side == 0 ? this.leftIndex : this.rightIndex;
        int animId = this.animIds[slot];
        correction[3] = outOfBounds ? this.animator.getTrackOffset(slot) - this.animator.frameTimer[slot] : 0.0F;
        if (animId == 72 || animId == 72) {
            correction[3] = 4.0F;
        }
        if (this.valueTable[38 + side] != 256) return;
        if (this.valueTable[42 + side] > 0) {
            this.valueTable[42 + side] = 2500;
        } else {
            this.valueTable[42 + side] = -2500;
        }
        if (this.valueTable[44 + side] > 0) {
            this.valueTable[44 + side] = 2500;
        } else {
            this.valueTable[44 + side] = -2500;
        }
        correction[3] = correction[1] = correction[2] = correction[0] = 0.0F;
    }

    private void drawNumber(Graphics graphics, int value) {
        if (value != this.hudMode) {
            this.hudMode = value;
            System.currentTimeMillis();
        }
        int tensWidth = 0;
        AnimatedSprite sprite = this.assets;
        int tensDigit = value / 10;
        if (tensDigit > 0) {
            tensDigit += 48; // '0'
            tensWidth = sprite.getWidth(tensDigit);
        }
        int onesDigit = 48 + value % 10; // '0'
        int totalWidth = tensWidth + sprite.getWidth(onesDigit);
        this.drawDigits(graphics, sprite, tensDigit, onesDigit, totalWidth);
    }

    private void drawDigits(Graphics graphics, AnimatedSprite sprite, int tensDigit, int onesDigit, int totalWidth) {
        if (tensDigit > 0) {
            sprite.setPosition(this.canvas.centerX - totalWidth / 2, this.canvas.centerY);
            sprite.setFrame(tensDigit);
            sprite.paint(graphics);
            sprite.setPosition(this.canvas.centerX - totalWidth / 2 + sprite.getWidth(tensDigit), this.canvas.centerY);
            sprite.setFrame(onesDigit);
            sprite.paint(graphics);
        } else {
            sprite.setPosition(this.canvas.centerX - totalWidth / 2, this.canvas.centerY);
            sprite.setFrame(onesDigit);
            sprite.paint(graphics);
        }
    }

    private void startSpawning() {
        this.hudVisible = true;
        this.hudStartTime = System.currentTimeMillis();
        this.spawnTargets();
    }

    private void spawnTargets() {
        for (int row = 0; row < this.gridRows; ++row) {
            if (this.gridVertices[row * 4 + 0] <= 0.0F) {
                this.gridVertices[row * 4 + 0] = this.gridColumns;
                this.cameraTransform.setIdentity();
                this.cameraTransform.postRotate(GameEngine.randomBelow(360), 0.0F, 1.0F, 0.0F);
                this.pointBuffer[0] = GameEngine.randomBelow(this.gridCellSize) + this.gridSpacing;
                this.pointBuffer[1] = this.pointBuffer[2] = 0.0F;
                this.cameraTransform.transform(this.pointBuffer);
                this.gridVertices[row * 4 + 1] = this.pointBuffer[0];
                this.gridVertices[row * 4 + 2] = GameEngine.randomBelow(this.gridOffsetX) + this.gridOffsetY;
                this.gridVertices[row * 4 + 3] = this.pointBuffer[2];
            }
        }
    }

    private void endFrame() {
        this.graphics3D.releaseTarget();
        if (this.creditsLooping) this.captureSnapshot();
    }

    private void clearScreen(Graphics graphics) {
        if (this.sceneType == 6 && this.screenId == 398) {
            if (this.tutorialActive) {
                graphics.setClip(0, this.barX + this.barY, GameEngine.screenWidth,
                        GameEngine.screenHeight - (this.barX + this.barY + bottomMargin));
                graphics.fillRect(0, this.barX + this.barY, GameEngine.screenWidth,
                        GameEngine.screenHeight - (this.barX + this.barY + bottomMargin));
            } else {
                graphics.setClip(0, this.barX + this.barY, GameEngine.screenWidth,
                        GameEngine.screenHeight - (this.barX + this.barY + this.barSpan));
                graphics.fillRect(0, this.barX + this.barY, GameEngine.screenWidth,
                        GameEngine.screenHeight - (this.barX + this.barY + this.barSpan));
            }
        } else {
            graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        }
        this.cameraFlipped = this.animator.containsNode(this.leftIndex, 5)
             || this.animator.containsNode(this.leftIndex, 4)
             || this.animator.containsNode(this.rightIndex, 5)
             || this.animator.containsNode(this.rightIndex, 4);
        this.renderScene(graphics);
        graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
    }

    private void renderScene(Graphics graphics) {
        Camera cam = this.altCamera;
        if (this.cameraFlipped) {
            this.mainCamera.setTranslation(this.eyeVector[0], this.eyeVector[1], this.eyeVector[2]);
            this.mainCamera.setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
            this.mainCamera.postRotate(this.upVector[2], 0.0F, 0.0F, 1.0F);
            this.mainCamera.postRotate(this.upVector[1], 0.0F, 1.0F, 0.0F);
            this.mainCamera.postRotate(this.upVector[0], 1.0F, 0.0F, 0.0F);
            this.mainCamera.preRotate(this.targetVector[0], this.targetVector[1], this.targetVector[2], this.targetVector[3]);
            cam = this.mainCamera;
        }
        this.graphics3D.bindTarget(graphics, true, 0);
        this.graphics3D.clear(this.background);
        cam.getCompositeTransform(this.baseTransform);
        this.graphics3D.setCamera(cam, this.baseTransform);
    }

    private void renderTargets() {
        this.gridIndex = 0;
        if (this.gridMesh == null) {
            return;
        }
        for (int row = 0; row < this.gridRows; ++row) {
            if (this.gridVertices[row * 4 + 0] > 0.0F) {
                ++this.gridIndex;
                float s = 7.0F * (this.gridVertices[row * 4 + 0] == 2.0F ? 0.2f : 1.0F);
                this.gridMesh.setScale(s, s, s);
                this.lookAtTarget.setTranslation(0.0f, 0.0f, 0.0f);
                for (int side = 0; side < 4; ++side) {
                    this.gridMesh.setTranslation((side % 2 == 0 ? 1 : -1)
                            * this.gridVertices[row * 4 + 1], this.gridVertices[row * 4 + 2],
                            (side % 2 == 1 ? 1 : -1) * this.gridVertices[row * 4 + 3]);
                    if ((side % 2 == 1 ? 1 : -1) * this.gridVertices[row * 4 + 3] > 0.0f
                            && (side % 2 == 0 ? 1 : -1) * this.gridVertices[row * 4 + 1] < 40.0f
                            && (side % 2 == 0 ? 1 : -1) * this.gridVertices[row * 4 + 1] > -40.0f) {
                        continue;
                    }
                    FixedMath.lookAt(this.gridMesh, this.lookAtTarget, false);
                    this.gridMesh.getCompositeTransform(this.cameraTransform);
                    this.graphics3D.render(this.gridMesh, this.cameraTransform);
                }
                this.gridVertices[row * 4 + 0] = this.gridVertices[row * 4 + 0] - 1.0f;
            }
        }
    }

    private void updateGame() {
        if (this.pendingAction != -1) {
            if (this.animIds[this.leftIndex] >= 159 && this.animIds[this.leftIndex] <= 186 && this.valueTable[116] == 2
                    && this.animator.currentFrame[this.leftIndex]
                    == this.animator.frameCounts[this.leftIndex] - 1) {
                this.animator.setPlaying(this.leftIndex, false);
            } else {
                this.animator.setPlaying(this.leftIndex, true);
            }
            if (this.animIds[this.rightIndex] >= 159 && this.animIds[this.rightIndex] <= 186 && this.valueTable[117] == 2
                    && this.animator.currentFrame[this.rightIndex]
                    == this.animator.frameCounts[this.rightIndex] - 1) {
                this.animator.setPlaying(this.rightIndex, false);
            } else {
                this.animator.setPlaying(this.rightIndex, true);
            }
        } else {
            this.animator.setPlaying(this.leftIndex, true);
            this.animator.setPlaying(this.rightIndex, true);
        }
        this.animator.update(this.animIds, 2);
        if (this.sceneType == 6) {
            for (int side = 0; side < 2; ++side) {
                if (this.driftState[side] == 1) {
                    int slot = side == 0 ? this.leftIndex : this.rightIndex;
                    this.driftFrames[side] = this.animator.getTrackOffset(slot);
                    this.driftState[side] = 2;
                }
                if (this.driftState[side] == 2) {
                    this.valueTable[42 + side] += this.driftX[side] / this.driftFrames[side];
                    this.valueTable[44 + side] += this.driftY[side] / this.driftFrames[side];
                }
            }
            if (this.leftCorrection[3] != 0.0f) {
                float stepX = this.leftCorrection[0] / this.leftCorrection[3];
                float stepZ = this.leftCorrection[2] / this.leftCorrection[3];
                this.leftCorrection[0] -= stepX;
                this.leftCorrection[2] -= stepZ;
                this.leftCorrection[3] -= 1.0f;
                this.valueTable[42] += (int)(stepX * 250.0f);
                this.valueTable[44] += (int)(stepZ * 250.0f);
            }
            if (this.rightCorrection[3] != 0.0f) {
                float stepX = this.rightCorrection[0] / this.rightCorrection[3];
                float stepZ = this.rightCorrection[2] / this.rightCorrection[3];
                this.rightCorrection[0] -= stepX;
                this.rightCorrection[2] -= stepZ;
                this.rightCorrection[3] -= 1.0f;
                this.valueTable[43] += (int)(stepX * 250.0f);
                this.valueTable[45] += (int)(stepZ * 250.0f);
            }
        }
        for (int index = 0; index < 3; ++index) {
            int owner;
            if ((owner = this.valueTable[230 + index]) > -1) {
                (owner == 0 ? this.leftMesh : this.rightMesh).getTranslation(this.rotationVector);
                (owner == 0 ? this.leftMesh : this.rightMesh).getCompositeTransform(this.cameraTransform);
                this.extraMeshes[index].getTranslation(this.pointBuffer);
                this.cameraTransform.transform(this.pointBuffer);
                this.extraMeshes[index].preRotate(this.valueTable[92 + owner], 0.0f, 1.0f, 0.0f);
                this.extraMeshes[index].setTranslation(this.rotationVector[0] + this.pointBuffer[0],
                        this.rotationVector[1] + this.pointBuffer[1], this.rotationVector[2] + this.pointBuffer[2]);
            }
        }
        if (!this.cameraFlipped) {
            this.updateCameraFollow();
            this.applyCameraShake();
        }
        try {
            this.renderParts();
            for (int index = 0; index < 3; ++index) {
                if (this.valueTable[230 + index] > -1) {
                    this.extraMeshes[index].getCompositeTransform(this.cameraTransform);
                    this.graphics3D.render(this.extraMeshes[index], this.cameraTransform);
                    this.extraMeshes[index].getTranslation(this.pointBuffer);
                }
            }
            this.leftMesh.getCompositeTransform(this.cameraTransform);
            this.graphics3D.render(this.leftMesh, this.cameraTransform);
            this.rightMesh.getCompositeTransform(this.cameraTransform);
            this.graphics3D.render(this.rightMesh, this.cameraTransform);
            if (this.hudVisible) {
                if (System.currentTimeMillis() - this.hudStartTime < 2000L) {
                    this.spawnTargets();
                } else {
                    this.hudVisible = this.gridIndex > 0;
                }
                if (this.pendingAction != -1) {
                    this.hudStartTime = System.currentTimeMillis();
                }
                this.renderTargets();
            }
            if (this.valueTable[212] == 1) {
                this.renderMesh(this.backMesh);
                this.renderMesh(this.topMesh);
            }
        } catch (Throwable t2) {}
        if (this.sceneType == 6) {
            this.updateTranslation(0);
            this.updateTranslation(1);
            if (this.pendingYawLeft != 0.0f) {
                this.rotateSlot(this.pendingYawLeft, 0);
                this.pendingYawLeft = 0.0f;
            }
            if (this.pendingYawRight != 0.0f) {
                this.rotateSlot(this.pendingYawRight, 1);
                this.pendingYawRight = 0.0f;
            }
        }
    }

    // Adds the angle to the heading and wraps it back into [-180, 180]
    private void rotateSlot(float angle, int side) {
        int heading = this.valueTable[92 + side] + (int)angle;
        if (heading < -180) {
            heading = 180 - Math.abs(heading) % 180;
        }
        if (heading > 180) {
            heading = heading % 180 - 180;
        }
        this.setHeading(side, heading);
    }

    private void renderMarker(int side) {
        Transformable fighterMesh = side == 0 ? this.leftMesh : this.rightMesh;
        Mesh marker = side == 0 ? this.bottomMesh : this.sideMesh;
        marker.getTranslation(this.rotationVector);
        fighterMesh.getTranslation(this.pointBuffer);
        fighterMesh.getOrientation(this.tempVector);
        fighterMesh.getCompositeTransform(this.cameraTransform);
        this.cameraTransform.transform(this.rotationVector);
        marker.postRotate(this.tempVector[0], this.tempVector[1], this.tempVector[2], this.tempVector[3]);
        marker.setTranslation(this.rotationVector[0], this.rotationVector[1], this.rotationVector[2]);
        marker.translate(this.pointBuffer[0], this.pointBuffer[1], this.pointBuffer[2]);
        marker.getCompositeTransform(this.cameraTransform);
        this.graphics3D.render(marker, this.cameraTransform);
    }

    private void setMode(int phase, boolean aggressive) {
        this.matchPhase = phase;
        this.gridReady = aggressive;
        if (this.matchPhase == 0) {
            this.markerRange[0] = -1;
            this.markerRange[1] = 222;
        } else if (this.matchPhase == 1) {
            this.markerRange[0] = 222;
            this.markerRange[1] = 222;
        } else {
            this.markerRange[0] = -1;
            this.markerRange[1] = -1;
        }
    }

/**
 * Handles a key press.
 *
 * <p>Digit keys are first mapped to directions for the active key layout. If the timing bar
 * of the current player's slot is armed and the key matches the engine's key mask, the press
 * time is scored against the bar window. The key is finally passed on to the key action handler.
 *
 * @param key pressed key code
 */
public final void handleKeyPress(int key) {
        if (key == GameEngine.keyStar && sceneType == 6) {
        setScreen(10, 565);
        }
        if (sceneType != 6 || (screenId == 383) || (screenId == 378)) {
            if (GameEngine.keypadLayout == 0) {
                key = key == GameEngine.key2 ? GameEngine.keyUp : key;
                key = key == GameEngine.key4 ? GameEngine.keyLeft : key;
                key = key == GameEngine.key6 ? GameEngine.keyRight : key;
                key = key == GameEngine.key8 ? GameEngine.keyDown : key;
                key = key == GameEngine.key5 ? GameEngine.keyFire : key;
                key = key == GameEngine.key1 ? GameEngine.keyGameA : key;
            } else {
                key = (key == GameEngine.key2 || key == GameEngine.key1) ? GameEngine.keyUp : key;
                key = key == GameEngine.key4 ? GameEngine.keyLeft : key;
                key = key == GameEngine.key5 ? GameEngine.keyRight : key;
                key = (key == GameEngine.key8 || key == GameEngine.key7) ? GameEngine.keyDown : key;
                key = key == GameEngine.key6 ? GameEngine.keyFire : key;
                key = key == GameEngine.key9 ? GameEngine.keyGameA : key;
            }
        }

        int side = gridReady ? 1 : 0, pressAllowed = (gridReady) ? (matchPhase == 2 ? 1 : 0)	: ((matchPhase == 1 && !tutorialActive) ? 0 : 1), keyBit = SplashCanvas.keyToBit(key);

        if ((barTriggered[side]) && (valueTable[134 + side] == 0)) {
            if ((GameEngine.fireKeyMask & keyBit) > 0 && pressAllowed != 0) {
                int pressTime;
                if (((pressTime = GameEngine.elapsedMillis()	- pressLatencyMillis) < barEndX[side]) && (pressTime > barStartX[side])) {
            valueTable[134 + side] = 1;
                    barReversed[side] = true;
                    // the press time is pulled toward the bar middle, never past it
                    int pull = Math.abs(barMid[side] - pressTime)
                            * avgFrameTicks
                            / (barEndX[side] - barStartX[side]) , adjustedTime = (pressTime > barMid[side] ? pressTime
                            - pull < barMid[side] ? barMid[side]	: pressTime	- pull : pressTime
                            + pull > barMid[side] ? barMid[side]	: pressTime	+ pull)	, atCenter = Math
                            .abs(adjustedTime - barMid[side]) < 40 ? 1 : 0;
                    if ((adjustedTime > barHoldStart[side] && adjustedTime < barHoldEnd[side]) || atCenter != 0) {
                        valueTable[130 + side] = 1;
                    } else {
                        valueTable[130 + side] = 0;
                    }
                    barMarkerX[side] = atCenter != 0 ? barImageWidth >>> 1
                            : ((adjustedTime - barStartX[side]) * barImageWidth / (barEndX[side] - barStartX[side]));
                    valueTable[132 + side] = atCenter != 0 ? 0
                            : Math.abs(adjustedTime - barMid[side]);
                }
            }

        }


        processKeyAction(key);
    }

public final void	onPause()
{
        if (sceneType == 6)
{
        this.setScreen(3, 222);
}
        if (inputLocked)
        {
            stopCurrentSound();
}
    }

public final void restart() {
        resetScene();
}

    /**
     * Chooses and stores the next steering target for one unit.
     *
     * <p>Depending on the command mode, the target can copy the selected unit's position,
     * be pushed out of the centre block, follow the selected unit's heading, move along a
     * row or column, head for a corner or edge, or clear or reassign the unit's command.
     *
     * @param slot2 unit being updated
     * @param selectedSlot currently selected unit slot
     * @param commandMode steering/command mode
     * @return {@code 1} after the unit's command was cleared or its slot reassigned,
     *     {@code 0} after a screen change, {@code 2} otherwise
     */
    private int chooseTarget(int slot, int selectedSlot, int commandMode) {
        int nx = 0, ny = 0, goalX = 0, goalY = 0, facing = 0;
        int ownX = getValue(42, slot);
        int ownY = getValue(44, slot);
        int ex = getValue(42, selectedSlot);
        int ey = getValue(44, selectedSlot);
        int selectedFlags = getValue(38, selectedSlot);
        int storeTarget = 1; /* store the target at the end */
        if (commandMode == 1) { /* copies the selected unit's position */
            goalX = ex;
            goalY = ey;
        } else if (commandMode == 2) {
            if (bounceOffBox(slot, ex, ey, 0, 0, 5000, 5000)) {
                int safeX = targetX[slot], safeY = targetY[slot];
                goalX = (safeX < 0 && safeX > -5600 ? -3700 : safeX);
                goalX = (goalX >= 0 && goalX < 5600 ? 3700 : goalX);
                goalY = (safeY < 0 && safeY > -5600 ? -3700 : safeY);
                goalY = (goalY >= 0 && goalY < 5600 ? 3700 : goalY);
                storeTarget = 1;
            } else {
                storeTarget = 0;
            }
        } else if (commandMode == 3) {
            if (valueTable[28 + slot] != 2 && valueTable[54 + 169] >= 800) {
                if (bounceOffBox(slot, ex, ey, 0, 0, 5000, 5000)) {
                    int yavail = targetY[slot], xavail = targetX[slot];
                    goalX = (xavail < 0 && xavail > -3100 ? -3100 : xavail);
                    goalX = (goalX >= 0 && goalX < 3100 ? 3100 : goalX);
                    goalY = (yavail < 0 && yavail > -3100 ? -3100 : yavail);
                    goalY = (goalY >= 0 && goalY < 3100 ? 3100 : goalY);
                    storeTarget = 1;
                } else {
                    storeTarget = 0;
                }
            } else {
                int angle = valueTable[92 + selectedSlot];
                int radius = FixedMath.fromInt(600);
                angle = angle + 180;
                ny = FixedMath.toInt(FixedMath.multiply(radius, FixedMath.cos(FixedMath.fromInt(angle))));
                nx = FixedMath.toInt(FixedMath.multiply(radius, FixedMath.sin(FixedMath.fromInt(angle))));
                goalX = ex + nx;
                goalY = ey + ny;
                if ((selectedFlags & 6) == 0) {
                    bounceOffBox(slot, goalX, goalY, ex, ey, 600, 600);
                    storeTarget = 0;
                }
            }
            if ((selectedFlags & 6) > 0
                    && (valueTable[28 + slot] == 2 && (Math.abs(goalX) > 2500 || Math.abs(goalY) > 2500)
                            || valueTable[28 + slot] == 1
                                    && (Math.abs(goalX) < 2500 || Math.abs(goalY) < 2500))) {
                goalX = ex;
                goalY = ey;
                storeTarget = 1;
            }
        } else if (commandMode == 4) {
            if (valueTable[28 + slot] != 2 && valueTable[54 + 169] >= 800) {
                if (bounceOffBox(slot, ex, ey, 0, 0, 5000, 5000)) {
                    int yavail = targetY[slot], xavail = targetX[slot];
                    goalX = (xavail < 0 && xavail > -3100 ? -3100 : xavail);
                    goalX = (goalX >= 0 && goalX < 3100 ? 3100 : goalX);
                    goalY = (yavail < 0 && yavail > -3100 ? -3100	: yavail);
                    goalY = (goalY >= 0 && goalY < 3100 ? 3100	: goalY);
                    storeTarget = 1;
                } else {
                    storeTarget = 0;
                }
            } else {
                int angle = valueTable[92 + selectedSlot];
                int radius = FixedMath.fromInt(600);
                angle = angle + (180 - 68);
                ny = FixedMath.toInt(FixedMath.multiply(radius, FixedMath.cos(FixedMath.fromInt(angle))));
                nx = FixedMath.toInt(FixedMath.multiply(radius, FixedMath.sin(FixedMath.fromInt(angle))));
                goalX = ex + nx;
                goalY = ey + ny;
                if ((selectedFlags & 6) == 0) {
                    bounceOffBox(slot, goalX, goalY, ex, ey, 600, 600);
                    storeTarget = 0;
                }
            }
            if ((selectedFlags & 6) > 0
                    && (valueTable[28 + slot] == 2	&& (Math.abs(goalX) > 2500 || Math.abs(goalY) > 2500)
                            || valueTable[28 + slot] == 1
                                    && (Math.abs(goalX) < 2500 || Math.abs(goalY) < 2500))) {
                goalX = ex;
                goalY = ey;
                storeTarget = 1;
            }
        } else if (commandMode == 5) {
            if (valueTable[28 + slot] != 2 && valueTable[54 + 169] >= 800) {
                if (bounceOffBox(slot, ex, ey, 0, 0, 5000, 5000)) {
                    int yavail = targetY[slot], xavail = targetX[slot];
                    goalX = (xavail < 0 && xavail > -3100 ? -3100 : xavail);
                    goalX = (goalX >= 0 && goalX < 3100 ? 3100 : goalX);
                    goalY = (yavail < 0 && yavail > -3100 ? -3100 : yavail);
                    goalY = (goalY >= 0 && goalY < 3100 ? 3100 : goalY);
                    storeTarget = 1;
                } else {
                    storeTarget = 0;
                }
            } else {
                int angle = valueTable[92 + selectedSlot];
                int radius = FixedMath.fromInt(600);
                angle = angle - (180 - 68);
                ny = FixedMath.toInt(FixedMath.multiply(radius, FixedMath.cos(FixedMath.fromInt(angle))));
                nx = FixedMath.toInt(FixedMath.multiply(radius, FixedMath.sin(FixedMath.fromInt(angle))));
                goalX = ex + nx;
                goalY = ey + ny;
                if ((selectedFlags & 6) == 0) {
                    bounceOffBox(slot, goalX, goalY, ex, ey, 600, 600);
                    storeTarget = 0;
                }
            }
            if ((selectedFlags & 6) > 0 && (valueTable[28 + slot] == 2 && (Math.abs(goalX) > 2500 || Math.abs(goalY) > 2500) || 
            valueTable[28 + slot] == 1	&& (Math.abs(goalX) < 2500 || Math.abs(goalY) < 2500))) {
                goalX = ex;
                goalY = ey;
                storeTarget = 1;
            }
        } else if (commandMode == 12) {

            if (valueTable[28 + slot] != 2 && valueTable[54 + 169] >= 800) {
                if (bounceOffBox(slot, ex, ey, 0, 0, 5000, 5000)) {
                    int yavail = targetY[slot], xavail = targetX[slot];
                    goalX = (xavail < 0 && xavail > -3100 ? -3100 : xavail);
                    goalX = (goalX >= 0 && goalX < 3100 ? 3100	: goalX);
                    goalY = (yavail < 0 && yavail > -3100 ? -3100 : yavail);
                    goalY = (goalY >= 0 && goalY < 3100 ? 3100 : goalY);
                    storeTarget = 1;
                } else {
                    storeTarget = 0;
                }
            } else {
                /* step sideways to the selected unit's heading */
                int angle = valueTable[92 + selectedSlot], sideOffset = (valueTable[36 + selectedSlot] & valueTable[32 + 53]) > 0 ? 90 : -90, radius = FixedMath.fromInt(300);
                angle = angle + sideOffset;
                ny = FixedMath.toInt(FixedMath.multiply(radius, FixedMath.cos(FixedMath.fromInt(angle))));
                nx = FixedMath.toInt(FixedMath.multiply(radius, FixedMath.sin(FixedMath.fromInt(angle))));
                goalX = ex + nx;
                goalY = ey + ny;
                if (valueTable[28 + selectedSlot] == valueTable[1]) {
                    if (goalX < 2800 || goalY < 2800 || goalX > 5450	|| goalY > 5450 || goalX > -2800
                            || goalY > -2800 || goalX < -5450	|| goalY < -5450) {
                        goalX -= nx * 4;
                        goalY -= ny * 4;
                    }
                } else {
                    if (goalX > 2200 || goalY > 2200 || goalX < -2200 || goalY < -2200) {
                        goalX -= nx * 4;
                        goalY -= ny * 4;
                    }
                }
            }
            if ((selectedFlags & 6) > 0) {
                goalX = ex;
                goalY = ey;
                storeTarget = 1;
            } else if (Math.abs(goalX) != 2500 || Math.abs(goalY) != 5750) {
                clearCommandQueue(slot);
                valueTable[138 + slot] = -1;
                valueTable[64 + slot] = Integer.MAX_VALUE;
                valueTable[76 + slot] = valueTable[112 + slot] = 0;
                hasTarget[slot] = false;
                return 1;
            }
        } else if (commandMode == 9) { /* move along a row or column */
            if ((facing = valueTable[32 + selectedSlot]) == 8 || facing == 2) {
                goalX = ownX; // x
                goalY = ey; // y
            } else {
                goalX = ex; // x
                goalY = ownY; // y
            }
            if ((selectedFlags & 6) == 0) {
                bounceOffBox(slot, goalX, goalY, ex, ey, 600, 600);
                storeTarget = 0;
            }
        } else if (commandMode == 10) { /* move along a row or column to the board edge */
            if ((facing = valueTable[32 + selectedSlot]) == 8 || facing == 2) {
                goalX = ownX; // x
                goalY = (ownY < ey ? -5750 : 5750); // y
            } else {
                goalX = ownX < ex ? -5750 : 5750; // x
                goalY = ownY; // y
            }
            if ((selectedFlags & 6) == 0) {
                bounceOffBox(slot, goalX, goalY, ex, ey, 600, 600);
                storeTarget = 0;
            }
        } else if (commandMode == 7) { /* move to side */
            if (slot == 0) {
                bounceOffBox(slot, -1250, 0, ex, ey, 600, 600);
            } else {
                bounceOffBox(slot, 1250, 0, ex, ey, 600, 600);
            }
            storeTarget = 0;
        } else if (commandMode == 6) { /* follow the selected unit's heading */
            int angle = valueTable[92 + selectedSlot], radius = FixedMath.fromInt(600);
            ny = FixedMath.toInt(FixedMath.multiply(radius, FixedMath.cos(FixedMath.fromInt(angle))));
            nx = FixedMath.toInt(FixedMath.multiply(radius, FixedMath.sin(FixedMath.fromInt(angle))));
            goalX = ex + nx;
            goalY = ey + ny;
            if ((selectedFlags & 6) == 0) {
                bounceOffBox(slot, goalX, goalY, ex, ey, 600, 600);
                storeTarget = 0;
            }
        } else if (commandMode == 8) { /* move to corner */
            goalX = (ownX > 0 ? 2500 - 1 : -2500 + 1);
            goalY = (ownY > 0 ? 2500 - 1 : -2500 + 1);
            if ((selectedFlags & 6) == 0) {
                bounceOffBox(slot, goalX, goalY, ex, ey, 600, 600);
                if (Math.abs(targetX[slot]) != 2500 - 1
                        || Math.abs(targetY[slot]) != 2500-1) { // pushed off the corner: drop the command
                    clearCommandQueue(slot);
                    valueTable[138 + slot] = -1;
                    valueTable[64 + slot] = Integer.MAX_VALUE;
                    valueTable[76 + slot] = valueTable[112 + slot] = 0;
                    hasTarget[slot] = false;
                    return 1;
                } else {
                    storeTarget = 0;
                }
            }
        } else if (commandMode == 13) {
            endMatch(slot);
        } else if (commandMode == 11) { // head for the nearer edge or axis
            if (valueTable[28 + slot] == 2) {
                if (Math.abs(ownX) > Math.abs(ownY)) {
                    goalY = ownY;
                    goalX = (ownX > 0 ? 2500 : -2500);
                } else {
                    goalX = ownX;
                    goalY = (ownY > 0 ? 2500 : -2500);
                }
            } else if (Math.abs(ownX) > 1660 - 5 && Math.abs(ownY) > 1660) {
                if (Math.abs(ownX) < Math.abs(ownY)) {
                    goalX = 0;
                    goalY = ownY;
                } else {
                    goalX = ownX;
                    goalY = 0;
                }
            }
            if ((selectedFlags & 6) == 0) {
                bounceOffBox(slot, goalX, goalY, ex, ey, 600, 600);
                storeTarget = 0;
            }
        } else if (commandMode == 14) { // run to left, right, top or bottom edge
            if (valueTable[72 + selectedSlot] == 8) {
                goalX = -2500;
                goalY = ownY;
            } else if (valueTable[72 + selectedSlot] == 2) {
                goalX = 2500;
                goalY = ownY;
            } else if (valueTable[72 + selectedSlot] == 1) {
                goalX = ownX;
                goalY = -2500;
            } else if (valueTable[72 + selectedSlot] == 4) {
                goalX = ownX;
                goalY = 2500;
            }
            if ((selectedFlags & 6) == 0) {
                bounceOffBox(slot, goalX, goalY, ex, ey, 600, 600);
                storeTarget = 0;
            }
        } else if (commandMode == 19) { /* step away from the selected unit */
            int awayX = valueTable[220], awayY = valueTable[222];
            goalX = ownX + (ownX < ex ? -awayX : +awayX);
            goalY = ownY + (ownY < ey ? -awayY : +awayY);
        } else if (commandMode == 20) {
            /* step away from the selected unit by at least 10 */
            int awayX = valueTable[220], awayY = valueTable[222];
            if (awayX < 10) {
                awayX = 10;
            }
            if (awayY < 10) {
                awayY = 10;
            }
            if (valueTable[28 + slot] != valueTable[28 + selectedSlot]) {
                goalX = ownX + (ownX < ex ? -awayX : +awayX);
                goalY = ownY + (ownY < ey ? -awayY	: +awayY);
            } else if (Math.abs(ownX) > 2500 && Math.abs(ownY) > 2500) { // corner: target outside.
                int sides = valueTable[34 + slot];
                if (ownX > 0 && ownY > 0) {
                    goalX = (sides & 3) > 0 ? 0 : +2500 + 3250;
                    goalY = (sides & 3) > 0 ? +2500 + 3250 : 0;
                } else if (ownX < 0 && ownY < 0) {
                    goalX = (sides & 12) > 0 ? 0 : -2500 - 3250; // x
                    goalY = (sides & 12) > 0 ? -2500 - 3250 : 0; // y
                } else if (ownX > 0 && ownY < 0) {
                    goalX = (sides & 6) > 0 ? +2500 + 3250 : 0; // x
                    goalY = (sides & 6) > 0 ? 0 : -2500 - 3250; // y
                } else {
                    goalX = (sides & 9) > 0 ? -2500 - 3250 : 0; // x
                    goalY = (sides & 9) > 0 ? 0 : +2500 + 3250; // y
                }
            } else {
                goalX = ownX + (ownX < ex ? -awayX : +awayX);
                goalY = ownY + (ownY < ey ? -awayY	: +awayY);
            }
        } else if (commandMode == 15) {
            valueTable[74 + slot] = 1;
            goalX = -2500 + (slot * 0);
            goalY = -2500 + (slot * 0);
        } else if (commandMode == 16) {
            valueTable[74 + slot] = 2;
            goalX = +2500 + (slot * 0);
            goalY = -2500 + (slot * 0);
        } else if (commandMode == 17) {
            valueTable[74 + slot] = 8;
            goalX = -2500 + (slot * 0);
            goalY = +2500 + (slot * 0);
        } else if (commandMode == 18) {
            valueTable[74 + slot] = 4;
            goalX = +2500 + (slot * 0);
            goalY = +2500 + (slot * 0);
        } else if (commandMode == 21) {
            clearCommandQueue(slot);
            finishCommand(slot);
            valueTable[124 + slot] = 0;
            valueTable[122 + slot] = slot * 5;
            valueTable[138 + slot] = -1;
            valueTable[64 + slot] = Integer.MAX_VALUE;
            valueTable[112 + slot] = 0;
            hasTarget[slot] = false;
            storeTarget = 0;
            if (valueTable[218] == 2 || slot == 1) {
                int freeSlot;
                // first free slot, starting from a random one
                for (freeSlot = GameEngine.randomBelow(3); valueTable[230 + freeSlot] != -1;) {
                    if (++freeSlot > 2) {
                        freeSlot = 0;
                    }
                }
                assignSlot(freeSlot,	slot);
                return 1;
            } else if (valueTable[218] == 4) {
                this.setScreen(4, 289);
                return 0;
            }
        } else if (commandMode == 22) {
            valueTable[138 + slot] = -1;
            valueTable[64 + slot] = Integer.MAX_VALUE;
            valueTable[112 + slot] = 0;
            hasTarget[slot] = false;
            storeTarget = 0;
            releaseSlot(slot);
        }
        if (storeTarget != 0) {
            hasTarget[slot] = true;
            targetX[slot] = goalX;
            targetY[slot] = goalY;
        }
        return 2;
    }

    /**
     * Tests whether a unit path should bounce off or around a center obstacle.
     *
     * <p>The method treats the obstacle as an axis-aligned box. It calculates intersections
     * between the unit movement line and the four box edges, stores which edges are hit,
     * and, when a bounce occurs, records a replacement target just outside the selected edge.
     * Otherwise the requested target is recorded unchanged.
     *
     * @param slot unit being updated
     * @param goalX requested X target
     * @param goalY requested Y target
     * @param centerX obstacle center X
     * @param centerY obstacle center Y
     * @param width obstacle width
     * @param height obstacle height
     * @return {@code true} when the requested path hits the obstacle
     */
    private boolean bounceOffBox(int slot, int goalX, int goalY, int centerX,
            int centerY, int width, int height) {
        int	west		= centerX - width / 2;
        int	east	= centerX + width / 2;
        int	north	= centerY - height / 2;
        int	south	= centerY + height / 2;
        int curX = valueTable[42 + slot], curY = valueTable[44 + slot];
        int newX = goalX, newY = goalY;
        boolean	hit	= true;
        if (!((curX <= west && newX >= west) || (curX <= east && newX >= east)
                || (curY <= north && newY >= north) || (curY <= south && newY >= south)
                || (newX <= west && curX >= west) || (newX <= east && curX >= east)
                || (newY <= north && curY >= north) || (newY <= south && curY >= south))) {
            hit = false;
        } else {
            int yAtWest, yAtEast, xAtNorth, xAtSouth;
            int xmove = newX - curX, ymove = newY - curY;
            if (xmove == 0) { // vertical only.
                yAtWest = yAtEast = Integer.MAX_VALUE;
                xAtNorth = xAtSouth = curX;
            } else if (ymove == 0) {
                xAtNorth = xAtSouth = Integer.MAX_VALUE;
                yAtWest = yAtEast = curY;
            } else {
                int intercept = (newY - newX * ymove / xmove) ;
                yAtWest = intercept + west * ymove / xmove	; // y at the west edge
                yAtEast = intercept + east * ymove / xmove	; // y at the east edge
                xAtNorth = (north - intercept) * xmove / ymove ; // x at the north edge
                xAtSouth = (south - intercept) * xmove / ymove ; // x at the south edge
            }
            int hitEdges = 0;
            if (yAtWest > north && yAtWest < south && curX != goalY) {
                hitEdges |= 4;
            }
            if (yAtEast > north && yAtEast < south && curX != goalY) {
                hitEdges |= 8;
            }
            if (xAtNorth > west && xAtNorth < east && curX != goalX) {
                hitEdges |= 1;
            }
            if (xAtSouth > west && xAtSouth < east && curX != goalX) {
                hitEdges |= 2;
            }
            if (((hitEdges & 1) > 0) && ((hitEdges & 2) > 0)) {
                /* both horizontal edges hit: pick the nearer vertical side */
                int u = xAtNorth - west, r = xAtSouth - west;
                hitEdges = ((u + r) < (east - xAtNorth) + (east - xAtSouth)) ? 4 : 8;
                hitEdges |= (ymove > 0) ? 1 : 2;
            } else
                if (((hitEdges & 4) > 0) && ((hitEdges & 8) > 0)) {
                /* both vertical edges hit: pick the nearer horizontal side */
                int u = yAtWest - north, r = yAtEast - north;
                hitEdges = ((u + r) < (south - yAtWest) + (south - yAtEast)) ? 1	: 2;
                hitEdges |= (xmove > 0) ? 4 : 8;
            }
            if (hitEdges != 0) {
                newX = (centerX + (((hitEdges & 8) > 0) ? 1 : -1) * (width / 2));
                newY = (centerY + (((hitEdges & 2) > 0) ? 1 : -1) * (height / 2));
                if (newX == curX && newY == curY) { // same, no movement
                    int u, r;
                    if (curX > centerX) {
                        u = (xAtNorth - west) + (xAtSouth - west);
                    } else {
                        u = (east - xAtNorth) + (east - xAtSouth);
                    }
                    if (curY < centerY) {
                        r = (south - yAtWest) + (south - yAtEast);
                    } else {
                        r = (yAtWest - north) + (yAtEast - north);
                    }
                    /* Choose smaller way out */
                    if (r < u) {
                        newY = (newY - ((hitEdges & 2) > 0 ? 1	: -1) * height);
                    } else {
                        newX = (newX - ((hitEdges & 8) > 0 ? 1	: -1)	* width);
                    }
                }
            } else {
                hit = false; // ended up not hitting
                newX = goalX;
                newY = goalY;
            }
        }
        hasTarget[slot] = true;
        targetX[slot] = newX;
        targetY[slot] = newY;
        return hit;
    }

    /**
     * Sets {@code goingBack} for the return to the previous screen and applies scene-specific handoffs.
     *
     * <p>On screen 510 of scene type 8, when {@code imageWidth} equals {@code customCount},
     * it sets {@code bonusPoints} to 300 and writes the eight values of {@code loadOrder} into the
     * save slot. On screen 242 of scene type 3, when key flag 0x40 is set, it copies the
     * partner and premium flags into the scene state and switches the engine to {@code state}.
     */
    private void syncState() {
        goingBack = true;
        if (sceneType == 8) {
            if (screenId == 0x1fe && imageWidth == customCount) {

                bonusPoints = 300;
                for (int i = 0; i < 8; i++) {
                    setByteAt(imageWidth, 0x1a + i, this.loadOrder[i]);
                }

            }
        } else if (sceneType == 3)
        {
            if (screenId == 0xf2) {
                if ((canvas.keyFlags & 0x40) > 0) {
                    this.exiting = this.inputLocked = this.running;
                    this.firstFrame = this.shown;
                    GameEngine.setKeypadLayout(this.state);
                }
            }
        }
    }

    private void applyNextSelection() {
        beginPressFeedback(4);
        if (sceneType == 5) {
            if (screenId == 339) {
                slots[34] = getSegmentBytes(readChildTextId(current));
                return;
            }
        } else if (sceneType == 7) {
            if (screenId == 413) {
                slots[34] = getSegmentBytes(readChildTextId(current));
                return;
            }
        } else if (screenId == 485 || screenId == 536) {
            byte[] name = (byte[]) slots[58];
            if (screenId == 485) {
                if (containsLetter(name, 0, name.length)) {
                    setScreen(8, 495);
                    return;
                }
                setScreen(8, 490);
                return;
            }
            if (screenId == 536) {
                if (containsLetter(name, 0, name.length)) {
                    setScreen(8, 541);
                    return;
                }
                setScreen(8, 490);
            }
        }
    }

    private void applyPreviousSelection() {
        beginPressFeedback(3);
        if (sceneType == 5) {
            if (screenId == 339) {
                slots[34] = getSegmentBytes(readChildTextId(current));
                return;
            }
        } else if (sceneType == 7 && screenId == 413) {
            slots[34] = getSegmentBytes(readChildTextId(current));
        }
    }

    private void handleNavigation(int key) {
        animStart = System.currentTimeMillis();
        if (key != 4 && key != 5) {
            if (key == 6 || key == 7) {
                int direction = 5;
                int step = -1;
                int value = this.dialogIndex;
                int limit = 0;
                int wrapValue = optionCount - 1;
                int checkLower = 1;
                int isLeft = 1;
                if (key == 7) {
                    direction = 6;
                    step = 1;
                    checkLower = 0;
                    limit = optionCount - 1;
                    wrapValue = 0;
                    isLeft = 0;
                }
                beginPressFeedback(direction);
                if (actionId == 140) {
                    byte[] keys = (byte[]) slots[57];
                    int lastKey = 0;
                    if (keys != null) {
                        lastKey = keys.length - 1;
                    }
                    // -2 is the keyboard's confirm key
                    if (animStep == -2) {
                        if (isLeft != 0) {
                            value = 1;
                            wrapValue = 1;
                        } else {
                            wrapValue = 38;
                            value = 38;
                        }
                        limit = -2;
                    } else {
                        value = animStep;
                        limit = isLeft != 0 ? 0 : lastKey + 1;
                        wrapValue = isLeft != 0 ? lastKey + 1 : 0;
                    }
                } else if (actionId == 250) {
                    if (subScreenId < 8) {
                        value = getByteAt(cursorValue, 26 + subScreenId);
                        wrapValue = limit = isLeft != 0 ? 0 : 100;
                    }
                } else if (actionId == 156) {
                    if (subScreenId < 8) {
                        value = getByteAt(imageWidth, 26 + subScreenId);
                        wrapValue = limit = isLeft != 0 ? 0 : 100;
                    }
                } else if (actionId == 289) {
                    if (subScreenId == 0) {
                        value = exiting ? 1 : 0;
                    } else if (subScreenId == 1) {
                        value = firstFrame ? 1 : 0;
                    } else if (subScreenId == 2) {
                        value = GameEngine.keypadLayout;
                    }
                    limit = isLeft != 0 ? 0 : 1;
                    wrapValue = isLeft != 0 ? 1 : 0;
                }
                int next = value + step;
                int outOfRange;
                if (checkLower != 0) {
                    outOfRange = next < limit ? 1 : 0;
                } else {
                    outOfRange = next > limit ? 1 : 0;
                }
                if (outOfRange != 0) {
                    next = wrapValue;
                }
                if (actionId == 140) {
                    animStep = next;
                } else if (actionId == 156) {
                    if (subScreenId < 8) {
                        if (getByteAt(imageWidth, 26 + subScreenId) != 0 && (getByteAt(imageWidth, 26 + subScreenId) != 100 || step < 0) && next >= loadOrder[subScreenId]) {
                            bonusPoints -= step;
                        }
                        setByteAt(imageWidth, 26 + subScreenId, next);
                        if (bonusPoints < 0) {
                            bonusPoints = 0;
                            setByteAt(imageWidth, 26 + subScreenId, --next);
                        }
                        if (next < loadOrder[subScreenId]) {
                            setByteAt(imageWidth, 26 + subScreenId, ++next);
                        }
                        buildSummary(imageWidth);
                    }
                } else if (actionId == 250) {
                    if (subScreenId < 8) {
                        if (getByteAt(cursorValue, 26 + subScreenId) != 0 && (getByteAt(cursorValue, 26 + subScreenId) != 100 || step < 0) && next >= loadOrder[subScreenId]) {
                            bonusPoints -= step;
                        }
                        setByteAt(cursorValue, 26 + subScreenId, next);
                        if (bonusPoints < 0) {
                            bonusPoints = 0;
                            setByteAt(cursorValue, 26 + subScreenId, --next);
                        }
                        if (next < loadOrder[subScreenId]) {
                            setByteAt(cursorValue, 26 + subScreenId, ++next);
                        }
                        buildSummary(cursorValue);
                    }
                } else {
                    this.dialogIndex = next;
                }
                if (actionId == 366 && (!resultSaved || !resultNew)) {
                    cycleOption(key);
                }
            }
        } else {
            int current = 0;
            int wrapValue = 0;
            int limit = 0;
            int step = 1;
            int direction = 4;
            int checkLower = 0;
            int isUp = 0;
            if (key == 4) {
                direction = 3;
                step = -1;
                checkLower = 1;
                isUp = 1;
            }
            beginPressFeedback(direction);
            if (actionId != 19 && actionId != 88 && actionId != 328) {
                if (actionId != 69 && screenId != 531) {
                    if (actionId == 140) {
                        current = animStep;
                        if (animStep == -2) {
                            limit = -2;
                            if (isUp != 0) {
                                if (cursorY < cursorX) {
                                    wrapValue = 32;
                                } else {
                                    wrapValue = cursorY;
                                }
                            } else if (cursorY < cursorX) {
                                wrapValue = cursorY;
                            } else {
                                wrapValue = 6;
                            }
                        } else {
                            int column = animStep % cursorX;
                            limit = isUp != 0 ? column : column + cursorX * (scrollY - 1);
                            wrapValue = isUp != 0 ? -2 : -2;
                            step = isUp != 0 ? -cursorX : cursorX;
                        }
                    } else if (actionId == 195) {
                        current = subScreenId;
                        limit = isUp != 0 ? 0 : maxMenuItems - 1;
                        wrapValue = isUp != 0 ? maxMenuItems - 1 : 0;
                    }
                } else {
                    current = this.current;
                    limit = isUp != 0 ? 0 : charSpacing - 1;
                    wrapValue = isUp != 0 ? charSpacing - 1 : 0;
                }
            } else {
                current = scrollLine;
                int maxScroll = wrappedLineCount - visibleLineCount;
                limit = isUp != 0 ? 0 : maxScroll < 0 ? 0 : maxScroll;
                wrapValue = isUp != 0 ? 0 : maxScroll < 0 ? 0 : maxScroll;
            }
            int next = current + step;
            int outOfRange;
            if (checkLower != 0) {
                outOfRange = next < limit ? 1 : 0;
            } else {
                outOfRange = next > limit ? 1 : 0;
            }
            if (outOfRange != 0) {
                next = wrapValue;
            }
            if (actionId != 19 && actionId != 88 && actionId != 328) {
                if (actionId != 69 && screenId != 531) {
                    if (actionId == 140) {
                        if (animStep != -2) {
                            cursorY = animStep;
                        }
                        animStep = next;
                    } else {
                        selectIndex(next);
                    }
                } else {
                    eventRepeats = this.current;
                    this.current = next;
                    if (screenId == 531) {
                        slots[34] = getSegmentBytes(choiceIds[this.current]);
                    } else if (screenId == 471) {
                        slots[34] = new byte[11];
                        readName(-(this.current + 1), (byte[]) slots[34]);
                    }
                }
            } else {
                scrollLine = next;
            }
        }
        if (actionId == 69) {
            if (sceneType == 7) {
                int entry = this.current;
                if (entry >= 11 && screenId == 424) {
                    entry = -entry - 1 + 11;
                } else if (entry >= (subIndex >= 0 ? 10 : 11) && screenId == 429) {
                    entry = -entry - (subIndex >= 0 ? 2 : 1) + 11;
                }
                if (screenId == 429) {
                    // the second pick skips the entry taken by the first
                    if (entry >= subIndex && subIndex >= 0) {
                        entry++;
                    } else if (entry <= subIndex && subIndex < 0) {
                        entry--;
                    }
                }
                if (screenId == 424) {
                    menuFrames = readShortTable(entry);
                    applyLoadout(menuFrames, 0);
                } else if (screenId == 429) {
                    menuDurations = readShortTable(entry);
                    applyLoadout(menuDurations, 1);
                }
                if (screenId != 424 && screenId != 429) {
                    if (sceneType == 7 && screenId == 413) {
                        slots[34] = getSegmentBytes(readChildTextId(this.current));
                    }
                    return;
                }
                int presetTotal = altCount + altLimit;
                if (this.current >= presetTotal) {
                    slots[34] = new byte[11];
                    readName(entry, (byte[]) slots[34]);
                } else {
                    slots[34] = readWrestlerName(entry);
                }
                return;
            }
            if (sceneType == 8) {
                if (screenId == 448) {
                    if (this.current == 0) {
                        slots[34] = getSegmentBytes(43);
                        for (int i = 0; i < messageTimes.length; i++) {
                            messageTimes[i] = 0;
                        }
                        return;
                    }
                    slots[34] = new byte[11];
                    readName(-this.current, (byte[]) slots[34]);
                    messageTimes = readShortTable(-this.current);
                    messageY = -this.current;
                    applyLoadout(messageTimes, 0);
                    return;
                }
            } else if (screenId == 531) {
                return;
            }
        } else if (sceneType == 5) {
            if (screenId == 339) {
                slots[34] = getSegmentBytes(readChildTextId(this.current));
                return;
            }
        } else {
            if (screenId == 548 || screenId == 541) {
                setupPartOption(resultTotal, this.current);
                return;
            }
            if (actionId == 46) {
                if (sceneType == 1) {
                    if (screenId == 146 || screenId == 156) {
                        slots[35] = this.dialogIndex == 1 ? getSegmentBytes(52) : getSegmentBytes(53);
                        return;
                    }
                    if (screenId == 151) {
                        slots[35] = getSegmentBytes(90 + this.dialogIndex);
                        return;
                    }
                    if (screenId == 161) {
                        slots[35] = getSegmentBytes(LANGUAGE_NAME_IDS[this.dialogIndex]);
                        return;
                    }
                }
            } else if (actionId == 338) {
                if (sceneType == 7 && screenId == 441) {
                    actionEnabled[subScreenId] = 0;
                    actionVisible[subScreenId] = 1;
                    if (subScreenId == 0) {
                        offsetY = this.dialogIndex;
                        slots[80] = getSegmentBytes(VENUE_NAME_IDS[offsetY]);
                        return;
                    }
                    if (subScreenId == 1) {
                        totalTicks = this.dialogIndex;
                        slots[81] = getSegmentBytes(readBitsUnsigned(this.dialogIndex * 57, sourceIds, 524310));
                        return;
                    }
                }
            } else if (sceneType == 10) {
                if (screenId == 565) {
                    handleMenuKey(subScreenId, key);
                    return;
                }
            } else if (actionId == 289) {
                if (subScreenId == 0) {
                    exiting = inputLocked = this.dialogIndex == 1;
                } else if (subScreenId == 1) {
                    firstFrame = this.dialogIndex == 1;
                } else if (subScreenId == 2) {
                    unlocked[6] = GameEngine.setKeypadLayout(this.dialogIndex);
                }
                actionEnabled[0] = 0;
                actionVisible[0] = 1;
                slots[60] = exiting ? getSegmentBytes(52) : getSegmentBytes(53);
                slots[61] = firstFrame ? getSegmentBytes(52) : getSegmentBytes(53);
                slots[80] = GameEngine.keypadLayout == 1 ? getSegmentBytes(91) : getSegmentBytes(90);
            }
        }
    }

    private void handleSelection() {
        int childId = getSelectedChildId();
        if (actionId == 140) {
            byte[] keys = (byte[]) slots[57];
            byte[] name = (byte[]) slots[58];
            int lastKey = 0;
            if (keys != null) {
                lastKey = keys.length - 1;
            }
            if (animStep == lastKey + 1) {
                // delete
                if (name[scrollX] != 0 && scrollX == 9) {
                    name[scrollX] = 0;
                } else {
                    scrollX--;
                    if (scrollX < 0) {
                        scrollX = 0;
                    }
                }
                if (name != null) {
                    name[scrollX] = 0;
                }
            } else if (animStep == -2) {
                // confirm
                if (sceneType == 8) {
                    if (screenId == 485) {
                        if (containsLetter(name, 0, name.length)) {
                            // drop trailing spaces
                            for (int i = name.length - 1; i >= 0 && (name[i] == 32 || name[i] == 0); i--) {
                                name[i] = 0;
                            }
                            writeName(imageWidth, name);
                            setScreen(8, 495);
                        } else {
                            setScreen(8, 490);
                        }
                    } else if (screenId == 536) {
                        if (containsLetter(name, 0, name.length)) {
                            setScreen(8, 541);
                        } else {
                            setScreen(8, 490);
                        }
                    }
                }
            } else if (keys != null) {
                name[scrollX] = keys[animStep];
                scrollX++;
                if (scrollX > 9) {
                    scrollX = 9;
                }
            }
            if (screenId == 485) {
                writeName(imageWidth, name);
                return;
            }
            if (screenId == 536) {
                writeTag(imageWidth, name);
            }
            return;
        }
        if (actionId == 366) {
            if ((canvas.keyFlags & GameEngine.gameAKeyMask) > 0) {
                current++;
                subScreenId = 0;
            } else if ((canvas.keyFlags & 0x40) > 0) {
                current--;
                subScreenId = 0;
            } else if ((canvas.keyFlags & GameEngine.fireKeyMask) > 0) {
                subScreenId++;
                if (subScreenId >= countEnabledChildren(screenId)) {
                    current++;
                    subScreenId = 0;
                }
            }
            if (current < 0) {
                resultShown = true;
                goBack();
                resultShown = false;
                return;
            }
            if (current >= charSpacing) {
                if (sceneType == 8 && screenId == 548 && -imageWidth > customCount) {
                    customCount++;
                    current = -imageWidth;
                }
                setScreen(resultCount, resultIndex);
                return;
            }
            slots[34] = getSegmentBytes(resultValues[current]);
            setupPartOption(resultTotal, current);
            return;
        }
        if (sceneType == 7) {
            int presetTotal = altCount + altLimit;
            if (screenId == 424) {
                releaseTexture(0);
                subIndex = current;
                if (current >= presetTotal) {
                    subIndex = presetTotal - current - 1;
                }
                menuFrames = readShortTable(subIndex);
                loadTable(subIndex, 0);
                applyTable(subIndex, 0);
                applyLoadout(menuFrames, 0);
            } else if (screenId == 429) {
                releaseTexture(1);
                secondIndex = current;
                if (current >= presetTotal - (subIndex >= 0 ? 1 : 0)) {
                    secondIndex = presetTotal - current - (subIndex >= 0 ? 2 : 1);
                }
                if (secondIndex >= subIndex && subIndex >= 0) {
                    secondIndex++;
                } else if (secondIndex <= subIndex && subIndex < 0) {
                    secondIndex--;
                }
                menuDurations = readShortTable(secondIndex);
                loadTable(secondIndex, 1);
                applyTable(secondIndex, 1);
                applyLoadout(menuDurations, 1);
                rulesIndex = 0;
                venueIndex = 0;
            } else if (screenId == 441) {
                int done = 0;
                if ((canvas.keyFlags & GameEngine.gameAKeyMask) > 0) {
                    done = 1;
                } else if ((canvas.keyFlags & GameEngine.fireKeyMask) > 0) {
                    if (subScreenId == 0) {
                        selectIndex(++subScreenId);
                    } else {
                        done = 1;
                    }
                }
                if (done != 0) {
                    venueIndex = offsetY;
                    rulesIndex = totalTicks;
                    goBack();
                }
            } else if (screenId == 413) {
                loadCount = anchorRows[current];
            }
            if (childId == 439) {
                exitFlag = 1;
            }
            return;
        }
        if (sceneType == 5) {
            if (screenId == 329) {
                reset();
                cursorValue = 0;
                return;
            }
            if (screenId == 357) {
                if (childId != 376) {
                    selectIndex(++subScreenId);
                    return;
                }
                if (bonusPoints > 0) {
                    distribute(cursorValue);
                    return;
                }
                advanceStep();
                if (branchCounter >= branchLimit) {
                    advanceBranch();
                    return;
                }
            } else {
                if (screenId == 339) {
                    cursorValue = imageWidth;
                    fadeSlot = current;
                    fadeStart = readEntryType(fadeSlot);
                    choiceMax = readEntrySize(fadeSlot);
                    careerLevel = fadeStart;
                    return;
                }
                if (screenId == 311) {
                    if (childId == 316) {
                        changeState(2);
                        saveRecord();
                        goBack();
                        return;
                    }
                } else if (screenId == 350) {
                    if (childId == 353) {
                        setKind(cursorValue < 0 ? cursorValue : imageWidth, 0);
                        return;
                    }
                    if (childId == 355) {
                        setKind(cursorValue < 0 ? cursorValue : imageWidth, 1);
                        return;
                    }
                }
            }
        } else if (sceneType == 1) {
            if (screenId == 146) {
                exiting = inputLocked = dialogIndex == 1;
                goBack();
                return;
            }
            if (screenId == 156) {
                firstFrame = dialogIndex == 1;
                vibrate(250);
                goBack();
                return;
            }
            if (screenId == 161) {
                languageIndex = dialogIndex;
                loadLanguageTextPack(languageIndex);
                selectLanguage(languageIndex);
                goBack();
                return;
            }
            if (screenId == 151) {
                unlocked[6] = GameEngine.setKeypadLayout(dialogIndex);
                goBack();
                return;
            }
            if (screenId == 70) {
                if (childId == 73) {
                    resolveParticipants();
                    setScreen(8, 555);
                    exitFlag = 0;
                }
                saveDirty = childId == 73;
                return;
            }
            if (screenId == 79) {
                if (childId == 82) {
                    exitFlag = 1;
                    tutorialActive = true;
                    creditsDone = true;
                    subIndex = cursorValue;
                    if (cursorValue == 0) {
                        subIndex = -1;
                    }
                    secondIndex = 0;
                    valueTable[229] = 1;
                    unlocked[6] = GameEngine.keypadLayout == 0;
                    return;
                }
            } else if (screenId == 112 && childId == 117) {
                deleteRecord();
                return;
            }
        } else if (sceneType == 8) {
            if (screenId == 510) {
                if (childId == 529) {
                    if (bonusPoints > 0) {
                        distribute(imageWidth);
                        return;
                    }
                    setScreen(8, 531);
                    return;
                }
                selectIndex(++subScreenId);
                return;
            }
            if (screenId == 448) {
                imageWidth = -current;
                resourceData = null;
                loadOrder = new int[8];
                if (current == 0) {
                    if (customCount >= 3) {
                        imageWidth = -customCount;
                        customCount = 3;
                        setScreen(8, 453);
                        return;
                    }
                    if (customCount + 1 <= 3) {
                        imageWidth = -(customCount + 1);
                        clearRecord(imageWidth);
                        loadStats(imageWidth, 0);
                        for (int i = 0; i < 8; i++) {
                            loadOrder[i] = 1;
                            setByteAt(imageWidth, 26 + i, 1);
                        }
                        bonusPoints = 300;
                        distribute(imageWidth);
                    }
                } else {
                    resourceData = new byte[RECORD_SIZE];
                    imageOffset = imageWidth;
                    readRecord(imageOffset, resourceData);
                    for (int i = 0; i < 8; i++) {
                        loadOrder[i] = getByteAt(imageWidth, 26 + i);
                    }
                }
                if (exitFlag == 0 && current > 0) {
                    subIndex = imageWidth;
                    setScreen(5, 350);
                    return;
                }
                setScreen(8, 485);
                return;
            }
            if (screenId == 471) {
                imageWidth = current;
                return;
            }
            if (screenId == 462) {
                customCount--;
                // move the later slots down one place
                if (imageWidth < 2) {
                    for (int slot = imageWidth + 1; slot < 3; slot++) {
                        byte[] record = new byte[RECORD_SIZE];
                        readRecord(-(slot + 1), record);
                        writeRecord(-slot, record);
                    }
                }
                if (cursorValue == -(imageWidth + 1)) {
                    cursorValue = 0;
                }
                current = 0;
                imageWidth = 0;
                setScreen(8, 448);
                return;
            }
            if (screenId == 495) {
                setFlag(imageWidth, subScreenId);
                return;
            }
            if (screenId == 531) {
                setTier(imageWidth, current);
                return;
            }
            if (screenId == 476 && childId == 481) {
                if (resourceData != null) {
                    writeRecord(imageOffset, resourceData);
                    return;
                }
                altItemCount = charSpacing;
                charSpacing = customCount;
                imageWidth = 0;
                current = 0;
                return;
            }
        } else if (sceneType == 10) {
            if (screenId == 565) {
                handleMenuKey(subScreenId, 8);
                return;
            }
        } else if (sceneType == 0) {
            if (screenId == 32) {
                exiting = inputLocked = subScreenId != 0;
                return;
            }
            if (screenId == 0) {
                languageIndex = subScreenId;
                selectLanguage(languageIndex);
                return;
            }
        } else if (sceneType == 6) {
            if (screenId == 383) {
                if (matchEventFlags[4]) {
                    setScreen(6, 398);
                    return;
                }
                barDragging = true;
                setScreen(6, 388);
                return;
            }
        } else if (sceneType == 3) {
            if (screenId == 242) {
                if (actionId == 289) {
                    if (childId == 245) {
                        exiting = inputLocked = !exiting;
                    } else if (childId == 247) {
                        firstFrame = !firstFrame;
                    } else if (childId == 249) {
                        unlocked[6] = GameEngine.setKeypadLayout(GameEngine.keypadLayout == 0 ? 1 : 0);
                    }
                    actionEnabled[0] = 0;
                    actionVisible[0] = 1;
                    slots[60] = exiting ? getSegmentBytes(52) : getSegmentBytes(53);
                    slots[61] = firstFrame ? getSegmentBytes(52) : getSegmentBytes(53);
                    slots[80] = GameEngine.keypadLayout == 1 ? getSegmentBytes(91) : getSegmentBytes(90);
                    return;
                }
            } else if (screenId == 233 && tutorialActive && branchCounter < 3) {
                careerVenueIndex = 0;
                for (int i = 0; i < 10; i++) {
                    flagValues[i] = false;
                }
                for (int i = 0; i < 8; i++) {
                    matchEventFlags[i] = false;
                }
                for (int i = 0; i < recordPage; i++) {
                    unlocked[i] = false;
                }
                overlayPending = false;
                return;
            }
        } else if (sceneType == 3) {
            if (screenId == 242 && actionId == 289) {
                if (childId == 245) {
                    exiting = inputLocked = !exiting;
                } else if (childId == 247) {
                    firstFrame = !firstFrame;
                } else if (childId == 249) {
                    unlocked[6] = GameEngine.setKeypadLayout(dialogIndex);
                }
                actionEnabled[0] = 0;
                actionVisible[0] = 1;
                slots[60] = exiting ? getSegmentBytes(52) : getSegmentBytes(53);
                slots[61] = firstFrame ? getSegmentBytes(52) : getSegmentBytes(53);
                slots[80] = GameEngine.keypadLayout == 1 ? getSegmentBytes(91) : getSegmentBytes(90);
                return;
            }
        } else {
            if (sceneType == 4) {
                int gameType;
                if (childId == 294) {
                    if (valueTable[230] == 1) {
                        gameType = 2;
                    } else {
                        gameType = 0;
                    }
                } else if (childId == 296) {
                    if (valueTable[232] != 1 && valueTable[230] != 1) {
                        gameType = 2;
                    } else {
                        gameType = 1;
                    }
                } else {
                    gameType = 1;
                }
                assignSlot(gameType, 0);
                goBack();
                return;
            }
            if (sceneType == 2 && screenId == 217) {
                started = true;
            }
        }
    }

    private void openHelp() {
        setScreen(2, 217);
    }

    private void handleScreenExit(int kind, int id) {
        initialized = true;
        if(kind == 3 || kind == 10) {
            // leaving a pause screen, forward or back: leave the time spent there out of the clock
            GameEngine.startTimeMillis += (System.currentTimeMillis() - GameEngine.savedTimeMillis);
        }
        if(!goingBack) {
            pushStack(kind, id, subScreenId);
        } else if(id == 151) {
            sharedAssets = null;
        }
    }

    private void onScreenHide(int kind) {
        if(kind == 6) {
            showIcons = true;
        } else if(kind == 9) {
            screenImage = null;
            canvas.releaseResource(31);
        }
    }

    private void onScreenShow(int kind) {
        if(kind == 6) {
            pendingAction = -1;
            driftState[0] = 0;
            driftState[1] = 0;
            canvas.keyFlags = 0;
            GameEngine.initTimers();
        } else if(kind == 9) {
            barDragging = false;
            saveRecord();

            pendingAction = -1;
            onPhaseChange(6);
            onPhaseChange(3);

            screenImage = (Image) canvas.getResource(31);

            if(exitFlag == 0) {
                if(!overlayPending) {
                    changeState(0);
                } else {
                    changeState(1);
                }

                int stepType;
                if((stepType = readStepType(branchTarget, branchCounter)) != 0 && stepType != 2) {
                    startLoadTask(6);
                } else {
                    startLoadTask(5);
                }
            } else {
                if(exitFlag == 1 || tutorialActive) {
                    tickBars();
                    tutorialStep = 0;
                    startLoadTask(6);
                }
            }

        }
        else if(kind == 1) {
            unloadSounds();
            prepareResources();
        }
        else if(kind == 5) {
            pendingAction = -1;
            if(prevScreenId != 541) {
                finishLoad();
            }
            barDragging = false;
        } else if(kind == 8) {
            finishLoad();
        }
    }

    private void setScreen(int newType, int newId) {
        canvas.keyFlagsAfterRelease = 0;
        canvas.keyFlags = 0;

        if(newId == 441) {
            subScreenId = 1;
            current = 1;
        }

        if(sceneType == 1 && (screenId == 70 || screenId == 44)) {
            clearStack();
        }

        screenImage = null;
        if(newType == 0) {
            isLoading = false;
            if(newId != 18) {
                screenImage = (Image) canvas.getResource(30);
            }
        }

        menuOpen = false;
        if(!initialized) {
            if(sceneType != newType) {
                onScreenHide(sceneType);
            }
            handleScreenExit(sceneType, screenId);
        }
        if(sceneType != newType) {
            onScreenShow(newType);
        }

        if(!isLoading) {
            beginWait(readScreenWaitIndex(newId));
        }

        if(newType != 3 && newType != 10) {
            backImage = null;
            showBars = true;
            showLabels = true;
            showIcons = true;
        }

        prevSceneType = sceneType;
        prevScreenId = screenId;
        sceneType = newType;
        screenId = newId;
        historyFull = true;
        subScreenId = 0;
        dialogIndex = 0;
        setCameraFov(0);
        if(!AppTHQWWE09.restrictedMenu && screenId == 44) {
            subScreenId = 2;
        }
        slots[74] = null;
        slots[75] = null;
        if(screenId == 180 || screenId == 65 || screenId == 408) {
            requestBlur();
        }
        if(newType == 2) {
            if(newId == 217) {
                stopSounds();
                lastTick = GameEngine.elapsedMillis();

                screenImage = (Image) canvas.getResource(161);
                started = false;
                if(prevSceneType != 0) {
                    saveRecord();
                }
            }
        } else if(newType == 1) {
            animFinished = false;
            animLooping = false;
            if(prevSceneType == 5) {
                loadImages();
            }

            resetSlots();
            pendingAction = -1;
            if(screenId == 180) {
                resultTime = System.currentTimeMillis();
            } else if(screenId == 175 || screenId == 126 || screenId == 131 || screenId == 121 ||
                    screenId == 136 || screenId == 141 || screenId == 166 || screenId == 112) {

                requestBlur();
                unlocked[6] = GameEngine.keypadLayout == 0;

            } else if(screenId == 65) {
                slots[34] = getSegmentBytes(54);
            }
            tutorialActive = false;
            valueTable[229] = 0;

            if(newId == 44) {
                clearStack();
                if(prevScreenId == 70) {
                    goingBack = true;
                }
            } else if(newId == 161) {
                optionCount = 5;
                dialogIndex = languageIndex;
                slots[35] = getSegmentBytes(LANGUAGE_NAME_IDS[dialogIndex]);
            } else if(newId == 146) {
                optionCount = 2;
                dialogIndex = exiting ? 1 : 0;
                slots[35] = exiting ? getSegmentBytes(52) : getSegmentBytes(53);
            } else if(newId == 151) {
                optionCount = 2;
                dialogIndex = GameEngine.keypadLayout;
                slots[35] = getSegmentBytes(90 + dialogIndex);
            } else if(newId == 156) {
                optionCount = 2;
                dialogIndex = firstFrame ? 1 : 0;
                slots[35] = firstFrame ? getSegmentBytes(52) : getSegmentBytes(53);
            } else if(newId == 70) {
                exitFlag = -1;
                if(prevScreenId == 300) {
                    goingBack = true;
                }
            } else if(newId == 126) {
                slots[55] = decodeText(83);
            } else if(newId == 121) {
                slots[55] = decodeText(82);
            }
        } else if(sceneType == 3) {
            GameEngine.savedTimeMillis = System.currentTimeMillis();
            GameEngine.resetTimers(false);

            if(newId == 269) {
                slots[55] = decodeText(83);
            } else if(newId == 264) {
                slots[55] = decodeText(82);
            } else if(screenId == 242) {
                running = exiting || inputLocked;
                shown = firstFrame;
                state = GameEngine.keypadLayout;
            }

            if(newId == 269 || newId == 264
                    || screenId == 274 || screenId == 279
                    || screenId == 284) {
                slots[48] = getSegmentBytes(readScreenTextId(screenId));
            }

        } else if(newType == 8) {
            animFinished = false;
            animLooping = false;
            setCameraFov(2);

            if(screenId == 555) {
                startLoadTask(4);
            } else if(newId != 510) {
                if(newId == 485) {
                    resultX = 79;
                    resultY = 261;
                    slots[58] = new byte[11];
                    readName(imageWidth, (byte[]) slots[58]);
                } else if(newId == 536) {
                    requestBlur();
                    resultX = 83;
                    resultY = 261;
                    slots[58] = new byte[11];
                    readTag(imageWidth, (byte[]) slots[58]);
                } else if(newId == 495) {
                    subScreenId = getFlag(imageWidth);
                } else if(newId == 531) {
                    current = getTier(imageWidth);
                    eventRepeats = current;
                }
            }

        } else if(newType == 7) {
            if(newId == 441) {
                offsetY = venueIndex;
                totalTicks = rulesIndex;
                slots[80] = getSegmentBytes(VENUE_NAME_IDS[venueIndex]);
                slots[81] = getSegmentBytes(readBitsUnsigned(rulesIndex * 57, sourceIds, 524310));
                eventRepeats = 1;
            } else if(newId == 413) {
                slots[32] = getSegmentBytes(249);
                slots[34] = getSegmentBytes(readChildTextId(1));
                current = 1;
                subScreenId = 1;
            } else if(screenId == 424) {
                menuFrames = readShortTable(0);
                releaseTexture(0);
                loadTextures();
                applyLoadout(menuFrames, 0);
            } else if(screenId == 429) {
                if (subIndex == 0) {
                    menuDurations = readShortTable(1);
                } else {
                    menuDurations = readShortTable(0);
                }
                releaseTexture(1);
                applyLoadout(menuDurations, 1);
            } else if(screenId == 408) {
                slots[34] = getSegmentBytes(54);
            }

            if(newId == 434) {
                populateLabels();
            }
        } else if(newType == 10) {
            GameEngine.savedTimeMillis = System.currentTimeMillis();
            GameEngine.resetTimers(false);

            if(newId == 565) {
                refreshMenu();
            }
        } else if(newType == 6) {
            menuOpen = true;
            if(newId == 403) {
                setCameraFov(1);
                pendingAction = -1;
                menuTime = System.currentTimeMillis();
                animFinished = false;
                animLooping = false;
                barDragging = false;

            } else if(newId == 398 || newId == 383) {
                setCameraFov(3);
                if(!barDragging || newId == 383 || prevScreenId == 383) {
                    startMatch();
                    resetAllSlots();
                    if(tutorialActive) {
                        startTutorial();
                    }

                    pendingAction = -1;
                    if(tutorialActive) {
                        preRoundCountdown = 0;
                    } else {
                        preRoundCountdown = 4;
                    }
                    barRight = 0;
                    comboTime = System.currentTimeMillis();
                    showBars = true;
                    showLabels = true;
                    showIcons = true;
                    resetSlots();
                    animFinished = false;
                    animLooping = false;
                    updateCameraFollow();
                    cameraX = cameraGoalX;
                    cameraY = cameraGoalY;
                    cameraZ = cameraGoalZ;
                    lookAtX = lookAtGoalX;
                    lookAtY = lookAtGoalY;
                    lookAtZ = lookAtGoalZ;
                    updateCameraFollow();

                    if(exitFlag == 0) {
                        int value = 0;
                        if((value = readSmall3Minus1(choiceBase)) >= 0) {
                            valueTable[227] = fadeStart + value;
                            if(valueTable[227] > choiceMax) {
                                valueTable[227] = choiceMax;
                            }
                        } else {
                            valueTable[227] = careerLevel;
                        }
                    }
                    if(newId == 383 && !matchEventFlags[4]) {
                        populateLabels();
                    } else if(newId == 383 && matchEventFlags[4]) {
                        setScreen(6, 398);
                        return;
                    }

                }
                barDragging = true;
            } else if(newId == 388 && barDragging) {
                setCameraFov(1);
                startVictorySequence(0);
                barDragging = false;
            } else if(newId == 393 && barDragging) {
                setCameraFov(1);
                startVictorySequence(1);
                barDragging = false;
            } else {
                setCameraFov(1);
            }
        } else if(newType == 5) {
            animFinished = false;
            animLooping = false;
            if (screenId == 329) {
                loadStep = 0;

                if (careerScore >= 100000) {
                    loadStep = 5;
                } else if (careerScore >= 90000) {
                    loadStep = 4;
                } else if (careerScore >= 75000) {
                    loadStep = 3;
                } else if (careerScore >= 55000) {
                    loadStep = 2;
                } else if (careerScore >= 30000) {
                    loadStep = 1;
                }

                slots[62] = getSegmentBytes(292);
                slots[63] = getSegmentBytes(282);
                slots[64] = getSegmentBytes(293);
                slots[60] = getSegmentBytes(286 + loadStep);
                slots[61] = toPaddedBytes(careerScore);
                slots[56] = null;
                slots[56] = decodeText(140 + loadStep);
            }
            else if (newId == 334) {
                slots[65] = getSegmentBytes(245);
                slots[66] = getSegmentBytes(246);
                slots[67] = getSegmentBytes(247);
                slots[69] = getSegmentBytes(244);
                slots[60] = toPaddedBytes(winCount);
                slots[61] = toPaddedBytes(frameHeight);
                slots[62] = toPaddedBytes(menuCount);
                slots[56] = null;
                slots[56] = getChampionshipText();
            }
            else if(newId == 339) {
                slots[32] = getSegmentBytes(249);
                slots[34] = getSegmentBytes(readChildTextId(1));
                current = 1;
                subScreenId = 1;
            } else if(newId == 300) {
                byte[] label = getSegmentBytes(282);
                byte[] score = toPaddedBytes(careerScore);
                slots[74] = concat(label, score);
                slots[75] = null;
                clearStack();
            } else if(newId == 357) {
                subScreenId = 8;
            }
        }

        prevItemCount = countdown;
        countdown = getChildCount(screenId);
        itemProgress = 0;
        actionEnabled = new int[countdown];
        actionVisible = new int[countdown];
        for(int i = 0; i < countdown; i++) {
            actionEnabled[i] = 0;
            actionVisible[i] = 1;
        }
        altItemCount = charSpacing;
        charSpacing = getChildCount(screenId);

        if(newType == 7) {
            setCameraFov(2);
            if(screenId != 424 && screenId != 429) {
                if(newId == 434 && prevScreenId == 441) {
                    subScreenId = 1;
                    current = 1;
                }
            } else {
                altItemCount = charSpacing;
                charSpacing = altCount + altLimit + customCount;
                current = 0;
                if(AppTHQWWE09.restrictedMenu) {
                    charSpacing = 2;
                }
                if(screenId == 429) {
                    charSpacing--;
                }
                if(screenId == 429 && subIndex == 0) {
                    slots[34] = readWrestlerName(1);
                } else {
                    slots[34] = readWrestlerName(0);
                }
                slots[32] = getSegmentBytes(249);
            }
        } else if(newType == 8) {
            setCameraFov(2);
            if(screenId == 448) {
                altItemCount = charSpacing;
                charSpacing = customCount + 1;
                slots[32] = getSegmentBytes(249);
                current = 0;
                if(current == 0) {
                    slots[34] = getSegmentBytes(43);
                } else {
                    slots[34] = new byte[11];
                    readName(-current, (byte[]) slots[34]);
                }
            } else if(newId == 471) {
                altItemCount = charSpacing;
                charSpacing = customCount;
                slots[32] = getSegmentBytes(285);
                slots[34] = new byte[11];
                readName(-(current + 1), (byte[]) slots[34]);
            } else if(newId == 531) {
                altItemCount = charSpacing;
                charSpacing = altCount + altLimit;
                slots[34] = getSegmentBytes(choiceIds[current]);
            } else if(newId == 541) {
                resultTotal = 0;
                charSpacing = 4;
                if (!goingBack && !resultShown) {
                    current = 0;
                } else {
                    current = charSpacing - 1;
                }

                resultValues = TITLE_TEXT_IDS;
                resultCount = 8;
                resultIndex = 548;
                slots[34] = getSegmentBytes(resultValues[current]);
            } else if(newId == 548) {
                resultTotal = 1;
                charSpacing = 6;
                if (!goingBack && !resultShown) {
                    current = 0;
                } else {
                    current = charSpacing - 1;
                }

                subScreenId = 0;
                resultValues = OPTION_TEXT_IDS;
                if(exitFlag == 0) {
                    subIndex = imageWidth;
                    resultCount = 5;
                    resultIndex = 350;
                } else {
                    resultCount = 1;
                    resultIndex = 70;
                }
                slots[34] = getSegmentBytes(resultValues[current]);
            } else if(newId == 510 || newId == 357) {
                subScreenId = 8;
            }
        }

        int actionId;
        if((actionId = readRootItemId(screenId)) == 511) {
            actionId = -1;
        }
        enterState(actionId);
        selectIndex(subScreenId);

        goingBack = false;
        initialized = false;

        System.gc();
    }

    private void goBack() {
        syncState();
        int entry = popStack();
        int type = unpackHigh(entry);
        int id = unpackMiddle(entry);
        int sub = unpackLow(entry);
        setScreen(type, id);
        selectIndex(sub);
    }

    // screen header word: bits 12-21 hold the number of children
    private int getChildCount(int index) {
        return (itemFlags[index] & 0x3FF000) >>> 12;
    }

    private int countEnabledChildren(int index) {
        int enabled = 0;
        int children = getChildCount(index);
        for(int i = 0; i < children; i++) {
            if(isChildEnabled(index, i)) {
                enabled++;
            }
        }
        return enabled;
    }

    private int getKeyAAction(int index) {
        return (itemFlags[index] & 0xF00) >>> 8;
    }

    private int getKeyBAction(int index) {
        return (itemFlags[index] & 0xF0) >>> 4;
    }

    private int getKeyCAction(int index) {
        return itemFlags[index] & 0x0F;
    }

    // the top bit of a child's word marks it enabled; screen 289 keeps its children elsewhere
    private boolean isChildEnabled(int index, int child) {
        if(screenId == 289) {
            if ((itemFlags[294 + (child - 1) * 2] & 0x80000000) != 0 || child == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            if((itemFlags[index + 3 + child * 2] & 0x80000000) != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void setEnabledBit(int index, boolean enabled) {
        itemFlags[index] = (itemFlags[index] & 0x7FFFFFFF) | (enabled ? 0x80000000 : 0x00000000);
    }

    private int getSelectedChildId() {
        return screenId + (subScreenId * 2) + 3;
    }

    private int getScreenType(int index) {
        return (itemFlags[index] & 0xFFC00000) >> 22;
    }

    // magnitude in bits 20-29, bit 30 set means positive
    private int getChildTarget(int index, int child) {
        return ((itemFlags[index + 3 + child * 2] & 0x3FF00000) >>> 20) *
                ((itemFlags[index + 3 + child * 2] & 0x40000000) == 0 ? -1 : 1);
    }

    private int getKeyATarget(int index) {
        return ((itemFlags[index + 1] & 0x7FC00000) >>> 22) *
                ((itemFlags[index + 1] & 0x80000000) == 0 ? -1 : 1);
    }

    private int getKeyBTarget(int index) {
        return ((itemFlags[index + 1] & 0x1FF000) >>> 12) *
                ((itemFlags[index + 1] & 0x200000) == 0 ? -1 : 1);
    }

    private int getKeyCTarget(int index) {
        return ((itemFlags[index + 1] & 0x7FC) >>> 2) *
                ((itemFlags[index + 1] & 0x800) == 0 ? -1 : 1);
    }

    private int getChildLeftAction(int index, int child) {
        return (itemFlags[index + 3 + child * 2] & 0xF0000) >>> 16;
    }

    private int getChildUpAction(int index, int child) {
        return (itemFlags[index + 3 + child * 2] & 0xF000) >>> 12;
    }

    private int getChildRightAction(int index, int child) {
        return (itemFlags[index + 3 + child * 2] & 0xF00) >>> 8;
    }

    private int getChildDownAction(int index, int child) {
        return (itemFlags[index + 3 + child * 2] & 0xF0) >>> 4;
    }

    private int getChildFireAction(int index, int child) {
        return itemFlags[index + 3 + child * 2] & 0x0F;
    }

    private int processKeyAction(int key) {
        int result = 0;
        if(isLoading) {
            if(key == GameEngine.keyGameB || key == GameEngine.keyGameC) {
                expired = true;
            }
        } else if(transitionActive) {
            endTransition();
        } else {
            if(key == GameEngine.keyGameA) {
                result = getKeyAAction(screenId);
                beginPressFeedback(1);
            } else if(key == GameEngine.keyGameB) {
                result = getKeyBAction(screenId);
                beginPressFeedback(2);
            } else if(key == GameEngine.keyGameC) {
                result = getKeyCAction(screenId);
            } else if(key == GameEngine.keyLeft) {
                result = getChildLeftAction(screenId, this.subScreenId);
            } else if(key == GameEngine.keyRight) {
                result = getChildRightAction(screenId, this.subScreenId);
            } else if(key == GameEngine.keyUp) {
                result = getChildUpAction(screenId, this.subScreenId);
            } else if(key == GameEngine.keyDown) {
                result = getChildDownAction(screenId, this.subScreenId);
            } else if(key == GameEngine.keyFire) {
                result = getChildFireAction(screenId, this.subScreenId);
            }

            goingBack = false;
            if(result == 3) {
                if(screenId == 208) {
                    setScreen(1, 44);
                    return result;
                }

                goBack();
            } else if(result == 9) {
                openHelp();
            } else if(result == 1) {
                // move to the next enabled child
                int childIndex = subScreenId;
                subScreenId++;
                if(subScreenId >= countdown) {
                    subScreenId = 0;
                }
                if(sceneType == 4) {
                    if(subScreenId > countEnabledChildren(289) - 1) {
                        subScreenId = 0;
                    }
                } else {
                    while(!isChildEnabled(screenId, subScreenId) && subScreenId != childIndex && screenId != 289) {
                        subScreenId++;
                        if(subScreenId >= countdown) {
                            subScreenId = 0;
                        }
                    }
                }
                selectIndex(subScreenId);
                applyNextSelection();
            } else if(result == 2) {
                // move to the previous enabled child
                int childIndex = subScreenId;
                subScreenId--;
                if(subScreenId < 0) {
                    if(sceneType == 4) {
                        subScreenId = countEnabledChildren(289) - 1;
                    } else {
                        subScreenId = countdown - 1;
                    }
                }
                while(!isChildEnabled(screenId, subScreenId) && subScreenId != childIndex && screenId != 289) {
                    subScreenId--;
                    if(subScreenId < 0) {
                        subScreenId = countdown - 1;
                    }
                }
                selectIndex(subScreenId);
                applyPreviousSelection();
            } else if(result == 8) {
                if(key == GameEngine.keyGameA || key == GameEngine.keyFire || key == GameEngine.key5) {
                    if(screenId == 44 && subScreenId == resultRows - 2) {
                        if(AppTHQWWE09.useHostAction) {
                            ((AppTHQWWE09) canvas.midlet).activate();
                        } else {
                            AppTHQWWE09.request(AppTHQWWE09.targets[languageIndex]);
                        }
                        return result;
                    } else if(screenId == 208 && subScreenId == 1) {
                        setScreen(1, 44);
                        AppTHQWWE09.request(AppTHQWWE09.defaultTarget);
                        return result;
                    } else if(screenId == 194 && subScreenId == 1) {
                        goBack();
                        AppTHQWWE09.request(AppTHQWWE09.defaultTarget);
                        return result;
                    }
                }

                if(isChildEnabled(screenId, subScreenId) || sceneType == 4) {
                    // 511 / 1023 mark "no target" for header and child links
                    int noTarget = 0x1FF;

                    int targetId;
                    if(key == GameEngine.keyGameA) {
                        targetId = getKeyATarget(screenId);
                    } else if(key == GameEngine.keyGameB) {
                        if(screenId == 44 && subScreenId == resultRows - 1) {
                            return result;
                        }
                        targetId = getKeyBTarget(screenId);
                    } else if(key == GameEngine.keyGameC) {
                        targetId = getKeyCTarget(screenId);
                    } else {
                        targetId = getChildTarget(screenId, subScreenId);
                        noTarget = 0x3FF;
                        handleSelection();
                    }

                    if(noTarget == 0x1FF && targetId == noTarget) {
                        if(processKeyAction(GameEngine.keyFire) != 0) {
                            return result;
                        }
                        noTarget = 0x3FF;
                        targetId = getChildTarget(screenId, subScreenId);
                        handleSelection();
                    }

                    if(targetId != noTarget) {
                        int nextType = getScreenType(targetId);
                        int nextId = targetId;
                        setScreen(nextType, nextId);
                        int childIndex = subScreenId;
                        int childCount = countEnabledChildren(nextId);
                        while(!isChildEnabled(nextId, childIndex) && childIndex < childCount) {
                            childIndex++;
                        }
                        if(childIndex >= childCount) {
                            childIndex = 0;
                        }
                        selectIndex(childIndex);
                    }
                }
            } else if(result >= 4 && result <= 7) {
                handleNavigation(result);
            }
        }

        // never leave the cursor on a disabled child
        if(!isChildEnabled(screenId, subScreenId) && screenId != 289) {
            int childIndex = subScreenId;
            subScreenId++;
            if(subScreenId >= countdown) {
                subScreenId = 0;
            }
            while(!isChildEnabled(screenId, subScreenId) && subScreenId != childIndex) {
                subScreenId++;
                if(subScreenId >= countdown) {
                    subScreenId = 0;
                }
            }
            selectIndex(subScreenId);
        }
        return result;
    }

    private void selectIndex(int index) {
        subScreenId = index;
        if (!isLoading) {
            beginWait(readChildWaitIndex(subScreenId));
        }

        if (actionId == 0 && screenId != 531) {
            slots[34] = null;
            int textId;
            if ((textId = readChildTextId(subScreenId)) < 511) {
                slots[34] = getSegmentBytes(textId);
            }
        } else if (actionId == 338 && sceneType == 7 && screenId == 441) {
            if (subScreenId == 0) {
                dialogIndex = offsetY;
                optionCount = 9;
                slots[80] = getSegmentBytes(VENUE_NAME_IDS[offsetY]);
            } else if (subScreenId == 1) {
                dialogIndex = totalTicks;
                optionCount = 8;
                slots[81] = getSegmentBytes(readBitsUnsigned(dialogIndex * 57, sourceIds, 524310));
            }
        }

        if (screenId == 531) {
            eventRepeats = current;
            current = getTier(imageWidth);
        } else if (actionId == 46 || actionId == 338 || actionId == 69 || actionId == 366) {
            eventRepeats = current;
            if (screenId == 339 || screenId == 413) {
                current = subScreenId;
                slots[34] = getSegmentBytes(readChildTextId(current));
            }
        } else if (actionId == 0) {
            eventRepeats = current;
            current = subScreenId;
            if (transitionActive) eventRepeats = current;
        } else {
            eventRepeats = current;
            current = subScreenId;
        }

        animStart = System.currentTimeMillis();
    }

    private void clearStack() {
        historyIndex = 0;
    }

    // packs three 10-bit values into one stack entry
    private void pushStack(int high, int middle, int low) {
        if (historyIndex < 50) {
            stack[historyIndex] = high << 20 | middle << 10 | low;
            historyIndex++;
        }
    }

    private static int unpackHigh(int entry) {
        return (entry & 0x3ff00000) >>> 20;
    }

    private static int unpackMiddle(int entry) {
        return (entry & 0xffc00) >>> 10;
    }

    private static int unpackLow(int entry) {
        return entry & 0x3ff;
    }

    private int popStack() {
        int value = -1;
        if (historyIndex > 0) {
            value = stack[historyIndex - 1];
            historyIndex--;
        }
        return value;
    }

    private void loadScript(String path) {
        sceneType = 0;
        subScreenId = 0;
        InputStream resourceAsStream = getClass().getResourceAsStream(path);
        DataInputStream stream = new DataInputStream(resourceAsStream);
        try {
            int count = stream.readInt();
            itemFlags = new int[count];
            stack = new int[50];
            historyIndex = 0;
            for (int i = 0; i < count; i++) {
                itemFlags[i] = stream.readInt();
            }
            try {
                stream.close();
            } catch (Exception ex) {
            }
            try {
                resourceAsStream.close();
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }
        System.gc();
    }

    private void beginWait(int waitIndex) {
        if (!introDone && waitIndex < 511) {
            isLoading = true;
            this.stateStep = waitIndex;
            waitDurationMillis = readScriptWord(this.stateStep);
            waitStartMillis = System.currentTimeMillis();
            expired = false;
        }
    }

    private void endWait() {
        isLoading = false;
        waitDurationMillis = -1L;
    }

    private void updateWait() {
        if (expired || System.currentTimeMillis() - waitStartMillis >= waitDurationMillis) {
            endWait();
        }
    }

    private int readScriptWord(int index) {
        return itemFlags[index];
    }

    // 9-bit magnitude; a clear top bit makes the value negative
    private int readScreenWaitIndex(int index) {
        return ((itemFlags[index + 2] & 0x7fc00000) >>> 22) * ((itemFlags[index + 2] & 0x80000000) == 0 ? -1 : 1);
    }

    private int readChildWaitIndex(int child) {
        return ((itemFlags[screenId + 3 + child * 2 + 1] & 0x7fc00000) >>> 22) * ((itemFlags[screenId + 3 + child * 2 + 1] & 0x80000000) == 0 ? -1 : 1);
    }

    private int readScreenTextId(int index) {
        return (itemFlags[index + 2] & 0x1ff000) >>> 12;
    }

    private int readRootItemId(int index) {
        return (itemFlags[index + 2] & 0x7fc) >>> 2;
    }

    private int readChildTextId(int child) {
        return (itemFlags[screenId + 3 + child * 2 + 1] & 0x1ff000) >>> 12;
    }

    private void loadData(String path) {
        try {
            DataInputStream stream;
            int count = (stream = new DataInputStream(getClass().getResourceAsStream(path))).available() >> 2;
            data = new int[count + 1];
            for (int i = 0; i < count; i++) {
                data[i] = stream.readInt();
            }
            stream.close();
        } catch (IOException ex) {
        }
        slots = new Object[dataCount()];
        pressedKey = 0;
        prevActionId = -1;
        actionId = -1;
        transitionActive = false;
        transitionTracks = new int[36];
        transitionItems = new int[9];
        transitionAxes = new int[9];
        drawnRowIndex = 0;
        // '<' and '>'
        slots[76] = new byte[]{60};
        slots[77] = new byte[]{62};
    }

    private int dataCount() {
        return GameEngine.peekBits(data, 0, 7);
    }

    private int readKind(int index) {
        return readEntryBits(index, 0, 4, false);
    }

    private int readEntryValue(int index) {
        return readEntryBits(index, 4, 30, false) - 1;
    }

    private int readItemOffsetX(int index) {
        return readItemBits(index, 0, 6, true);
    }

    private int readItemOffsetY(int index) {
        return readItemBits(index, 6, 9, true);
    }

    private int readItemWidth(int index) {
        return readItemBits(index, 15, 8, false);
    }

    private int readItemHeight(int index) {
        return readItemBits(index, 23, 8, false);
    }

    private int readItemVAlign(int index) {
        return readItemBits(index, 31, 2, false);
    }

    private int readItemHAlign(int index) {
        return readItemBits(index, 33, 2, false);
    }

    private int readItemBinding(int index) {
        return readItemBits(index, 35, 7, false) - 1;
    }

    private int readItemAltBinding(int index) {
        return readItemBits(index, 42, 5, false) - 1;
    }

    private int readItemChildCount(int index) {
        return readItemBits(index, 47, 5, false);
    }

    private int readItemPressKey(int index) {
        return readItemBits(index, 52, 3, false);
    }

    private boolean isItemTiled(int index) {
        return isItemBitSet(index, 55, 1);
    }

    private boolean isItemWidthScaled(int index) {
        return isItemBitSet(index, 56, 1);
    }

    private boolean isItemHeightScaled(int index) {
        return isItemBitSet(index, 57, 1);
    }

    // entries are 64 bits wide and start at bit 16
    private int readEntryBits(int index, int offset, int width, boolean signed) {
        if (index < 0) {
            return 0;
        }
        int bitIndex = 16 + index * 64 + offset;
        int value = 0;
        if (signed) {
            value = GameEngine.readBits(data, bitIndex, width);
        } else {
            value = GameEngine.peekBits(data, bitIndex, width);
        }
        return value;
    }

    // items are 64 bits wide and start at bit 5264
    private int readItemBits(int index, int offset, int width, boolean signed) {
        int bitIndex = 5264 + index * 64 + offset;
        int value = 0;
        if (signed) {
            value = GameEngine.readBits(data, bitIndex, width);
        } else {
            value = GameEngine.peekBits(data, bitIndex, width);
        }
        return value;
    }

    private boolean isItemBitSet(int index, int offset, int width) {
        if (GameEngine.peekBits(data, 5264 + index * 64 + offset, width) == 1) {
            return true;
        }
        return false;
    }

    private void enterState(int newAction) {
        scrollLine = 0;
        if (newAction != actionId) loadImages();

        prevActionId = actionId;
        actionId = newAction;

        int titleTextId = readScreenTextId(screenId);

        if (newAction == 46 || newAction == 338) {
            slots[34] = null;

            if (titleTextId < 511) {
                slots[34] = getSegmentBytes(titleTextId);
            }
        } else if (newAction == 366) {
            slots[32] = getSegmentBytes(11);
            slots[33] = null;

            if (titleTextId < 511) {
                slots[33] = getSegmentBytes(titleTextId);
            }

            slots[60] = toPaddedBytes(0);
            slots[61] = toPaddedBytes(0);
            setupPartOption(resultTotal, current);
        } else {
            slots[33] = null;

            if (titleTextId < 511) {
                slots[33] = getSegmentBytes(titleTextId);
            }
        }


        // special initializations
        if (newAction == 461) {
            slots[56] = getSegmentBytes(readChildTextId(0));
        } else if (newAction == 35) {
            if (countdown == 3) {
                slots[35] = getSegmentBytes(readChildTextId(0));
                slots[36] = getSegmentBytes(readChildTextId(1));
                slots[56] = getSegmentBytes(readChildTextId(2));
                countdown--;
            }
        } else if (newAction == 19 || newAction == 88 || newAction == 328) {
            int childTextId;
            if ((childTextId = readChildTextId(0)) < 511) {
                slots[55] = getSegmentBytes(childTextId);
            }
            slots[49] = ((screenId) != (175)) ? null :
                ((slots[49]) = canvas.versionInfo);
        } else if (newAction == 338 || newAction == 366) {
            slots[35] = getSegmentBytes(readChildTextId(0));
            slots[36] = getSegmentBytes(readChildTextId(1));
        } else if (newAction == 46) {
            // nothing further to prepare
        } else if (newAction == 102 || newAction == 113 ||
                   newAction == 127 || newAction == 289 ||
                   newAction == 312) {
            slots[48] = getSegmentBytes(titleTextId);
            int i;

            if (sceneType == 4) {
                for (i = 0; i < getChildCount(screenId); i++)
                    if (isChildEnabled(this.screenId, i)) {
                        slots[35 + i] = getSegmentBytes(readChildTextId(i));
                    }
            } else {
                for (i = 0; i < countEnabledChildren(screenId); i++)
                    slots[35 + i] = getSegmentBytes(readChildTextId(i));
            }

            if (newAction == 289) {
                actionEnabled[0] = 0;
                actionVisible[0] = 1;
                slots[60] = exiting ? getSegmentBytes(52) : getSegmentBytes(53);
                slots[61] = firstFrame ? getSegmentBytes(52) : getSegmentBytes(53);
                slots[80] = (GameEngine.keypadLayout == 1) ? getSegmentBytes(91) : getSegmentBytes(90);
            }
        } else if (newAction == 140) {
            slots[32] = getSegmentBytes(resultX);
            slots[33] = getSegmentBytes(resultY);
            slots[57] = getSegmentBytes(100);
            slots[59] = getSegmentBytes(96);
            // cursor starts at the end of the byte string in slot 58, at most cell 9
            animStep = 0;
            scrollX = cStringLength((byte[])slots[58]);
            if (scrollX > 9) scrollX = 9;
        } else if (newAction == 250 || newAction == 156) {
            slots[48] = getSegmentBytes(titleTextId);

            for (int i = 0; i < countEnabledChildren(screenId) - 1; i++)
                slots[35 + i] = getSegmentBytes(readChildTextId(i));

            if (bonusPoints > 0) {
                slots[59] = getSegmentBytes(114);
            } else {
                slots[59] = getSegmentBytes(96);
            }

            if (newAction == 250) {
                loadOrder = new int[8];

                for (int i = 0; i < 8; ++i) {
                    loadOrder[i] = getByteAt(cursorValue, 26 + i);
                }

                buildSummary(cursorValue);
            } else {
                buildSummary(imageWidth);
            }
        } else if (newAction == 431) {
            for (int i = 0; i < countEnabledChildren(screenId); i++)
                slots[35 + i] = getSegmentBytes(readChildTextId(i));
        } else if (newAction != 69) {
            slots[32] = null;
        }

        setupTransition(prevActionId, this.actionId, goingBack);
    }

    private void tickState() {
        drawnRowIndex = 0;
        itemProgress = 0;

        if (pressedKey > 0) {
            if (pressedTicks >= 5L) {
                pressedKey = 0;
                pressedTicks = 0L;
            } else {
                ++pressedTicks;
            }
        }

        if (actionId == 140) {
            byte[] text = (byte[])slots[58];

            // key flag 0x80 clears the last cell or steps the cursor back
            if ((canvas.keyFlags & 128) > 0) {
                if (text[scrollX] != 0 && scrollX == 9) {
                    text[scrollX] = 0;
                } else {
                    --scrollX;

                    if (scrollX < 0) {
                        scrollX = 0;
                    }
                }

                if (text != null) {
                    text[scrollX] = 0;
                }

                canvas.keyFlags = 0;
            }
        }

        if (transitionActive) {
            updateTransition();
            showIcons = true;
            if (tutorialActive) creditsDone = true;
        }
    }

    private void releaseImages() {
        eventSkip = false;
        canvas.releaseResource(30);
        screenImage = null;

        int count = dataCount();

        for (int i = 0; i < count; i++) {
            try {
                if (readKind(i) == 5 || readKind(i) == 6 ||
                        readKind(i) == 7 || readKind(i) == 12) {
                    int imageIndex = readEntryValue(i);
                    canvas.releaseResource(126 + imageIndex);
                    slots[i] = null;
                }
            } catch (Exception ex) {
            }
        }

        splashImages[0] = null;
        splashImages[1] = null;
        titleImage = null;
        overlayImage = null;
        backgroundImage = null;
        logoImage = null;
        canvas.releaseResource(67);
        canvas.releaseResource(68);
        canvas.releaseResource(28);
        canvas.releaseResource(45);
        canvas.releaseResource(46);
        canvas.releaseResource(47);
        System.gc();
    }

    private void loadImages() {
        if (!eventSkip) {
            eventSkip = true;

            int count = dataCount();

            for (int i = 0; i < count; i++) {
                try {
                    if (readKind(i) == 5 || readKind(i) == 6 ||
                            readKind(i) == 7 || readKind(i) == 12) {
                        int imageIndex = readEntryValue(i);
                        slots[i] = canvas.getResource(126 + imageIndex);
                    }
                } catch (Exception ex) {
                }
            }

            splashImages[0] = ((Image)canvas.getResource(67));
            splashImages[1] = ((Image)canvas.getResource(68));
            titleImage = ((Image)canvas.getResource(28));
            overlayImage = ((Image)canvas.getResource(45));
            backgroundImage = ((Image)canvas.getResource(46));
            logoImage = ((Image)canvas.getResource(47));
        }
    }

    private int drawItem(javax.microedition.lcdui.Graphics g, int id, int x, int y, int w, int h, int drawFlags) {
        // Hide/show items 383 and 387 depending on resultNew/resultSaved
        if (resultNew && resultSaved) {
            if (id == 383) drawFlags = 8;
            else if (id == 387) drawFlags = 27; 
        } else {
            if (id == 383 && resultNew) drawFlags = 9;
            else if (id == 387 && resultSaved) drawFlags = 27;
        }

        // Hide item 325 on screen 251
        if (id == 325 && screenId == 251) drawFlags = 27;

        // Hide items 399-404 on screen 441
        if (sceneType == 7 && screenId == 441) {
        if (id >= 399 && id <= 404) drawFlags = 27;
        }
        // Hide items 135-137 of screen 289 when the matching child is disabled
        else if (sceneType == 4 && screenId == 289) {
        if ((id == 135 && !isChildEnabled(289, 1)) ||
        (id == 136 && !isChildEnabled(289, 2)) ||
        (id == 137 && !isChildEnabled(289, 3))) {
        drawFlags = 27; 
        }
        }

        // Each bit of drawFlags turns off drawing of some kinds of content
        boolean hideText = (drawFlags & 1) == 1;
        boolean hideImages = (drawFlags & 2) == 2;
        boolean hideChildIcons = (drawFlags & 4) == 4;
        boolean hideArrows = (drawFlags & 8) == 8;
        boolean hideFill = (drawFlags & 16) == 16;

        boolean pressed = false;
        int itemX = readItemOffsetX(id);
        int itemY = readItemOffsetY(id);
        int width = readItemWidth(id);
        int height = readItemHeight(id);
        int vAlignBits = readItemVAlign(id);
        int hAlignBits = readItemHAlign(id);
        int binding = readItemBinding(id);
        int pressKey = readItemPressKey(id);
        if (pressedKey > 0 && pressedKey == pressKey) {
            binding = readItemAltBinding(id);
            pressed = true;
        }

        int contentType = readKind(binding);
        boolean scaleW = isItemWidthScaled(id);
        boolean scaleH = isItemHeightScaled(id);

        Object content = null;
        int contentW = w;
        int contentH = h;
        int drawX = x + itemX;
        int drawY = y + itemY;
        boolean tiled = isItemTiled(id);
        Image img;

        if (binding >= 0) {
            content = slots[binding];
            if (content != null && contentType == 5) {
                Image image = (Image) content;
                if (content != null) {
                    contentW = image.getWidth();
                    contentH = image.getHeight();
                    if (tiled) {
                        int tileHeight = image.getHeight();
                        contentH = (h % tileHeight) + (h / tileHeight) * tileHeight;
                    }
                }
            } else if (contentType == 12) {
                Image image = (Image) content;
                if (content != null) {
                    contentW = image.getWidth();
                    contentH = image.getHeight();
                }
            } else {
                if (contentType == 1 || contentType == 2 || contentType == 0 || contentType == 10 || contentType == 13) { 
                    byte[] title = (byte[]) content;
                    if (title != null) {
                        contentW = measureStyledText(this.assets, title, 0, title.length);
                        contentH = this.assets.getHeight(83);
                    }
                } else if (contentType == 6) {
                    int childCount = charSpacing;
                    int childOwner = screenId;
                    boolean enableFilter = false;
                    if (actionId == 46 || actionId == 338) {
                        childCount = altItemCount;
                        childOwner = prevScreenId;
                    }
                    if (childCount != getChildCount(childOwner)) {
                        enableFilter = true;
                    }
                    img = (Image) content;
                    if (img != null) {
                        contentW = 0;
                        for (int i = 0; i < childCount; i++) {
                            if (enableFilter || isChildEnabled(childOwner, i)) {
                                contentW += img.getWidth() + 2;
                            }
                        }
                        contentH = img.getHeight();
                    }
                } else if (contentType == 7) {
                    int childCount = charSpacing;
                    int childOwner = screenId;
                    boolean enableFilter = false;
                    if (actionId == 46 || actionId == 338) {
                        childCount = altItemCount;
                        childOwner = prevScreenId;
                    }
                    if (childCount != getChildCount(childOwner)) {
                        enableFilter = true;
                    }
                    img = (Image) content;
                    if (img != null) {
                        contentW = 0;
                        for (int i = 0; i < childCount; i++) {
                            if (enableFilter || isChildEnabled(childOwner, i)) {
                                contentW += img.getWidth() + 5;
                            }
                        }
                        contentH = img.getHeight();
                    }
                }
            }
        } else if (contentType == 14) {
            contentH = this.assets.getHeight(83);
        }

        if (scaleW) {
            contentW = 1000 * (contentW * width) / 100000;
        } else {
            contentW = width;
        }
        if (scaleH) {
            contentH = 1000 * (contentH * height) / 100000;
        } else {
            contentH = height;
        }

        if (hAlignBits == 1) {
            drawX = x + (w >>> 1) - (contentW >>> 1) + itemX;
        } else if (hAlignBits == 2) {
            drawX = (x + w) - contentW + itemX;
        }

        if (vAlignBits == 1) {
            drawY = y + (h >>> 1) - (contentH >>> 1) + itemY;
        } else if (vAlignBits == 2) {
            drawY = y + ((h - contentH) + itemY);
        }

        g.setClip(drawX, drawY, contentW, contentH);

        if (contentType == 5) {
            if (screenId == 44 && ((Image) content).equals((Image) canvas.getResource(139))) {
                if (subScreenId != resultRows - 1) {
                    g.drawImage((Image) canvas.getResource(157), drawX, drawY, 0);
                } else {
                    g.drawImage((Image) canvas.getResource(154), drawX, drawY, 0);
                }
            } else if (hideImages) {
            } else if (tiled) {
                Image tile = (Image) content;
                if (content != null) {
                    int th = tile.getHeight();
                    int nParts = (h / th) + 1;
                    for (int i = 0; i < nParts; i++) {
                        g.drawImage(tile, drawX, drawY + (i * th), 0);
                    }
                }
            } else {
                if (content != null) {
                    g.drawImage((Image) content, drawX, drawY, 0);
                }
            }
        } else if (contentType == 12) {
            if (!hideArrows && (actionId != 69 || charSpacing > 1)) {
                g.setClip(0, 0, screenWidth, screenHeight);
                if (content != null) {
                    int offset = 0;
                    if (pressed) {
                        offset = pressedKey == 4 ? 1 : -1;
                    }
                    g.drawImage((Image) content, drawX + offset, drawY, 0);
                }
                g.setClip(drawX, drawY, contentW, contentH);
            }
        } else if (contentType == 1 || contentType == 0) {
            if (!hideText) {
                byte[] title = (byte[]) content;
                g.setClip(0, 0, screenWidth, screenHeight); // Widen the clip to the whole screen
                if (title != null) {
                    if (contentType == 0) {
                        drawStyledText(g, this.assets, title, 0, title.length, drawX, drawY, 0);
                        if (AppTHQWWE09.showCarrierLogo && screenId == 44 && subScreenId == resultRows - 2) {
                            try {
                                if (carrierLogoImage == null) {
                                    carrierLogoImage = Image.createImage("/telstra/telstra_gmg.png");
                                }
                                if (carrierLogoImage != null) {
                                    g.drawImage(carrierLogoImage, SplashCanvas.screenWidth / 2, screenHeight, 33);
                                }
                            } catch (Exception e) {
                                // Ignored exception
                            }
                        }
                    } else {
                        drawStyledText(g, this.assets, title, 0, title.length, drawX, drawY, 0);
                    }
                }
                g.setClip(drawX, drawY, contentW, contentH);
            }
        } else if (contentType == 14) {
            if (!hideText) {
                byte[] fixedTitle = (byte[]) content;
                g.setClip(drawX, 0, contentW, screenHeight);
                if (fixedTitle != null) {
                    int titleWidth = measureStyledText(this.assets, fixedTitle, 0, fixedTitle.length);
                    if (titleWidth > contentW) {
                        if (itemProgress < actionEnabled.length) {
                            int scrollOffset = actionEnabled[itemProgress];
                            int dir = actionVisible[itemProgress];
                            int scrolledX = drawX + scrollOffset;
                            if (scrollOffset > 0 || (titleWidth - -scrollOffset) <= contentW) {
                                dir = -dir;
                            }
                            actionEnabled[itemProgress] = scrollOffset + dir;
                            actionVisible[itemProgress] = dir;
                            drawStyledText(g, this.assets, fixedTitle, 0, fixedTitle.length, scrolledX, drawY, 0);
                        }
                    } else {
                        drawStyledText(g, this.assets, fixedTitle, 0, fixedTitle.length, drawX + (contentW >> 1) - (titleWidth >> 1), drawY, 0);
                    }
                    itemProgress++;
                }
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        } else if (contentType == 10) {
            if (!hideText) {
                byte[] text = (byte[]) content;
                g.setClip(0, 0, screenWidth, screenHeight); // Widen the clip to the whole screen
                if (text != null) {
                    drawStyledText(g, this.assets, text, 0, text.length, drawX, drawY, 0);
                    byte[] cursorText = getSegmentBytes(274);
                    int textLength = cStringLength(text);
                    if (textLength > 0) {
                        measureText(text, 0, text.length);
                    }
                    if (tickCount % 5 != 0 && textLength > 0) {
                        drawStyledText(g, this.assets, cursorText, 0, cursorText.length, drawX + (scrollX * measureText(text, 0, text.length) / textLength), drawY + contentH - 2, 0);
                    }
                }
                g.setClip(drawX, drawY, contentW, contentH);
            }
        } else if (contentType == 2) {
            if (!hideText || (id == 383 && resultNew && !resultSaved)) {
                if ((actionId == 366 ? subScreenId : subScreenId) == drawnRowIndex) {
                    if (screenId == 441) {
                        w += 6;
                    }
                    g.setColor(6406387); // Background (Highlight Selection)
                    g.setClip(0, 0, screenWidth, screenHeight); // Widen the clip to the whole screen
                    g.fillRect(x + 1, drawY - 3, w - 2, contentH + 4);
                    if (delayFrames2 > 0 && (id == 383 || id == 387)) {
                        g.setColor(0); // Border (black)
                        g.fillRect(drawX - 10, drawY, 6, 6);
                        g.setColor(0xFFFFFF); // Fill (white)
                        g.fillRect(drawX - 9, drawY + 1, 4, 4);
                        g.setColor(0); // Black
                        g.fillRect(drawX - 9, drawY + 1 + (tickCount % 2 == 0 ? 2 : 0), 2, 2);
                        g.fillRect(drawX - 7, drawY + 1 + (tickCount % 2 == 0 ? 0 : 2), 2, 2);
                    }
                    g.setClip(drawX, drawY, contentW, contentH);
                }
                if (id != 383 || !resultNew || resultSaved) {
                    byte[] text = (byte[]) content;
                    g.setClip(0, 0, screenWidth, screenHeight);
                    if (text != null) {
                        drawStyledText(g, this.assets, text, 0, text.length, drawX, drawY, 0);
                    }
                    g.setClip(drawX, drawY, contentW, contentH);
                }
                drawnRowIndex++;
            }
        } else if (contentType == 3) {
            if (!hideText) {
                byte[] text = (byte[]) content;
                if (text != null) {
                    g.setClip(0, 0, screenWidth, screenHeight); // Widen the clip to the whole screen
                    int anchor = 20;
                    int textX = drawX;
                    if (screenId == 175) {
                        anchor = 17;
                        textX += (contentW >> 1) - 5;
                    }
                    wrappedLineCount = drawWrappedText(g, this.assets, text, textX, drawY, contentW, contentH, scrollLine, anchor);
                    visibleLineCount = linesFitting(contentH);
                    if (wrappedLineCount > visibleLineCount) {
                        g.setColor(-1);
                        g.fillRect(screenWidth - 12 + 1, drawY - 2, 5, 0);
                        g.fillRect(screenWidth - 12 + 1, drawY + contentH - 2, 5, 0);
                        g.fillRect(screenWidth - 6 - 3, drawY - 2, 1, contentH - 1);
                        int thumbHeight = contentH * (100000000 / ((wrappedLineCount * 10000) / visibleLineCount)) / 10000;
                        int thumbStepPerLine = contentH * 1000 / wrappedLineCount;
                        g.fillRect((screenWidth - 6 - 3) - 2 + 1, (drawY + ((scrollLine * thumbStepPerLine) / 1000)) - 1 - 1, 3, thumbHeight + 1);
                        g.setClip(drawX, drawY, contentW, contentH);
                    }
                }
            }
        } else if (contentType == 4) {
            if (!hideText) {
                byte[] text = (byte[]) content;
                g.setClip(0, 0, screenWidth, screenHeight); // Widen the clip to the whole screen
                if (text != null) {
                    int anchor = 17;
                    int textX = drawX + (contentW >> 1);
                    if (screenId == 329) {
                        anchor = 0;
                        textX = drawX;
                    }
                    wrappedLineCount = drawWrappedText(g, this.assets, text, textX, drawY, contentW, contentH, scrollLine, anchor);
                }
                g.setClip(drawX, drawY, contentW, contentH);
            }
        } else if (contentType == 6) {
            if (!hideChildIcons) {
                int childCount = charSpacing;
                int pressedIndex = eventRepeats;
                int selectedIndex = current;
                int childOwner = screenId;
                boolean enableFilter = false;
                if (actionId == 46 || actionId == 338) {
                    childCount = altItemCount;
                    childOwner = prevScreenId;
                }
                if (childCount != getChildCount(childOwner)) {
                    enableFilter = true;
                }
                int currentOffset = 2;
                for (int i = 0; i < childCount; i++) {
                    img = (Image) content;
                    if (i == selectedIndex) {
                        if (screenId == 44 && i == resultRows - 1) {
                            img = (Image) slots[readEntryValue(30)];
                        } else {
                            int selectedBinding = readItemAltBinding(id);
                            int selectedKind = readKind(selectedBinding);
                            if (selectedBinding >= 0 && selectedKind == 5) {
                                img = (Image) slots[selectedBinding];
                            }
                        }
                    } else if (i == pressedIndex) {
                        if (screenId == 44 && i == resultRows - 1) {
                            if (System.currentTimeMillis() - this.animStart < 75) {
                                img = (Image) slots[readEntryValue(29)];
                            }
                        } else {
                            if (System.currentTimeMillis() - this.animStart < 75) {
                                img = (Image) slots[readEntryValue(21)];
                            } else if (System.currentTimeMillis() - this.animStart < 150) {
                                img = (Image) slots[readEntryValue(20)];
                            }
                        }
                    }
                    if ((enableFilter || isChildEnabled(childOwner, i)) && img != null) {
                        g.drawImage(img, drawX + currentOffset, drawY, Graphics.TOP | Graphics.LEFT);
                        currentOffset += img.getWidth() + 2;
                    }
                }
            }
        } else if (contentType == 7) {
            if (!hideChildIcons) {
                int childCount = charSpacing;
                int selectedIndex = current;
                int childOwner = screenId;
                boolean enableFilter = false;
                if (actionId == 46 || actionId == 338) {
                    childCount = altItemCount;
                    childOwner = prevScreenId;
                }
                if (childCount != getChildCount(childOwner)) {
                    enableFilter = true;
                }
                int currentOffset = 0;
                for (int i = 0; i < childCount; i++) {
                    img = (Image) content;
                    if (i == selectedIndex) {
                        int selectedBinding = readItemAltBinding(id);
                        int selectedKind = readKind(selectedBinding);
                        if (selectedBinding >= 0 && selectedKind == 5) {
                            img = (Image) slots[selectedBinding];
                        }
                    }
                    if (enableFilter || isChildEnabled(childOwner, i)) {
                        if (img != null) {
                            g.drawImage(img, drawX + currentOffset, drawY, Graphics.TOP | Graphics.LEFT);
                        }
                        currentOffset += img.getWidth() + 5;
                    }
                }
            }
        } else if (contentType == 9) {
            byte[] text = (byte[]) content;
            if (text != null) {
                g.setClip(0, 0, screenWidth, screenHeight); // Widen the clip to the whole screen
                scrollY = drawTextBytes(g, text, drawX, drawY, contentW, contentH);
                cursorX = charsFittingWidth(text, contentW);
                int y0 = animStep / cursorX;
                int x0 = animStep % cursorX;
                int dx = this.assets.getWidth(83) + 5;
                int dy = this.assets.getHeight(83) + 5;
                int logoW = 0;
                int logoH = 0;
                if (titleImage != null) {
                    logoW = titleImage.getWidth();
                    logoH = titleImage.getHeight();
                    if (animStep >= 0) {
                        g.drawImage(titleImage, (drawX - (logoW >> 2)) + x0 * dx, ((drawY - (logoH >> 2)) + y0 * dy) - 1, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.setColor(-16711936); // Green
                    g.drawRect(drawX + x0 * dx, drawY + y0 * dy, 10, 10);
                }
                if (overlayImage != null) {
                    int ax = dx * (cursorX - 1);
                    int ay = dy * (scrollY - 1);
                    g.drawImage(overlayImage, drawX + ax, drawY + ay, Graphics.TOP | Graphics.LEFT);
                    if (animStep == -1) {
                        if (titleImage != null) {
                            g.drawImage(titleImage, (drawX - (logoW >> 2)) + ax, (drawY - (logoH >> 2)) + ay, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                byte[] nameText = (byte[]) slots[59];
                if (nameText != null) {
                    int nameX = canvas.centerX - (measureText(nameText, 0, nameText.length) >> 1);
                    int nameY = drawY + dy * scrollY + 10;
                    drawStyledText(g, this.assets, nameText, 0, nameText.length, nameX, nameY, 0);
                    if (animStep == -2) {
                        int nameWidth = measureText(nameText, 0, nameText.length);
                        if (backgroundImage != null && logoImage != null) {
                            g.drawImage(backgroundImage, nameX, nameY + 2, Graphics.HCENTER | Graphics.VCENTER);
                            g.drawImage(logoImage, nameX + nameWidth - 1, nameY + 2, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    }
                }
            }
        } else if (contentType == 11) {
            if (!hideFill) {
                int color;
                if ((color = readEntryValue(binding)) < 0) {
                    color = content != null ? (Integer) content : 0;
                }
                g.setColor(color);
                g.fillRect(drawX, drawY, contentW, contentH);
            }
        } else if (contentType == 13) {
            if (!hideArrows && (actionId != 69 || charSpacing > 1)) {
                g.setClip(0, 0, screenWidth, screenHeight); // Widen the clip to the whole screen
                if (content != null) {
                    drawStyledText(g, this.assets, (byte[]) content, 0, ((byte[]) content).length, drawX + (pressed?(pressedKey == 6? 1 : -1):0), drawY, 0);
                }
                g.setClip(drawX, drawY, contentW, contentH);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);

        int childCount = readItemChildCount(id);
        int childOffset = 0;
        for (int i = 1; i <= childCount; i++) {
            childOffset += drawItem(g, id + i + childOffset, drawX, drawY, contentW, contentH, drawFlags);
        }
        return childCount + childOffset;
    }

    private void drawScreen(Graphics g, int rootItemId) {
        if (transitionActive) {
            drawTransition(g);
        } else {
            drawItem(g, rootItemId, 0, 0, screenWidth, screenHeight, 0);
        }
        if (screenId == 151) {
            if (sharedAssets == null || sharedAssets.frames == null) {
                sceneData = new FrameTable(canvas.getString(167));
                sharedAssets = new AnimatedSprite(sceneData);
                sharedAssets.running = false;
                sharedAssets.pingPong = false;
                actor.load(canvas.getString(166), sceneData);
                actor.setWeights(new short[actor.partCount]);
                sharedAssets.frames = (Image[]) actor.renderImage((byte) 2);
            }
            sharedAssets.setFrame(dialogIndex);
            sharedAssets.setPosition(GameEngine.screenWidth - sharedAssets.getWidth(dialogIndex) >> 1, (GameEngine.screenHeight - sharedAssets.getHeight(dialogIndex) - 60 >> 1) + 12);
            sharedAssets.getHeight(dialogIndex);
            sharedAssets.paint(g);
        }
    }

    private void beginPressFeedback(int pressKey) {
        if (this.pressedKey == 0) {
            pressedTicks = 0L;
            this.pressedKey = pressKey;
        }
    }

    private void setupTransition(int fromLayout, int toLayout, boolean reverse) {
        transitionActive = false;
        transitionActive = true;
        counter = 0;
        this.transitionFrom = fromLayout;
        this.transitionTo = toLayout;
        for(int i = 0; i < 36; i++)
            transitionTracks[i] = 0;
        for(int i = 0; i < 9; i++)
            transitionItems[i] = -1;
        if(this.transitionFrom == 0 && this.transitionTo == 19) {
            transitionItems[0] = 1;
            transitionItems[1] = 1;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemHeight(1);
            transitionAxes[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 8;
            transitionTracks[16] = computeItemY(28) - computeItemY(8);
            transitionTracks[17] = -2;
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionTracks[20] = -computeItemWidth(17);
            transitionTracks[21] = 2;
            transitionAxes[5] = 0;
            transitionItems[6] = 33;
            transitionTracks[24] = 2;
            transitionTracks[25] = -computeItemWidth(33);
            transitionAxes[6] = 0;
            transitionItems[7] = 18;
        } else if(this.transitionFrom == 19 && this.transitionTo == 0) {
            transitionItems[0] = 1;
            transitionItems[1] = 1;
            transitionTracks[4] = -computeItemHeight(1);
            transitionTracks[5] = 2;
            transitionAxes[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 8;
            transitionTracks[16] = -2;
            transitionTracks[17] = computeItemY(28) - computeItemY(8);
            transitionAxes[4] = 1;
            transitionItems[5] = 33;
            transitionTracks[20] = -computeItemWidth(33);
            transitionTracks[21] = 2;
            transitionAxes[5] = 0;
            transitionItems[6] = 17;
            transitionTracks[24] = 2;
            transitionTracks[25] = -computeItemWidth(17);
            transitionAxes[6] = 0;
            transitionItems[7] = 18;
        } else if(this.transitionFrom == 0 && this.transitionTo == 88) {
            transitionItems[0] = 1;
            transitionItems[1] = 1;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemHeight(1);
            transitionAxes[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 8;
            transitionTracks[16] = computeItemY(28) - computeItemY(8);
            transitionTracks[17] = -2;
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == 88 && this.transitionTo == 0) {
            transitionItems[0] = 1;
            transitionItems[1] = 1;
            transitionTracks[4] = -computeItemHeight(1);
            transitionTracks[5] = 2;
            transitionAxes[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 8;
            transitionTracks[16] = -2;
            transitionTracks[17] = computeItemY(28) - computeItemY(8);
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == 0 && this.transitionTo == 366) {
            transitionItems[0] = 367;
            transitionTracks[0] = 2;
            transitionTracks[1] = computeItemHeight(1) - computeItemHeight(367);
            transitionAxes[0] = 1;
            transitionItems[1] = 6;
            transitionItems[2] = 7;
            transitionItems[3] = 374;
            transitionTracks[12] = -2;
            transitionTracks[13] = computeItemY(8) - computeItemY(374);
            transitionAxes[3] = 1;
            transitionItems[4] = 17;
            transitionItems[5] = 18;
        } else if(this.transitionFrom == 366 && this.transitionTo == 0) {
            transitionItems[0] = 367;
            transitionTracks[0] = computeItemHeight(1) - computeItemHeight(367);
            transitionTracks[1] = 2;
            transitionAxes[0] = 1;
            transitionItems[1] = 6;
            transitionItems[2] = 7;
            transitionItems[3] = 374;
            transitionTracks[12] = computeItemY(8) - computeItemY(374);
            transitionTracks[13] = -2;
            transitionAxes[3] = 1;
            transitionItems[4] = 17;
            transitionItems[5] = 18;
        } else if(this.transitionFrom == 0 && this.transitionTo == 338) {
            transitionItems[0] = 1;
            transitionItems[1] = 6;
            transitionItems[2] = 7;
            transitionItems[3] = 8;
            transitionItems[4] = 346;
            transitionTracks[16] = -2;
            transitionTracks[17] = screenHeight - computeItemY(346);
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == 338 && this.transitionTo == 0) {
            transitionItems[0] = 1;
            transitionItems[1] = 6;
            transitionItems[2] = 7;
            transitionItems[3] = 8;
            transitionItems[4] = 346;
            transitionTracks[16] = screenHeight - computeItemY(346);
            transitionTracks[17] = -2;
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == 0 && this.transitionTo == 46) {
            transitionItems[0] = 8;
            transitionItems[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 54;
            transitionTracks[16] = -2;
            transitionTracks[17] = screenHeight - computeItemY(54);
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == 46 && this.transitionTo == 0) {
            transitionItems[0] = 8;
            transitionItems[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 54;
            transitionTracks[16] = screenHeight - computeItemY(54);
            transitionTracks[17] = -10;
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == -1 && this.transitionTo == 0) {
            transitionItems[0] = 1;
            transitionTracks[0] = 2;
            transitionTracks[1] = -computeItemHeight(1);
            transitionAxes[0] = 1;
            transitionItems[1] = 6;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemWidth(6);
            transitionAxes[1] = 0;
            transitionItems[2] = 7;
            transitionTracks[8] = -2;
            transitionTracks[9] = GameScene.screenWidth - computeItemX(7);
            transitionAxes[2] = 0;
            transitionItems[3] = 8;
            transitionTracks[12] = -2;
            transitionTracks[13] = GameScene.screenHeight - computeItemY(8);
            transitionAxes[3] = 1;
            transitionItems[4] = 17;
            transitionTracks[16] = 2;
            transitionTracks[17] = -computeItemWidth(17);
            transitionAxes[4] = 0;
            transitionItems[5] = 18;
            transitionTracks[20] = -2;
            transitionTracks[21] = GameScene.screenWidth - computeItemX(18);
            transitionAxes[5] = 0;
        } else if(this.transitionFrom == 0 && this.transitionTo == -1) {
            transitionItems[0] = 1;
            transitionTracks[0] = -computeItemHeight(1);
            transitionTracks[1] = 2;
            transitionAxes[0] = 1;
            transitionItems[1] = 6;
            transitionTracks[4] = -computeItemWidth(6);
            transitionTracks[5] = 2;
            transitionAxes[1] = 0;
            transitionItems[2] = 7;
            transitionTracks[8] = GameScene.screenWidth - computeItemX(7);
            transitionTracks[9] = -2;
            transitionAxes[2] = 0;
            transitionItems[3] = 8;
            transitionTracks[12] = GameScene.screenHeight - computeItemY(8);
            transitionTracks[13] = -2;
            transitionAxes[3] = 1;
            transitionItems[4] = 17;
            transitionTracks[16] = -computeItemWidth(17);
            transitionTracks[17] = 2;
            transitionAxes[4] = 0;
            transitionItems[5] = 18;
            transitionTracks[20] = GameScene.screenWidth - computeItemX(18);
            transitionTracks[21] = -2;
            transitionAxes[5] = 0;
        } else if(this.transitionFrom == 102 && this.transitionTo == -1) {
            transitionItems[0] = 111;
            transitionTracks[0] = -computeItemWidth(111);
            transitionTracks[1] = 2;
            transitionAxes[0] = 0;
            transitionItems[1] = 112;
            transitionTracks[4] = GameScene.screenWidth - computeItemX(112);
            transitionTracks[5] = -2;
            transitionAxes[1] = 0;
        } else if(this.transitionFrom == -1 && this.transitionTo == 102) {
            transitionItems[0] = 111;
            transitionTracks[0] = 2;
            transitionTracks[1] = -computeItemWidth(111);
            transitionAxes[0] = 0;
            transitionItems[1] = 112;
            transitionTracks[4] = -2;
            transitionTracks[5] = GameScene.screenWidth - computeItemX(112);
            transitionAxes[1] = 0;
        } else if(this.transitionFrom == 113 && this.transitionTo == -1) {
            transitionItems[0] = 125;
            transitionTracks[0] = -computeItemWidth(125);
            transitionTracks[1] = 2;
            transitionAxes[0] = 0;
            transitionItems[1] = 126;
            transitionTracks[4] = GameScene.screenWidth - computeItemX(126);
            transitionTracks[5] = -2;
            transitionAxes[1] = 0;
        } else if(this.transitionFrom == -1 && this.transitionTo == 113) {
            transitionItems[0] = 125;
            transitionTracks[0] = 2;
            transitionTracks[1] = -computeItemWidth(125);
            transitionAxes[0] = 0;
            transitionItems[1] = 126;
            transitionTracks[4] = -2;
            transitionTracks[5] = GameScene.screenWidth - computeItemX(126);
            transitionAxes[1] = 0;
        } else if(this.transitionFrom == 127 && this.transitionTo == -1) {
            transitionItems[0] = 138;
            transitionTracks[0] = -computeItemWidth(138);
            transitionTracks[1] = 2;
            transitionAxes[0] = 0;
            transitionItems[1] = 139;
            transitionTracks[4] = GameScene.screenWidth - computeItemX(139);
            transitionTracks[5] = -2;
            transitionAxes[1] = 0;
        } else if(this.transitionFrom == -1 && this.transitionTo == 127) {
            transitionItems[0] = 138;
            transitionTracks[0] = 2;
            transitionTracks[1] = -computeItemWidth(138);
            transitionAxes[0] = 0;
            transitionItems[1] = 139;
            transitionTracks[4] = -2;
            transitionTracks[5] = GameScene.screenWidth - computeItemX(139);
            transitionAxes[1] = 0;
        } else if(this.transitionFrom == 328 && this.transitionTo == 312) {
            transitionItems[0] = 326;
            transitionTracks[0] = 2;
            transitionTracks[1] = -computeItemWidth(326);
            transitionAxes[0] = 0;
        } else if(this.transitionFrom == 312 && this.transitionTo == 328) {
            transitionItems[0] = 326;
            transitionTracks[0] = -computeItemWidth(326);
            transitionTracks[1] = 2;
            transitionAxes[0] = 0;
        } else if(this.transitionFrom == -1 && this.transitionTo == 69) {
            transitionItems[0] = 70;
            transitionTracks[0] = 2;
            transitionTracks[1] = -computeItemHeight(70);
            transitionAxes[0] = 1;
            transitionItems[1] = 75;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemWidth(75);
            transitionAxes[1] = 0;
            transitionItems[2] = 76;
            transitionTracks[8] = -2;
            transitionTracks[9] = GameScene.screenWidth - computeItemX(76);
            transitionAxes[2] = 0;
            transitionItems[3] = 77;
            transitionTracks[12] = -2;
            transitionTracks[13] = GameScene.screenHeight - computeItemY(77);
            transitionAxes[3] = 1;
            transitionItems[4] = 86;
            transitionTracks[16] = 2;
            transitionTracks[17] = -computeItemWidth(86);
            transitionAxes[4] = 0;
            transitionItems[5] = 87;
            transitionTracks[20] = -2;
            transitionTracks[21] = GameScene.screenWidth - computeItemX(87);
            transitionAxes[5] = 0;
        } else if(this.transitionFrom == 69 && this.transitionTo == -1) {
            transitionItems[0] = 70;
            transitionTracks[0] = -computeItemHeight(70);
            transitionTracks[1] = 2;
            transitionAxes[0] = 1;
            transitionItems[1] = 75;
            transitionTracks[4] = -computeItemWidth(75);
            transitionTracks[5] = 2;
            transitionAxes[1] = 0;
            transitionItems[2] = 76;
            transitionTracks[8] = GameScene.screenWidth - computeItemX(76);
            transitionTracks[9] = -2;
            transitionAxes[2] = 0;
            transitionItems[3] = 77;
            transitionTracks[12] = GameScene.screenHeight - computeItemY(77);
            transitionTracks[13] = -2;
            transitionAxes[3] = 1;
            transitionItems[4] = 86;
            transitionTracks[16] = -computeItemWidth(86);
            transitionTracks[17] = 2;
            transitionAxes[4] = 0;
            transitionItems[5] = 87;
            transitionTracks[20] = -2;
            transitionTracks[21] = GameScene.screenWidth - computeItemX(87);
            transitionAxes[5] = 0;
        } else if(this.transitionFrom == 0 && this.transitionTo == 0) {
            transitionItems[0] = 1;
            transitionItems[1] = 8;
            transitionItems[2] = 1;
            transitionAxes[2] = 1;
            if(reverse) {
                transitionTracks[8] = -computeItemHeight(1);
                transitionTracks[9] = 2;
            } else {
                transitionTracks[8] = 2;
                transitionTracks[9] = -computeItemHeight(1);
            }
            transitionItems[3] = 6;
            transitionItems[4] = 7;
            transitionItems[5] = 8;
            transitionAxes[5] = 1;
            if(reverse) {
                transitionTracks[20] = GameScene.screenHeight - computeItemY(8);
                transitionTracks[21] = -2;
            } else {
                transitionTracks[20] = -2;
                transitionTracks[21] = GameScene.screenHeight - computeItemY(8);
            }
            transitionItems[6] = 17;
            transitionItems[7] = 18;
        } else if(this.transitionFrom == 69 && this.transitionTo == 69) {
            transitionItems[0] = 70;
            transitionItems[1] = 77;
            transitionItems[2] = 70;
            transitionAxes[2] = 1;
            if(reverse) {
                transitionTracks[8] = -computeItemHeight(70);
                transitionTracks[9] = 2;
            } else {
                transitionTracks[8] = 2;
                transitionTracks[9] = -computeItemHeight(70);
            }
            transitionItems[3] = 75;
            transitionItems[4] = 76;
            transitionItems[5] = 77;
            transitionAxes[5] = 1;
            if(reverse) {
                transitionTracks[20] = GameScene.screenHeight - computeItemY(77);
                transitionTracks[21] = -2;
            } else {
                transitionTracks[20] = -2;
                transitionTracks[21] = GameScene.screenHeight - computeItemY(77);
            }
            transitionItems[6] = 86;
            transitionItems[7] = 87;
        } else if(this.transitionFrom == 366 && this.transitionTo == 366) {
            transitionItems[0] = 367;
            transitionItems[1] = 374;
            transitionItems[2] = 367;
            transitionAxes[2] = 1;
            if(reverse) {
                transitionTracks[8] = -computeItemHeight(367);
                transitionTracks[9] = 2;
            } else {
                transitionTracks[8] = 2;
                transitionTracks[9] = -computeItemHeight(367);
            }
            transitionItems[3] = 372;
            transitionItems[4] = 373;
            transitionItems[5] = 374;
            transitionAxes[5] = 1;
            if(reverse) {
                transitionTracks[20] = GameScene.screenHeight - computeItemY(374);
                transitionTracks[21] = -10;
            } else {
                transitionTracks[20] = -2;
                transitionTracks[21] = GameScene.screenHeight - computeItemY(374);
            }
            transitionItems[6] = 392;
            transitionItems[7] = 393;
        } else if(this.transitionFrom == 0 && this.transitionTo == 35) {
            transitionItems[0] = 1;
            transitionTracks[0] = -computeItemHeight(1);
            transitionTracks[1] = 2;
            transitionAxes[0] = 1;
            transitionItems[1] = 6;
            transitionTracks[4] = -computeItemWidth(6);
            transitionTracks[5] = 2;
            transitionAxes[1] = 0;
            transitionItems[2] = 7;
            transitionTracks[8] = GameScene.screenWidth - computeItemX(7);
            transitionTracks[9] = -2;
            transitionAxes[2] = 0;
            transitionItems[3] = 8;
            transitionTracks[12] = GameScene.screenHeight - computeItemY(8);
            transitionTracks[13] = -2;
            transitionAxes[3] = 1;
            transitionItems[4] = 17;
            transitionItems[5] = 18;
        } else if(this.transitionFrom == 35 && this.transitionTo == 0) {
            transitionItems[0] = 1;
            transitionTracks[0] = 2;
            transitionTracks[1] = -computeItemHeight(1);
            transitionAxes[0] = 1;
            transitionItems[1] = 6;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemWidth(6);
            transitionAxes[1] = 0;
            transitionItems[2] = 7;
            transitionTracks[8] = -2;
            transitionTracks[9] = GameScene.screenWidth - computeItemX(7);
            transitionAxes[2] = 0;
            transitionItems[3] = 8;
            transitionTracks[12] = -2;
            transitionTracks[13] = GameScene.screenHeight - computeItemY(8);
            transitionAxes[3] = 1;
            transitionItems[4] = 17;
            transitionItems[5] = 18;
        } else if(this.transitionFrom == 140 && this.transitionTo == 35) {
            transitionItems[0] = 141;
            transitionTracks[0] = -computeItemHeight(141);
            transitionTracks[1] = 2;
            transitionAxes[0] = 1;
            transitionItems[1] = 146;
            transitionTracks[4] = -computeItemWidth(146);
            transitionTracks[5] = 2;
            transitionAxes[1] = 0;
            transitionItems[2] = 147;
            transitionTracks[8] = GameScene.screenWidth - computeItemX(147);
            transitionTracks[9] = -2;
            transitionAxes[2] = 0;
            transitionItems[3] = 151;
            transitionTracks[12] = GameScene.screenHeight - computeItemY(151);
            transitionTracks[13] = -2;
            transitionAxes[3] = 1;
            transitionItems[4] = 154;
            transitionItems[5] = 155;
        } else if(this.transitionFrom == 35 && this.transitionTo == 140) {
            transitionItems[0] = 141;
            transitionTracks[0] = 2;
            transitionTracks[1] = -computeItemHeight(141);
            transitionAxes[0] = 1;
            transitionItems[1] = 146;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemWidth(146);
            transitionAxes[1] = 0;
            transitionItems[2] = 147;
            transitionTracks[8] = -2;
            transitionTracks[9] = GameScene.screenWidth - computeItemX(147);
            transitionAxes[2] = 0;
            transitionItems[3] = 151;
            transitionTracks[12] = -2;
            transitionTracks[13] = GameScene.screenHeight - computeItemY(151);
            transitionAxes[3] = 1;
            transitionItems[4] = 154;
            transitionItems[5] = 155;
        } else if(this.transitionFrom == 140 && this.transitionTo == 0) {
            transitionItems[0] = 141;
            transitionTracks[0] = -computeItemHeight(141);
            transitionTracks[1] = 2;
            transitionAxes[0] = 1;
            transitionItems[1] = 1;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemHeight(1);
            transitionAxes[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 151;
            transitionItems[5] = 8;
            transitionTracks[20] = -2;
            transitionTracks[21] = GameScene.screenHeight - computeItemY(8);
            transitionAxes[5] = 1;
            transitionItems[6] = 17;
            transitionItems[7] = 18;
        } else if(this.transitionFrom == 0 && this.transitionTo == 140) {
            transitionItems[0] = 1;
            transitionItems[1] = 141;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemHeight(141);
            transitionAxes[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 8;
            transitionTracks[16] = GameScene.screenHeight - computeItemY(8);
            transitionTracks[17] = -10;
            transitionAxes[4] = 1;
            transitionItems[5] = 151;
            transitionTracks[20] = -2;
            transitionTracks[21] = GameScene.screenHeight - computeItemY(151);
            transitionAxes[5] = 1;
            transitionItems[6] = 17;
            transitionItems[7] = 18;
        } else if(this.transitionFrom == 0 && this.transitionTo == 156) {
            transitionItems[0] = 1;
            transitionItems[1] = 1;
            transitionAxes[1] = 1;
            if(reverse) {
                transitionTracks[4] = -computeItemHeight(1);
                transitionTracks[5] = 2;
            } else {
                transitionTracks[4] = 2;
                transitionTracks[5] = -computeItemHeight(1);
            }
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 8;
            transitionTracks[16] = computeItemY(164) - computeItemY(8);
            transitionTracks[17] = -2;
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == 156 && this.transitionTo == 0) {
            transitionItems[0] = 1;
            transitionItems[1] = 1;
            transitionAxes[1] = 1;
            if(reverse) {
                transitionTracks[4] = -computeItemHeight(1);
                transitionTracks[5] = 2;
            } else {
                transitionTracks[4] = 2;
                transitionTracks[5] = -computeItemHeight(1);
            }
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 8;
            transitionTracks[16] = -2;
            transitionTracks[17] = computeItemY(164) - computeItemY(8);
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == 69 && this.transitionTo == 0) {
            transitionItems[0] = 70;
            transitionTracks[0] = -computeItemHeight(70);
            transitionTracks[1] = 10;
            transitionAxes[0] = 1;
            transitionItems[1] = 1;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemHeight(1);
            transitionAxes[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 77;
            transitionTracks[16] = GameScene.screenHeight - computeItemY(77);
            transitionTracks[17] = -2;
            transitionAxes[4] = 1;
            transitionItems[5] = 8;
            transitionTracks[20] = -2;
            transitionTracks[21] = GameScene.screenHeight - computeItemY(8);
            transitionAxes[5] = 1;
            transitionItems[6] = 17;
            transitionItems[7] = 18;
        } else if(this.transitionFrom == 0 && this.transitionTo == 69) {
            transitionItems[0] = 1;
            transitionItems[1] = 70;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemHeight(70);
            transitionAxes[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 8;
            transitionTracks[16] = GameScene.screenHeight - computeItemY(8);
            transitionTracks[17] = -2;
            transitionAxes[4] = 1;
            transitionItems[5] = 77;
            transitionTracks[20] = -2;
            transitionTracks[21] = GameScene.screenHeight - computeItemY(77);
            transitionAxes[5] = 1;
            transitionItems[6] = 17;
            transitionItems[7] = 18;
        } else if(this.transitionFrom == 69 && this.transitionTo == 140) {
            transitionItems[0] = 70;
            transitionItems[1] = 70;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemHeight(70);
            transitionAxes[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 77;
            transitionTracks[16] = computeItemY(151) - computeItemY(77);
            transitionTracks[17] = -10;
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == 140 && this.transitionTo == 69) {
            transitionItems[0] = 70;
            transitionItems[1] = 70;
            transitionTracks[4] = -computeItemHeight(70);
            transitionTracks[5] = 2;
            transitionAxes[1] = 1;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 77;
            transitionTracks[16] = -2;
            transitionTracks[17] = computeItemY(151) - computeItemY(77);
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == 0 && this.transitionTo == 222) {
            transitionItems[0] = 1;
            transitionItems[1] = 1;
            transitionAxes[1] = 1;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemHeight(1);
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 8;
            transitionTracks[16] = computeItemY(245) - computeItemY(8);
            transitionTracks[17] = -2;
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionTracks[20] = -computeItemWidth(17);
            transitionTracks[21] = 2;
            transitionAxes[5] = 0;
            transitionItems[6] = 248;
            transitionTracks[24] = 2;
            transitionTracks[25] = -computeItemWidth(248);
            transitionAxes[6] = 0;
            transitionItems[7] = 18;
        } else if(this.transitionFrom == 222 && this.transitionTo == 0) {
            transitionItems[0] = 1;
            transitionItems[1] = 1;
            transitionAxes[1] = 1;
            transitionTracks[4] = -computeItemHeight(1);
            transitionTracks[5] = 2;
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 8;
            transitionTracks[16] = -2;
            transitionTracks[17] = computeItemY(245) - computeItemY(8);
            transitionAxes[4] = 1;
            transitionItems[5] = 248;
            transitionTracks[20] = -computeItemWidth(248);
            transitionTracks[21] = 2;
            transitionAxes[5] = 0;
            transitionItems[6] = 17;
            transitionTracks[24] = 2;
            transitionTracks[25] = -computeItemWidth(17);
            transitionAxes[6] = 0;
            transitionItems[7] = 18;
        } else if(this.transitionFrom == 140 && this.transitionTo == 366) {
            transitionItems[0] = 367;
            transitionItems[1] = 151;
            transitionAxes[1] = 1;
            if(reverse) {
                transitionTracks[4] = 2;
                transitionTracks[5] = -computeItemHeight(367);
            } else {
                transitionTracks[4] = -computeItemHeight(367);
                transitionTracks[5] = 2;
            }
            transitionItems[2] = 6;
            transitionItems[3] = 7;
            transitionItems[4] = 374;
            transitionTracks[16] = -2;
            transitionTracks[17] = computeItemY(151) - computeItemY(374);
            transitionAxes[4] = 1;
            transitionItems[5] = 17;
            transitionItems[6] = 18;
        } else if(this.transitionFrom == 366 && this.transitionTo == 140) {
            transitionItems[0] = 367;
            transitionItems[1] = 151;
            transitionItems[2] = 367;
            transitionAxes[2] = 1;
            if(reverse) {
                transitionTracks[8] = -computeItemHeight(367);
                transitionTracks[9] = 2;
            } else {
                transitionTracks[8] = 10;
                transitionTracks[9] = -computeItemHeight(367);
            }
            transitionItems[3] = 6;
            transitionItems[4] = 7;
            transitionItems[5] = 374;
            transitionTracks[20] = computeItemY(151) - computeItemY(374);
            transitionTracks[21] = -10;
            transitionAxes[5] = 1;
            transitionItems[6] = 17;
            transitionItems[7] = 18;
        } else if(this.transitionFrom == 35 && this.transitionTo == 69) {
            transitionItems[0] = 70;
            transitionTracks[0] = 2;
            transitionTracks[1] = -computeItemHeight(70);
            transitionAxes[0] = 1;
            transitionItems[1] = 75;
            transitionTracks[4] = 2;
            transitionTracks[5] = -computeItemWidth(75);
            transitionAxes[1] = 0;
            transitionItems[2] = 76;
            transitionTracks[8] = -2;
            transitionTracks[9] = GameScene.screenWidth - computeItemX(76);
            transitionAxes[2] = 0;
            transitionItems[3] = 77;
            transitionTracks[12] = -2;
            transitionTracks[13] = GameScene.screenHeight - computeItemY(77);
            transitionAxes[3] = 1;
            transitionItems[4] = 17;
            transitionItems[5] = 18;
        } else if(this.transitionFrom == 69 && this.transitionTo == 35) {
            transitionItems[0] = 70;
            transitionTracks[0] = -computeItemHeight(70);
            transitionTracks[1] = 2;
            transitionAxes[0] = 1;
            transitionItems[1] = 75;
            transitionTracks[4] = -computeItemWidth(75);
            transitionTracks[5] = 2;
            transitionAxes[1] = 0;
            transitionItems[2] = 76;
            transitionTracks[8] = GameScene.screenWidth - computeItemX(76);
            transitionTracks[9] = -2;
            transitionAxes[2] = 0;
            transitionItems[3] = 77;
            transitionTracks[12] = GameScene.screenHeight - computeItemY(77);
            transitionTracks[13] = -2;
            transitionAxes[3] = 1;
            transitionItems[4] = 17;
            transitionItems[5] = 18;
        } else if(this.transitionFrom == 366 && this.transitionTo == 69) {
            transitionItems[0] = 367;
            transitionItems[1] = 70;
            transitionAxes[1] = 1;
            if(reverse) {
                transitionTracks[4] = -computeItemHeight(70);
                transitionTracks[5] = 2;
            } else {
                transitionTracks[4] = 2;
                transitionTracks[5] = -computeItemHeight(70);
            }
            transitionItems[2] = 75;
            transitionItems[3] = 76;
            transitionItems[4] = 374;
            transitionTracks[16] = GameScene.screenHeight - computeItemY(374);
            transitionTracks[17] = -2;
            transitionAxes[4] = 1;
            transitionItems[5] = 77;
            transitionTracks[20] = -2;
            transitionTracks[21] = GameScene.screenHeight - computeItemY(77);
            transitionAxes[5] = 1;
            transitionItems[6] = 86;
            transitionItems[7] = 87;
        } else if(this.transitionFrom == 69 && this.transitionTo == 366) {
            transitionItems[0] = 70;
            transitionItems[1] = 367;
            transitionAxes[1] = 1;
            if(reverse) {
                transitionTracks[4] = -computeItemHeight(367);
                transitionTracks[5] = 2;
            } else {
                transitionTracks[4] = 2;
                transitionTracks[5] = -computeItemHeight(367);
            }
            transitionItems[2] = 75;
            transitionItems[3] = 76;
            transitionItems[4] = 77;
            transitionTracks[16] = GameScene.screenHeight - computeItemY(77);
            transitionTracks[17] = -2;
            transitionAxes[4] = 1;
            transitionItems[5] = 374;
            transitionTracks[20] = -2;
            transitionTracks[21] = GameScene.screenHeight - computeItemY(374);
            transitionAxes[5] = 1;
            transitionItems[6] = 86;
            transitionItems[7] = 87;
        } else
            transitionActive = false;
        // third slot of each four-slot entry: speed (x1000 per tick) to cover the distance between the first two in 4 ticks
        for(int k = 0; k < 36; k += 4)
            transitionTracks[k + 2] =
                    Math.abs(transitionTracks[k + 1] - transitionTracks[k]) * 1000 / 4;
    }

    private void endTransition() {
        this.expired = true;
        this.transitionActive = false;
        if (this.tutorialActive) {
            this.creditsDone = true;
        }
        this.showIcons = true;
    }

    private void updateTransition() {
        this.showIcons = true;
        if (this.counter >= 4) {
            endTransition();
        }
        this.counter += 1;
        if (this.transitionTracks != null) {
            // Each entry holds target, current value, speed (whole * 1000 + fraction) and fraction accumulator.
            for (int i = 0; i < this.transitionTracks.length; i += 4) {
                int goal = this.transitionTracks[i];
                int position = this.transitionTracks[i + 1];
                int diff = Math.abs(position - goal);
                int step = this.transitionTracks[i + 2];
                int speed = step / 1000;
                int frac = step % 1000;
                this.transitionTracks[i + 3] += frac;
                if (this.transitionTracks[i + 3] >= 1000) {
                    this.transitionTracks[i + 3] = 0;
                    speed++;
                }
                if (diff >= speed) {
                    if (position < goal) {
                        position += speed;
                    } else if (position > goal) {
                        position -= speed;
                    }
                } else if (position < goal) {
                    position += diff;
                } else if (position > goal) {
                    position -= diff;
                }
                this.transitionTracks[i + 1] = position;
            }
        }
    }

    private void drawTransition(Graphics g) {
        int drawFlags = 0;
        if (this.transitionFrom == 338 || this.transitionTo == 338 || this.transitionFrom == 46 || this.transitionTo == 46) {
            drawFlags = 0;
        } else {
            drawFlags = 29;
        }
        for (int i = 0; i < 9; i++) {
            int xOff = 0;
            int yOff = 0;
            if (this.transitionAxes[i] == 0) {
                xOff = this.transitionTracks[(i * 4) + 1];
            } else if (this.transitionAxes[i] == 1) {
                yOff = this.transitionTracks[(i * 4) + 1];
            }
            int index = this.transitionItems[i];
            if (index >= 0) {
                drawItem(g, index, xOff, yOff, screenWidth, screenHeight, drawFlags);
            }
        }
    }

    private int computeItemX(int i) {
        int baseX = readItemOffsetX(i);
        int align = readItemHAlign(i);
        int width = computeItemWidth(i);
        int x = baseX;
        
        if (align == 1) {
            x = (screenWidth >>> 1) - (width >>> 1) + baseX;
        } else if (align == 2) {
            x = screenWidth - width + baseX;
        }
        
        return x;
    }

    private int computeItemY(int i) {
        int baseY = readItemOffsetY(i);
        int align = readItemVAlign(i);
        int height = computeItemHeight(i);
        int y = baseY;
        
        if (align == 1) {
            y = (screenHeight >>> 1) - (height >>> 1) + baseY;
        } else if (align == 2) {
            y = screenHeight - height + baseY;
        }
        
        return y;
    }

    private int computeItemHeight(int i) {
        int raw = readItemHeight(i);
        int binding = readItemBinding(i);
        if (this.pressedKey > 0 && this.pressedKey == readItemPressKey(i)) {
            binding = readItemAltBinding(i);
        }
        int kind = readKind(binding);
        int h = screenHeight;
        Object content;
        if (binding >= 0 && (content = this.slots[binding]) != null) {
            if (kind == 5) {
                Image img = (Image)content;
                h = img.getHeight();
            } else if (kind == 1 || kind == 2 || kind == 0) {
                h = this.assets.getHeight(83);
            } else if (kind == 6) {
                Image img = (Image)content;
                h = img.getHeight();
            }
        }
        int value = raw;
        if (isItemHeightScaled(i)) {
            value = h * 1000 * raw / 100000;
        }
        return value;
    }

    private int computeItemWidth(int i) {
        int raw = readItemWidth(i);
        int binding = readItemBinding(i);
        int kind = readKind(binding);
        int w = screenWidth;
        Object content;
        if (binding >= 0 && (content = this.slots[binding]) != null) {
            if (kind == 5) {
                Image img = (Image)content;
                w = img.getWidth();
            } else if (kind == 1 || kind == 2 || kind == 0) {
                byte[] arr = (byte[])content;
                w = measureStyledText(this.assets, arr, 0, arr.length);
            } else if (kind == 6) {
                Image img = (Image)content;
                w = (img.getWidth() + 5) * this.charSpacing;
            }
        }
        int value = raw;
        if (isItemWidthScaled(i)) {
            value = w * 1000 * raw / 100000;
        }
        return value;
    }

    private byte[] getSegmentBytes(int segmentIndex) {
        byte[] result = null;
        int end;
        if (segmentIndex + 1 < canvas.entryCount) {
            end = canvas.dataOffsets[segmentIndex + 1];
        } else {
            end = canvas.dataLength;
        }
        int start = canvas.dataOffsets[segmentIndex];
        int len = end - start;
        result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = canvas.packedData[start + i];
        }
        return result;
    }

    private static int cStringLength(byte[] data) {
        int len = 0;
        if (data != null) {
            int i = 0;
            while (data[i] != 0) {
                i++;
            }
            len = i;
        }
        return len;
    }

    private int measureText(byte[] textBuffer, int offset, int length) {
        return measureStyledText(this.assets, textBuffer, offset, length);
    }

    private int linesFitting(int areaHeight) {
        return linesFittingHeight(this.assets, areaHeight);
    }

    private int charsFittingWidth(byte[] textBuffer, int maxWidth) {
        return offsetForWidth(this.assets, textBuffer, maxWidth);
    }

    private int drawTextBytes(Graphics g, byte[] textBuffer, int x, int y, int maxWidth, int height) {
        return drawTextLines(g, this.assets, textBuffer, x, y, maxWidth, height);
    }

    public final void drawStyledText(Graphics g, AnimatedSprite font, byte[] textBuffer, int offset, int length, int x, int y, int align) {
        if (font == null) {
            return;
        }
        new String(textBuffer);
        if (textBuffer.equals(canvas.versionInfo)) {
            y--;
        }
        int totalWidth = measureStyledText(font, textBuffer, offset, offset + length);
        if ((align & 4) > 0) {
            x += 0;
        } else if ((align & 8) > 0) {
            x -= totalWidth;
        } else if ((align & 1) > 0) {
            x -= totalWidth >> 1;
        }
        int totalHeight = font.getHeight(83);
        if ((align & 16) > 0) {
            y += 0;
        } else if ((align & 96) > 0) {
            y -= totalHeight;
        } else if ((align & 2) > 0) {
            y -= totalHeight >> 1;
        }
        try {
            if (textBuffer != null) {
                if (g != null) {
                    int cx = x;
                    for (int i = 0; i < length; i++) {
                        int ch = textBuffer[offset + i];
                        if (ch != 0) {
                            int code = ch < 0 ? ch + 256 : ch;
                            if (code == 32) {
                                code = 32;
                            }
                            if ((char)code <= 'z' && (char)code >= 'a') {
                                code -= 32;
                            }
                            if (code >= 0 && code <= 256) {
                                if (code == 223) {
                                    code = 225;
                                }
                                font.setFrame(code);
                                font.setPosition(cx, y);
                                font.paint(g);
                                // The glyph advance is kept in the upper 16 bits.
                                cx += (font.frameSizes[code] & -65536) >> 16;
                                cx--;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void drawSegment(Graphics g, AnimatedSprite font, int segment, int x, int y, int flags) {
        int end;
        if (segment + 1 < canvas.entryCount) {
            end = canvas.dataOffsets[segment + 1];
        } else {
            end = canvas.dataLength;
        }
        drawSegmentAligned(g, font, canvas.dataOffsets[segment], end, x, y, flags);
    }

    private static int measureStyledText(AnimatedSprite font, byte[] textBuffer, int offset, int end) {
        if (font == null) {
            return 0;
        }
        int totalWidth = 0;
        if (textBuffer != null) {
            int i;
            for (i = end - offset - 1; i >= 0; i--) {
                if (textBuffer[offset + i] != 0) {
                    int ch = textBuffer[offset + i];
                    if (ch < 0) {
                        ch += 256;
                    }
                    if (ch <= 122 && ch >= 97) {
                        ch -= 32;
                    }
                    if (ch > 0) {
                        totalWidth += font.getWidth(ch) - 1;
                    }
                }
            }
            return totalWidth;
        }
        return -1;
    }

    private void drawSegmentAligned(Graphics g, AnimatedSprite font, int start, int end, int x, int y, int flags) {
        int length = end - start;
        drawStyledText(g, font, canvas.packedData, start, length, x, y, flags);
    }

    private static int linesFittingHeight(AnimatedSprite font, int areaHeight) {
        int height = font.getHeight(83);
        int index = areaHeight / (height + 5);
        if (areaHeight % (height + 5) >= height + 5 >> 1) {
            index++;
        }
        return index;
    }

    private int wrapLines(Graphics g, AnimatedSprite font, int segment, int x, int y, int lineW, int areaHeight, int firstLine, int maxChars, int align) {
        int charWidth;
        int charHeight;
        int lineY;
        int start;
        int end;
        int lines;
        charWidth = font.getWidth(83) - 1;
        charHeight = font.getHeight(83) - 1;
        start = canvas.dataOffsets[segment];
        if (segment + 1 < canvas.entryCount) {
            end = canvas.dataOffsets[segment + 1];
        } else {
            end = canvas.dataLength;
        }
        if (maxChars > 0 && end - start > maxChars) {
            end = start + maxChars;
        }
        this.visibleLineCount = linesFittingHeight(font, areaHeight);
        int top = y;
        int bottom = y + areaHeight - charHeight;
        lineY = y - firstLine * (charHeight + 5);
        int currentWidth = 0;
        lines = 0;
        int lastSpace = -1;
        int lineStart = start;
        for (int i = start; i < end; i++) {
            int ch = canvas.packedData[i];
            if (ch >= 0) {
                currentWidth += charWidth;
            }
            if (currentWidth >= lineW || ch == 10 || ch == 13) {
                if (ch == 10 || (ch == 13 && i != end - 1)) {
                    lastSpace = i;
                }
                if (g != null && lineY >= top && lineY <= bottom) {
                    drawSegmentAligned(g, font, lineStart, lastSpace, x, lineY, align);
                }
                lineY += charHeight + 5;
                lineStart = lastSpace + 1;
                currentWidth = (i - lineStart) * charWidth;
                lines++;
            }
            if (ch == 32 || ch == 45) {
                lastSpace = i;
            }
        }
        if (lineStart < end) {
            if (g != null && lineY >= top && lineY <= bottom) {
                drawSegmentAligned(g, font, lineStart, end, x, lineY, align);
            }
            lines++;
        }
        return lines;
    }

    private static int offsetForWidth(AnimatedSprite font, byte[] textBuffer, int maxWidth) {
        int charWidth = font.getWidth(83);
        int length = textBuffer.length;
        int totalWidth = 0;
        int index = 0;
        charWidth += 5;
        for (int i = 0; i < length; i++) {
            int ch = textBuffer[i];
            if (totalWidth >= maxWidth) {
                return i;
            }
            if (ch < 0) {
                ch += 256;
            }
            if ((char) ch <= 'z' && (char) ch >= 'a') {
                ch -= 32;
            }
            if (ch >= 0 && ch <= 256) {
                totalWidth += charWidth;
            }
        }
        return length;
    }

    private int drawTextLines(Graphics g, AnimatedSprite font, byte[] textBuffer, int x, int y, int maxWidth, int height) {
        int charWidth = font.getWidth(83);
        int charHeight = font.getHeight(83);
        int length = textBuffer.length;
        this.visibleLineCount = linesFittingHeight(font, height);
        int currentWidth = 0;
        int lines = 0;
        charWidth += 5;
        int startX = x;
        for (int i = 0; i < length; i++) {
            int ch = textBuffer[i];
            if (currentWidth >= maxWidth) {
                y += charHeight + 5;
                lines++;
                currentWidth = 0;
                x = startX;
            }
            if (ch < 0) {
                ch += 256;
            }
            if ((char) ch <= 'z' && (char) ch >= 'a') {
                ch -= 32;
            }
            if (ch >= 0 && ch <= 256) {
                font.setFrame(ch);
                font.setPosition(x, y);
                font.paint(g);
                currentWidth += charWidth;
                x += charWidth;
            }
        }   
        return lines + 1;
    }

    private int drawWrappedText(Graphics g, AnimatedSprite font, byte[] textBuffer, int x, int y, int maxWidth, int height, int firstLine, int align) {
        int lineY;
        int charWidth = font.getWidth(83) - 1;
        int charHeight = font.getHeight(83) - 1;
        if (this.tutorialActive) {
            charHeight -= 2;
        }
        int length = textBuffer.length;
        this.visibleLineCount = linesFittingHeight(font, height);
        int top = y;
        int bottom = y + height - charHeight;
        lineY = y - firstLine * (charHeight + 5);
        int currentWidth = 0;
        int lines = 0;
        int lastSpace = -1;
        int lineStart = 0;
        for (int i = 0; i < length; i++) {
            int ch = textBuffer[i];
            if (ch >= 0) {
                currentWidth += charWidth;
            }
            if (currentWidth >= maxWidth || ch == 10 || ch == 13) {
                if (ch == 10 || ch == 13) {
                    lastSpace = i;
                }
                if (ch == 32 || ch == 45) {
                    lastSpace = i;
                }
                if (g != null && lineY >= top && lineY <= bottom) {
                    int lineLength = lastSpace - lineStart + 1;
                    drawStyledText(g, font, textBuffer, lineStart, lineLength, x, lineY, align);
                }
                lineY += charHeight + 5;
                lineStart = lastSpace + 1;
                currentWidth = (i - lineStart) * charWidth;
                lines++;
            } else if (ch == 32 || ch == 45) {
                lastSpace = i;
            }
        }
        if (lineStart < length) {
            if (g != null && lineY >= top && lineY <= bottom) {
                int lineLength = length - lineStart;
                drawStyledText(g, font, textBuffer, lineStart, lineLength, x, lineY, align);
            }
            lines++;
        }
        return lines + 1;
    }

    private int readEntryType(int index) {
        return GameEngine.peekBits(this.bitBuffer, (index * 32) + 14, 4);
    }

    private int readEntrySize(int index) {
        return GameEngine.peekBits(this.bitBuffer, index * 32 + 14 + 4, 5);
    }

    private int readBranchStepCount(int layoutIndex) {
        return readBranchBits(layoutIndex, 0, 4, false);
    }

    private int readBranchLinkCount(int layoutIndex) {
        return readBranchBits(layoutIndex, 4, 3, false);
    }

    private int readBranchCommandCount(int layoutIndex) {
        return readBranchBits(layoutIndex, 7, 1, false);
    }

    private int readBranchCommandsOffset(int layoutIndex) {
        return readBranchBits(layoutIndex, 56, 16, false);
    }

    private int readStepTableOffset(int layoutIndex) {
        return readBranchBits(layoutIndex, 72, 16, false);
    }

    private int readLinkTableOffset(int layoutIndex) {
        return readBranchBits(layoutIndex, 40, 16, false);
    }

    private int readStepRecordSize(int layoutIndex) {
        return readBranchBits(layoutIndex, 24, 16, false);
    }

    private int readLinkRecordSize(int layoutIndex) {
        return readBranchBits(layoutIndex, 8, 16, false);
    }

    private int readBranchCommand(int layoutIndex, int commandIndex) {
        int offset = readBranchCommandsOffset(layoutIndex);
        int pos = this.groupIds[layoutIndex] + offset + (commandIndex * 0);
        return GameEngine.peekBits(this.bitBuffer, pos, 0);
    }

    private int readStepTarget(int layoutIndex, int stepIndex) {
        return readStepBits(layoutIndex, stepIndex, 4, 5, false);
    }

    private int readStepType(int layoutIndex, int stepIndex) {
        return readStepBits(layoutIndex, stepIndex, 9, 2, false);
    }

    private int readStepFlagIndex(int layoutIndex, int stepIndex) {
        return readStepBits(layoutIndex, stepIndex, 0, 3, false) - 1;
    }

    private int readStepFlagExpected(int layoutIndex, int stepIndex) {
        return readStepBits(layoutIndex, stepIndex, 3, 1, false);
    }

    private int readLinkTarget(int layoutIndex, int linkIndex) {
        return readLinkBits(layoutIndex, linkIndex, 4, 4, false) - 1;
    }

    private int readLinkFlagIndex(int layoutIndex, int linkIndex) {
        return readLinkBits(layoutIndex, linkIndex, 0, 3, false) - 1;
    }

    private int readLinkFlagExpected(int layoutIndex, int linkIndex) {
        return readLinkBits(layoutIndex, linkIndex, 3, 1, false);
    }

    private int readBackdrop(int layoutIndex) {
        return readHeaderBits(layoutIndex, 0, 2, false);
    }

    private int readCharacterCount(int layoutIndex) {
        return readHeaderBits(layoutIndex, 2, 2, false);
    }

    private int readPageBlockSize(int layoutIndex) {
        return readHeaderBits(layoutIndex, 27, 16, false);
    }

    private int readChoiceBlockSize(int layoutIndex) {
        return readHeaderBits(layoutIndex, 11, 16, false);
    }

    private int readPageTableOffset(int layoutIndex) {
        return readHeaderBits(layoutIndex, 75, 16, false);
    }

    private int readChoiceTableOffset(int layoutIndex) {
        return readHeaderBits(layoutIndex, 59, 16, false);
    }

    private int readCharactersOffset(int layoutIndex) {
        return readHeaderBits(layoutIndex, 43, 16, false);
    }

    private int readSlotItemCount(int layoutIndex) {
        return readHeaderBits(layoutIndex, 8, 3, false);
    }

    private int readItemsOffset(int layoutIndex) {
        return readHeaderBits(layoutIndex, 91, 16, false);
    }

    private int readSlotItemKind(int layoutIndex, int itemIndex) {
        int pos = (this.listSlots[layoutIndex] + readItemsOffset(layoutIndex) + (itemIndex * 1));
        return GameEngine.peekBits(this.bitBuffer, pos, 1);
    }

    private int readSlotItemBlock(int layoutIndex, int itemIndex) {
        int pos = (this.listSlots[layoutIndex] + readItemsOffset(layoutIndex) + (readSlotItemCount(layoutIndex) * 1) + (itemIndex * 3));
        return GameEngine.peekBits(this.bitBuffer, pos, 3);
    }

    private int readCharacterKind(int layoutIndex, int characterIndex) {
        int pos = this.listSlots[layoutIndex] + readCharactersOffset(layoutIndex) + (characterIndex * 3);
        return GameEngine.peekBits(this.bitBuffer, pos, 3);
    }

    private int readPageTextId(int layoutIndex, int pageIndex) {
        return readPageBits(layoutIndex, pageIndex, 0, 7, false);
    }

    private int readPageSpeaker(int layoutIndex, int pageIndex) {
        return readPageBits(layoutIndex, pageIndex, 7, 4, false);
    }

    private int readPageFlagIndex(int layoutIndex, int pageIndex) {
        return readPageBits(layoutIndex, pageIndex, 11, 4, false) - 1;
    }

    private int readPageFlagExpected(int layoutIndex, int pageIndex) {
        return readPageBits(layoutIndex, pageIndex, 15, 1, false);
    }

    private int readOptionCount(int layoutIndex, int blockIndex) {
        return readChoiceBits(layoutIndex, blockIndex, 0, 2, false);
    }

    private int readOptionSize(int layoutIndex, int blockIndex) {
        return readChoiceBits(layoutIndex, blockIndex, 2, 16, false);
    }

    private int readOptionTextId(int layoutIndex, int blockIndex, int optionIndex) {
        return readOptionBits(layoutIndex, blockIndex, optionIndex, 0, 7, false);
    }

    private int readOptionCommandCount(int layoutIndex, int blockIndex, int optionIndex) {
        return readOptionBits(layoutIndex, blockIndex, optionIndex, 7, 1, false);
    }

    private int readOptionCommand(int layoutIndex, int blockIndex, int optionIndex, int commandIndex) {
        int pos = (this.listSlots[layoutIndex] + readChoiceTableOffset(layoutIndex) + (readChoiceBlockSize(layoutIndex) * blockIndex)
                + 18 + (readOptionSize(layoutIndex, blockIndex) * optionIndex) + 8 + (4 * commandIndex));
        return GameEngine.peekBits(this.bitBuffer, pos, 4);
    }

    private int readSmall2(int layoutIndex) {
        return readSceneBits(layoutIndex, 3, 2, false);
    }

    private int readSmall3Minus1(int layoutIndex) {
        return readSceneBits(layoutIndex, 0, 3, false) - 1;
    }

    private int readParticipantCount(int layoutIndex) {
        return readSceneBits(layoutIndex, 5, 2, false);
    }

    private int readSceneEventCount(int layoutIndex) {
        return readSceneBits(layoutIndex, 7, 3, false);
    }

    private int readParticipantsOffset(int layoutIndex) {
        return readSceneBits(layoutIndex, 26, 16, false);
    }

    private int readSceneEventsOffset(int layoutIndex) {
        return readSceneBits(layoutIndex, 10, 16, false);
    }

    private int readParticipantKind(int layoutIndex, int index) {
        int pos = this.sceneOffsets[layoutIndex] + readParticipantsOffset(layoutIndex) + (4 * index);
        return GameEngine.peekBits(this.bitBuffer, pos, 4);
    }

    private int readSceneEventId(int layoutIndex, int eventIndex) {
        int pos = this.sceneOffsets[layoutIndex] + readSceneEventsOffset(layoutIndex) + (3 * eventIndex);
        return GameEngine.peekBits(this.bitBuffer, pos, 3);
    }

    private int readSceneBits(int layoutIndex, int bitOffset, int bitCount, boolean signed) {
        int pos = this.sceneOffsets[layoutIndex] + bitOffset;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readOptionBits(int layoutIndex, int blockIndex, int optionIndex, int bitOffset, int bitCount, boolean signed) {
        int pos = (this.listSlots[layoutIndex] + readChoiceTableOffset(layoutIndex) + (readChoiceBlockSize(layoutIndex) * blockIndex)
                + 18 + (readOptionSize(layoutIndex, blockIndex) * optionIndex) + bitOffset);
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readChoiceBits(int entryIndex, int blockIndex, int bitOffset, int bitCount, boolean signed) {
        int pos = this.listSlots[entryIndex] + readChoiceTableOffset(entryIndex) + (readChoiceBlockSize(entryIndex) * blockIndex) + bitOffset;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readPageBits(int entryIndex, int blockIndex, int bitOffset, int bitCount, boolean signed) {
        int pos = this.listSlots[entryIndex] + readPageTableOffset(entryIndex) + (readPageBlockSize(entryIndex) * blockIndex) + bitOffset;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readHeaderBits(int entryIndex, int bitOffset, int bitCount, boolean signed) {
        int pos = this.listSlots[entryIndex] + bitOffset;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readLinkBits(int entryIndex, int blockX, int bitOffset, int bitCount, boolean signed) {
        int pos = this.groupIds[entryIndex] + readLinkTableOffset(entryIndex) + (readLinkRecordSize(entryIndex) * blockX) + bitOffset;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readStepBits(int entryIndex, int blockX, int bitOffset, int bitCount, boolean signed) {
        int pos = this.groupIds[entryIndex] + readStepTableOffset(entryIndex) + (readStepRecordSize(entryIndex) * blockX) + bitOffset;
        return signed ? GameEngine.readBits(this.bitBuffer, pos, bitCount) : GameEngine.peekBits(this.bitBuffer, pos, bitCount);
    }

    private int readBranchBits(int layoutIndex, int bitOffset, int bitCount, boolean signed) {
        int base = this.groupIds[layoutIndex] + bitOffset;
        return signed ? GameEngine.readBits(this.bitBuffer, base, bitCount) : GameEngine.peekBits(this.bitBuffer, base, bitCount);
    }

    private void loadResource(String path) {
        overlayPending = false;
        try {
            DataInputStream in = new DataInputStream((getClass()).getResourceAsStream(path));
            int sz = (in.available() >> 2) + 1;
            bitBuffer = new int[sz];
            for (int i = 0; i < sz - 1; i++) {
                bitBuffer[i] = in.readInt();
            }
            groupCount = GameEngine.peekBits(bitBuffer, 0, 4);
            sceneCount = GameEngine.peekBits(bitBuffer, 9, 5);
            listCount = GameEngine.peekBits(bitBuffer, 4, 5);
            groupIds = new int[groupCount];
            int index = 3790;
            for (int i = 0; i < groupCount; i++) {
                groupIds[i] = GameEngine.peekBits(bitBuffer, index, 16);
                index += 16;
            }
            sceneOffsets = new int[sceneCount];
            index = 12094;
            for (int i = 0; i < sceneCount; i++) {
                sceneOffsets[i] = GameEngine.peekBits(bitBuffer, index, 16);
                index += 16;
            }
            listSlots = new int[listCount];
            index = 10510;
            for (int i = 0; i < listCount; i++) {
                listSlots[i] = GameEngine.peekBits(bitBuffer, index, 16);
                index += 16;
            }
            objectPool = new Object[12];
            flagValues = new boolean[10];
            matchEventFlags = new boolean[8];
            championshipNames = new int[4];
            championshipNames[0] = 135;
            championshipNames[1] = 136;
            championshipNames[2] = 131;
            championshipNames[3] = 132;
            iconImages = new Image[6];
            buttonIds = new int[]{53, 52, 51};
            moveState = new int[2];
            reset();
            in.close();
        } catch (IOException ignored) {
        }
        compactMode = true;
    }

    private void loadMenuImages() {
        for (int i = 50; i < 54; i++) {
            iconImages[i - 50] = (Image) this.canvas.getResource(i);
        }
    }

    private void releaseMenuImages() {
        for (int index = 50; index < 54; index++) {
            this.canvas.releaseResource(index);
            iconImages[index - 50] = null;
        }
        for (int resourceId = 73; resourceId < 91; resourceId++) {
            this.canvas.releaseResource(resourceId);
        }
    }

    // packs the first count flags into the bits of an int
    private static int packFlags(boolean[] flags, int count) {
        int v = 0;

        for (int bit = 0; bit < count; bit++) {
            if (flags[bit]) {
                v |= 1 << bit;
            }
        }

        return v;
    }

    private static boolean[] unpackFlags(int bits, int count) {
        boolean[] flags = new boolean[count];

        for (int bit = 0; bit < count; bit++) {
            flags[bit] = (bits & (1 << bit)) > 0;
        }

        return flags;
    }

    // picks a random entry of the current side's range whose flags hold the category bit
    // and which is not already taken; gives up after 51 tries
    private int pickRandomSlot(int playerIndex, int category) {
        int[] excluded = null;
        int requiredFlag = 0;
        int pick = -1000;
        if (category == 5) {
            excluded = new int[]{this.activeSlots2[playerIndex], this.defenderIndex[playerIndex], animationFrame};
            requiredFlag = 32;
        } else if (category == 1) {
            excluded = new int[]{activeSlots2[playerIndex], defenderIndex[playerIndex], animationFrame, this.colorIndex, colorStep};
            requiredFlag = 2;
        } else if (category == 2) {
            excluded = new int[]{this.activeSlots2[playerIndex], this.defenderIndex[playerIndex], animationFrame, this.colorIndex, colorStep};
            requiredFlag = 4;
        } else if (category == 0) {
            excluded = new int[]{this.activeSlots2[playerIndex], this.defenderIndex[playerIndex]};
            requiredFlag = 1;
        } else if (category == 4) {
            excluded = new int[]{activeSlots2[playerIndex], defenderIndex[playerIndex], this.colorRange, this.colorMin};
            requiredFlag = 16;
        } else if (category == 3) {
            excluded = new int[]{activeSlots2[playerIndex], defenderIndex[playerIndex], animationFrame, colorIndex, colorStep};
            requiredFlag = 8;
        }

        for (int attempt = 0; attempt <= 50; attempt++) {
            boolean notExcluded = true;
            pick = Math.abs(randomBelow(objectMode)) + objectState;
            if ((menuY[pick] & requiredFlag) == requiredFlag) {
                for (int i = 0; i < excluded.length; i++) {
                    if (pick == excluded[i]) {
                        notExcluded = false;
                        break;
                    }
                }

                if (notExcluded) {
                    break;
                }
            }
        }
        return pick;
    }

    private void applyFlagCommand(int command) {
        if (command == 2) {
            reservedDirty = false;
            flagValues[3] = unlocked[1] = reservedDirty;
        } else {
            if (command == 1) {
                reservedDirty = true;
                flagValues[3] = unlocked[1] = reservedDirty;
                return;
            }
            if (command == 0) {
                flagValues[7] = false;
                colorIndex = pickRandomSlot(defaultY, 3);
                objectPool[4] = names[10] = readWrestlerName(colorIndex);
                names[11] = readWrestlerAltName(colorIndex);
            } else if (command == 4) {
                flagValues[7] = true;
                colorIndex = colorStep;
                unlocked[2] = false;
                flagValues[1] = false;
            } else if (command == 3) {
                flagValues[7] = false;
                unlocked[2] = true;
                flagValues[1] = true;
            } else if (command == 8) {
                flagValues[0] = false;
            } else if (command == 7) {
                flagValues[0] = true;
            } else if (command == 5) {
                unlocked[0] = true;
                flagValues[2] = true;
            } else if (command == 6) {
                unlocked[0] = false;
                flagValues[2] = false;
            } else if (command == 9) {
                flagValues[8] = true;
            } else if (command == 10) {
                flagValues[8] = false;
            } else if (command == 11) {
                flagValues[9] = true;
            } else if (command == 12) {
                flagValues[9] = false;
            }
        }
    }

    private void enableEvent(int eventId) {
        this.matchEventFlags[eventId] = true;

        if (eventId == 7) {
            tutorialStep = 0;
            tutorialActive = true;
            creditsDone = true;
            valueTable[229] = 1;
            unlocked[6] = GameEngine.keypadLayout == 0;
        }
    }

    private void disableEvent(int eventId) {
        this.matchEventFlags[eventId] = false;

        if (eventId == 7) {
            tutorialActive = false;
            valueTable[229] = 0;
            unlocked[6] = GameEngine.keypadLayout == 0;
        }
    }

    private void changeState(int nextState) {
        if (nextState == 0) {
            careerVenueIndex = 0;

            for (int i = 0; i < 12; i++) {
                objectPool[i] = null;
            }

            for (int i = 0; i < 10; i++) {
                flagValues[i] = false;
            }

            for (int i = 0; i < 8; i++) {
                matchEventFlags[i] = false;
            }

            for (int i = 0; i < recordPage; i++) {
                unlocked[i] = false;
            }

            overlayPending = false;
        } else if (nextState == 1) {
            updateSlotImages(0);
            if (readStepType(branchTarget, branchCounter) == 1) {
                int style = readSmall2(readStepTarget(branchTarget, branchCounter));
                if (style == 2) {
                    if ((matchEventFlags[1])) {
                        rulesIndex = nextRulesIndex;
                        names[12] = getSegmentBytes(readBitsUnsigned(nextRulesIndex * 57, sourceIds, 524310));
                    } else {
                        rulesIndex = 0;
                    }
                } else if (style == 1) {
                    rulesIndex = 7;
                } else if (style == 0) {
                    rulesIndex = 0;
                }
                if ((matchEventFlags[1])) {
                    if (careerVenueIndex == 0) {
                        venueIndex = 7;
                    } else if (careerVenueIndex == 1) {
                        venueIndex = 8;
                    } else if (careerVenueIndex == 2) {
                        venueIndex = 5;
                    } else if (careerVenueIndex == 3) {
                        venueIndex = 4;
                    } else if (careerVenueIndex == 4) {
                        venueIndex = 6;
                    } else if (careerVenueIndex == 5) {
                        venueIndex = 3;
                    }

                    if (careerVenueIndex >= careerVenueCount) {
                        careerVenueIndex = 0;
                    }
                } else {
                    venueIndex = defaultY;
                }
            }
        } else if (nextState == 2) {
            overlayPending = false;
            for (int i = 0; i < 12; i++) {
                objectPool[i] = null;
            }
            for (int i = 0; i < 10; i++) {
                flagValues[i] = false;
            }
            for (int i = 0; i < 8; i++) {
                matchEventFlags[i] = false;
            }
            for (int i = 0; i < recordPage; i++) {
                unlocked[i] = false;
            }
            if (sceneType == 5) {
                int side;
                if (getKind(cursorValue) == 0) {
                    side = 1;
                } else {
                    side = 0;
                }
                setKind(cursorValue, side);
            }
        }
        defaultY = getKind(cursorValue);

        if (!overlayPending) {
            updateSlotImages(3);
            updateSlotImages(2);
        }

        objectPool[0] = new byte[11];
        names[5] = new byte[11];

        readName(cursorValue, (byte[]) objectPool[0]);
        readName(cursorValue, names[5]);

        updateSlotImages(1);

        if (nextState == 0) {
            beginBranch(0);
        } else if (nextState == 2) {
            beginBranch(8);
        }
        overlayPending = true;
    }

    private void reset() {
        overlayPending = false;
        colorRange = -1000;
        moveState[0] = -1000;
        moveState[1] = -1000;
        for (int index = 0; index < keyStates.length; index++) {
            keyStates[index] = false;
        }

        cursorValue = 0;
        resetScores();
        activeSlots2 = new int[2];
        defenderIndex = new int[2];
        for (int playerIndex = 0; playerIndex < 2; playerIndex++) {
            activeSlots2[playerIndex] = -1000;
            defenderIndex[playerIndex] = -1000;
        }
        colorIndex = -1000;
        colorOffset = -1000;
        animationFrame = -1000;
        colorStep = -1000;

        branchCounter = 0;
        branchLimit = 0;
        storyItemIndex = 0;
        storyItemCount = 0;
        cardX = 0;
        storyItemKind = 0;
        choiceBase = 0;
        currentState = 0;
        branchTarget = 0;
        groupCount = 0;
        sceneCount = 0;
        listCount = 0;
        cardMode = 0;
        cardType = 0;
        choiceCount = 0;
        fadeStart = 0;
        choiceMax = 0;
        careerLevel = 0;
        dialogPage = 0;
        dialogPageCount = 0;
        dialogLineCount = 0;
        dialogFirstLine = 0;
        careerVenueIndex = 0;
        menuIndex = 0;
        frameWidth = 0;
        frameHeight = 0;
        menuCount = 0;
        winCount = 0;
        frameY = 0;
        careerResetC = 0;
        careerResetB = 0;
        careerResetA = 0;
        dialogPages = null;
        choiceTexts = null;

        menuIdA = 0;
        menuIdB = 0;
        labelIdA = 0;
        labelIdB = 0;
        labelIdC = 0;
        labelIdD = 0;
        labelIdE = 0;
        labelIdF = 0;
        labelIdG = 0;
        iconIdA = 0;
        iconIdB = 0;
        iconIdC = 0;
        objectState = 0;
        objectMode = 0;
    }

    private byte[] getChampionshipText() {
        String championshipName = null;
        for (int index = 0; index < 4; index++) {
            if (keyStates[index]) {
                String prefix = championshipName == null ? new String() : championshipName + ",\n";
                championshipName = prefix + new String(
                        (getSegmentBytes(this.championshipNames[index]))
                ) + " Championship";
            }
        }
        if (championshipName == null) {
            championshipName = new String(
                    (
                            getSegmentBytes(248)
                    )
            );
        }
        return championshipName.getBytes();
    }

    // id=0 refreshes the picked entries, id=1 the rotation texts, id=2 draws new picks,
    // id=3 loads the texts of the current side
    private void updateSlotImages(int id) {
        if (id == 0) {
            names[12] = getSegmentBytes(readBitsUnsigned(nextRulesIndex * 57, sourceIds, 524310));
            int playerIndex = this.colorStep;
            objectPool[2] = names[0] = readWrestlerName(playerIndex);
            names[1] = readWrestlerAltName(playerIndex);
            setNameEntry(33, playerIndex);
            setNameEntry(34, playerIndex);
            setNameEntry(35, playerIndex);
            setNameEntry(37, playerIndex);

            playerIndex = this.colorIndex;
            if (this.colorIndex != -1000) {
                objectPool[4] = names[10] = readWrestlerName(playerIndex);
                names[11] = readWrestlerAltName(playerIndex);
                setNameEntry(43, playerIndex);
                setNameEntry(38, playerIndex);
            }
            playerIndex = this.animationFrame;
            objectPool[5] = names[17] = readWrestlerName(playerIndex);
            names[18] = readWrestlerAltName(playerIndex);
            setNameEntry(40, playerIndex);
            playerIndex = defenderIndex[defaultY];
            objectPool[7] = names[14] = readWrestlerName(playerIndex);
            names[15] = readWrestlerAltName(playerIndex);
            setNameEntry(39, playerIndex);
            setNameEntry(44, playerIndex);
            setNameEntry(45, playerIndex);
            playerIndex = this.activeSlots2[defaultY];
            objectPool[6] = names[2] = readWrestlerName(playerIndex);
            names[3] = readWrestlerAltName(playerIndex);
            setNameEntry(41, playerIndex);
            setNameEntry(42, playerIndex);
            setNameEntry(47, playerIndex);
            setNameEntry(46, playerIndex);
        } else if (id == 1) {
            names[8] = getSegmentBytes(139 + careerVenueIndex);
            if (careerVenueIndex + 1 >= careerVenueCount) {
                names[9] = getSegmentBytes(139);
            } else {
                names[9] = getSegmentBytes(139 + careerVenueIndex + 1);
            }
            if (careerVenueIndex - 1 <= -1) {
                names[7] = getSegmentBytes(139 + careerVenueCount - 1);
            } else {
                names[7] = getSegmentBytes(139 + careerVenueIndex - 1);
            }
        } else if (id == 2) {
            overlayPending = false;

            for (int index = 0; index < 2; index++) {
                activeSlots2[index] = -1000;
                defenderIndex[index] = -1000;
            }
            colorOffset = -1000;
            animationFrame = -1000;
            colorStep = -1000;
            colorIndex = -1000;
            colorStep = pickRandomSlot(defaultY, 0);

            if (defaultY == 1) {
                defenderIndex[defaultY] = 9;
            } else {
                defenderIndex[defaultY] = pickRandomSlot(defaultY, 2);
            }

            activeSlots2[defaultY] = pickRandomSlot(defaultY, 1);
            animationFrame = pickRandomSlot(defaultY, 5);
            colorIndex = pickRandomSlot(defaultY, 3);
            overlayPending = true;
            updateSlotImages(0);
        } else if (id == 3) {
            if (defaultY == 1) {
                objectState = altCount;
                menuIdA = 133;
                menuIdB = 134;
                labelIdA = 175;
                labelIdB = 179;
                labelIdC = 176;
                labelIdD = 180;
                labelIdE = 177;
                labelIdF = 181;
                labelIdG = 178;
                iconIdA = 131;
                iconIdB = 132;
                iconIdC = 182;
                objectMode = altLimit;
                kindA = 14;
                kindB = 13;
                kindC = 15;
                kindD = 14;
            } else {
                objectState = 0;
                menuIdA = 137;
                menuIdB = 138;
                labelIdA = 156;
                labelIdB = 160;
                labelIdC = 157;
                labelIdD = 161;
                labelIdE = 158;
                labelIdF = 162;
                labelIdG = 159;
                iconIdA = 135;
                iconIdB = 136;
                iconIdC = 183;
                objectMode = altCount;
                kindA = 11;
                kindB = 12;
                kindC = 16;
                kindD = 12;
            }
            objectPool[1] = names[24] = getSegmentBytes(menuIdA);
            names[25] = getSegmentBytes(menuIdB);
            objectPool[8] = names[26] = getSegmentBytes(labelIdA);
            names[27] = getSegmentBytes(labelIdB);
            objectPool[9] = names[20] = getSegmentBytes(labelIdC);
            names[21] = getSegmentBytes(labelIdD);
            objectPool[10] = names[31] = getSegmentBytes(labelIdE);
            names[32] = getSegmentBytes(labelIdF);
            names[29] = getSegmentBytes(labelIdG);
            names[16] = getSegmentBytes(iconIdA);
            names[13] = getSegmentBytes(iconIdB);
            names[30] = getSegmentBytes(iconIdC);
            setNameEntry(0, defaultY);
            setNameEntry(1, defaultY);
            setNameEntry(3, defaultY);
            setNameEntry(5, defaultY);
            setNameEntry(6, defaultY);
            setNameEntry(7, defaultY);
            setNameEntry(8, defaultY);
            setNameEntry(10, defaultY);
            setNameEntry(11, defaultY);
            this.setNameEntry(12, this.defaultY);

            setNameEntry(2, defaultY);
            setNameEntry(4, defaultY);
            setNameEntry(9, defaultY);
            setNameEntry(13, defaultY);
            setNameEntry(14, defaultY);
            setNameEntry(15, defaultY);
            setNameEntry(16, defaultY);
            setNameEntry(17, defaultY);
            setNameEntry(18, defaultY);
            setNameEntry(19, defaultY);
            setNameEntry(20, defaultY);
            setNameEntry(21, defaultY);
            setNameEntry(22, defaultY);
            setNameEntry(23, defaultY);
            setNameEntry(24, defaultY);
            setNameEntry(25, defaultY);
            setNameEntry(26, defaultY);
            setNameEntry(28, defaultY);
            setNameEntry(29, defaultY);
            setNameEntry(29, defaultY);
            setNameEntry(30, defaultY);
            setNameEntry(31, defaultY);
            setNameEntry(32, defaultY);
            setNameEntry(39, defaultY);
        }
    }

    private void beginBranch(int branchIndex) {
        dialogFirstLine = 0;
        dialogPage = 0;
        choiceCursor = 0;
        branchCounter = 0;
        this.branchTarget = branchIndex;
        pickRandomRules();
        findSpecialSlotType();
        branchLimit = readBranchStepCount(branchIndex);
        advanceToStep(branchIndex, branchCounter);
        updateSlotImages(0);
    }

    // rules row 7 is avoided, with at most 51 retries
    private void pickRandomRules() {
        nextRulesIndex = randomBelow(8);
        for (int attempt = 0; nextRulesIndex == 7 && attempt <= 50; attempt++) {
            nextRulesIndex = randomBelow(8);
        }
    }

    private void findSpecialSlotType() {
        int count = readBranchStepCount(branchTarget);
        bonusSlot = 0;
        for (int step = 0; step < count; step++) {
            if (readStepType(branchTarget, step) == 1) {
                int matchId = readStepTarget(branchTarget, step);
                int flagCount = readSceneEventCount(matchId);
                boolean found = false;
                for (int flag = 0; flag < flagCount; flag++) {
                    if (readSceneEventId(matchId, flag) == 1) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    bonusSlot = readParticipantKind(matchId, 1);
                }
            }
        }
    }

    // skips steps whose condition flag does not match, then runs the first matching one
    private void advanceToStep(int branchIndex, int step) {
        branchCounter = step;
        int done = 0;
        int result;
        int conditionValue;
        boolean expected;
        while (done == 0) {
            result = readStepFlagIndex(branchTarget, branchCounter);
            if (result < 0) {
                done = 1;
            } else {
                conditionValue = readStepFlagExpected(branchIndex, branchCounter);
                expected = false;
                if (conditionValue == 1) {
                    expected = true;
                }
                if (result > 0 && result < 10 && this.flagValues[result] == expected) {
                    done = 1;
                } else {
                    ++branchCounter;
                }
            }
        }
        result = readStepType(branchIndex, branchCounter);
        conditionValue = readStepTarget(branchIndex, branchCounter);
        if (result == 0 || result == 2) {
            setupStoryScene(conditionValue);
        } else if (result == 1) {
            setupMatch(conditionValue);
        }
        resolveParticipants();
    }

    private void setupStoryScene(int sceneId) {
        overlayShown = false;
        choiceBase = sceneId;
        currentState = readStepType(branchTarget, branchCounter);
        storyItemIndex = 0;
        storyItemCount = readSlotItemCount(sceneId);
        storyBackdrop = readBackdrop(sceneId);
        int characterCount = readCharacterCount(sceneId);
        if (characterCount >= 2) {
            characterCount = 2;
        }
        for (int i = 0; i < characterCount; i++) {
            moveState[i] = readCharacterKind(sceneId, i);
        }
        if (storyItemCount <= 0) {
            advanceStep();
        } else {
            prepareStoryItem(sceneId, storyItemIndex);
        }
    }

    private void prepareStoryItem(int id, int item) {
        dialogPage = 0;
        dialogPages = null;
        choiceTexts = null;
        choiceCursor = 0;
        int itemKind = readSlotItemKind(id, item);
        int entry = readSlotItemBlock(id, item);
        if (itemKind == 0) {
            setupDialogueItem(id, entry);
        } else if (itemKind == 1) {
            setupChoiceItem(id, entry);
        }
        overlayX = 50;
    }

    private void setupDialogueItem(int id, int index) {
        cardX = index;
        storyItemKind = 0;
        cardMode = readPageTextId(id, index);
        cardType = readPageSpeaker(id, index);

        if (cardType == 11) {
            cardValue = colorOffset;
        } else if (cardType == 4) {
            cardValue = colorIndex;
        } else if (cardType == 2) {
            cardValue = colorStep;
        } else if (cardType == 5) {
            cardValue = animationFrame;
        } else if (cardType == 6) {
            cardValue = activeSlots2[defaultY];
        } else if (cardType == 7) {
            cardValue = defenderIndex[defaultY];
        } else if (cardType == 0) {
            cardValue = 17;
        } else if (cardType == 8) {
            cardValue = kindA;
        } else if (cardType == 9) {
            cardValue = kindB;
        } else if (cardType == 10) {
            cardValue = kindD;
        } else if (cardType == 1) {
            cardValue = kindC;
        }
        int flagIndex = readPageFlagIndex(choiceBase, cardX);
        if (flagIndex >= 0) {
            int conditionValue = readPageFlagExpected(choiceBase, cardX);
            boolean expected = false;
            if (conditionValue == 1) {
                expected = true;
            }
            if (flagIndex < 0 || flagIndex > 10 || this.flagValues[flagIndex] != expected) {
                nextStoryItem();
            }
        }
    }

    private void setupChoiceItem(int id, int index) {
        cardX = index;
        storyItemKind = 1;
        cardValue = 17;
        choiceCount = readOptionCount(id, index);
    }

    private void resolveParticipants() {
        for (int i = 0; i < 2; i++) {
            int value;
            if (moveState[i] == 11) {
                colorOffset = pickRandomSlot(defaultY, 4);
                objectPool[11] = readWrestlerName(colorOffset);
                value = colorOffset;
            } else if (moveState[i] == 4) {
                value = colorIndex;
            } else if (moveState[i] == 2) {
                value = colorStep;
            } else if (moveState[i] == 5) {
                value = animationFrame;
            } else if (moveState[i] == 6) {
                value = activeSlots2[defaultY];
            } else if (moveState[i] == 7) {
                value = defenderIndex[defaultY];
            } else if (moveState[i] == 0) {
                value = cursorValue;
            } else {
                value = cursorValue;
            }
            if (moveState[i] == this.bonusSlot) {
                colorMin = value;
            }
            if (i == 0) {
                activeValue = value;
            } else if (i == 1) {
                targetValue = value;
            }
        }

        if (cursorValue < 0) {
            subIndex = activeValue;
            secondIndex = targetValue;
        }
    }

    private void setupMatch(int matchId) {
        for (int i = 0; i < 8; i++)
            disableEvent(i);
        this.choiceBase = matchId;
        currentState = 1;
        int participantCount;
        if ((participantCount = readParticipantCount(matchId)) >= 2)
            participantCount = 2;
        for (int i = 0; i < participantCount; i++)
            moveState[i] = readParticipantKind(matchId, i);
        int matchEventCount = readSceneEventCount(matchId);
        for (int i = 0; i < matchEventCount; i++)
            enableEvent(readSceneEventId(matchId, i));
        int modeValue;
        if ((modeValue = readSmall2(matchId)) == 2) {
            if (matchEventFlags[1]) {
                rulesIndex = nextRulesIndex;
                pickRandomRules();
                names[12] = getSegmentBytes(readBitsUnsigned(nextRulesIndex * 57, sourceIds, 524310));
            } else
                rulesIndex = 0;
        } else if (modeValue == 1)
            rulesIndex = 7;
        else if (modeValue == 0)
            rulesIndex = 0;
        int headerSizeValue;
        if (matchEventFlags[1]) {
            if ((headerSizeValue = careerVenueIndex) == 0)
                venueIndex = 7;
            else if (headerSizeValue == 1)
                venueIndex = 8;
            else if (headerSizeValue == 2)
                venueIndex = 5;
            else if (headerSizeValue == 3)
                venueIndex = 4;
            else if (headerSizeValue == 4)
                venueIndex = 6;
            else if (headerSizeValue == 5)
                venueIndex = 3;
            updateSlotImages(1);
        } else
            venueIndex = defaultY;
        if (matchEventFlags[1]) {
            careerLevel++;
            if (careerLevel > choiceMax)
                careerLevel = choiceMax;
        }
        choiceCursor = 0;
    }

    private void drawDialog(Graphics graphics) {
        if (dialogPages != null) {
            byte[] text = dialogPages[dialogPage];
            byte[] label;
            if ((label = (byte[]) objectPool[cardType]) != null) {
                byte[] labelWithColon = new byte[label.length + 1];
                for (int i = 0; i < label.length; i++)
                    labelWithColon[i] = label[i];
                labelWithColon[label.length] = 58;
                drawStyledText(graphics, assets, labelWithColon, 0, labelWithColon.length, overlayY, overlayTimer + 10, 0);
            }
            dialogLineCount = drawWrappedText(graphics, assets, text, overlayY, overlayTimer + 21, RIGHT_EDGE - (overlayY << 1), overlayX - 21 - 8,
                    dialogFirstLine, 0);
            Image arrow = (Image) canvas.getResource(50);
            if (overlayShown) {
                graphics.drawImage(arrow, GameEngine.screenWidth - 15, GameEngine.screenHeight - 50 + (arrow.getHeight() >> 1) + 2, Graphics.BOTTOM | Graphics.HCENTER);
                Image cornerImage = (Image) canvas.resources[159];
                graphics.drawImage(cornerImage, GameEngine.screenWidth - cornerImage.getWidth() - 3, GameEngine.screenHeight - cornerImage.getHeight() - 3, 0);
            } else
                graphics.drawImage(arrow, GameEngine.screenWidth - 15, 50 - (arrow.getHeight() >> 1) - 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    private void drawChoices(Graphics graphics) {
        if (choiceTexts != null) {
            byte[] text;
            if ((text = getSegmentBytes(265)) != null)
                drawStyledText(graphics, assets, text, 0, text.length, overlayY, overlayTimer + 10, 0);
            int charHeight = assets.getHeight(83);
            for (int i = 0; i < choiceCount; i++) {
                byte[] row = choiceTexts[i];
                int rowOffset = i * (charHeight + 5);
                if (i == choiceCursor) {
                    graphics.setColor(6406387);
                    graphics.fillRect(overlayY, overlayTimer + 25 + rowOffset - 1 - 1, RIGHT_EDGE - overlayY - 7, charHeight + 2);
                }
                drawStyledText(graphics, assets, row, 0, row.length, overlayY + 7, overlayTimer + 25 + rowOffset, 0);
            }
        }
    }

    private void drawScene(Graphics graphics) {
        graphics.setColor(0);
        int item = readSlotItemBlock(choiceBase, storyItemIndex);
        int characterCount = readCharacterCount(choiceBase);
        int speaker = readPageSpeaker(choiceBase, item);
        int side = 0;
        if (characterCount >= 2) {
            side = 3;
            if (speaker == 0)
                side = 1;
            else if (speaker == 2 || speaker == 3 || speaker == 4 || speaker == 11)
                side = 2;
        }
        if (storyBackdrop == 0)
            renderStoryScene(graphics, 1, side, characterCount);
        else if (storyBackdrop == 1)
            renderStoryScene(graphics, 0, side, characterCount);
        else if (storyBackdrop == 2)
            renderStoryScene(graphics, -1, side, characterCount);
        else
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        overlayY = 7;
        if (overlayShown)
            overlayTimer = screenHeight - 50;
        else
            overlayTimer = 0;
        int y = overlayTimer;
        for (int i = 0; i < buttonIds.length; i++) {
            Image image;
            if ((image = iconImages[buttonIds[i] - 50]) != null) {
                graphics.drawImage(image, 0, y, Graphics.TOP | Graphics.LEFT);
                y += image.getHeight();
            }
        }
        if (overlayBuffer != null) {
            graphics.drawImage(overlayBuffer, screenWidth - 7 + 3, overlayTimer + 8 + 7, 24);
        }
        if (storyItemKind == 0) {
            drawDialog(graphics);
            return;
        }
        if (storyItemKind == 1)
            drawChoices(graphics);
    }

    private void drawPanel(Graphics graphics) {
        if (screenId == 398) {
            renderHud(graphics);
            return;
        }
        if (screenId == 403) {
            paintMatchResult(graphics);
        }
    }

    private void drawCareerScreen(Graphics graphics) {
        if (screenId == 378) {
            fill(graphics, 0);
            drawScene(graphics);
            return;
        }
        if (screenId == 398 || screenId == 403) {
            drawPanel(graphics);
        }
    }

    private boolean updatePages() {
        boolean changed = false;
        if (dialogPages == null) {
            byte[] bytes = decodeText(cardMode);
            dialogPage = 0;
            dialogPages = splitBytes(bytes, getSegmentBytes(275));
            dialogPageCount = dialogPages.length;
                        }
        if ((canvas.keyFlags & GameEngine.fireKeyMask) > 0) {
            if (dialogLineCount - 1 - dialogFirstLine > visibleLineCount) {
                dialogFirstLine += visibleLineCount;
                if (dialogFirstLine >= dialogLineCount)
                    dialogFirstLine = dialogLineCount;
            } else {
                dialogFirstLine = 0;
                dialogPage++;
                int done = 0;
                if (dialogPage >= dialogPageCount)
                    done = 1;
                if (done != 0) {
                    changed = true;
                    overlayShown = !overlayShown;
                }
            }
        }
        return changed;
    }

    private boolean updateChoices() {
        boolean changed = false;
        if (choiceTexts == null) {
            choiceTexts = new byte[choiceCount][];
            for (int i = 0; i < choiceCount; i++) {
                choiceTexts[i] = decodeText(readOptionTextId(choiceBase, cardX, i));
            }
                        } else if ((canvas.keyFlags & GameEngine.upKeyMask) > 0) {
            choiceCursor--;
            if (choiceCursor < 0)
                choiceCursor = choiceCount - 1;
                        } else if ((canvas.keyFlags & GameEngine.downKeyMask) > 0) {
            choiceCursor++;
            if (choiceCursor >= choiceCount)
                choiceCursor = 0;
                        } else if ((canvas.keyFlags & GameEngine.fireKeyMask) > 0) {
            changed = true;
            int commandCount;
            if ((commandCount = readOptionCommandCount(choiceBase, cardX, choiceCursor)) > 0) {
                for (int i = 0; i < commandCount; i++)
                    applyFlagCommand(readOptionCommand(choiceBase, cardX, choiceCursor, i));
            }
        }
        return changed;
    }

    private boolean updateScene() {
        boolean changed = false;
        if (overlayBuffer == null)
            try {
                overlayBuffer = (Image) canvas.getResource(73 + cardValue);
                overlayBuffer.getWidth();
        } catch (Throwable ignored) {
        }
        int kind;
        if ((kind = storyItemKind) == 0)
            changed = updatePages();
        else if (kind == 1)
            changed = updateChoices();
        if (changed) {
            changed = false;
            nextStoryItem();
            if (storyItemIndex >= storyItemCount)
                changed = true;
        }
        return changed;
    }

    private boolean updateCareerMatch() {
        boolean changed = !menuOpen;
        if (screenId == 398)
            updateMatch();
        else if (screenId == 403)
            checkTimeout();
        return changed;
    }

    private void updateCareerScreen() {
        boolean updated = false;
        if (screenId == 378)
            updated = updateScene();
        else if (screenId == 398 || screenId == 403)
            updated = updateCareerMatch();
        if (updated) {
            if (bonusPoints > 0)
                setScreen(5, 357);
            else {
                advanceStep();
                if (branchCounter >= branchLimit)
                    advanceBranch();
            }
        }
        canvas.keyFlags = 0;
    }

    private void nextStoryItem() {
        storyItemIndex++;
        overlayBuffer = null;
        if (storyItemIndex < storyItemCount)
            prepareStoryItem(choiceBase, storyItemIndex);
    }

    private void advanceStep() {
        branchCounter++;
        int previousState = currentState;
        if (branchCounter < branchLimit)
            advanceToStep(branchTarget, branchCounter);
        else
            advanceBranch();
        if (previousState == 0) {
            setScreen(9, 560);
            return;
        }
        if (previousState == 2) {
            if (currentState == 2)
                setScreen(9, 560);
            setScreen(5, 300);
            return;
        }
        if (previousState == 1) {
            if (currentState == 2) {
                setScreen(9, 560);
                return;
            }
            setScreen(5, 300);
        }
    }

    private void advanceBranch() {
        int commandCount;
        if ((commandCount = readBranchCommandCount(branchTarget)) > 0) {
            for (int i = 0; i < commandCount; i++)
                applyFlagCommand(readBranchCommand(branchTarget, i));
        }
        int nextBranchCount;
        if ((nextBranchCount = readBranchLinkCount(branchTarget)) > 0) {
            for (int i = 0; i < nextBranchCount; i++) {
                int flagIndex;
                if ((flagIndex = readLinkFlagIndex(branchTarget, i)) < 0) {
                    branchTarget = readLinkTarget(branchTarget, i);break;
                }
                int conditionValue = readLinkFlagExpected(branchTarget, i);
                boolean expected = false;
                if (conditionValue == 1)
                    expected = true;
                if (flagIndex > 0 && flagIndex < 10 && flagValues[flagIndex] == expected) {
                    branchTarget = readLinkTarget(branchTarget, i);
                    break;
                }
            }
        } else
            branchTarget++;
        beginBranch(branchTarget);
    }

    // Reads the packed header, then the text payloads, then the offset tables packed in the header bits.
    private void loadTextPack(String path) {
        try {
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(path));
            recordIds = new int[198];
            for (int i = 0; i < 197; i++)
                recordIds[i] = stream.readInt();
            recordCount = GameEngine.peekBits(recordIds, 0, 32);
            recordBuffer = new byte[recordCount];
            for (int i = 0; i < recordCount; i++)
                recordBuffer[i] = stream.readByte();
            recordIndex = GameEngine.peekBits(recordIds, 40, 15);
            nameBuffer = new byte[recordIndex];
            for (int i = 0; i < recordIndex; i++)
                nameBuffer[i] = stream.readByte();
            recordMax = GameEngine.peekBits(recordIds, 77, 6);
            recordTotal = GameEngine.peekBits(recordIds, 73, 4);
            textBlockCount = GameEngine.peekBits(recordIds, 32, 8);
            nameGroupCount = GameEngine.peekBits(recordIds, 67, 6);
            nameEntryCount = GameEngine.peekBits(recordIds, 55, 8);
            recordPage = GameEngine.peekBits(recordIds, 63, 4);
            recordValues = new int[recordTotal];
            textBlockOffsets = new int[textBlockCount];
            recordFlags = new int[nameGroupCount];
            recordOrder = new int[nameEntryCount];
            int bit = 83;
            int row = 0;
            while (row < recordTotal) {
                recordValues[row] = GameEngine.peekBits(recordIds, bit, 8);
                row++;
                bit += 8;
            }
            int col = 0;
            while (col < textBlockCount) {
                textBlockOffsets[col] = GameEngine.peekBits(recordIds, bit, 14);
                col++;
                bit += 14;
            }
            int nameGroup = 0;
            while (nameGroup < nameGroupCount) {
                recordFlags[nameGroup] = GameEngine.peekBits(recordIds, bit, 8);
                nameGroup++;
                bit += 8;
            }
            int nameEntry = 0;
            while (nameEntry < nameEntryCount) {
                recordOrder[nameEntry] = GameEngine.peekBits(recordIds, bit, 15);
                nameEntry++;
                bit += 15;
            }
            unlocked = new boolean[recordPage];
            unlockOrder = new int[nameGroupCount];
            names = new byte[recordMax][];
            unlocked[7] = true;
            stream.close();
        } catch (IOException ex) {
        }
    }

    // Expands the four tag kinds repeatedly, since expansions may contain further tags; at most 50 passes.
    private byte[] decodeText(int index) {
        unlocked[6] = GameEngine.keypadLayout == 0;
        byte[] text = readTextBlock(index);
        int again = 1;
        int pass = 0;
        if (text != null) {
            while (again != 0) {
                for (int k = 0; k < 4; k++) {
                    byte[] tag = getSegmentBytes(CORNER_IDS[k]);
                    for (int pos = indexOf(text, tag, 0); pos != -1; pos = indexOf(
                            text = expandTags(text, k), tag, 0))
                        ;
                }
                again = 0;
                for (int k = 0; k < 4; k++) {
                    if (indexOf(text, getSegmentBytes(CORNER_IDS[k]), 0) != -1) {
                        again = 1;
                        break;
                    }
                }
                if (++pass >= 50)
                    again = 0;
            }
        }
        return text;
    }

    private static byte[][] splitBytes(byte[] src, byte[] sep) {
        int pos = indexOf(src, sep, 0);
        int length = sep.length;
        Vector vector = new Vector();
        while (pos != -1) {
            vector.addElement(sliceBytes(src, 0, pos));
            src = sliceBytes(src, pos + length, src.length);
            pos = indexOf(src, sep, 0);
        }
        vector.addElement(src);
        byte[][] parts = new byte[vector.size()][];
        for (int i = 0; i < vector.size(); i++)
            parts[i] = (byte[]) vector.elementAt(i);
        return parts;
    }

    // Replaces the first occurrence of find; a null replacement becomes a single space.
    private static byte[] replaceBytes(byte[] src, byte[] find, byte[] replacement) {
        byte[] result = null;
        if (src != null && find != null) {
            if (replacement == null) {
                replacement = new byte[1];
                replacement[0] = 32;
            }
            int srcLength = src.length;
            int findLength = find.length;
            int replacementLength = replacement.length;
            if (srcLength >= findLength) {
                int newLength = srcLength - findLength + replacementLength;
                int pos;
                if ((pos = indexOf(src, find, 0)) != -1) {
                    result = new byte[newLength];
                    int out;
                    for (out = 0; out < pos; out++)
                        result[out] = src[out];
                    for (int k = 0; k < replacementLength; k++) {
                        result[out] = replacement[k];
                        out++;
                    }
                    for (int k = pos + findLength; k < srcLength; k++) {
                        result[out] = src[k];
                        out++;
                    }
                }
            }
        }
        return result;
    }

    private byte[] readChoiceText(int index, int offset) {
        byte[] text = null;
        int start = recordValues[index];
        int count;
        if (index == recordTotal - 1)
            count = textBlockCount - start;
        else
            count = recordValues[index + 1] - start;
        if (offset < count)
            text = readTextBlock(start + offset);
        return text;
    }

    private byte[] readTextBlock(int index) {
        byte[] text = null;
        if (index < textBlockCount) {
            int start = textBlockOffsets[index];
            int length;
            if (index == textBlockCount - 1)
                length = recordCount - start;
            else
                length = textBlockOffsets[index + 1] - start;
            text = new byte[length];
            for (int k = 0; k < length; k++)
                text[k] = recordBuffer[start + k];
        }
        return text;
    }

    // An offset outside the group picks a random entry of it.
    private byte[] readNameEntry(int index, int offset) {
        byte[] text = null;
        if (index < nameGroupCount) {
            int start = recordFlags[index];
            int size;
            if (index == nameGroupCount - 1)
                size = nameEntryCount - start;
            else
                size = recordFlags[index + 1] - start;
            if (offset > size || offset < 0)
                offset = randomBelow(size);
            int pos = start + offset;
            int dataStart = recordOrder[pos];
            int length;
            if (pos == nameEntryCount - 1)
                length = recordIndex - dataStart;
            else
                length = recordOrder[pos + 1] - dataStart;
            text = new byte[length];
            for (int k = 0; k < length; k++)
                text[k] = nameBuffer[dataStart + k];
        }
        return text;
    }

    private void setNameEntry(int index, int value) {
        unlockOrder[index] = value;
    }

    private static int lastIndexOf(byte[] haystack, byte[] needle, int from) {
        int result = -1;
        if (haystack != null && needle != null) {
            int length = needle.length;
            for (int i = from - length - 1; i >= 0; i--) {
                int match = 1;
                for (int j = 0; j < length; j++) {
                    if (haystack[i + j] != needle[j]) {
                        match = 0;
                        break;
                    }
                }
                if (match != 0)
                    return i;
            }
        }
        return result;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        int result = -1;
        if (haystack != null && needle != null) {
            int length = needle.length;
            for (int i = from; i <= haystack.length - length; i++) {
                int match = 1;
                for (int j = 0; j < length; j++) {
                    if (haystack[i + j] != needle[j]) {
                        match = 0;
                        break;
                    }
                }
                if (match != 0)
                    return i;
            }
        }
        return result;
    }

    private static byte[] sliceBytes(byte[] src, int start, int end) {
        byte[] result = null;
        if (src != null && start < end && start >= 0 && end <= src.length) {
            int len;
            result = new byte[len = end - start];
            for (int k = 0; k < len; k++)
                result[k] = src[start + k];
        }
        return result;
    }

    // Replaces each tag of the given kind, from the end backwards, up to its matching ']' with the resolved text.
    private byte[] expandTags(byte[] text, int kind) {
        byte[] result = text;
        byte[] tag = getSegmentBytes(CORNER_IDS[kind]);
        for (int pos = lastIndexOf(result, tag, result.length); pos != -1; pos = lastIndexOf(
                result, tag, pos)) {
            int close = -1;
            if (pos + 1 < result.length) {
                int depth = 0;
                for (int entryOffset = pos; entryOffset < result.length; entryOffset++) {
                    if (result[entryOffset] == 91)
                        depth++;
                    if (result[entryOffset] == 93 && --depth == 0) {
                        close = entryOffset;
                        break;
                    }
                }
                if (close != -1) {
                    byte[] value = null;
                    byte[][] parts = splitBytes(sliceBytes(result, pos + 2,
                            close), SEPARATOR_BYTES);
                    int tagIndex = Integer.parseInt(new String(parts[0]));
                    if (kind == 3) {
                        if (tagIndex != -1 && names[tagIndex] != null)
                            value = names[tagIndex];
                    } else if (kind == 0) {
                        if (tagIndex != -1)
                            value = readNameEntry(tagIndex, unlockOrder[tagIndex]);
                    } else if (kind == 1) {
                        int entryOffset = 0;
                        if (parts[1] != null)
                            entryOffset = Integer.parseInt(new String(parts[1]));
                        if (tagIndex != -1)
                            value = readChoiceText(tagIndex, entryOffset);
                    } else if (kind == 2 && tagIndex != -1)
                        value = unlocked[tagIndex] ? parts[1] : parts[2];
                    result = replaceBytes(result, sliceBytes(result, pos, close + 1),
                            value);
                }
            }
        }
        return result;
    }

    private short readShortA(int base) {
        int low = readRosterBits(base, 84, 2, false);
        return (short) (readRosterBits(base, 102, 1, false) << 8 | low);
    }

    private short readShortB(int base) {
        int low = readRosterBits(base, 86, 2, false);
        return (short) (readRosterBits(base, 103, 4, false) << 8 | low);
    }

    private short readShortC(int base) {
        int low = readRosterBits(base, 88, 3, false);
        return (short) (readRosterBits(base, 107, 3, false) << 8 | low);
    }

    private short readShortD(int base) {
        int low = readRosterBits(base, 91, 3, false);
        return (short) (readRosterBits(base, 110, 3, false) << 8 | low);
    }

    private short readShortE(int base) {
        int low = readRosterBits(base, 94, 3, false);
        return (short) (readRosterBits(base, 113, 2, false) << 8 | low);
    }

    private short readShortF(int base) {
        int low = readRosterBits(base, 97, 3, false);
        return (short) (readRosterBits(base, 115, 1, false) << 8 | low);
    }

    private short readShortG(int base) {
        int low = readRosterBits(base, 100, 0, false);
        return (short) (readRosterBits(base, 116, 2, false) << 8 | low);
    }

    private short readShortH(int base) {
        int low = readRosterBits(base, 100, 2, false);
        return (short) (readRosterBits(base, 118, 1, false) << 8 | low);
    }

    private short readShortI(int base) {
        int low = readRosterBits(base, 102, 0, false);
        return (short) (readRosterBits(base, 119, 3, false) << 8 | low);
    }

    private short readShortJ(int base) {
        int low = readRosterBits(base, 102, 0, false);
        return (short) (readRosterBits(base, 122, 3, false) << 8 | low);
    }

    private short readShortK(int base) {
        int low = readRosterBits(base, 102, 0, false);
        return (short) (readRosterBits(base, 125, 4, false) << 8 | low);
    }

    private short readShortL(int base) {
        int low = readRosterBits(base, 102, 0, false);
        return (short) (readRosterBits(base, 129, 1, false) << 8 | low);
    }

    private short[] buildStats(int slot) {
        short[] stats = new short[14];
        stats[7] = readShortH(slot);
        if ((readShortH(slot) & 0xff00) != 0) {
            stats[0] = (short) (readShortA(slot) & 0xff | 0x100);
            stats[2] = (short) (readShortC(slot) & 0xff);
        } else {
            stats[0] = readShortA(slot);
            stats[2] = readShortC(slot);
        }
        stats[1] = readShortB(slot);
        stats[3] = readShortD(slot);
        stats[4] = readShortE(slot);
        stats[5] = readShortF(slot);
        stats[6] = readShortG(slot);
        stats[8] = readShortI(slot);
        stats[11] = readShortL(slot);
        stats[9] = readShortJ(slot);
        stats[10] = readShortK(slot);
        stats[12] = 0;
        stats[13] = 0;
        int flagIndex;
        if ((flagIndex = readFlag(slot)) >= 0) {
            if (slot == activeSlots2[flagIndex]) {
                stats[13] = flagIndex == 0 ? (short) 512 : (short) 768;
            } else if (slot == defenderIndex[flagIndex]) {
                stats[13] = flagIndex == 0 ? (short) 1024 : (short) 256;
            }
        }
        return stats;
    }

    private void loadStats(int index, int side) {
        if (side == 0) {
            menuFrames = readShortTable(index);
        } else {
            menuDurations = readShortTable(index);
        }
        applyLoadout(side == 0 ? menuFrames : menuDurations, side == 0 ? 0 : 1);
        captureFromModel();
        createSnapshotImage();
        commitSnapshot();
    }

    private int readNameTextId(int slot) {
        return readRosterBits(slot, 0, 8, false);
    }

    private int readAltNameTextId(int slot) {
        return readRosterBits(slot, 8, 8, false);
    }

    private int readFlag(int slot) {
        return readRosterBits(slot, 20, 1, false);
    }

    private int readLevel(int slot) {
        return readRosterBits(slot, 21, 3, false);
    }

    private int readWeight(int slot) {
        return readRosterBits(slot, 24, 7, false);
    }

    private int readStamina(int slot) {
        return readRosterBits(slot, 31, 7, false);
    }

    private int readAgility(int slot) {
        return readRosterBits(slot, 38, 7, false);
    }

    private int readReach(int slot) {
        return readRosterBits(slot, 45, 7, false);
    }

    private int readTiming(int slot) {
        return readRosterBits(slot, 52, 7, false);
    }

    private int readCombo(int slot) {
        return readRosterBits(slot, 59, 7, false);
    }

    private int readRecovery(int slot) {
        return readRosterBits(slot, 66, 7, false);
    }

    private int readDamage(int slot) {
        return readRosterBits(slot, 73, 7, false);
    }

    private int readRank(int slot) {
        return readRosterBits(slot, 80, 4, false);
    }

    private int readRoleMask(int slot) {
        return readRosterBits(slot, 130, 6, false);
    }

    // Each entry of the packed data table spans 160 bits.
    private int readRosterBits(int entry, int bitPos, int width, boolean signed) {
        int bitIndex = entry * 160 + bitPos;
        int value;
        if (signed) {
            value = GameEngine.readBits(rosterData, bitIndex, width);
        } else {
            value = GameEngine.peekBits(rosterData, bitIndex, width);
        }
        return value;
    }

    private void loadRosterData(String name) {
        try {
            DataInputStream stream;
            int count = (stream = new DataInputStream(getClass().getResourceAsStream(name))).available() >> 2;
            rosterData = new int[count + 1];
            for (int idx = 0; idx < count; idx++) {
                rosterData[idx] = stream.readInt();
            }
            stream.close();
        } catch (IOException e) {}
        menuY = new int[11];
        for (int slot = 0; slot < 11; slot++) {
            menuY[slot] = readValueL(slot);
        }
    }

    private void applyMatchResult() {
        if (menuOpen) {
            menuOpen = false;
            rulesIndex = 0;
            pendingAction = -1;
            if (exitFlag == 0) {
                frameY++;
                colorRange = targetValue;
                if (matchEventFlags[7]) {
                    tutorialActive = false;
                    valueTable[229] = 0;
                }
                if (menuSelection == 0) {
                    if (!matchEventFlags[3]) {
                        winCount++;
                        frameWidth++;
                        if (frameWidth > frameHeight) {
                            frameHeight = frameWidth;
                        }
                        int total = 0;
                        for (int idx = 0; idx < 8; idx++) {
                            total += 100 - getByteAt(cursorValue, SHUFFLE_ORDERS[0][idx]);
                        }
                        bonusPoints = 10 < total ? 10 : total;
                        if (readSmall2(choiceBase) == 2) {
                            textWaiting = true;
                            menuIndex++;
                        }
                    }
                    names[22] = readWrestlerName(targetValue);
                    names[23] = readWrestlerAltName(targetValue);
                    flagValues[4] = true;
                    if (moveState[1] == 5) {
                        animationFrame = pickRandomSlot(defaultY, 5);
                    }
                    if (matchEventFlags[2]) {
                        flagValues[5] = true;
                    }
                    if (matchEventFlags[0]) {
                        if (moveState[1] == 7) {
                            defenderIndex[defaultY] = activeValue;
                            flagValues[6] = true;
                            this.unlocked[3] = true;
                            keyStates[defaultY * 2 + 1] = true;
                        } else if (moveState[1] == 6) {
                            activeSlots2[defaultY] = activeValue;
                            if (defenderIndex[defaultY] == activeValue) {
                                defenderIndex[defaultY] = pickRandomSlot(defaultY, 2);
                                this.unlocked[3] = false;
                            }
                            keyStates[defaultY * 2 + 0] = true;
                        } else if (activeSlots2[defaultY] == activeValue) {
                            menuCount++;
                        }
                    }
                } else {
                    if (!matchEventFlags[3]) {
                        int total = 0;
                        for (int idx = 0; idx < 8; idx++) {
                            total += 100 - getByteAt(cursorValue, SHUFFLE_ORDERS[0][idx]);
                        }
                        bonusPoints = 5 < total ? 5 : total;
                        frameWidth = 0;
                    }
                    if (matchEventFlags[1]) {
                        careerLevel--;
                        if (careerLevel < fadeStart) {
                            careerLevel = fadeStart;
                        }
                    }
                    names[22] = readWrestlerName(activeValue);
                    names[23] = readWrestlerAltName(activeValue);
                    flagValues[4] = false;
                    if (matchEventFlags[0]) {
                        if (defenderIndex[defaultY] == activeValue) {
                            defenderIndex[defaultY] = targetValue;
                            this.unlocked[3] = false;
                        } else if (activeSlots2[defaultY] == activeValue) {
                            activeSlots2[defaultY] = targetValue;
                            menuCount = 0;
                        }
                    }
                }
                if (matchEventFlags[1]) {
                    careerVenueIndex++;
                    if (careerVenueIndex >= careerVenueCount) {
                        careerVenueIndex = 0;
                    }
                }
                computeScore();
                return;
            }
            if (exitFlag == 1) {
                setScreen(1, 44);
            }
        }
    }

    private void endMatch(int winner) {
        valueTable[218] = 1;
        this.menuSelection = winner;
        clearCommandQueue(0);
        clearCommandQueue(1);
        GameEngine.resetTimers(false);
        if (inputLocked && exiting) {
            playSound(94);
        }
        int waitStart = GameEngine.elapsedMillis();
        while (isSoundPlaying() && waitStart + 1000 < GameEngine.elapsedMillis()) {
        }
        if (AppTHQWWE09.g) {
            setScreen(1, 208);
            return;
        }
        if (exitFlag == 0 && matchEventFlags[5] || tutorialActive) {
            if (tutorialActive && exitFlag != 0) {
                setScreen(1, 44);
                return;
            }
            applyMatchResult();
            if (bonusPoints > 0) {
                setScreen(5, 357);
                return;
            }
            advanceStep();
            if (branchCounter >= branchLimit) {
                advanceBranch();
                return;
            }
        } else {
            setScreen(6, 403);
        }
    }

    private void computeScore() {
        if (exitFlag == 1) {
            return;
        }
        int bonusA;
        int flagA;
        int scoreA;
        int scoreB;
        int scoreC;
        int scoreD;
        int scoreE;
        int scoreF;
        int scoreG;
        int scoreH;
        int sum = 0 + ((bonusA = (textDone ? 100 : 0)) > 100 ? 100 : bonusA)
                + ((flagA = (textWaiting ? 1 : 0) * 50) > 50 ? 50 : flagA)
                + ((scoreA = textX / 50 * 10) > 10 ? 10 : scoreA)
                + ((scoreB = textWidth * 20) > 20 ? 20 : scoreB)
                + ((scoreC = textPos * 5) > 25 ? 25 : scoreC)
                + ((scoreD = textSpeed * 5) > 15 ? 15 : scoreD)
                + ((scoreE = textLines * 2) > 20 ? 20 : scoreE)
                + ((scoreF = textLine * 3) > 9 ? 9 : scoreF)
                + ((scoreG = textHeight * 4) > 16 ? 16 : scoreG)
                + ((scoreH = textY * 10) > 25 ? 25 : scoreH);
        menuTop = 3000;
        int level;
        if ((level = valueTable[227]) < 5) {
            menuTop = 1500;
        } else if (level < 10) {
            menuTop = 2000;
        } else if (level < 15) {
            menuTop = 2500;
        }
        menuTop = menuTop * sum / 100;
        careerScore = 0;
        int minValue = Integer.MAX_VALUE;
        int minIndex = -1;
        for (int idx = 0; idx < 10; idx++) {
            if (menuTop > digits[idx] && minValue > digits[idx]) {
                minIndex = idx;
                minValue = digits[idx];
            }
            careerScore += digits[idx];
        }
        if (minIndex != -1) {
            careerScore -= digits[minIndex];
            digits[minIndex] = menuTop;
            careerScore += digits[minIndex];
        }
        int flagCount = 0;
        for (int bit = 0; bit < 11; bit++) {
            flagCount += ((1 << bit & textLength) > 0 ? 1 : 0);
        }
        int base = flagCount * 250 + (keyStates[0] ? 5000 : 0) + (keyStates[1] ? 2500 : 0);
        int result = base + (keyStates[2] ? 5000 : 0) + (keyStates[3] ? 2500 : 0) + 2500 * winCount / frameY;
        if (level >= 5) {
            if (level < 10) {
                result = result * 125 / 100;
            } else if (level < 15) {
                result = result * 150 / 100;
            } else {
                result = result * 175 / 100;
            }
        }
        careerScore += result;
    }

    private void resetScores() {
        for (int idx = 0; idx < 10; idx++) {
            digits[idx] = 0;
        }
        careerScore = 0;
    }

    private void checkTimeout() {
        if (System.currentTimeMillis() - menuTime >= 4000L) {
            applyMatchResult();
        }
    }

    private void paintMatchResult(Graphics graphics) {
        if (menuOpen) {
            fill(graphics, 0);
            renderSceneView(graphics, menuSelection);
            if (menuSelection != 0 && menuSelection != 1) {
                byte[] bannerBytes = getSegmentBytes(319);
                drawStyledText(graphics, assets, bannerBytes, 0, bannerBytes.length, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                return;
            }
            byte[] labelBytes = firstWrestlerName;
            byte[] bytes = getSegmentBytes(menuSelection == 0 ? 280 : 281);
            int lineH = 0 + assets.height;
            drawStyledText(graphics, assets, labelBytes, 0, labelBytes.length, GameEngine.screenWidth >> 1, (GameEngine.screenHeight >> 1) - (7 * lineH >> 3), Graphics.HCENTER | Graphics.VCENTER);
            drawStyledText(graphics, assets, bytes, 0, bytes.length, GameEngine.screenWidth >> 1, (GameEngine.screenHeight >> 1) + (7 * lineH >> 3), Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    private void clampMenuSize() {
        if (maxMenuItems > 8) {
            maxMenuItems = 8;
        }
    }

    private void fillStatLabels(int side) {
        if (side == 0) {
            slots[48] = readWrestlerName(subIndex);
        } else {
            slots[48] = readWrestlerName(secondIndex);
        }
        int v0 = valueTable[0 + side];
        slots[60] = toPaddedBytes(v0);
        int run0 = 0 + v0;
        int v1 = valueTable[2 + side];
        slots[61] = toPaddedBytes(v1);
        int run1 = run0 + v1;
        int v2 = valueTable[4 + side];
        slots[62] = toPaddedBytes(v2);
        int run2 = run1 + v2;
        int v3 = valueTable[6 + side];
        slots[63] = toPaddedBytes(v3);
        int run3 = run2 + v3;
        int v4 = valueTable[8 + side];
        slots[64] = toPaddedBytes(v4);
        int run4 = run3 + v4;
        int v5 = valueTable[14 + side];
        slots[65] = toPaddedBytes(v5);
        int run5 = run4 + v5;
        int v6 = valueTable[10 + side];
        slots[66] = toPaddedBytes(v6);
        int run6 = run5 + v6;
        int v7 = valueTable[12 + side];
        slots[67] = toPaddedBytes(v7);
        slots[68] = toPaddedBytes(run6 + v7);
        int kind = valueTable[18 + side];
        slots[69] = null;
        if (kind == 1) {
            slots[69] = getSegmentBytes(106);
        } else if (kind == 2) {
            slots[69] = getSegmentBytes(107);
        } else if (kind == 3) {
            slots[69] = getSegmentBytes(108);
        } else if (kind == 4) {
            slots[69] = getSegmentBytes(109);
        } else if (kind == 5) {
            slots[69] = getSegmentBytes(110);
        } else if (kind == 6) {
            slots[69] = getSegmentBytes(111);
        } else {
            slots[69] = getSegmentBytes(248);
        }
    }

    private void refreshMenu() {
        for (int idx = 0; idx < 8; idx++) {
            slots[35 + idx] = null;
            slots[60 + idx] = null;
        }
        slots[43] = null;
        slots[48] = getSegmentBytes(readScreenTextId(565));
        for (int idx = 0; idx < maxMenuItems; idx++) {
            slots[35 + idx] = getSegmentBytes(295 + idx);
            if (idx == 0) {
                byte[] bytes = null;
                if (matchPhase == 0) {
                    bytes = getSegmentBytes(303);
                } else if (matchPhase == 1) {
                    bytes = getSegmentBytes(305);
                } else if (matchPhase == 2) {
                    bytes = getSegmentBytes(304);
                }
                slots[60 + idx] = bytes;
            } else if (idx == 4) {
                slots[60 + idx] = toPaddedBytes(valueTable[227]);
            } else if (idx == 5) {
                byte[] bytes;
                if (gridReady) {
                    bytes = getSegmentBytes(303);
                } else {
                    bytes = getSegmentBytes(306);
                }
                slots[60 + idx] = bytes;
            }
        }
    }

    private void handleMenuKey(int item, int key) {
        int redraw = 1;
        if (item < maxMenuItems) {
            if (item == 0) {
                if (key == 6) {
                    matchPhase--;
                    if (matchPhase < 0) {
                        matchPhase = 2;
                    }
                } else if (key == 7) {
                    matchPhase++;
                    if (matchPhase > 2) {
                        matchPhase = 0;
                    }
                }
                if (matchPhase == 0) {
                    markerRange[0] = -1;
                    markerRange[1] = 222;
                } else if (matchPhase == 1) {
                    markerRange[0] = 222;
                    markerRange[1] = 222;
                } else {
                    markerRange[0] = -1;
                    markerRange[1] = -1;
                }
                clearCommandQueue(1);
                clearCommandQueue(0);
                finishCommand(1);
                finishCommand(0);
                hasTarget[1] = false;
                hasTarget[0] = false;
                activeButton = -1;
                valueTable[137] = 0;
                valueTable[136] = 0;
            } else if (item == 1) {
                if (key == 8) {
                    textY++;
                    textDone = true;
                    textX = valueTable[27] - valueTable[26];
                    textX = textX < 0 ? 0 : textX;
                    endMatch(0);
                }
            } else if (item == 2) {
                if (key == 8) {
                    textY = 0;
                    textDone = false;
                    textX = 0;
                    textWaiting = false;
                    endMatch(1);
                }
            } else if (item == 3) {
                if (key == 8) {
                    valueTable[0] = 100;
                    valueTable[2] = 100;
                    valueTable[4] = 100;
                    valueTable[6] = 100;
                    valueTable[8] = 100;
                    valueTable[14] = 100;
                    valueTable[10] = 100;
                    valueTable[12] = 100;
                }
            } else if (item == 4) {
                if (key == 7) {
                    int level = valueTable[227];
                    if (++level > 20) {
                        level = 0;
                    }
                    valueTable[227] = level;
                } else if (key == 6) {
                    int level = valueTable[227];
                    if (--level < 0) {
                        level = 20;
                    }
                    valueTable[227] = level;
                }
                valueTable[1] = scaleByLevel(readValueC(secondIndex), valueTable[227]);
                valueTable[3] = scaleByLevel(readValueD(secondIndex), valueTable[227]);
                valueTable[5] = scaleByLevel(readValueE(secondIndex), valueTable[227]);
                valueTable[7] = scaleByLevel(readValueF(secondIndex), valueTable[227]);
                valueTable[9] = scaleByLevel(readValueG(secondIndex), valueTable[227]);
                valueTable[15] = scaleByLevel(readValueH(secondIndex), valueTable[227]);
                valueTable[11] = scaleByLevel(readValueI(secondIndex), valueTable[227]);
                valueTable[13] = scaleByLevel(readValueJ(secondIndex), valueTable[227]);
            } else if (item == 5) {
                if (matchPhase == 2 && (key == 7 || key == 6 || key == 8)) {
                    gridReady = !gridReady;
                }
            } else if (item == 6) {
                setScreen(10, 584);
                fillStatLabels(0);
                redraw = 0;
            } else if (item == 7) {
                setScreen(10, 584);
                fillStatLabels(1);
                redraw = 0;
            }
            if (redraw != 0) {
                refreshMenu();
            }
        }
    }

    private void stopSounds() {
        for (int id = 92; id < 99; id++) {
            playingSoundId = id;
            stopCurrentSound();
        }
        playingSoundId = -1;
    }

    private void unloadSounds() {
        stopSounds();
        for (int id = 93; id < 99; id++) {
            canvas.releaseResource(id);
        }
        playingSoundId = -1;
    }

    private void loadSounds() {
        for (int id = 93; id <= 97; id++) {
            canvas.getResource(id);
        }
        playingSoundId = -1;
    }

    private void stopCurrentSound() {
        if (playingSoundId != -1) {
            try {
                Player player;
                if ((player = (Player) canvas.resources[playingSoundId]) != null) {
                    try {
                        player.stop();
                        player.setMediaTime(0L);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            playingSoundId = -1;
        }
    }

    private void playSound(int soundId) {
        if (stateCounter == 0 && inputLocked && exiting && soundId != -1) {
            Player player = (Player) canvas.getResource(soundId);
            int loud = (soundId == 94 || soundId == 95 || soundId == 97 || soundId == 96 || soundId == 93 || soundId == 98 ? 1 : 0);
            VolumeControl control = player == null ? null : (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                if (loud != 0) {
                    control.setLevel(20);
                } else {
                    control.setLevel(50);
                }
            }
            if (player != null) {
                stopCurrentSound();
                this.playingSoundId = soundId;
                try {
                    player.realize();
                    player.prefetch();
                    player.start();
                } catch (Exception e) {
                    this.playingSoundId = -1;
                }
            }
        }
    }

    private boolean isSoundPlaying() {
        boolean result = false;
        Player player;
        if (playingSoundId != -1 && (player = (Player) canvas.getResource(playingSoundId)) != null) {
            result = player.getState() == Player.STARTED;
        }
        return result;
    }

    private void loadTutorialStep(int index) {
        int pos = comboSteps[index + 1];
        levelIndex = GameEngine.peekBits(comboSteps, pos, 3);
        pos += 3;
        for (int idx = 0; idx < levelIndex; idx++) {
            levelStarts[idx] = GameEngine.peekBits(comboSteps, pos, 8);
            pos += 8;
        }
        levelCounts[0] = GameEngine.peekBits(comboSteps, pos, 9);
        pos += 9;
        levelCounts[1] = GameEngine.peekBits(comboSteps, pos, 9);
        pos += 9;
        levelCounts[2] = GameEngine.peekBits(comboSteps, pos, 9);
        pos += 9;
        levelCounts[3] = GameEngine.peekBits(comboSteps, pos, 9);
        pos += 9;
        levelLocked = GameEngine.peekBits(comboSteps, pos, 1) == 1;
        pos++;
        stageIndex = GameEngine.peekBits(comboSteps, pos, 0);
        pos += 0;
        for (int idx = 0; idx < stageIndex; idx++) {
            stageIds[idx] = GameEngine.peekBits(comboSteps, pos, 0);
            pos += 0;
        }
        stageMax = GameEngine.peekBits(comboSteps, pos, 2);
        pos += 2;
        for (int idx = 0; idx < stageMax; idx++) {
            stageTimes[idx] = GameEngine.peekBits(comboSteps, pos, 8);
            pos += 8;
        }
        if (stageMax > 0) {
            creditsPaused = true;
        } else {
            creditsPaused = false;
        }
        if (creditsPaused) {
            stageIndex = stageMax;
        }
        stageCount = 0;
        creditsDone = true;
        matchPhase = 2;
        if (levelCounts[0] != 0) {
            queueCommand(0, levelCounts[0], 1, true);
        }
        if (levelCounts[2] != 0) {
            queueCommand(1, levelCounts[2], 1, true);
        }
        optionOn = false;
        optionChanged = false;
        optionSaved = false;
        if (creditsPaused) {
            byte[] text = decodeText(stageTimes[stageCount]);
            drawWrappedText(null, assets, text, 5, 5, GameEngine.screenWidth - 10, 1000, 0, 20);
        } else {
            wrapLines(null, assets, stageIds[stageCount], 5, 5, GameEngine.screenWidth - 10, 1000, 0, -1, 20);
        }
    }

    /**
     * Steps the hint sequence: waits until both channels are finished before
     * starting the hint actions, then advances the text on the fire key and
     * moves on to the next page once all lines were shown.
     */
    private void updateTutorial()
    {
        if (tutorialActive)
        {
            if (!optionOn)
            {
                if (isAnimFinished(0) && isAnimFinished(1) && valueTable[126] == 0 && valueTable[127] == 0)
                {
                    optionOn = true;
                    rollMin = 0;
                    if (levelCounts[1] != 0)
                    {
                        queueCommand(0, levelCounts[1], 1, true);
                    }
                    if (levelCounts[3] != 0)
                    {
                        queueCommand(1, levelCounts[3], 1, true);
                        return;
                    }
                }
            }
            else if (!optionChanged)
            {
                if (isAnimFinished(1) && isAnimFinished(0) && valueTable[127] == 0)
                {
                    optionChanged = true;
                    return;
                }
            }
            else if (optionChanged)
            {
                rollMin = 1;
                optionSaved = stageCount >= stageIndex;
                if (optionSaved)
                {
                    tutorialStep++;
                    if (tutorialStep == comboSteps[0])
                    {
                        endMatch(0);
                        return;
                    }
                    loadTutorialStep(tutorialStep);
                    return;
                }
                if ((canvas.keyFlags & GameEngine.fireKeyMask) > 0)
                {
                    stageCount++;
                    creditsDone = true;
                }
                canvas.keyFlags = 0;
            }
        }
    }

    /**
     * Loads the tutorial table and sizes the per-step buffers to the largest
     * counts found in any step.
     */
    private void loadTutorialTable()
    {
        try
        {
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(canvas.getString(32)));
            final int levelDataSize = stream.available() / 4;
            comboSteps = new int[levelDataSize];
            for (int k = 0; k < levelDataSize; k++)
            {
                comboSteps[k] = stream.readInt();
            }

            int maxCommandCount = 0, maxHintSegmentCount = 0, maxHintTextCount = 0;

            for (int j = 0; j < comboSteps[0]; j++) {
                int offset = comboSteps[j + 1];

                int cnt = GameEngine.peekBits(comboSteps, offset, 3);
                if (cnt > maxCommandCount) maxCommandCount = cnt;
                offset += 3 + (8 * cnt);

                offset += 9;
                offset += 9;
                offset += 9;
                offset += 9;
                offset++;

                int evtCount = GameEngine.peekBits(comboSteps, offset, 0);
                if (evtCount > maxHintSegmentCount) maxHintSegmentCount = evtCount;
                offset += 0;

                int visCnt = GameEngine.peekBits(comboSteps, offset, 2);
                if (visCnt > maxHintTextCount) maxHintTextCount = visCnt;
            }

            levelStarts = new int[maxCommandCount];
            stageIds = new int[maxHintSegmentCount];
            stageTimes = new int[maxHintTextCount];
            levelCounts = new int[4];

            stream.close();
        }
        catch (Exception e)
        {
        }
    }

    private void startTutorial()
    {
        loadTutorialStep(0);

        markerRange[0] = -1;
        markerRange[1] = -1;
        setMode(STATE_SAVE_MANAGER, false);
    }

    /**
     * Draws the bottom log panel: the button icons stacked upwards, then the
     * current text line above them.
     */
    private void drawLog(Graphics g)
    {
        g.setColor(0);
        g.setClip(0, GameEngine.screenHeight - bottomMargin, GameEngine.screenWidth, bottomMargin);

        Image img = null;
        int y = screenHeight;

        for (int i = buttonIds.length - 1; i >= 0; i--)
        {
            img = iconImages[buttonIds[i] - 50];

            if (img != null)
            {
                g.drawImage(img, 0, y, Graphics.BOTTOM | Graphics.LEFT);

                // The second icon is drawn twice, 20 pixels apart
                if (i == 1)
                {
                    y -= 20;
                    g.drawImage(img, 0, y, Graphics.BOTTOM | Graphics.LEFT);
                }

                y -= img.getHeight();
            }
        }

        if (stageCount < stageIndex)
        {
            if (creditsPaused)
            {
                g.setColor(0xffffff);
                byte text[] = decodeText(stageTimes[stageCount]);
                drawWrappedText(g, assets, text, 7, (y + 8), GameEngine.screenWidth - 21, creditsPageHeight + 16, 0, 20);
            }
            else
            {
                int idx = stageIds[stageCount];
                int start = canvas.dataOffsets[idx];
                int end = (idx + 1 < canvas.entryCount) ? canvas.dataOffsets[idx + 1] : canvas.dataLength;
                wrapLines(g, assets, stageIds[stageCount], 7, (y + 8), GameEngine.screenWidth - 21, creditsPageHeight + 16, 0, end - start, 20);
            }
        }
    }

    private void drawHint(Graphics g)
    {
        if (optionChanged)
        {
            Image arrow = (Image) canvas.getResource(50);
            g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            g.drawImage(arrow, (GameEngine.screenWidth - 15), (GameEngine.screenHeight - 50) - (arrow.getHeight() >> 1) + 2 - 10, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * Allocates the full-screen back-buffer, its {@link Graphics} and the two
     * pixel arrays used when taking a snapshot of it.
     */
    private void createBuffers()
    {
        bufferImage = Image.createImage(GameEngine.screenWidth, GameEngine.screenHeight);
        bufferGraphics = bufferImage.getGraphics();
        palette = new int[GameEngine.screenWidth * GameEngine.screenHeight];
        pixels = new int[GameEngine.screenWidth * GameEngine.screenHeight];
    }

    /**
     * Releases the back-buffer, the snapshot and the pixel arrays.
     */
    private void releaseBuffers()
    {
        bufferGraphics = null;
        bufferImage = null;
        backImage = null;
        pixels = null;
        palette = null;
    }

    /**
     * Flags the snapshot as stale.
     */
    private void markDirty()
    {
        creditsStarted = true;
    }

    /**
     * Requests a blurred snapshot and clears any pending blur request.
     */
    private void requestCapture()
    {
        markDirty();
        creditsSkipped = true;
        creditsLooping = false;
        creditsStarted = true;
    }

    /**
     * Requests a blurred snapshot with the blur pending flag set.
     */
    private void requestBlur()
    {
        creditsLooping = true;
        creditsSkipped = true;
        creditsStarted = true;
    }

    /**
     * Builds {@link #backImage} from the back-buffer pixels, blurring them
     * first when {@link #creditsSkipped} is set, and clears the request flags.
     */
    private void captureSnapshot()
    {
        System.gc();
        creditsLooping = false;
        creditsStarted = false;
        bufferImage.getRGB(pixels, 0, GameEngine.screenWidth, 0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        if (creditsSkipped)
        {
            FixedMath.boxBlur(pixels, palette, GameEngine.screenWidth, GameEngine.screenHeight, 5, 1);
        }
        backImage = Image.createRGBImage(pixels, GameEngine.screenWidth, GameEngine.screenHeight, false);
    }

    private void resetAllSlots()
    {
        for (int i = 0; i < 3; i++)
        {
            resetSlot(i);
        }
    }

    /**
     * Returns the mesh placed in the given slot, or null if that slot is empty.
     */
    private Mesh getSlotMesh(int slotType)
    {
        if (valueTable[56 + slotType] == 1) return null;
        int idx = valueTable[54 + slotType];
        return (idx > -1) ? extraMeshes[idx] : null;
    }

    private void releaseSlot(int slotType)
    {
        int idx = valueTable[54 + slotType];

        if (valueTable[56 + slotType] <= 0) return;
        if (idx == -1) return;

        valueTable[54 + slotType] = -1;
        valueTable[230 + idx] = -1;
        valueTable[56 + slotType] = 1;
        if (idx == 0)
        {
            setEnabledBit(294, true);
        }
        else if (idx == 1)
        {
            setEnabledBit(298, true);
        }
        else
        {
            setEnabledBit(296, true);
        }

        // Move the mesh out of view
        if (extraMeshes[idx] != null){
            extraMeshes[idx].setTranslation(0, 0, -212500);
        }
    }

    private void resetSlot(int slotType)
    {
        int idx = valueTable[230 + slotType];
        valueTable[230 + slotType] = -1;
        setEnabledBit(294 + 2 * slotType, true);

        if (idx > -1)
        {
            valueTable[54 + idx] = -1;
            valueTable[56 + idx] = 1;
        }

        // Move the mesh out of view
        if (extraMeshes[slotType] != null){
            extraMeshes[slotType].setTranslation(0, 0, -212500);
        }
    }

    private void assignSlot(int slotType, int idx)
    {
        // mode 3 for slot type 2, mode 2 otherwise
        valueTable[56 + idx] = (slotType == 2) ? 3 : 2;
        valueTable[54 + idx] = slotType;
        valueTable[230 + slotType] = idx;

        if (slotType == 0)
        {
            setEnabledBit(294, false);
        }
        else if (slotType == 1)
        {
            setEnabledBit(298, false);
        }
        else
        {
            setEnabledBit(296, false);
        }
    }

    private void drawProgress(Graphics g)
    {
        fill(g, 0);

        int progress = (loadProgress * 100) / loadStepSize;
        screenImage = (Image) canvas.getResource(31);
        if (screenImage != null) g.drawImage(screenImage, canvas.centerX, canvas.centerY - canvas.centerY / 4, Graphics.HCENTER | Graphics.VCENTER);

        if (assets == null)
        {
            g.setColor(0xffffff);
            g.fillRect(0, GameEngine.screenHeight - 5, ((loadProgress * GameEngine.screenWidth) / loadStepSize), 5);
        }
        else
        {
            g.setColor(0xffffff);
            g.drawRect(canvas.centerX - 30, canvas.centerY + canvas.centerY / 2 - 2, 63, 12);

            g.fillRect(canvas.centerX - 30 + 2, canvas.centerY + canvas.centerY / 2, ((loadProgress * 60) / loadStepSize), 9);

            byte[] byteArray = new byte[3];

            byteArray[0] = (byte) ('0' + progress / 10);
            byteArray[1] = (byte) ('0' + (progress % 10));
            byteArray[2] = (byte) '%';
            drawStyledText(g, assets, byteArray, 0, byteArray.length, canvas.centerX, canvas.centerY + canvas.centerY / 2 + 4 + 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Copies the three save records out of {@link #saveData} into {@link #recordBytes}.
     */
    private void loadRecordBuffer()
    {
        recordBytes = new byte[RECORD_SIZE * 3];
        customCount = 0;

        if (saveData != null)
        {
            customCount = saveData[2];
            for (int i = 0; i < RECORD_SIZE * 3; i++)
            {
                recordBytes[i] = saveData[3 + i];
            }
        }
    }

    private void writeRecord(int slot, byte[] data)
    {
        copyRecord(slot, data, true);
    }

    private void readRecord(int slot, byte[] data)
    {
        copyRecord(slot, data, false);
    }

    private void copyRecord(int slot, byte[] data, boolean write)
    {
        int off = (-slot - 1) * RECORD_SIZE;
        for (int i = 0; i < RECORD_SIZE; i++) {
            if (write) recordBytes[off + i] = data[i];
            else data[i] = recordBytes[off + i];
        }
    }

    /**
     * Reads the kind byte of a record; the caller passes {@code -1 - recordIndex}.
     *
     * @param idx Negative index from the caller.
     * @return The stored byte.
     */
    private int getKind(int idx)
    {
        return recordBytes[((-idx - 1) * RECORD_SIZE) + FIELD_KIND];
    }

    /**
     * Writes the kind byte for a save slot.
     *
     * @param idx  Negative index from the caller.
     * @param kind New kind value.
     */
    private void setKind(int idx, int kind)
    {
        recordBytes[((-idx - 1) * RECORD_SIZE) + FIELD_KIND] = (byte) kind;
    }

    /**
     * Reads the flag byte for the given caller-negative index.
     *
     * @param idx Negative index.
     * @return The stored byte.
     */
    private int getFlag(int idx)
    {
        return recordBytes[((-idx - 1) * RECORD_SIZE) + FIELD_FLAG];
    }

    /**
     * Writes the flag byte for a save slot.
     *
     * @param idx  Negative index.
     * @param flag New flag value.
     */
    private void setFlag(int idx, int flag)
    {
        recordBytes[((-idx - 1) * RECORD_SIZE) + FIELD_FLAG] = (byte) flag;
    }

    /**
     * Reads the tier byte for the given caller-negative index.
     *
     * @param idx Negative index.
     * @return The stored byte.
     */
    private int getTier(int idx)
    {
        return recordBytes[((-idx - 1) * RECORD_SIZE) + FIELD_KIND + 1];
    }

    /**
     * Writes the tier byte for the given caller-negative index.
     *
     * @param idx  Negative index.
     * @param tier New tier.
     */
    private void setTier(int idx, int tier)
    {
        recordBytes[((-idx - 1) * RECORD_SIZE) + FIELD_KIND + 1] = (byte) tier;
    }

    /**
     * Reads a single record byte as an unsigned value.
     *
     * @param idx Negative index.
     * @param off Record-relative byte offset.
     * @return The unsigned 0..255 value.
     */
    private int getByteAt(int idx, int off)
    {
        int v = recordBytes[((-idx - 1) * RECORD_SIZE) + off];
        if (v < 0)
        {
            v += 256;
        }
        return v;
    }

    /**
     * Writes a single record byte.
     *
     * @param idx Negative index.
     * @param off Record-relative byte offset.
     * @param v   Byte value (truncated to 8 bits by the cast).
     */
    private void setByteAt(int idx, int off, int v)
    {
        recordBytes[((-idx - 1) * RECORD_SIZE) + off] = (byte) v;
    }

    /**
     * Reads the 11-byte name from the record into the caller's buffer.
     *
     * @param idx     Negative index.
     * @param nameOut Output buffer.
     */
    private void readName(int idx, byte[] nameOut)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 11; i++)
        {
            try
            {
                nameOut[i] = recordBytes[base + FIELD_NAME + i];
            }
            catch (Exception e)
            {
                // Buffer too short — silently drop the rest.
            }
        }
    }

    /**
     * Writes an 11-byte name into the record; pairs with
     * {@link #readName(int, byte[])}.
     *
     * @param idx    Negative index.
     * @param nameIn Source buffer (must hold at least 11 bytes).
     */
    private void writeName(int idx, byte[] nameIn)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 11; i++)
        {
            recordBytes[base + FIELD_NAME + i] = nameIn[i];
        }
    }

    /**
     * Reads the 11-byte tag from the record.
     *
     * @param idx    Negative index.
     * @param tagOut Output buffer (at least 11 bytes).
     */
    private void readTag(int idx, byte[] tagOut)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 11; i++)
        {
            tagOut[i] = recordBytes[base + FIELD_TAG + i];
        }
    }

    /**
     * Writes the 11-byte tag into the record.
     *
     * @param idx   Negative index.
     * @param tagIn Source buffer (at least 11 bytes).
     */
    private void writeTag(int idx, byte[] tagIn)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 11; i++)
        {
            recordBytes[base + FIELD_TAG + i] = tagIn[i];
        }
    }

    /**
     * Writes the 14-entry stat array into the record, each {@code short} as a
     * high byte followed by a low byte.
     *
     * @param idx   Negative index.
     * @param stats Source 14-short stat array.
     */
    private void writeStats(int idx, short[] stats)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 14; i++)
        {
            byte hi = (byte) ((stats[i] & 0xff00) >> 8);
            byte lo = (byte) (stats[i] & 0xff);
            recordBytes[base + FIELD_STATS + (i * 2) + 0] = hi;
            recordBytes[base + FIELD_STATS + (i * 2) + 1] = lo;
        }
    }

    /**
     * Reads the 14-entry stat array back from the record. Inverse of
     * {@link #writeStats(int, short[])}.
     *
     * @param idx Negative index.
     * @param out Output 14-short array.
     */
    private void readStats(int idx, short[] out)
    {
        int base = (-idx - 1) * RECORD_SIZE;
        for (int i = 0; i < 14; i++)
        {
            out[i] = (short) (recordBytes[base + FIELD_STATS + (i * 2) + 0] << 8 | recordBytes[base + FIELD_STATS + (i * 2) + 1]);
        }
    }

    /**
     * Clears the record at {@code -idx - 1}: zeroes the name, tag, flag, tier
     * and stats, and sets the eight bytes after the tier to 1.
     *
     * @param idx Caller-negative index.
     */
    private void clearRecord(int idx)
    {
        int base = -idx - 1;
        int off = base * RECORD_SIZE;

        for (int i = 0; i < 11; i++)
        {
            recordBytes[(base * RECORD_SIZE) + FIELD_TAG + i] = 0;
            recordBytes[(base * RECORD_SIZE) + FIELD_NAME + i] = 0;
        }

        recordBytes[off + FIELD_KIND + 1] = 0; // tier
        recordBytes[off + FIELD_FLAG] = 0;     // flag

        for (int i = 0; i < 8; i++)
        {
            recordBytes[off + FIELD_KIND + 2 + i] = 1;
        }

        for (int i = 0; i < 14; i++)
        {
            recordBytes[(base * RECORD_SIZE) + FIELD_STATS + (i * 2) + 0] = 0;
            recordBytes[(base * RECORD_SIZE) + FIELD_STATS + (i * 2) + 1] = 0;
        }
    }

    /**
     * Reads the low byte of a stored stat as an unsigned value. Counterpart to
     * {@link #getStatHigh(int, int)}.
     *
     * @param idx       Caller-negative index.
     * @param statIndex Stat index.
     */
    private int getStatLow(int idx, int statIndex)
    {
        int v = recordBytes[(-idx - 1) * RECORD_SIZE + FIELD_STATS + (statIndex * 2) + 1];
        if (v < 0) v += 256;
        return v;
    }

    /**
     * Reads the high byte of a stored stat as an unsigned value.
     */
    private int getStatHigh(int idx, int statIndex)
    {
        int v = recordBytes[(-idx - 1) * RECORD_SIZE + FIELD_STATS + (statIndex * 2) + 0];
        if (v < 0) v += 256;
        return v;
    }

    /** Advances loadout-editor animation state one tick: completes any frame swap, applies pending snapshot, steps delay. */
    private void updateAnimation()
    {
        if (resourceLock != null)          commitSnapshot();
        else if (resourceOffsets != null)            createSnapshotImage();
        else if (actor.isReady() && resourceSize <= 3) captureFromModel();

        if (resourceSize > 0) resourceSize--;
    }

    private void commitSnapshot()
    {
        int slot = (messageX == 0) ? 0 : 1;
        loadTexture(slot, resourceLock, true);
        applyBlendToMesh(messageX == 0 ? leftMesh : rightMesh, slot, 68);
        applyBlendToMesh(messageX == 0 ? bottomMesh : sideMesh, slot, 68);
        texture0Owner = messageY;
        messageY = Integer.MAX_VALUE;
        resourceLock = null;
        System.gc();
    }

    private void createSnapshotImage()
    {
        resourceLock = Image.createRGBImage(resourceOffsets, resourceIndex, resourceCount, true);
        resourceOffsets = null;
    }

    private void captureFromModel()
    {
        resourceOffsets = (int[]) actor.renderImage((byte) 5);
        resourceIndex = actor.width;
        resourceCount = actor.height;
        actor.setWeights(null);
    }

    private void applyLoadout(short[] weights, int side)
    {
        if (!actor.loaded) loadTextures();

        for (int i = 0; i < 14; i++) messageTimes[i] = weights[i];

        actor.setWeights(messageTimes);
        messageX = side;
        resourceSize = 6;
    }

    /**
     * Cycles the currently-focused option value backward or forward.
     *
     * @param key 6 (left) steps backward, any other key steps forward.
     */
    private void cycleOption(int key)
    {
        resourceSize = 6;

        int optIdx = current;
        int slotIdx = -1;
        boolean editColor = false;

        // Reload the stats of the active save slot.
        readStats(imageWidth, messageTimes);

        if (subScreenId == 1)
        {
            editColor = true;
        }

        if (resultTotal == 0)
        {
            if (optIdx == 0)      slotIdx = 1;
            else if (optIdx == 1) slotIdx = 2;
            else if (optIdx == 2) slotIdx = 3;
            else if (optIdx == 3) slotIdx = 9;
        }
        else if (resultTotal == 1)
        {
            if (optIdx == 0)      slotIdx = 7;
            else if (optIdx == 1) slotIdx = 5;
            else if (optIdx == 2) slotIdx = 4;
            else if (optIdx == 3) slotIdx = 6;
            else if (optIdx == 4) slotIdx = 8;
            else if (optIdx == 5) slotIdx = 11;
        }

        if (slotIdx == -1) return;

        int maxKind = editColor ? actor.getColorCount(slotIdx) : actor.getBlockCount(slotIdx);
        int color = messageTimes[slotIdx] & 0xff;
        int block = (messageTimes[slotIdx] & 0xff00) >> 8;

        if (editColor)
        {
            color += (key == 6) ? -1 : 1;
            if (color < 0) color = maxKind - 1;
            else if (color >= maxKind) color = 0;
            slots[61] = toPaddedBytes(color);
        }
        else
        {
            block += (key == 6) ? -1 : 1;
            if (block < 0) block = maxKind - 1;
            else if (block >= maxKind) block = 0;
            slots[60] = toPaddedBytes(block);
        }

        resultTimer = actor.averageColor(slotIdx, color);
        slots[79] = new Integer(resultTimer);

        messageTimes[slotIdx] = (short) ((block << 8) | color);

        // Keep entries 0 and 2 consistent with entries 1 and 7.
        if (slotIdx == 1)
        {
            messageTimes[0] = (short) ((messageTimes[1] & 0xff) | (messageTimes[0] & 0xff00));
        }
        else if ((messageTimes[7] & 0xff00) != 0)
        {
            messageTimes[0] = (short) ((messageTimes[1] & 0xff) | 0x100);
            if (tick == 0) tick = messageTimes[2];
            messageTimes[2] = (short) (messageTimes[2] & 0xff);
        }
        else
        {
            if (slotIdx == 7)
            {
                messageTimes[2] = tick;
                tick = 0;
            }
            messageTimes[0] = (short) (messageTimes[1] & 0xff);
        }

        if (!actor.loaded) loadTextures();

        actor.setWeights(messageTimes);
        writeStats(imageWidth, messageTimes);
        messageX = 0;
    }

    private void saveRecord() {
        openRecordStore();
        if (recordBytes != null) {
            if (saveData == null) {
                saveData = new byte[864];
            }
            for (int i = 0; i < RECORD_SIZE * 3; i++) {
                saveData[3 + i] = recordBytes[i];
            }
            saveData[0] = (byte) ((exiting) ? 1 : 0);
            saveData[1] = (byte) ((firstFrame) ? 1 : 0);
            saveData[2] = (byte) customCount;
            // the remaining values are bit-packed from bit 1520 on
            int bOff = 1520;
            bOff += GameEngine.writeSignedBits(bOff, saveData, branchTarget, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    moveState[1], 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, defaultY, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, choiceBase, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, currentState, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    careerLevel, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, choiceCount, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, choiceCursor, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, cardValue, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, cardType, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, overlayX, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, overlayY, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, overlayTimer, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, dialogFirstLine, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, dialogLineCount, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, dialogPage, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, dialogPageCount, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, cardMode, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, fadeSlot, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, sceneCount, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, choiceMax, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, colorStep, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, fadeStart, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, animationFrame,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, careerVenueIndex, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, nextRulesIndex, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, branchCounter, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, branchLimit, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    moveState[0], 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, colorOffset, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, colorIndex, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, cardX, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, storyItemKind, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, storyBackdrop, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, storyItemIndex, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, storyItemCount, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, listCount, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, groupCount, 16);
            for (int i = 0; i < 2; i++) {
                bOff += GameEngine.writeSignedBits(bOff, saveData,
                        this.activeSlots2[i], 16);
                bOff += GameEngine.writeSignedBits(bOff, saveData,
                        this.defenderIndex[i], 16);
            }
            for (int i = 0; i < 3; i++) {
                bOff += GameEngine.writeSignedBits(bOff, saveData,
                        this.buttonIds[i], 16);
            }
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.iconIdA, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.iconIdB, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdB,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.kindA, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdA,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdD,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.kindB, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdC,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.menuIdB, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.kindC, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.menuIdA, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdG,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdF,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.kindD, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.labelIdE,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.objectState,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.objectMode,
                    16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.iconIdC, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    this.cursorValue, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.menuIndex, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.frameWidth, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.frameHeight, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.menuCount, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.winCount, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, this.frameY, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    keyStates[0] ? 1 : 0, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    keyStates[1] ? 1 : 0, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    keyStates[2] ? 1 : 0, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    keyStates[3] ? 1 : 0, 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    packFlags(matchEventFlags, 8), 16);
            bOff += GameEngine.writeSignedBits(bOff, saveData, careerScore, 30);
            bOff += GameEngine.writeSignedBits(bOff, saveData, venueIndex, 30);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    overlayPending ? 1 : 0, 30);
            bOff += GameEngine.writeSignedBits(bOff, saveData,
                    GameEngine.keypadLayout, 30);
            for (int i = 0; i < 10; i++) {
                bOff += GameEngine.writeSignedBits(bOff, saveData,
                        digits[i], 32);
            }
            boolean bool = false;
            try {
                if (recordStore.getNumRecords() > 0) {
                    recordStore.setRecord(1, saveData, 0, 864);
                    bool = true;
                }
                if (!bool) {
                    recordStore.addRecord(saveData, 0, 864);
                }
            } catch (Exception e) {
            }
            closeRecordStore();
        }
    }

    private void deleteRecord() {
        try {
            closeRecordStore();
            RecordStore.deleteRecordStore("WWE09RMS3d");
        } catch (RecordStoreException rse) {
        }
        saveData = null;
        loadRecordBuffer();
        reset();
    }

    private void loadRecord() {
        openRecordStore();
        try {
            saveData = recordStore.getRecord(1);
            if (saveData != null) {
                if (864 != saveData.length) {
                    closeRecordStore();
                    RecordStore.deleteRecordStore("WWE09RMS3d");
                    saveData = null;
                    return;
                }
                firstFrame = saveData[1] == 1;
                int bitOffset = 1520;

                branchTarget = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                if (moveState != null) {
                    moveState[1] = GameEngine
                            .readSignedBits(saveData, bitOffset, 16);
                }
                bitOffset += 16;
                defaultY = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                choiceBase = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                currentState = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                careerLevel = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                choiceCount = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                choiceCursor = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cardValue = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cardType = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                overlayX = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                overlayY = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                overlayTimer = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                dialogFirstLine = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                dialogLineCount = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                dialogPage = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                dialogPageCount = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cardMode = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                fadeSlot = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                // the saved sceneCount is not restored
                bitOffset += 16;
                choiceMax = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                colorStep = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                fadeStart = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                animationFrame = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                careerVenueIndex = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                nextRulesIndex = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                branchCounter = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                branchLimit = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                if (moveState != null) {
                    moveState[0] = GameEngine
                            .readSignedBits(saveData, bitOffset, 16);
                }
                bitOffset += 16;
                colorOffset = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                colorIndex = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cardX = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                storyItemKind = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                storyBackdrop = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                storyItemIndex = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                storyItemCount = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                // the saved listCount and groupCount are not restored
                bitOffset += 16;
                bitOffset += 16;
                if (activeSlots2 == null) {
                    activeSlots2 = new int[2];
                    defenderIndex = new int[2];
                }

                for (int i = 0; i < 2; i++) {
                    this.activeSlots2[i] = GameEngine.readSignedBits(
                            saveData, bitOffset, 16);
                    bitOffset += 16;
                    this.defenderIndex[i] = GameEngine.readSignedBits(
                            saveData, bitOffset, 16);
                    bitOffset += 16;
                }
                if (buttonIds == null) {
                    buttonIds = new int[]{53, 52, 51};
                }
                // the saved button ids are not restored
                bitOffset += 48;
                iconIdA = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                iconIdB = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdB = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                kindA = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdA = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdD = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                kindB = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdC = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                menuIdB = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                kindC = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                menuIdA = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdG = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdF = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                kindD = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                labelIdE = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                objectState = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                objectMode = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                iconIdC = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                cursorValue = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                menuIndex = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                frameWidth = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                frameHeight = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                menuCount = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                winCount = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                frameY = GameEngine.readSignedBits(saveData, bitOffset, 16);
                bitOffset += 16;
                keyStates[0] = GameEngine.readSignedBits(saveData, bitOffset,
                        16) > 0;
                bitOffset += 16;
                keyStates[1] = GameEngine.readSignedBits(saveData, bitOffset,
                        16) > 0;
                bitOffset += 16;
                keyStates[2] = GameEngine.readSignedBits(saveData, bitOffset,
                        16) > 0;
                bitOffset += 16;
                keyStates[3] = GameEngine.readSignedBits(saveData, bitOffset,
                        16) > 0;
                bitOffset += 16;
                matchEventFlags = unpackFlags(GameEngine.readSignedBits(
                        saveData, bitOffset, 16), 8);
                bitOffset += 16;
                careerScore = GameEngine.readSignedBits(saveData, bitOffset, 30);
                bitOffset += 30;
                venueIndex = GameEngine.readSignedBits(saveData, bitOffset, 30);
                bitOffset += 30;
                overlayPending = GameEngine.readSignedBits(saveData, bitOffset, 30) == 1;
                bitOffset += 30;
                GameEngine.setKeypadLayout(GameEngine.readSignedBits(saveData, bitOffset, 30));
                bitOffset += 30;
                for (int i = 0; i < 10; i++) {
                    digits[i] = GameEngine.readSignedBits(saveData, bitOffset,
                            32);
                    bitOffset += 32;
                }
                if (this.compactMode && this.overlayPending) {
                    updateSlotImages(3);
                    updateSlotImages(0);
                }
            }
        } catch (Exception e1) {
        }
        closeRecordStore();
    }

    private void openRecordStore() {
        try {
            if (recordStore == null) {
                recordStore = RecordStore.openRecordStore("WWE09RMS3d", false);
            }
        } catch (RecordStoreNotFoundException resnfe) {
            try {
                recordStore = RecordStore.openRecordStore("WWE09RMS3d", true);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    private void closeRecordStore() {
        try {
            if (recordStore != null) {
                recordStore.closeRecordStore();
                recordStore = null;
            }
        } catch (Exception e) {
        }
    }

    private void startLoadTask(int newState) {
        if (newState == 1) {
            loadStepSize = 13;
        } else if (newState == 2) {
            loadStepSize = 36;
        } else if (newState == 3) {
            loadStepSize = 0;
        } else if (newState == 4) {
            loadStepSize = 9;
        } else if (newState == 5) {
            loadStepSize = 19;
        } else if (newState == 6) {
            loadStepSize = 20;
        }
        loadProgress = 0;
        loadTask = newState;
        loadStartTime = System.currentTimeMillis();
    }

    private void completeLoadTask() {
        if (loadTask == 1) {
            actor.clear();
            prevItemCount = countdown = countEnabledChildren(0);
            charSpacing = countdown;
            altItemCount = prevItemCount;
            initialized = true;
            introDone = true;
            if (AppTHQWWE09.altLayout) {
                languageIndex = 0;
                selectLanguage(languageIndex);
                setScreen(0, 32);
                setEnabledBit(108, false);
            } else {
                setScreen(0, 0);
            }
        } else if (loadTask != 2 && loadTask != 3) {
            if (loadTask == 4) {
                if (saveDirty && cursorValue < 0) {
                    subIndex = activeValue;
                    secondIndex = targetValue;
                    setScreen(5, 300);
                } else {
                    setScreen(8, 448);
                }
            } else if (loadTask == 5) {
                layoutScene();
            } else if (loadTask == 6) {
                layoutMatchScene();
            }
        }
        loadTask = 0;
    }

    private void layoutScene() {
        actor.clear();
        leftMesh.setTranslation(-1F, 0.0F, 0.0F);
        rightMesh.setTranslation(1.0F, 0.0F, 0.0F);
        leftMesh.postRotate(90F, 0.0F, 1.0F, 0.0F);
        rightMesh.postRotate(-90F, 0.0F, 1.0F, 0.0F);
        markerMesh.setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
        frontMesh.setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
        markerMesh.setTranslation(0.0F, 0.0F, 0.0F);
        frontMesh.setTranslation(0.0F, 0.0F, 0.0F);
        lookAtTarget.setTranslation(0.0F, 0.0F, 0.0F);
        setScreen(6, 378);
    }

    private void layoutMatchScene() {
        actor.clear();
        leftMesh.setTranslation(-1F, 0.0F, 0.0F);
        rightMesh.setTranslation(1.0F, 0.0F, 0.0F);
        leftMesh.postRotate(90F, 0.0F, 1.0F, 0.0F);
        rightMesh.postRotate(-90F, 0.0F, 1.0F, 0.0F);
        markerMesh.setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
        frontMesh.setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
        markerMesh.setTranslation(0.0F, 0.0F, 0.0F);
        frontMesh.setTranslation(0.0F, 0.0F, 0.0F);
        lookAtTarget.setTranslation(0.0F, 0.0F, 0.0F);
        canvas.loadResource(3);
        canvas.loadResource(111);
        canvas.loadResource(110);
        canvas.loadResource(158);
        canvas.loadResource(4);
        canvas.loadResource(1);
        canvas.loadResource(6);
        canvas.loadResource(27);
        canvas.loadResource(5);
        canvas.loadResource(2);
        canvas.loadResource(7);
        bannerOffsets[0] = canvas.centerX - 82;
        bannerOffsets[1] = canvas.centerX + 9;
        bannerSpacing = 12;
        barImageWidth = ((Image) canvas.resources[4]).getWidth();
        barImageHeight = ((Image) canvas.resources[4]).getHeight();
        arrowImage = (Image) canvas.resources[3];
        frameImage = (Image) canvas.resources[111];
        canvas.loadResource(165);
        buttonImage = (Image) canvas.resources[165];
        barSpan = buttonImage.getHeight();
        if (subIndex >= 0) {
            canvas.loadResource(73 + subIndex);
            iconImage = (Image) canvas.resources[73 + subIndex];
        } else {
            canvas.loadResource(90);
            iconImage = (Image) canvas.resources[90];
        }
        if (secondIndex >= 0) {
            canvas.loadResource(73 + secondIndex);
            fontImage = (Image) canvas.resources[73 + secondIndex];
        } else {
            canvas.loadResource(90);
            fontImage = (Image) canvas.resources[90];
        }
        barX = arrowImage.getHeight();
        barY = frameImage.getHeight();
        clampMenuSize();
        if (exitFlag == 1) {
            if (tutorialActive) {
                setScreen(6, 398);
            } else {
                barDragging = true;
                setScreen(6, 388);
            }
        } else if (exitFlag == 0) {
            if (currentState == 0 || currentState == 2) {
                setScreen(6, 378);
            } else if (currentState == 1) {
                setScreen(6, 383);
            }
        }
    }

    private boolean advanceLoading() {
        if (stateCounter <= 0) {
            System.gc();
            if (loadTask == 1) {
                loadStartTime = 0;
                runLoadStep();
            } else if (loadTask == 2) {
                runLoadTask();
            } else if (loadTask == 3) {
                releaseAll();
            } else if (loadTask == 4) {
                runCareerLoadStep();
            } else if (loadTask == 5) {
                runStoryLoadStep();
            } else if (loadTask == 6) {
                runMatchLoadStep();
            }
            System.gc();
            loadProgress++;
        }
        boolean finished;
        if (finished = loadProgress >= loadStepSize) {
            // keep the loading screen up for at least three seconds
            if (System.currentTimeMillis() - loadStartTime >= 3000) {
                completeLoadTask();
            } else {
                loadProgress = loadStepSize - 1;
                finished = false;
            }
        }
        return finished;
    }

    // Runs one step of the font and table loading, selected by loadProgress.
    private void runLoadStep() {
        this.loadStepSize = 13;
        if (this.loadProgress == 0) {
            this.sceneData = new FrameTable(this.canvas.getString(12));
        } else if (this.loadProgress == 1) {
            this.assets = new AnimatedSprite(this.sceneData);
            this.assets.running = false;
            this.assets.pingPong = false;
        } else if (this.loadProgress == 2) {
            this.actor.load(this.canvas.getString(11), this.sceneData);
            short[] array = new short[this.actor.partCount];
            this.actor.setWeights(array);
            this.sceneData = null;
        } else if (this.loadProgress == 3) {
            this.assets.frames = (Image[]) this.actor
                    .renderImage((byte) 2);
            this.actor.clear();
        } else if (this.loadProgress == 4) {
            this.loadRecord();
        } else if (this.loadProgress == 5) {
            this.selectLanguage(this.languageIndex);
        } else if (this.loadProgress == 6) {
            this.loadScript(this.canvas.getString(13));
        } else if (this.loadProgress == 7) {
            this.loadData(this.canvas.getString(10));
        }
        
    }

    private void prepareResources() {
        this.releaseMenuImages();
        this.releaseTexture(5);
        this.releaseTexture(0);
        this.releaseTexture(1);
        System.gc();
        this.canvas.loadResource(98);
        if (!this.hasTexture(2)) {
            this.applyPalette();
        }

        if (!this.hasTexture(3)) {
            this.loadVenueMeshes();
            this.textureVenueMeshes();
        }

    }

    private void finishLoad() {
        this.releaseMenuImages();
        this.releaseTexture(2);
        this.releaseTexture(3);
        System.gc();
        this.resetSlots();
        if (this.texture0Owner != this.subIndex && this.cursorValue < 0
                && this.prevScreenId != 548 && this.prevScreenId != 350) {
            this.releaseTexture(0);
        }

        this.textureBallMesh();
    }

    private void selectLanguage(int language) {
        this.languageIndex = language;
        this.canvas.loadPacked(this.canvas.getString(62 + this.languageIndex));
    }

    private void loadLanguageTextPack(int idx) {
        this.loadTextPack(this.canvas.getString(56 + idx));
    }

    // Runs one step of the main scene loading, selected by loadProgress; failures are ignored.
    private void runLoadTask() {

        try {
            if (this.loadProgress == 0) {
                this.releaseImages();
            } else if (this.loadProgress == 1) {
            } else if (this.loadProgress == 2) {
                this.loadTutorialTable();
            } else if (this.loadProgress == 3) {
                this.input = this.openResource(this.canvas.getString(8));
            } else if (this.loadProgress == 4) {
                this.allocState();
            } else if (this.loadProgress == 5) {
                this.readTableC(this.input);
                this.readTableB(this.input);
            } else if (this.loadProgress == 6) {
                this.readTableD(this.input);
            } else if (this.loadProgress == 7) {
                this.readPrimaryTables(this.input);

                try {
                    this.input.close();
                } catch (Exception e) {
                }

                this.input = null;
                this.canvas.loadResource(159);

                
            } else if (this.loadProgress == 8) {
                this.loadResource(this.canvas.getString(14));
            } else if (this.loadProgress == 9) {
                this.animator = new MeshAnimator(this, this.canvas.getString(0), 2);
            } else if (this.loadProgress == 10) {
                this.loadRosterData(this.canvas.getString(29));
            } else if (this.loadProgress == 11) {
                this.loadRecordBuffer();
            } else if (this.loadProgress == 12) {
                this.createBuffers();
            } else if (this.loadProgress == 13) {
            } else if (this.loadProgress == 14) {
                if (!this.overlayPending) {
                    this.venueIndex = GameEngine
                            .randomBelow(5);
                }

                this.loadDecorMeshes();
            } else if (this.loadProgress == 15) {
                this.loadEffectMeshes();
            } else if (this.loadProgress == 16) {
                this.loadGroupMesh();
            } else if (this.loadProgress == 17) {
                this.loadWrestlerMesh(0);
            } else if (this.loadProgress == 18) {
                this.loadWrestlerMesh(1);
            } else if (this.loadProgress == 19) {
                this.worldGroup = (Group) ((Object3D[]) this.canvas
                        .getResource(43))[0];
                this.canvas.releaseResource(43);
            } else if (this.loadProgress == 20) {
                FixedMath.copyAnimations(this.worldGroup,
                        (Group) ((SkinnedMesh) this.leftMesh).getSkeleton()
                                .getChild(0), new AnimationController());
            } else if (this.loadProgress == 21) {
                FixedMath.copyAnimations(this.worldGroup,
                        (Group) ((SkinnedMesh) this.rightMesh)
                                .getSkeleton().getChild(0),
                        new AnimationController());
                this.worldGroup = null;
            } else if (this.loadProgress == 22) {
                this.loadBallMesh();
            } else if (this.loadProgress == 23) {
                this.loadSlotMeshes();
            } else if (this.loadProgress == 24) {
                this.loadBackdropMeshes();
            } else if (this.loadProgress == 25) {
                this.loadLanguageTextPack(this.languageIndex);
            } else if (this.loadProgress == 26) {
                this.loadRecord();
            } else if (this.loadProgress == 27) {
                this.loadImages();
            }
        } catch (Throwable throwable) {
        }
    }

    private static void releaseAll() {
        collectGarbage();
    }

    private void runCareerLoadStep() {
        if (this.loadProgress == 0) {
            this.releaseMenuImages();
            this.releaseTexture(2);
            this.releaseTexture(3);
        } else if (this.loadProgress == 1) {
        } else if (this.loadProgress == 2) {
        } else if (this.loadProgress == 3) {
            this.subIndex = this.cursorValue;
            this.loadTextures();
        } else if (this.loadProgress == 4) {
            this.releaseTexture(0);
            if (this.cursorValue <= -1) {
                this.loadTable(this.activeValue, 0);
                this.applyTable(this.activeValue, 0);
            }
        }

    }

    private void runStoryLoadStep() {
        if (this.loadProgress == 0) {
            this.releaseMenuImages();
            this.releaseTexture(2);
            this.releaseTexture(3);
            this.releaseTexture(5);
        } else if (this.loadProgress == 1) {
        } else if (this.loadProgress == 2) {
        } else if (this.loadProgress == 3) {
        } else if (this.loadProgress == 4) {
        } else if (this.loadProgress == 5) {
            this.loadTextures();
        } else if (this.loadProgress == 6) {
            this.loadTable(this.subIndex, 0);
        } else if (this.loadProgress == 7) {
            this.applyTable(this.subIndex, 0);
        } else if (this.loadProgress == 8) {
            this.loadTable(this.secondIndex, 1);
        } else if (this.loadProgress == 9) {
            this.applyTable(this.secondIndex, 1);
        } else if (this.loadProgress == 10) {
            if (this.storyBackdrop == 0) {
                this.textureBallMesh();
            } else {
                this.loadVenueMeshes();
            }
        } else if (this.loadProgress == 11) {
            if (this.storyBackdrop != 0) {
                this.applyPalette();
            }
        } else if (this.loadProgress == 12) {
            if (this.storyBackdrop != 0) {
                this.textureVenueMeshes();
            }
        } else if (this.loadProgress == 13) {
            this.loadMenuImages();
        }
    }

    private void runMatchLoadStep() {
        if (this.loadProgress == 0) {
        } else if (this.loadProgress == 1) {
        } else if (this.loadProgress == 2) {
        } else if (this.loadProgress == 3) {
            this.stopCurrentSound();
            this.unloadSounds();
            this.loadSounds();
        } else if (this.loadProgress == 4) {
        } else if (this.loadProgress == 5) {
            this.canvas.loadResource(159);
        } else if (this.loadProgress == 6) {
            this.loadTextures();
        } else if (this.loadProgress == 7) {
            this.loadTable(this.subIndex, 0);
        } else if (this.loadProgress == 8) {
            this.applyTable(this.subIndex, 0);
        } else if (this.loadProgress == 9) {
            this.loadTable(this.secondIndex, 1);
        } else if (this.loadProgress == 10) {
            this.applyTable(this.secondIndex, 1);
        } else if (this.loadProgress == 11) {
        } else if (this.loadProgress == 12) {
        } else if (this.loadProgress == 13) {
        } else if (this.loadProgress == 14) {
            this.loadVenueMeshes();
        } else if (this.loadProgress == 15) {
            this.textureVenueMeshes();
        } else if (this.loadProgress == 16) {
            this.applyPalette();
        } else if (this.loadProgress == 17) {
        } else if (this.loadProgress == 18) {
            this.loadMenuImages();
        }
    }

    private void loadWrestlerMesh(int side) {
        this.ensureOverlayMeshes();
        if ((side != 0 || this.leftMesh == null)
                && (side != 1 || this.rightMesh == null)) {
            Mesh meshResource = this.loadMesh(44);
            this.canvas.releaseResource(44);
            if (side == 0) {
                this.leftMesh = meshResource;
            } else if (side == 1) {
                this.rightMesh = meshResource;
            }
        }
    }

    private void loadTextures() {
        this.actor.clear();
        this.actor.load(this.canvas.getString(39), new FrameTable(this.canvas
                        .getString(40)));
    }

    private void loadTable(int slot, int side) {
        if (side == 0) {
            this.menuFrames = this.readShortTable(slot);
        } else {
            this.menuDurations = this.readShortTable(slot);
        }

        this.actor
                .setWeights(side == 0 ? this.menuFrames
                        : this.menuDurations);
    }

    private void applyTable(int slot, int side) {
        Object texture = this.actor.renderFlipped((byte) 1);
        int textureId = side == 0 ? 0 : 1;
        this.loadTexture(textureId, texture, true);
        this.applyBlendToMesh(side == 0 ? this.leftMesh : this.rightMesh,
                textureId, 68);
        this
                .applyBlendToMesh(side == 0 ? this.bottomMesh : this.sideMesh,
                        textureId, 68);
        if (side == 0) {
            this.texture0Owner = slot;
        }
    }

    private void loadBallMesh() {
        this.releaseTexture(5);
        if (this.ballMesh == null) {
            this.ballMesh = this.loadMesh(48);
        }
    }

    private void ensureOverlayMeshes() {
        if (this.bottomMesh == null || this.sideMesh == null) {
            this.bottomMesh = this.loadMesh(109);
            this.canvas.releaseResource(109);
            this.sideMesh = this.loadMesh(109);
        }

    }

    private void loadBackdropMeshes() {
        this.backMesh = this.loadMesh(25);
        this.topMesh = this.loadMesh(26);
    }

    private void onPhaseChange(int task) {
        if (this.loadTask == 1) {
            this.unloadBackground();
        } else if (task == 2) {
        } else if (this.loadTask == 3) {
            this.resetScene();
        } else if (this.loadTask == 4) {
        } else if (this.loadTask == 5) {
            this.resetSceneOnce();
        } else if (this.loadTask == 6) {
            this.resetAndExit();
        }
    }

    private void unloadBackground() {
        this.screenImage = null;
        this.canvas.releaseResource(30);
    }

    private void resetScene() {
        this.releaseMenuImages();
        this.releaseImages();
        this.releaseMenuImages();
    }

    private void resetSceneOnce() {
        this.releaseMenuImages();
    }

    private void resetAndExit() {
        this.releaseMenuImages();
        collectGarbage();
    }

    private void textureBallMesh() {
        if (!this.hasTexture(5)) {
            this.effectLock = this.renderSheetTexture(163, 164);
            this.loadTexture(5, this.effectLock, false);
            this.applyBlendToMesh(this.ballMesh, 5, 68);
        }
    }

    private void loadSlotMeshes() {
        for (int i = 0; i < 3; ++i) {
            this.extraMeshes[i] = this.loadMesh(35 + i);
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
        if (this.venueIndex != this.paletteVariant) {
            this.releaseTexture(2);
            this.paletteVariant = this.venueIndex;
            this.actor.clear();
            this.actor.load(this.canvas.getString(41), new FrameTable(this.canvas.getString(42)));
            short[] array = new short[this.actor.partCount];
            if (this.venueIndex == 0) {
                array[0] = 0;
                array[1] = 0;
                array[2] = 0;
                array[3] = 0;
                array[4] = 0;
                array[5] = 0;
                array[6] = 1;
            } else if (this.venueIndex == 1) {
                array[0] = 0;
                array[1] = 256;
                array[2] = 256;
                array[3] = 1;
                array[4] = 1;
                array[5] = 1;
                array[6] = 0;
            } else if (this.venueIndex == 2) {
                array[0] = 0;
                array[1] = 256;
                array[2] = 512;
                array[3] = 0;
                array[4] = 1;
                array[5] = 2;
                array[6] = 1;
            } else if (this.venueIndex == 3) {
                array[0] = 0;
                array[1] = 0;
                array[2] = 768;
                array[3] = 0;
                array[4] = 0;
                array[5] = 3;
                array[6] = 2;
            } else if (this.venueIndex == 4) {
                array[0] = 0;
                array[1] = 0;
                array[2] = 1024;
                array[3] = 0;
                array[4] = 1;
                array[5] = 4;
                array[6] = 1;
            } else if (this.venueIndex == 5) {
                array[0] = 0;
                array[1] = 256;
                array[2] = 1280;
                array[3] = 0;
                array[4] = 1;
                array[5] = 0;
                array[6] = 1;
            } else if (this.venueIndex == 6) {
                array[0] = 0;
                array[1] = 256;
                array[2] = 1536;
                array[3] = 0;
                array[4] = 0;
                array[5] = 0;
                array[6] = 0;
            } else if (this.venueIndex == 7) {
                array[0] = 0;
                array[1] = 0;
                array[2] = 1792;
                array[3] = 0;
                array[4] = 0;
                array[5] = 0;
                array[6] = 1;
            } else if (this.venueIndex == 8) {
                array[0] = 0;
                array[1] = 0;
                array[2] = 2048;
                array[3] = 0;
                array[4] = 0;
                array[5] = 0;
                array[6] = 0;
            }

            this.actor.setWeights(array);
            this.textureImage = (Image) this.actor
                    .renderFlipped((byte) 1);
            Image texture = this.textureImage;
            this.actor.clear();
            this.loadTexture(2, texture, true);

            for (int i = 0; i < 3; ++i) {
                this.applyBlendToMesh(this.extraMeshes[i], 2, 68);
            }

            this.applyBlendToMesh(this.topMesh, 2, 65);
            this.applyBlendToMesh(this.backMesh, 2, 68);

            for (int i = 0; i < 8; ++i) {
                this.applyBlendToMesh(this.animatedMeshes[i], 2, 68);
            }

            this.applyBlendToMesh(this.markerMesh, 2, 68);
            this.applyBlendToMesh(this.gridMesh, 2, 65);
            this.applyBlendToGroup(this.effectGroup, 2, 65);

            for (int i = 0; i < 8; ++i) {
                if (this.decorMeshes[i] != null) {
                    this.applyBlendToMesh(this.decorMeshes[i], 2, 68);
                }
            }

        }
    }

    private void textureVenueMeshes() {
        Object texture = this.canvas.getResource(162);
        this.actor.clear();
        this.loadTexture(3, texture, true);

        for (int i = 0; i < this.meshCount; ++i) {
            this.applyBlendToMesh(this.partMeshes[i], 3, 68);
        }

        if (this.shadowMesh != null) {
            this.applyBlendToMesh(this.shadowMesh, 3, 66);
        }

        this.applyBlendToMesh(this.frontMesh, 3, 68);
    }

    private Object renderSheetTexture(int sheetStringId, int framesStringId) {
        this.sceneData = new FrameTable(this.canvas.getString(framesStringId));
        this.actor.load(this.canvas.getString(sheetStringId), this.sceneData);
        short[] array = new short[this.actor.partCount];
        this.actor.setWeights(array);
        Object renderFlipped = this.actor.renderFlipped((byte) 1);
        this.actor.clear();
        this.sceneData = null;
        return renderFlipped;
    }

    private void loadGroupMesh() {
        if (this.effectGroup == null) {
            try {
                this.effectGroup = (Group) ((Object3D[]) this.canvas
                        .getResource(71))[0];
            } catch (Exception exception) {
            }
        }

    }

    private Mesh loadMesh(int meshId) {
        return (Mesh) ((Object3D[]) this.canvas.getResource(meshId))[0];
    }

    private void loadDecorMeshes() {
        this.releaseTexture(3);
        this.decorMeshes = new Mesh[8];

        for (int i = 0; i < 8; ++i) {
            this.decorMeshes[i] = this.loadMesh(16 + i);
        }

        this.gridMesh = this.loadMesh(69);
        this.markerMesh = this.loadMesh(33);
    }

    private void loadVenueMeshes() {
        this.releaseTexture(3);
        this.partMeshes = null;
        this.shadowMesh = null;
        this.partMeshFrame = 0;
        this.meshIndex = 0;
        this.meshCount = 0;
        if (this.venueIndex == 1) {
            this.loadMeshRange(174, 176);
            this.frontMesh = this.loadMesh(177);
        } else if (this.venueIndex == 2) {
            this.loadMeshRange(168, 170);
            this.frontMesh = this.loadMesh(177);
        } else if (this.venueIndex == 3) {
            this.loadMeshRange(105, 107);
            this.frontMesh = this.loadMesh(108);
        } else if (this.venueIndex == 4) {
            this.loadMeshRange(100, 102);
            this.shadowMesh = this.loadMesh(104);
            this.frontMesh = this.loadMesh(103);
        } else {
            if (this.venueIndex == 0) {
                this.loadMeshRange(171, 173);
            } else {
                this.loadMeshRange(178, 180);
            }

            this.frontMesh = this.loadMesh(177);
        }

    }

    // Loads the meshes strictly between start and end.
    private void loadMeshRange(int start, int end) {
        this.meshCount = end - start - 1;
        this.partMeshes = new Mesh[this.meshCount];

        for (int index = start + 1; index < end; ++index) {
            this.partMeshes[index - start - 1] = this.loadMesh(index);
        }

    }

    private void setCameraFov(int preset) {
        if (preset == 0) {
            this.altCamera.setPerspective(
                    95.0F,
                    (float) GameEngine.screenWidth
                            / (float) GameEngine.screenHeight, 1.0F, 1000.0F);
            this.mainCamera.setPerspective(
                    95.0F,
                    (float) GameEngine.screenWidth
                            / (float) GameEngine.screenHeight, 1.0F, 1000.0F);
        } else if (preset == 1) {
            this.altCamera.setPerspective(
                    50.0F,
                    (float) GameEngine.screenWidth
                            / (float) GameEngine.screenHeight, 1.0F, 1000.0F);
            this.mainCamera.setPerspective(
                    50.0F,
                    (float) GameEngine.screenWidth
                            / (float) GameEngine.screenHeight, 1.0F, 1000.0F);
        } else if (preset == 2) {
            this.altCamera.setPerspective(
                    50.0F,
                    (float) GameEngine.screenWidth
                            / (float) GameEngine.screenHeight, 1.0F, 1000.0F);
            this.mainCamera.setPerspective(
                    50.0F,
                    (float) GameEngine.screenWidth
                            / (float) GameEngine.screenHeight, 1.0F, 1000.0F);
        } else if (preset == 3) {
            if (this.tutorialActive) {
                this.altCamera.setPerspective(
                        40.0F,
                        (float) GameEngine.screenWidth
                                / (float) (GameEngine.screenHeight - (this.barX
                                        + this.barY + GameScene.bottomMargin)),
                        1.0F, 1000.0F);
                this.mainCamera.setPerspective(
                        40.0F,
                        (float) GameEngine.screenWidth
                                / (float) (GameEngine.screenHeight - (this.barX
                                        + this.barY + GameScene.bottomMargin)),
                        1.0F, 1000.0F);
            } else {
                this.altCamera.setPerspective(
                        40.0F,
                        (float) GameEngine.screenWidth
                                / (float) (GameEngine.screenHeight - (this.barX
                                        + this.barY + this.barSpan)),
                        1.0F, 1000.0F);
                this.mainCamera.setPerspective(
                        40.0F,
                        (float) GameEngine.screenWidth
                                / (float) (GameEngine.screenHeight - (this.barX
                                        + this.barY + this.barSpan)),
                        1.0F, 1000.0F);
            }
        }

    }

    private void setupPartOption(int page, int option) {
        if (!this.actor.loaded) {
            this.sceneData = new FrameTable(this.canvas.getString(40));
            this.actor.load(this.canvas.getString(39), this.sceneData);
        }

        int blockValue = 0;
        int part = 0;
        int colorPart = 0;
        int highBit = -1;
        int lowBit = -1;
        this.resultNew = false;
        this.resultSaved = false;
        if (page == 0) {
            highBit = 544;
            lowBit = 546;
            if (option == 0) {
                part = 1;
                colorPart = 0;
            } else if (option == 1) {
                part = 2;
                colorPart = 2;
            } else if (option == 2) {
                part = 3;
                colorPart = 3;
            } else if (option == 3) {
                part = 9;
                colorPart = -1;
            }
        } else if (page == 1) {
            highBit = 551;
            lowBit = 553;
            if (option == 0) {
                part = 7;
                colorPart = 7;
            } else if (option == 1) {
                part = 5;
                colorPart = 5;
            } else if (option == 2) {
                part = 4;
                colorPart = 4;
            } else if (option == 3) {
                part = 6;
                colorPart = 6;
            } else if (option == 5) {
                part = 11;
                colorPart = 11;
            } else if (option == 4) {
                part = 8;
                colorPart = 8;
            }
        }

        if (part >= 0) {
            this.setEnabledBit(highBit, true);
            blockValue = this.getStatHigh(this.imageWidth, part);
            this.slots[60] = this.toPaddedBytes(blockValue);
        } else {
            this.resultNew = true;
            this.setEnabledBit(highBit, false);
            this.slots[60] = this.toPaddedBytes(0);
            this.subScreenId = 1;
        }

        if (blockValue == 0
                && (page == 1
                        && (option == 4 || option == 3 || option == 1 || option == 0) || page == 0
                        && (option == 1 || option == 2))) {
            colorPart = -1;
        }

        if ((this.messageTimes[7] & 0xFF00) != 0 && option == 1 && page == 0) {
            this.resultNew = true;
        }

        if (colorPart >= 0) {
            this.setEnabledBit(lowBit, true);
            int lowStat = this.getStatLow(this.imageWidth, colorPart);
            this.resultTimer = this.actor.averageColor(colorPart, lowStat);
            this.slots[79] = new Integer(this.resultTimer);
        } else {
            this.resultSaved = true;
            this.setEnabledBit(lowBit, false);
            this.resultTimer = 0;
            this.slots[79] = new Integer(this.resultTimer);
        }

    }

    private boolean vibrate(int ms) {
        return this.firstFrame ? this.canvas.display.vibrate(ms) : false;
    }

    private byte[] readWrestlerName(int n) {
        if (n < 0) {
            byte[] array = new byte[11];
            this.readName(n, array);
            return array;
        } else {
            return this.getSegmentBytes(this.readNameTextId(n));
        }
    }

    private byte[] readWrestlerAltName(int n) {
        if (n < 0) {
            byte[] array = new byte[11];
            this.readName(n, array);
            return array;
        } else {
            return this.getSegmentBytes(this.readAltNameTextId(n));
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
        return n < 0 ? 0 : this.readRoleMask(n);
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

    private void drawSplashImage(Graphics g, int frameIndex) {
        Image frame = this.splashImages[frameIndex];
        if (frame == null || transitionActive)
            return;
        int x = this.canvas.centerX - (frame.getWidth() >> 1);
        int y = screenHeight - frame.getHeight() - this.computeItemHeight(8);

        g.drawImage(frame, x, y, 0);
    }

    private static byte[] toPaddedBytes(int value) {
        String str = new StringBuffer().append(value < 10 ? "0" : "").append(value).toString();
        return str.getBytes();
    }

    // Hands out the remaining points one by one over the slot's attributes, capped at 100 each
    private void distribute(int slotIdx) {
        int mappingIdx = this.getFlag(slotIdx);

        while (this.bonusPoints > 0) {
            int cappedCount = 0;
            int bound = randomBelow(8);

            for (int i = 0; i < 8 + bound && this.bonusPoints > 0; i++) {
                int value = this.getByteAt(slotIdx, SHUFFLE_ORDERS[mappingIdx][i % 8]);
                if (value < 100) {
                    this.setByteAt(slotIdx, SHUFFLE_ORDERS[mappingIdx][i % 8], value + 1);
                    --this.bonusPoints;
                } else {
                    ++cappedCount;
                }
            }

            // Evaluate completion state
            if (!(cappedCount >= 8)) {
                continue;
            }
            for (int k = 0; k < 8; k++) {
                if (this.getByteAt(slotIdx, k) >= 100) {
                    ++cappedCount;
                }
            }
            if (cappedCount >= 8) {
                this.bonusPoints = 0;
            }
        }

        this.buildSummary(slotIdx);
    }

    private void buildSummary(int slot) {
        final byte[] space = { ' ' };

        for (int i = 0; i < 8; i++) {
            int value = this.getByteAt(slot, 26 + i);
            byte[] leftArrow = (byte[]) this.slots[76];
            byte[] row = loadOrder[i] == value ? space : concat(leftArrow, space);
            row = concat(row, toPaddedBytes(value));

            byte[] suffix = bonusPoints > 0
                    ? getByteAt(slot, 26 + i) < 100
                    ? concat(space, (byte[]) this.slots[77])
                    : concat(space, space)
                    : concat(space, space);

            row = concat(row, suffix);
            this.slots[60 + i] = row;
        }

        this.slots[49] = this.getSegmentBytes(264);
        this.slots[68] = toPaddedBytes(this.bonusPoints);
        if (bonusPoints > 0)
            this.slots[59] = this.getSegmentBytes(114);
        else
            this.slots[59] = this.getSegmentBytes(96);
    }

    private void populateLabels() {
        if (this.venueIndex < 0 || this.venueIndex >= 9) {
            this.venueIndex = 0;
        }

        this.slots[50] = this.readWrestlerName(subIndex);
        this.slots[51] = this.readWrestlerName(secondIndex);
        this.names[33] = getSegmentBytes(VENUE_NAME_IDS[this.venueIndex]);
        this.names[34] = getSegmentBytes(readBitsUnsigned(this.rulesIndex * 57, this.sourceIds, 524310));
        this.slots[54] = decodeText(84);
    }

    private static byte[] concat(byte[] first, byte[] second) {
        if (first == null || second == null) {
            return null;
        }
        byte[] result = new byte[first.length + second.length];
        int offset = 0;
        for (int pos = 0; pos < first.length; ++pos) {
            result[offset] = first[pos];
            ++offset;
        }

        for (int pos = 0; pos < second.length; ++pos) {
            result[offset] = second[pos];
            ++offset;
        }

        return result;
    }

    private static int scaleByLevel(int stat, int level) {
        return stat * 100 * (5 * (level + 1)) / 10000;
    }

    private static boolean containsLetter(byte[] arr, int start, int limit) {
        for (int idx = start; idx < limit; ++idx) {
            byte val = arr[idx];
            if (val >= 65 && val <= 122) {
                return true;
            }
        }

        return false;
    }

    private void applyBuildFlags() {
        setEnabledBit(59, false);
        if (AppTHQWWE09.altMenuLayout) {
            setEnabledBit(51, false);
            setEnabledBit(73, false);
            setEnabledBit(77, false);
        } else {
            setEnabledBit(47, false);
            setEnabledBit(49, false);
        }

        if (!AppTHQWWE09.featureEnabled) {
            setEnabledBit(61, false);
        }
    }
}
