package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import wwe09.AppTHQWWE09;

public final class GameScene {
    public static int itemTotal;
    public int eventRepeats;
    public int current2;
    public long animStart;
    public boolean paused3 = false;
    public static AnimatedSprite dialog;
    public AnimatedSprite font;
    public int dialogIndex;
    public int animFrame2;
    public boolean disabled;
    public int delayFrames2;
    public int subIndex;
    public boolean hasSave;
    public int counterK;
    public int sceneType;
    public int mode;
    public int eventTail;
    public Object[] slots;
    public int actionId;
    public int screenId;
    public int cacheIndex;
    public int altItemCount;
    public int altCode;
    public boolean hasPending;
    public static final int[] sizeSteps = {6, 8, 12, 18, 26};
    public boolean[] flags = new boolean[12];
    public int charSpacing;
    public int itemsTotal;
    public int[] actionEnabled;
    public int[] actionVisible;
    public int itemProgress;
    public int comboCounter;
    public int bonusCounter;
    public int[] columnWidths;
    public int[] indexMap;
    public Image atlas;
    public Image logoImage2;
    public Image arrowImage;
    public Image logoImage;
    public Image iconImage;
    public int rowCount;
    public int columnCount2;
    public int cursorX;
    public int cursorY;
    public long eventStartTime;
    public FrameTable actor;
    public Image backImage;
    public SpriteSheet dataStore;
    public GameEngine engine;
    public boolean enabled;
    public int stage;
    public long timestamp;
    public int position;
    public boolean loaded = false;
    public static int screenWidth;
    public static int screenHeight;

    private int drawItem(javax.microedition.lcdui.Graphics g, int id, int x, int y, int w, int h, int drawFlags) {
        // Ẩn/hiện item 383 và 387 theo hasPending/hasSave
        if (hasPending && hasSave) {
            if (id == 383) drawFlags = 8;
            else if (id == 387) drawFlags = 27; 
        } else {
            if (id == 383 && hasPending) drawFlags = 9;
            else if (id == 387 && hasSave) drawFlags = 27;
        }

        // Ẩn item 325 trên màn hình 251
        if (id == 325 && screenId == 251) drawFlags = 27;

        // Ẩn item 399-404 trên màn hình 441
        if (sceneType == 7 && screenId == 441) {
        if (id >= 399 && id <= 404) drawFlags = 27;
        }
        // Ẩn các item 135-137 của màn hình 289 khi mục con tương ứng bị tắt
        else if (sceneType == 4 && screenId == 289) {
        if ((id == 135 && !isChildEnabled(289, 1)) ||
        (id == 136 && !isChildEnabled(289, 2)) ||
        (id == 137 && !isChildEnabled(289, 3))) {
        drawFlags = 27; 
        }
        }

        // Mỗi bit của drawFlags tắt việc vẽ một số loại nội dung
        boolean hideText = (drawFlags & 1) == 1;
        boolean splash1 = (drawFlags & 2) == 2;
        boolean splash2 = (drawFlags & 4) == 4;
        boolean filterFlag = (drawFlags & 8) == 8;
        boolean hideFill = (drawFlags & 16) == 16;

        boolean inheritAlt = false;
        int itemX = readPrimary(id);
        int itemY = readSecondary(id);
        int width = readByteAt15(id);
        int height = readByteAt23(id);
        int vAlignBits = readTwoBitAt31(id);
        int hAlignBits = readTwoBitAt33(id);
        int binding = readCountAt35(id);
        int conditionKey = readThreeBitAt52(id);
        if (eventTail > 0 && eventTail == conditionKey) {
            binding = readIndexAt42(id);
            inheritAlt = true;
        }

        int contentType = readKind(binding);
        boolean scaleW = readFlagAt56(id);
        boolean scaleH = readFlagAt57(id);

        Object content = null;
        int contentW = w;
        int contentH = h;
        int drawX = x + itemX;
        int drawY = y + itemY;
        boolean splash3 = readFlagAt55(id);
        Image img;

        if (binding >= 0) {
            content = slots[binding];
            if (content != null && contentType == 5) {
                Image img2 = (Image) content;
                if (content != null) {
                    contentW = img2.getWidth();
                    contentH = img2.getHeight();
                    if (splash3) {
                        int h3 = img2.getHeight();
                        contentH = (h % h3) + (h / h3) * h3;
                    }
                }
            } else if (contentType == 12) {
                Image img2 = (Image) content;
                if (content != null) {
                    contentW = img2.getWidth();
                    contentH = img2.getHeight();
                }
            } else {
                if (contentType == 1 || contentType == 2 || contentType == 0 || contentType == 10 || contentType == 13) { 
                    byte[] title = (byte[]) content;
                    if (title != null) {
                        contentW = measureStyledText(this.font, title, 0, title.length);
                        contentH = this.font.getHeight(83);
                    }
                } else if (contentType == 6) {
                    int childCount = charSpacing;
                    int childOwner = screenId;
                    boolean enableFilter = false;
                    if (actionId == 46 || actionId == 338) {
                        childCount = altItemCount;
                        childOwner = altCode;
                    }
                    if (childCount != getChildCount(childOwner)) {
                        enableFilter = true;
                    }
                    img = (Image) content;
                    if (img != null) {
                        contentW = 0;
                        for (int iii = 0; iii < childCount; iii++) {
                            if (enableFilter || isChildEnabled(childOwner, iii)) {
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
                        childOwner = altCode;
                    }
                    if (childCount != getChildCount(childOwner)) {
                        enableFilter = true;
                    }
                    img = (Image) content;
                    if (img != null) {
                        contentW = 0;
                        for (int iii = 0; iii < childCount; iii++) {
                            if (enableFilter || isChildEnabled(childOwner, iii)) {
                                contentW += img.getWidth() + 5;
                            }
                        }
                        contentH = img.getHeight();
                    }
                }
            }
        } else if (contentType == 14) {
            contentH = this.font.getHeight(83);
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
            if (screenId == 44 && ((Image) content).equals((Image) engine.getResource(139))) {
                if (subIndex != itemTotal - 1) {
                    g.drawImage((Image) engine.getResource(157), drawX, drawY, 0);
                } else {
                    g.drawImage((Image) engine.getResource(154), drawX, drawY, 0);
                }
            } else if (splash1) {
            } else if (splash3) {
                Image tile = (Image) content;
                if (content != null) {
                    int th = tile.getHeight();
                    int nParts = (h / th) + 1;
                    for (int iii = 0; iii < nParts; iii++) {
                        g.drawImage(tile, drawX, drawY + (iii * th), 0);
                    }
                }
            } else {
                if (content != null) {
                    g.drawImage((Image) content, drawX, drawY, 0);
                }
            }
        } else if (contentType == 12) {
            if (!filterFlag && (actionId != 69 || charSpacing > 1)) {
                g.setClip(0, 0, screenWidth, screenHeight);
                if (content != null) {
                    int offset = 0;
                    if (inheritAlt) {
                        offset = eventTail == 4 ? 1 : -1;
                    }
                    g.drawImage((Image) content, drawX + offset, drawY, 0);
                }
                g.setClip(drawX, drawY, contentW, contentH);
            }
        } else if (contentType == 1 || contentType == 0) {
            if (!hideText) {
                byte[] title = (byte[]) content;
                g.setClip(0, 0, screenWidth, screenHeight); // Ghi đè clip
                if (title != null) {
                    if (contentType == 0) {
                        drawStyledText(g, this.font, title, 0, title.length, drawX, drawY, 0);
                        if (AppTHQWWE09.showCarrierLogo && screenId == 44 && subIndex == itemTotal - 2) {
                            try {
                                if (logoImage == null) {
                                    logoImage = Image.createImage("/telstra/telstra_gmg.png");
                                }
                                if (logoImage != null) {
                                    g.drawImage(logoImage, SplashCanvas.screenWidth / 2, screenHeight, 33);
                                }
                            } catch (Exception e) {
                                // Ignored exception
                            }
                        }
                    } else {
                        drawStyledText(g, this.font, title, 0, title.length, drawX, drawY, 0);
                    }
                }
                g.setClip(drawX, drawY, contentW, contentH);
            }
        } else if (contentType == 14) {
            if (!hideText) {
                byte[] fixedTitle = (byte[]) content;
                g.setClip(drawX, 0, contentW, screenHeight);
                if (fixedTitle != null) {
                    int titleLen = measureStyledText(this.font, fixedTitle, 0, fixedTitle.length);
                    if (titleLen > contentW) {
                        if (itemProgress < actionEnabled.length) {
                            int baseOffset = actionEnabled[itemProgress];
                            int dir = actionVisible[itemProgress];
                            int drawCenter = drawX + baseOffset;
                            if (baseOffset > 0 || (titleLen - -baseOffset) <= contentW) {
                                dir = -dir;
                            }
                            actionEnabled[itemProgress] = baseOffset + dir;
                            actionVisible[itemProgress] = dir;
                            drawStyledText(g, this.font, fixedTitle, 0, fixedTitle.length, drawCenter, drawY, 0);
                        }
                    } else {
                        drawStyledText(g, this.font, fixedTitle, 0, fixedTitle.length, drawX + (contentW >> 1) - (titleLen >> 1), drawY, 0);
                    }
                    itemProgress++;
                }
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        } else if (contentType == 10) {
            if (!hideText) {
                byte[] text = (byte[]) content;
                g.setClip(0, 0, screenWidth, screenHeight); // Ghi đè clip
                if (text != null) {
                    drawStyledText(g, this.font, text, 0, text.length, drawX, drawY, 0);
                    byte[] cursorText = getSegmentBytes(274);
                    int textLength = cStringLength(text);
                    if (textLength > 0) {
                        measureText(text, 0, text.length);
                    }
                    if (animFrame2 % 5 != 0 && textLength > 0) {
                        drawStyledText(g, this.font, cursorText, 0, cursorText.length, drawX + (cursorY * measureText(text, 0, text.length) / textLength), drawY + contentH - 2, 0);
                    }
                }
                g.setClip(drawX, drawY, contentW, contentH);
            }
        } else if (contentType == 2) {
            if (!hideText || (id == 383 && hasPending && !hasSave)) {
                if ((actionId == 366 ? subIndex : subIndex) == counterK) {
                    if (screenId == 441) {
                        w += 6;
                    }
                    g.setColor(6406387); // Background (Highlight Selection)
                    g.setClip(0, 0, screenWidth, screenHeight); // Ghi đè clip
                    g.fillRect(x + 1, drawY - 3, w - 2, contentH + 4);
                    if (delayFrames2 > 0 && (id == 383 || id == 387)) {
                        g.setColor(0); // Border (đen)
                        g.fillRect(drawX - 10, drawY, 6, 6);
                        g.setColor(0xFFFFFF); // Fill (Trắng)
                        g.fillRect(drawX - 9, drawY + 1, 4, 4);
                        g.setColor(0); // Màu đen
                        g.fillRect(drawX - 9, drawY + 1 + (animFrame2 % 2 == 0 ? 2 : 0), 2, 2);
                        g.fillRect(drawX - 7, drawY + 1 + (animFrame2 % 2 == 0 ? 0 : 2), 2, 2);
                    }
                    g.setClip(drawX, drawY, contentW, contentH);
                }
                if (id != 383 || !hasPending || hasSave) {
                    byte[] text = (byte[]) content;
                    g.setClip(0, 0, screenWidth, screenHeight);
                    if (text != null) {
                        drawStyledText(g, this.font, text, 0, text.length, drawX, drawY, 0);
                    }
                    g.setClip(drawX, drawY, contentW, contentH);
                }
                counterK++;
            }
        } else if (contentType == 3) {
            if (!hideText) {
                byte[] text = (byte[]) content;
                if (text != null) {
                    g.setClip(0, 0, screenWidth, screenHeight); // Ghi đè clip
                    int anchor = 20;
                    int textX = drawX;
                    if (screenId == 175) {
                        anchor = 17;
                        textX += (contentW >> 1) - 5;
                    }
                    itemsTotal = drawWrappedText(g, this.font, text, textX, drawY, contentW, contentH, comboCounter, anchor);
                    bonusCounter = charIndexAt(contentH);
                    if (itemsTotal > bonusCounter) {
                        g.setColor(-1);
                        g.fillRect(screenWidth - 12 + 1, drawY - 2, 5, 0);
                        g.fillRect(screenWidth - 12 + 1, drawY + contentH - 2, 5, 0);
                        g.fillRect(screenWidth - 6 - 3, drawY - 2, 1, contentH - 1);
                        int percent = contentH * (100000000 / ((itemsTotal * 10000) / bonusCounter)) / 10000;
                        int maxScrollerFrames = contentH * 1000 / itemsTotal;
                        g.fillRect((screenWidth - 6 - 3) - 2 + 1, (drawY + ((comboCounter * maxScrollerFrames) / 1000)) - 1 - 1, 3, percent + 1);
                        g.setClip(drawX, drawY, contentW, contentH);
                    }
                }
            }
        } else if (contentType == 4) {
            if (!hideText) {
                byte[] text = (byte[]) content;
                g.setClip(0, 0, screenWidth, screenHeight); // Ghi đè clip
                if (text != null) {
                    int anchor = 17;
                    int textX = drawX + (contentW >> 1);
                    if (screenId == 329) {
                        anchor = 0;
                        textX = drawX;
                    }
                    itemsTotal = drawWrappedText(g, this.font, text, textX, drawY, contentW, contentH, comboCounter, anchor);
                }
                g.setClip(drawX, drawY, contentW, contentH);
            }
        } else if (contentType == 6) {
            if (!splash2) {
                int childCount = charSpacing;
                int pressedIndex = eventRepeats;
                int selectedIndex = current2;
                int childOwner = screenId;
                boolean enableFilter = false;
                if (actionId == 46 || actionId == 338) {
                    childCount = altItemCount;
                    childOwner = altCode;
                }
                if (childCount != getChildCount(childOwner)) {
                    enableFilter = true;
                }
                int currentOffset = 2;
                for (int iii = 0; iii < childCount; iii++) {
                    img = (Image) content;
                    if (iii == selectedIndex) {
                        if (screenId == 44 && iii == itemTotal - 1) {
                            img = (Image) slots[readCount(30)];
                        } else {
                            int tmpBinding = readIndexAt42(id);
                            int tmpType = readKind(tmpBinding);
                            if (tmpBinding >= 0 && tmpType == 5) {
                                img = (Image) slots[tmpBinding];
                            }
                        }
                    } else if (iii == pressedIndex) {
                        if (screenId == 44 && iii == itemTotal - 1) {
                            if (System.currentTimeMillis() - this.animStart < 75) {
                                img = (Image) slots[readCount(29)];
                            }
                        } else {
                            if (System.currentTimeMillis() - this.animStart < 75) {
                                img = (Image) slots[readCount(21)];
                            } else if (System.currentTimeMillis() - this.animStart < 150) {
                                img = (Image) slots[readCount(20)];
                            }
                        }
                    }
                    if ((enableFilter || isChildEnabled(childOwner, iii)) && img != null) {
                        g.drawImage(img, drawX + currentOffset, drawY, 20);
                        currentOffset += img.getWidth() + 2;
                    }
                }
            }
        } else if (contentType == 7) {
            if (!splash2) {
                int childCount = charSpacing;
                int selectedIndex = current2;
                int childOwner = screenId;
                boolean enableFilter = false;
                if (actionId == 46 || actionId == 338) {
                    childCount = altItemCount;
                    childOwner = altCode;
                }
                if (childCount != getChildCount(childOwner)) {
                    enableFilter = true;
                }
                int currentOffset = 0;
                for (int iii = 0; iii < childCount; iii++) {
                    img = (Image) content;
                    if (iii == selectedIndex) {
                        int tmpBinding = readIndexAt42(id);
                        int tmpType = readKind(tmpBinding);
                        if (tmpBinding >= 0 && tmpType == 5) {
                            img = (Image) slots[tmpBinding];
                        }
                    }
                    if (enableFilter || isChildEnabled(childOwner, iii)) {
                        if (img != null) {
                            g.drawImage(img, drawX + currentOffset, drawY, 20);
                        }
                        currentOffset += img.getWidth() + 5;
                    }
                }
            }
        } else if (contentType == 9) {
            byte[] text = (byte[]) content;
            if (text != null) {
                g.setClip(0, 0, screenWidth, screenHeight); // Ghi đè clip
                rowCount = drawTextBytes(g, text, drawX, drawY, contentW, contentH);
                columnCount2 = charsFittingWidth(text, contentW);
                int y0 = cursorX / columnCount2;
                int x0 = cursorX % columnCount2;
                int dx = this.font.getWidth(83) + 5;
                int dy = this.font.getHeight(83) + 5;
                int logoW = 0;
                int logoH = 0;
                if (logoImage2 != null) {
                    logoW = logoImage2.getWidth();
                    logoH = logoImage2.getHeight();
                    if (cursorX >= 0) {
                        g.drawImage(logoImage2, (drawX - (logoW >> 2)) + x0 * dx, ((drawY - (logoH >> 2)) + y0 * dy) - 1, 20);
                    }
                } else {
                    g.setColor(-16711936); // Màu xanh
                    g.drawRect(drawX + x0 * dx, drawY + y0 * dy, 10, 10);
                }
                if (atlas != null) {
                    int ax = dx * (columnCount2 - 1);
                    int ay = dy * (rowCount - 1);
                    g.drawImage(atlas, drawX + ax, drawY + ay, 20);
                    if (cursorX == -1) {
                        if (logoImage2 != null) {
                            g.drawImage(logoImage2, (drawX - (logoW >> 2)) + ax, (drawY - (logoH >> 2)) + ay, 20);
                        }
                    }
                }
                byte[] nameText = (byte[]) slots[59];
                if (nameText != null) {
                    int nameX = engine.centerX - (measureText(nameText, 0, nameText.length) >> 1);
                    int nameY = drawY + dy * rowCount + 10;
                    drawStyledText(g, this.font, nameText, 0, nameText.length, nameX, nameY, 0);
                    if (cursorX == -2) {
                        int length = measureText(nameText, 0, nameText.length);
                        if (backImage != null && iconImage != null) {
                            g.drawImage(backImage, nameX, nameY + 2, 3);
                            g.drawImage(iconImage, nameX + length - 1, nameY + 2, 3);
                        }
                    }
                }
            }
        } else if (contentType == 11) {
            if (!hideFill) {
                int cVal;
                if ((cVal = readCount(binding)) < 0) {
                    cVal = content != null ? (Integer) content : 0;
                }
                g.setColor(cVal);
                g.fillRect(drawX, drawY, contentW, contentH);
            }
        } else if (contentType == 13) {
            if (!filterFlag && (actionId != 69 || charSpacing > 1)) {
                g.setClip(0, 0, screenWidth, screenHeight); // Ghi đè clip
                if (content != null) {
                    drawStyledText(g, this.font, (byte[]) content, 0, ((byte[]) content).length, drawX + (inheritAlt?(eventTail == 6? 1 : -1):0), drawY, 0);
                }
                g.setClip(drawX, drawY, contentW, contentH);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);

        int childCount = readFiveBitAt47(id);
        int childOffset = 0;
        for (int iii = 1; iii <= childCount; iii++) {
            childOffset += drawItem(g, id + iii + childOffset, drawX, drawY, contentW, contentH, drawFlags);
        }
        return childCount + childOffset;
    }


    private void drawScreen(Graphics g, int i) {
        if (disabled) {
            drawItems(g);
        } else {
            drawItem(g, i, 0, 0, screenWidth, screenHeight, 0);
        }
        if (screenId == 151) {
            if (dialog == null || dialog.frames == null) {
                actor = new FrameTable(engine.getString(167));
                dialog = new AnimatedSprite(actor);
                dialog.running = false;
                dialog.pingPong = false;
                dataStore.load(engine.getString(166), actor);
                short[] array = new short[dataStore.partCount];
                dataStore.setWeights(array);
                dialog.frames = (Image[]) dataStore.renderImage((byte) 2);
            }
            dialog.setFrame(dialogIndex);
            dialog.setPosition(GameEngine.screenWidth - dialog.getWidth(dialogIndex) >> 1, (GameEngine.screenHeight - dialog.getHeight(dialogIndex) - 60 >> 1) + 12);
            dialog.getHeight(dialogIndex);
            dialog.paint(g);
        }
    }

    private void beginSelection(int selection) {
        if (this.eventTail == 0) {
            eventStartTime = 0L;
            this.eventTail = selection;
        }
    }
}
