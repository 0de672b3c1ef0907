package unnamed;

public final class GameScene {

	public boolean active = false;

	public int[] offsets = new int[4];

	public int[] initialPair = {-1, 222};

	public int[] primaryTable;

	public int[] secondaryTable;

	public static int screenWidth, screenHeight;

	public int eventLimit, eventCursor;

	public int[] eventTypes, eventArgs, eventTimes;

	public long counter;

	public boolean disabled;

	private void configure(int eventLimit, int eventCursor, boolean swapped) {
		disabled = false;
		disabled = true;
		counter = 0;
		this.eventLimit = eventLimit;
		this.eventCursor = eventCursor;
		for(int i = 0; i < 36; i++)
			eventTypes[i] = 0;
		for(int i = 0; i < 9; i++)
			eventArgs[i] = -1;
		if(this.eventLimit == 0 && this.eventCursor == 19) {
			eventArgs[0] = 1;
			eventArgs[1] = 1;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemHeight(1);
			eventTimes[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 8;
			eventTypes[16] = computeItemY(28) - computeItemY(8);
			eventTypes[17] = -2;
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventTypes[20] = -computeItemWidth(17);
			eventTypes[21] = 2;
			eventTimes[5] = 0;
			eventArgs[6] = 33;
			eventTypes[24] = 2;
			eventTypes[25] = -computeItemWidth(33);
			eventTimes[6] = 0;
			eventArgs[7] = 18;
		} else if(this.eventLimit == 19 && this.eventCursor == 0) {
			eventArgs[0] = 1;
			eventArgs[1] = 1;
			eventTypes[4] = -computeItemHeight(1);
			eventTypes[5] = 2;
			eventTimes[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 8;
			eventTypes[16] = -2;
			eventTypes[17] = computeItemY(28) - computeItemY(8);
			eventTimes[4] = 1;
			eventArgs[5] = 33;
			eventTypes[20] = -computeItemWidth(33);
			eventTypes[21] = 2;
			eventTimes[5] = 0;
			eventArgs[6] = 17;
			eventTypes[24] = 2;
			eventTypes[25] = -computeItemWidth(17);
			eventTimes[6] = 0;
			eventArgs[7] = 18;
		} else if(this.eventLimit == 0 && this.eventCursor == 88) {
			eventArgs[0] = 1;
			eventArgs[1] = 1;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemHeight(1);
			eventTimes[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 8;
			eventTypes[16] = computeItemY(28) - computeItemY(8);
			eventTypes[17] = -2;
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == 88 && this.eventCursor == 0) {
			eventArgs[0] = 1;
			eventArgs[1] = 1;
			eventTypes[4] = -computeItemHeight(1);
			eventTypes[5] = 2;
			eventTimes[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 8;
			eventTypes[16] = -2;
			eventTypes[17] = computeItemY(28) - computeItemY(8);
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == 0 && this.eventCursor == 366) {
			eventArgs[0] = 367;
			eventTypes[0] = 2;
			eventTypes[1] = computeItemHeight(1) - computeItemHeight(367);
			eventTimes[0] = 1;
			eventArgs[1] = 6;
			eventArgs[2] = 7;
			eventArgs[3] = 374;
			eventTypes[12] = -2;
			eventTypes[13] = computeItemY(8) - computeItemY(374);
			eventTimes[3] = 1;
			eventArgs[4] = 17;
			eventArgs[5] = 18;
		} else if(this.eventLimit == 366 && this.eventCursor == 0) {
			eventArgs[0] = 367;
			eventTypes[0] = computeItemHeight(1) - computeItemHeight(367);
			eventTypes[1] = 2;
			eventTimes[0] = 1;
			eventArgs[1] = 6;
			eventArgs[2] = 7;
			eventArgs[3] = 374;
			eventTypes[12] = computeItemY(8) - computeItemY(374);
			eventTypes[13] = -2;
			eventTimes[3] = 1;
			eventArgs[4] = 17;
			eventArgs[5] = 18;
		} else if(this.eventLimit == 0 && this.eventCursor == 338) {
			eventArgs[0] = 1;
			eventArgs[1] = 6;
			eventArgs[2] = 7;
			eventArgs[3] = 8;
			eventArgs[4] = 346;
			eventTypes[16] = -2;
			eventTypes[17] = screenHeight - computeItemY(346);
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == 338 && this.eventCursor == 0) {
			eventArgs[0] = 1;
			eventArgs[1] = 6;
			eventArgs[2] = 7;
			eventArgs[3] = 8;
			eventArgs[4] = 346;
			eventTypes[16] = screenHeight - computeItemY(346);
			eventTypes[17] = -2;
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == 0 && this.eventCursor == 46) {
			eventArgs[0] = 8;
			eventArgs[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 54;
			eventTypes[16] = -2;
			eventTypes[17] = screenHeight - computeItemY(54);
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == 46 && this.eventCursor == 0) {
			eventArgs[0] = 8;
			eventArgs[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 54;
			eventTypes[16] = screenHeight - computeItemY(54);
			eventTypes[17] = -10;
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == -1 && this.eventCursor == 0) {
			eventArgs[0] = 1;
			eventTypes[0] = 2;
			eventTypes[1] = -computeItemHeight(1);
			eventTimes[0] = 1;
			eventArgs[1] = 6;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemWidth(6);
			eventTimes[1] = 0;
			eventArgs[2] = 7;
			eventTypes[8] = -2;
			eventTypes[9] = GameScene.screenWidth - computeItemX(7);
			eventTimes[2] = 0;
			eventArgs[3] = 8;
			eventTypes[12] = -2;
			eventTypes[13] = GameScene.screenHeight - computeItemY(8);
			eventTimes[3] = 1;
			eventArgs[4] = 17;
			eventTypes[16] = 2;
			eventTypes[17] = -computeItemWidth(17);
			eventTimes[4] = 0;
			eventArgs[5] = 18;
			eventTypes[20] = -2;
			eventTypes[21] = GameScene.screenWidth - computeItemX(18);
			eventTimes[5] = 0;
		} else if(this.eventLimit == 0 && this.eventCursor == -1) {
			eventArgs[0] = 1;
			eventTypes[0] = -computeItemHeight(1);
			eventTypes[1] = 2;
			eventTimes[0] = 1;
			eventArgs[1] = 6;
			eventTypes[4] = -computeItemWidth(6);
			eventTypes[5] = 2;
			eventTimes[1] = 0;
			eventArgs[2] = 7;
			eventTypes[8] = GameScene.screenWidth - computeItemX(7);
			eventTypes[9] = -2;
			eventTimes[2] = 0;
			eventArgs[3] = 8;
			eventTypes[12] = GameScene.screenHeight - computeItemY(8);
			eventTypes[13] = -2;
			eventTimes[3] = 1;
			eventArgs[4] = 17;
			eventTypes[16] = -computeItemWidth(17);
			eventTypes[17] = 2;
			eventTimes[4] = 0;
			eventArgs[5] = 18;
			eventTypes[20] = GameScene.screenWidth - computeItemX(18);
			eventTypes[21] = -2;
			eventTimes[5] = 0;
		} else if(this.eventLimit == 102 && this.eventCursor == -1) {
			eventArgs[0] = 111;
			eventTypes[0] = -computeItemWidth(111);
			eventTypes[1] = 2;
			eventTimes[0] = 0;
			eventArgs[1] = 112;
			eventTypes[4] = GameScene.screenWidth - computeItemX(112);
			eventTypes[5] = -2;
			eventTimes[1] = 0;
		} else if(this.eventLimit == -1 && this.eventCursor == 102) {
			eventArgs[0] = 111;
			eventTypes[0] = 2;
			eventTypes[1] = -computeItemWidth(111);
			eventTimes[0] = 0;
			eventArgs[1] = 112;
			eventTypes[4] = -2;
			eventTypes[5] = GameScene.screenWidth - computeItemX(112);
			eventTimes[1] = 0;
		} else if(this.eventLimit == 113 && this.eventCursor == -1) {
			eventArgs[0] = 125;
			eventTypes[0] = -computeItemWidth(125);
			eventTypes[1] = 2;
			eventTimes[0] = 0;
			eventArgs[1] = 126;
			eventTypes[4] = GameScene.screenWidth - computeItemX(126);
			eventTypes[5] = -2;
			eventTimes[1] = 0;
		} else if(this.eventLimit == -1 && this.eventCursor == 113) {
			eventArgs[0] = 125;
			eventTypes[0] = 2;
			eventTypes[1] = -computeItemWidth(125);
			eventTimes[0] = 0;
			eventArgs[1] = 126;
			eventTypes[4] = -2;
			eventTypes[5] = GameScene.screenWidth - computeItemX(126);
			eventTimes[1] = 0;
		} else if(this.eventLimit == 127 && this.eventCursor == -1) {
			eventArgs[0] = 138;
			eventTypes[0] = -computeItemWidth(138);
			eventTypes[1] = 2;
			eventTimes[0] = 0;
			eventArgs[1] = 139;
			eventTypes[4] = GameScene.screenWidth - computeItemX(139);
			eventTypes[5] = -2;
			eventTimes[1] = 0;
		} else if(this.eventLimit == -1 && this.eventCursor == 127) {
			eventArgs[0] = 138;
			eventTypes[0] = 2;
			eventTypes[1] = -computeItemWidth(138);
			eventTimes[0] = 0;
			eventArgs[1] = 139;
			eventTypes[4] = -2;
			eventTypes[5] = GameScene.screenWidth - computeItemX(139);
			eventTimes[1] = 0;
		} else if(this.eventLimit == 328 && this.eventCursor == 312) {
			eventArgs[0] = 326;
			eventTypes[0] = 2;
			eventTypes[1] = -computeItemWidth(326);
			eventTimes[0] = 0;
		} else if(this.eventLimit == 312 && this.eventCursor == 328) {
			eventArgs[0] = 326;
			eventTypes[0] = -computeItemWidth(326);
			eventTypes[1] = 2;
			eventTimes[0] = 0;
		} else if(this.eventLimit == -1 && this.eventCursor == 69) {
			eventArgs[0] = 70;
			eventTypes[0] = 2;
			eventTypes[1] = -computeItemHeight(70);
			eventTimes[0] = 1;
			eventArgs[1] = 75;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemWidth(75);
			eventTimes[1] = 0;
			eventArgs[2] = 76;
			eventTypes[8] = -2;
			eventTypes[9] = GameScene.screenWidth - computeItemX(76);
			eventTimes[2] = 0;
			eventArgs[3] = 77;
			eventTypes[12] = -2;
			eventTypes[13] = GameScene.screenHeight - computeItemY(77);
			eventTimes[3] = 1;
			eventArgs[4] = 86;
			eventTypes[16] = 2;
			eventTypes[17] = -computeItemWidth(86);
			eventTimes[4] = 0;
			eventArgs[5] = 87;
			eventTypes[20] = -2;
			eventTypes[21] = GameScene.screenWidth - computeItemX(87);
			eventTimes[5] = 0;
		} else if(this.eventLimit == 69 && this.eventCursor == -1) {
			eventArgs[0] = 70;
			eventTypes[0] = -computeItemHeight(70);
			eventTypes[1] = 2;
			eventTimes[0] = 1;
			eventArgs[1] = 75;
			eventTypes[4] = -computeItemWidth(75);
			eventTypes[5] = 2;
			eventTimes[1] = 0;
			eventArgs[2] = 76;
			eventTypes[8] = GameScene.screenWidth - computeItemX(76);
			eventTypes[9] = -2;
			eventTimes[2] = 0;
			eventArgs[3] = 77;
			eventTypes[12] = GameScene.screenHeight - computeItemY(77);
			eventTypes[13] = -2;
			eventTimes[3] = 1;
			eventArgs[4] = 86;
			eventTypes[16] = -computeItemWidth(86);
			eventTypes[17] = 2;
			eventTimes[4] = 0;
			eventArgs[5] = 87;
			eventTypes[20] = -2;
			eventTypes[21] = GameScene.screenWidth - computeItemX(87);
			eventTimes[5] = 0;
		} else if(this.eventLimit == 0 && this.eventCursor == 0) {
			eventArgs[0] = 1;
			eventArgs[1] = 8;
			eventArgs[2] = 1;
			eventTimes[2] = 1;
			if(swapped) {
				eventTypes[8] = -computeItemHeight(1);
				eventTypes[9] = 2;
			} else {
				eventTypes[8] = 2;
				eventTypes[9] = -computeItemHeight(1);
			}
			eventArgs[3] = 6;
			eventArgs[4] = 7;
			eventArgs[5] = 8;
			eventTimes[5] = 1;
			if(swapped) {
				eventTypes[20] = GameScene.screenHeight - computeItemY(8);
				eventTypes[21] = -2;
			} else {
				eventTypes[20] = -2;
				eventTypes[21] = GameScene.screenHeight - computeItemY(8);
			}
			eventArgs[6] = 17;
			eventArgs[7] = 18;
		} else if(this.eventLimit == 69 && this.eventCursor == 69) {
			eventArgs[0] = 70;
			eventArgs[1] = 77;
			eventArgs[2] = 70;
			eventTimes[2] = 1;
			if(swapped) {
				eventTypes[8] = -computeItemHeight(70);
				eventTypes[9] = 2;
			} else {
				eventTypes[8] = 2;
				eventTypes[9] = -computeItemHeight(70);
			}
			eventArgs[3] = 75;
			eventArgs[4] = 76;
			eventArgs[5] = 77;
			eventTimes[5] = 1;
			if(swapped) {
				eventTypes[20] = GameScene.screenHeight - computeItemY(77);
				eventTypes[21] = -2;
			} else {
				eventTypes[20] = -2;
				eventTypes[21] = GameScene.screenHeight - computeItemY(77);
			}
			eventArgs[6] = 86;
			eventArgs[7] = 87;
		} else if(this.eventLimit == 366 && this.eventCursor == 366) {
			eventArgs[0] = 367;
			eventArgs[1] = 374;
			eventArgs[2] = 367;
			eventTimes[2] = 1;
			if(swapped) {
				eventTypes[8] = -computeItemHeight(367);
				eventTypes[9] = 2;
			} else {
				eventTypes[8] = 2;
				eventTypes[9] = -computeItemHeight(367);
			}
			eventArgs[3] = 372;
			eventArgs[4] = 373;
			eventArgs[5] = 374;
			eventTimes[5] = 1;
			if(swapped) {
				eventTypes[20] = GameScene.screenHeight - computeItemY(374);
				eventTypes[21] = -10;
			} else {
				eventTypes[20] = -2;
				eventTypes[21] = GameScene.screenHeight - computeItemY(374);
			}
			eventArgs[6] = 392;
			eventArgs[7] = 393;
		} else if(this.eventLimit == 0 && this.eventCursor == 35) {
			eventArgs[0] = 1;
			eventTypes[0] = -computeItemHeight(1);
			eventTypes[1] = 2;
			eventTimes[0] = 1;
			eventArgs[1] = 6;
			eventTypes[4] = -computeItemWidth(6);
			eventTypes[5] = 2;
			eventTimes[1] = 0;
			eventArgs[2] = 7;
			eventTypes[8] = GameScene.screenWidth - computeItemX(7);
			eventTypes[9] = -2;
			eventTimes[2] = 0;
			eventArgs[3] = 8;
			eventTypes[12] = GameScene.screenHeight - computeItemY(8);
			eventTypes[13] = -2;
			eventTimes[3] = 1;
			eventArgs[4] = 17;
			eventArgs[5] = 18;
		} else if(this.eventLimit == 35 && this.eventCursor == 0) {
			eventArgs[0] = 1;
			eventTypes[0] = 2;
			eventTypes[1] = -computeItemHeight(1);
			eventTimes[0] = 1;
			eventArgs[1] = 6;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemWidth(6);
			eventTimes[1] = 0;
			eventArgs[2] = 7;
			eventTypes[8] = -2;
			eventTypes[9] = GameScene.screenWidth - computeItemX(7);
			eventTimes[2] = 0;
			eventArgs[3] = 8;
			eventTypes[12] = -2;
			eventTypes[13] = GameScene.screenHeight - computeItemY(8);
			eventTimes[3] = 1;
			eventArgs[4] = 17;
			eventArgs[5] = 18;
		} else if(this.eventLimit == 140 && this.eventCursor == 35) {
			eventArgs[0] = 141;
			eventTypes[0] = -computeItemHeight(141);
			eventTypes[1] = 2;
			eventTimes[0] = 1;
			eventArgs[1] = 146;
			eventTypes[4] = -computeItemWidth(146);
			eventTypes[5] = 2;
			eventTimes[1] = 0;
			eventArgs[2] = 147;
			eventTypes[8] = GameScene.screenWidth - computeItemX(147);
			eventTypes[9] = -2;
			eventTimes[2] = 0;
			eventArgs[3] = 151;
			eventTypes[12] = GameScene.screenHeight - computeItemY(151);
			eventTypes[13] = -2;
			eventTimes[3] = 1;
			eventArgs[4] = 154;
			eventArgs[5] = 155;
		} else if(this.eventLimit == 35 && this.eventCursor == 140) {
			eventArgs[0] = 141;
			eventTypes[0] = 2;
			eventTypes[1] = -computeItemHeight(141);
			eventTimes[0] = 1;
			eventArgs[1] = 146;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemWidth(146);
			eventTimes[1] = 0;
			eventArgs[2] = 147;
			eventTypes[8] = -2;
			eventTypes[9] = GameScene.screenWidth - computeItemX(147);
			eventTimes[2] = 0;
			eventArgs[3] = 151;
			eventTypes[12] = -2;
			eventTypes[13] = GameScene.screenHeight - computeItemY(151);
			eventTimes[3] = 1;
			eventArgs[4] = 154;
			eventArgs[5] = 155;
		} else if(this.eventLimit == 140 && this.eventCursor == 0) {
			eventArgs[0] = 141;
			eventTypes[0] = -computeItemHeight(141);
			eventTypes[1] = 2;
			eventTimes[0] = 1;
			eventArgs[1] = 1;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemHeight(1);
			eventTimes[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 151;
			eventArgs[5] = 8;
			eventTypes[20] = -2;
			eventTypes[21] = GameScene.screenHeight - computeItemY(8);
			eventTimes[5] = 1;
			eventArgs[6] = 17;
			eventArgs[7] = 18;
		} else if(this.eventLimit == 0 && this.eventCursor == 140) {
			eventArgs[0] = 1;
			eventArgs[1] = 141;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemHeight(141);
			eventTimes[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 8;
			eventTypes[16] = GameScene.screenHeight - computeItemY(8);
			eventTypes[17] = -10;
			eventTimes[4] = 1;
			eventArgs[5] = 151;
			eventTypes[20] = -2;
			eventTypes[21] = GameScene.screenHeight - computeItemY(151);
			eventTimes[5] = 1;
			eventArgs[6] = 17;
			eventArgs[7] = 18;
		} else if(this.eventLimit == 0 && this.eventCursor == 156) {
			eventArgs[0] = 1;
			eventArgs[1] = 1;
			eventTimes[1] = 1;
			if(swapped) {
				eventTypes[4] = -computeItemHeight(1);
				eventTypes[5] = 2;
			} else {
				eventTypes[4] = 2;
				eventTypes[5] = -computeItemHeight(1);
			}
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 8;
			eventTypes[16] = computeItemY(164) - computeItemY(8);
			eventTypes[17] = -2;
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == 156 && this.eventCursor == 0) {
			eventArgs[0] = 1;
			eventArgs[1] = 1;
			eventTimes[1] = 1;
			if(swapped) {
				eventTypes[4] = -computeItemHeight(1);
				eventTypes[5] = 2;
			} else {
				eventTypes[4] = 2;
				eventTypes[5] = -computeItemHeight(1);
			}
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 8;
			eventTypes[16] = -2;
			eventTypes[17] = computeItemY(164) - computeItemY(8);
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == 69 && this.eventCursor == 0) {
			eventArgs[0] = 70;
			eventTypes[0] = -computeItemHeight(70);
			eventTypes[1] = 10;
			eventTimes[0] = 1;
			eventArgs[1] = 1;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemHeight(1);
			eventTimes[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 77;
			eventTypes[16] = GameScene.screenHeight - computeItemY(77);
			eventTypes[17] = -2;
			eventTimes[4] = 1;
			eventArgs[5] = 8;
			eventTypes[20] = -2;
			eventTypes[21] = GameScene.screenHeight - computeItemY(8);
			eventTimes[5] = 1;
			eventArgs[6] = 17;
			eventArgs[7] = 18;
		} else if(this.eventLimit == 0 && this.eventCursor == 69) {
			eventArgs[0] = 1;
			eventArgs[1] = 70;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemHeight(70);
			eventTimes[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 8;
			eventTypes[16] = GameScene.screenHeight - computeItemY(8);
			eventTypes[17] = -2;
			eventTimes[4] = 1;
			eventArgs[5] = 77;
			eventTypes[20] = -2;
			eventTypes[21] = GameScene.screenHeight - computeItemY(77);
			eventTimes[5] = 1;
			eventArgs[6] = 17;
			eventArgs[7] = 18;
		} else if(this.eventLimit == 69 && this.eventCursor == 140) {
			eventArgs[0] = 70;
			eventArgs[1] = 70;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemHeight(70);
			eventTimes[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 77;
			eventTypes[16] = computeItemY(151) - computeItemY(77);
			eventTypes[17] = -10;
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == 140 && this.eventCursor == 69) {
			eventArgs[0] = 70;
			eventArgs[1] = 70;
			eventTypes[4] = -computeItemHeight(70);
			eventTypes[5] = 2;
			eventTimes[1] = 1;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 77;
			eventTypes[16] = -2;
			eventTypes[17] = computeItemY(151) - computeItemY(77);
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == 0 && this.eventCursor == 222) {
			eventArgs[0] = 1;
			eventArgs[1] = 1;
			eventTimes[1] = 1;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemHeight(1);
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 8;
			eventTypes[16] = computeItemY(245) - computeItemY(8);
			eventTypes[17] = -2;
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventTypes[20] = -computeItemWidth(17);
			eventTypes[21] = 2;
			eventTimes[5] = 0;
			eventArgs[6] = 248;
			eventTypes[24] = 2;
			eventTypes[25] = -computeItemWidth(248);
			eventTimes[6] = 0;
			eventArgs[7] = 18;
		} else if(this.eventLimit == 222 && this.eventCursor == 0) {
			eventArgs[0] = 1;
			eventArgs[1] = 1;
			eventTimes[1] = 1;
			eventTypes[4] = -computeItemHeight(1);
			eventTypes[5] = 2;
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 8;
			eventTypes[16] = -2;
			eventTypes[17] = computeItemY(245) - computeItemY(8);
			eventTimes[4] = 1;
			eventArgs[5] = 248;
			eventTypes[20] = -computeItemWidth(248);
			eventTypes[21] = 2;
			eventTimes[5] = 0;
			eventArgs[6] = 17;
			eventTypes[24] = 2;
			eventTypes[25] = -computeItemWidth(17);
			eventTimes[6] = 0;
			eventArgs[7] = 18;
		} else if(this.eventLimit == 140 && this.eventCursor == 366) {
			eventArgs[0] = 367;
			eventArgs[1] = 151;
			eventTimes[1] = 1;
			if(swapped) {
				eventTypes[4] = 2;
				eventTypes[5] = -computeItemHeight(367);
			} else {
				eventTypes[4] = -computeItemHeight(367);
				eventTypes[5] = 2;
			}
			eventArgs[2] = 6;
			eventArgs[3] = 7;
			eventArgs[4] = 374;
			eventTypes[16] = -2;
			eventTypes[17] = computeItemY(151) - computeItemY(374);
			eventTimes[4] = 1;
			eventArgs[5] = 17;
			eventArgs[6] = 18;
		} else if(this.eventLimit == 366 && this.eventCursor == 140) {
			eventArgs[0] = 367;
			eventArgs[1] = 151;
			eventArgs[2] = 367;
			eventTimes[2] = 1;
			if(swapped) {
				eventTypes[8] = -computeItemHeight(367);
				eventTypes[9] = 2;
			} else {
				eventTypes[8] = 10;
				eventTypes[9] = -computeItemHeight(367);
			}
			eventArgs[3] = 6;
			eventArgs[4] = 7;
			eventArgs[5] = 374;
			eventTypes[20] = computeItemY(151) - computeItemY(374);
			eventTypes[21] = -10;
			eventTimes[5] = 1;
			eventArgs[6] = 17;
			eventArgs[7] = 18;
		} else if(this.eventLimit == 35 && this.eventCursor == 69) {
			eventArgs[0] = 70;
			eventTypes[0] = 2;
			eventTypes[1] = -computeItemHeight(70);
			eventTimes[0] = 1;
			eventArgs[1] = 75;
			eventTypes[4] = 2;
			eventTypes[5] = -computeItemWidth(75);
			eventTimes[1] = 0;
			eventArgs[2] = 76;
			eventTypes[8] = -2;
			eventTypes[9] = GameScene.screenWidth - computeItemX(76);
			eventTimes[2] = 0;
			eventArgs[3] = 77;
			eventTypes[12] = -2;
			eventTypes[13] = GameScene.screenHeight - computeItemY(77);
			eventTimes[3] = 1;
			eventArgs[4] = 17;
			eventArgs[5] = 18;
		} else if(this.eventLimit == 69 && this.eventCursor == 35) {
			eventArgs[0] = 70;
			eventTypes[0] = -computeItemHeight(70);
			eventTypes[1] = 2;
			eventTimes[0] = 1;
			eventArgs[1] = 75;
			eventTypes[4] = -computeItemWidth(75);
			eventTypes[5] = 2;
			eventTimes[1] = 0;
			eventArgs[2] = 76;
			eventTypes[8] = GameScene.screenWidth - computeItemX(76);
			eventTypes[9] = -2;
			eventTimes[2] = 0;
			eventArgs[3] = 77;
			eventTypes[12] = GameScene.screenHeight - computeItemY(77);
			eventTypes[13] = -2;
			eventTimes[3] = 1;
			eventArgs[4] = 17;
			eventArgs[5] = 18;
		} else if(this.eventLimit == 366 && this.eventCursor == 69) {
			eventArgs[0] = 367;
			eventArgs[1] = 70;
			eventTimes[1] = 1;
			if(swapped) {
				eventTypes[4] = -computeItemHeight(70);
				eventTypes[5] = 2;
			} else {
				eventTypes[4] = 2;
				eventTypes[5] = -computeItemHeight(70);
			}
			eventArgs[2] = 75;
			eventArgs[3] = 76;
			eventArgs[4] = 374;
			eventTypes[16] = GameScene.screenHeight - computeItemY(374);
			eventTypes[17] = -2;
			eventTimes[4] = 1;
			eventArgs[5] = 77;
			eventTypes[20] = -2;
			eventTypes[21] = GameScene.screenHeight - computeItemY(77);
			eventTimes[5] = 1;
			eventArgs[6] = 86;
			eventArgs[7] = 87;
		} else if(this.eventLimit == 69 && this.eventCursor == 366) {
			eventArgs[0] = 70;
			eventArgs[1] = 367;
			eventTimes[1] = 1;
			if(swapped) {
				eventTypes[4] = -computeItemHeight(367);
				eventTypes[5] = 2;
			} else {
				eventTypes[4] = 2;
				eventTypes[5] = -computeItemHeight(367);
			}
			eventArgs[2] = 75;
			eventArgs[3] = 76;
			eventArgs[4] = 77;
			eventTypes[16] = GameScene.screenHeight - computeItemY(77);
			eventTypes[17] = -2;
			eventTimes[4] = 1;
			eventArgs[5] = 374;
			eventTypes[20] = -2;
			eventTypes[21] = GameScene.screenHeight - computeItemY(374);
			eventTimes[5] = 1;
			eventArgs[6] = 86;
			eventArgs[7] = 87;
		} else
			disabled = false;
		// third slot of each four-slot entry: duration from the distance between the first two
		for(int k = 0; k < 36; k += 4)
			eventTypes[k + 2] =
					Math.abs(eventTypes[k + 1] - eventTypes[k]) * 1000 / 4;
	}

}
