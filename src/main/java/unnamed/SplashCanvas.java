/*
 * A full-screen canvas that sends key input and painting either to a carousel of promotional pages
 * or to the game engine. Key codes become one-bit masks via keyToBit, are remapped from number
 * keys to directions while the scene's menu is open, and are recorded in shared static state:
 * heldKeys here, plus pressedKeyBits, keyFlags and per-key timing and tap patterns queued on
 * GameEngine with pushEvent. While splashActive is set, paint draws the carousel and keys go to
 * handleSplashKey. Otherwise paint ticks the engine and scene and renders, through an off-screen
 * buffer when one exists. startSplash loads the images before it sets splashActive, because
 * drawSplash indexes splashFrames directly.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import wwe09.AppTHQWWE09;

public final class SplashCanvas extends javax.microedition.lcdui.Canvas {
   public GameEngine game = null;
   
   /**
    * Static bit mask of keys currently down, built from keyToBit's bits of the raw (unmapped) key
    * codes.
    */
   public static int heldKeys;
   /**
    * Created only when the platform does not double-buffer; while it is non-null, paint draws into
    * backGraphics and then copies the image to outGraphics.
    */
   public Image backBuffer = null;
   public Graphics backGraphics = null;
   public Graphics outGraphics = null;
   /**
    * Set by keyReleased and cleared by the next paint, which copies keyFlagsAfterRelease into
    * keyFlags only after rendering, so a press and release within one frame are still seen by that
    * frame.
    */
   public boolean keyReleasePending = false;
   
   /**
    * While true, presses go to handleSplashKey, releases are ignored and paint draws the carousel
    * instead of the game.
    */
   public static boolean splashActive = false;
   /**
    * Five images loaded from frameNames: indices 0 to 3 are the selectable pages, and index 4 is
    * drawn as a header band on every page.
    */
   public Image[] splashFrames;
   public Image footerLeft;
   public Image footerRight;
   /**
    * Current carousel page, kept within 0 to 3 by handleSplashKey.
    */
   public static int frameIndex = 0;
   
   /**
    * Appended to a folder prefix in startSplash; for indices 0 to 2 the order must match frameUrls
    * and hintTexts.
    */
   public String[] frameNames = {"/indi.png", "/PQ.png", "/Worms08.png", "/thq_gmg.png", "/thq_logo.png"};
   /**
    * Opened for pages 0 to 2; page 3 opens the application's first external URL instead.
    */
   public String[] frameUrls = {"http://wap.publisher.example/redirect/carrier/indy.wml", "http://wap.publisher.example/redirect/carrier/puqu.wml", "http://wap.publisher.example/redirect/carrier/worms.wml"};
   
   /**
    * Start of the current blink cycle of the hint box; zero means the cycle has not started yet.
    */
   public long firstShownTime = 0L;
   
   public long currentTime = 0L;
   
    /**
     * Stored as bytes because drawStyledText takes byte arrays; one text each for pages 0 to 2.
     */
    public byte[][] hintTexts = {
    	"Lash out on Indy's latest game".getBytes(), 
    	"Puzzle match-three meets RPG".getBytes(), 
    	"The worms are space bound!".getBytes()};
    
    public byte[] buyHintBytes = "Press 5 to get it!".getBytes();
    public byte[] visitHintBytes = "Press 5 to visit".getBytes();
   
   public static int screenWidth;
   public static int screenHeight;

   /**
    * Calls sizeChanged so a back buffer exists before the first paint; the carousel layout uses
    * screenWidth and a screenHeight fixed at 208 rather than getHeight().
    */
   public SplashCanvas(final GameEngine engine) {
      game = engine;
      setFullScreenMode(true);
      sizeChanged(getWidth(), getHeight());
      screenWidth = getWidth();
      screenHeight = 208;
      
   }

   /**
    * Pauses the engine only when this canvas is the displayable currently shown.
    */
   public final void hideNotify() {
      if (game.display.getCurrent() == this) {
         game.pause();
      }
   }

   /**
    * Restarts the engine only when this canvas is current; the null check covers a display not yet
    * assigned.
    */
   public final void showNotify() {
      if (game.display != null && game.display.getCurrent() == this) {
         game.start();
      }
   }

   public final void sizeChanged(final int width, final int height) {
      game.setSize(width, height);
      // Reallocates only without platform double buffering and when the passed size differs from
      // the current buffer; the new image takes GameEngine's static screen size, read after
      // game.setSize has run.
      if (!isDoubleBuffered() && (backBuffer == null || width != backBuffer.getWidth() || height != backBuffer.getHeight())) {
         backBuffer = Image.createImage(GameEngine.screenWidth, GameEngine.screenHeight);
         backGraphics = backBuffer.getGraphics();
      }
   }

   public final void keyPressed(final int keyCode) {
      // The star key is dropped completely, press and release alike, unless the application allows
      // it.
      if (!AppTHQWWE09.allowStarKey && keyCode == Canvas.KEY_STAR) {
         return;
      }
      
      if(splashActive) {
    	  handleSplashKey(keyCode);
    	  return;
      }
      
      // The mask comes from the raw key, while the slot below comes from the mapped key, so a slot
      // records which physical key filled it.
      final int keyMaskBit = keyToBit(keyCode);
      
      // While animating, number keys are remapped to directions and actions
      int mappedKeyCode = keyCode;
      if (game.ready && game.scene.menuOpen) {
          // Layout 1 maps two keys each to up (1, 2) and down (7, 8), with 4 left, 5 right, 9
          // game-A and 6 fire; the other layout uses 2/4/6/8 for directions, 5 for fire and 1 for
          // game-A.
          if (GameEngine.keypadLayout == 1) {
              if (mappedKeyCode == GameEngine.key8) {
                  mappedKeyCode = GameEngine.keyDown;
              } else if (mappedKeyCode == GameEngine.key7) {
                  mappedKeyCode = GameEngine.keyDown;
              } else if (mappedKeyCode == GameEngine.key2) {
                  mappedKeyCode = GameEngine.keyUp;
              } else if (mappedKeyCode == GameEngine.key1) {
                  mappedKeyCode = GameEngine.keyUp;
              } else if (mappedKeyCode == GameEngine.key4) {
                  mappedKeyCode = GameEngine.keyLeft;
              } else if (mappedKeyCode == GameEngine.key5) {
                  mappedKeyCode = GameEngine.keyRight;
              } else if (mappedKeyCode == GameEngine.key9) {
                  mappedKeyCode = GameEngine.keyGameA;
              } else if (mappedKeyCode == GameEngine.key6) {
                  mappedKeyCode = GameEngine.keyFire;
              }
          } else if (mappedKeyCode == GameEngine.key8) {
              mappedKeyCode = GameEngine.keyDown;
          } else if (mappedKeyCode == GameEngine.key2) {
              mappedKeyCode = GameEngine.keyUp;
          } else if (mappedKeyCode == GameEngine.key4) {
              mappedKeyCode = GameEngine.keyLeft;
          } else if (mappedKeyCode == GameEngine.key6) {
              mappedKeyCode = GameEngine.keyRight;
          } else if (mappedKeyCode == GameEngine.key5) {
              mappedKeyCode = GameEngine.keyFire;
          } else if (mappedKeyCode == GameEngine.key1) {
              mappedKeyCode = GameEngine.keyGameA;
          }
      }
      final int mappedMaskBit = keyToBit(mappedKeyCode);
      final int keyIndex = findKeyIndex(mappedKeyCode);
      // Skipped when the mapped key's own bit is already held. Example: in layout 1, key 7 maps to
      // down, so slot findKeyIndex(keyDown) gets bit 65536 unless the real down key is held.
      if (game.ready && keyIndex < 7 && (heldKeys & mappedMaskBit) <= 0) {
           GameEngine.pressedKeyBits[keyIndex] |= keyMaskBit;
      }
      if (game.ready && GameEngine.timersEnabled && keyIndex < 7) {
            markKeyPressed(keyIndex);
      }
      // Both masks get the raw key's bit; an unknown key gives 0 and leaves them unchanged.
      game.keyFlags = setBit(keyMaskBit, game.keyFlags);
      heldKeys = setBit(keyMaskBit, heldKeys);
      if (game.ready) {
         game.scene.handleKeyPress(keyCode);
      }
   }
   
    /**
     * Linear search over the first seven key codes, returning the first match, or 8 when nothing
     * matches, so callers' "< 7" tests reject it.
     */
    private static int findKeyIndex(final int keyCode) {
        for (int i = 0; i < 7; ++i) {
            if (GameEngine.keyCodes[i] == keyCode) {
                return i;
            }
        }
        return 8;
    }
    
    /**
     * Each recognised code gets its own power of two, from 1 for up to 1048576 for pound; unknown
     * codes give 0. If two engine key fields hold the same code, the earlier branch wins.
     */
    public static int keyToBit(final int keyCode) {
        int keyMaskBit = 0;
       
        if (keyCode == GameEngine.keyUp) {
            keyMaskBit = 1;
        } else if (keyCode == GameEngine.keyDown) {
            keyMaskBit = 2;
        } else if (keyCode == GameEngine.keyLeft) {
            keyMaskBit = 4;
        } else if (keyCode == GameEngine.keyRight) {
            keyMaskBit = 8;
        } else if (keyCode == GameEngine.keyFire) {
            keyMaskBit = 16;
        } else if (keyCode == GameEngine.keyGameA) {
            keyMaskBit = 32;
        } else if (keyCode == GameEngine.keyGameB) {
            keyMaskBit = 64;
        } else if (keyCode == GameEngine.keyGameC) {
            keyMaskBit = 128;
        } else if (keyCode == GameEngine.keyClear) {
            keyMaskBit = 256;
        } else if (keyCode == GameEngine.key0) {
            keyMaskBit = 512;
        } else if (keyCode == GameEngine.key1) {
            keyMaskBit = 1024;
        } else if (keyCode == GameEngine.key2) {
            keyMaskBit = 2048;
        } else if (keyCode == GameEngine.key3) {
            keyMaskBit = 4096;
        } else if (keyCode == GameEngine.key4) {
            keyMaskBit = 8192;
        } else if (keyCode == GameEngine.key5) {
            keyMaskBit = 16384;
        } else if (keyCode == GameEngine.key6) {
            keyMaskBit = 32768;
        } else if (keyCode == GameEngine.key7) {
            keyMaskBit = 65536;
        } else if (keyCode == GameEngine.key8) {
            keyMaskBit = 131072;
        } else if (keyCode == GameEngine.key9) {
            keyMaskBit = 262144;
        } else if (keyCode == GameEngine.keyStar) {
            keyMaskBit = 524288;
        } else if (keyCode == GameEngine.keyPound) {
            keyMaskBit = 1048576;
        }
        
        return keyMaskBit;
    }
    
    
    /**
     * Same result as flags | newBit; a zero bit returns flags unchanged.
     */
    private static int setBit(final int newBit, int flags) {
        if ((flags & newBit) == 0x0) {
            flags |= newBit;
        }
        return flags;
    }
    
    
    public final void keyReleased(final int keyCode) {
        if (!AppTHQWWE09.allowStarKey && keyCode == Canvas.KEY_STAR) {
            return;
        }
        
        // Releases during the carousel are dropped, so keys pressed before it started keep their
        // held bits.
        if(splashActive) {
      	  return;
        }

        
        final int keyMaskBit = keyToBit(keyCode);
        
        int mappedKeyCode = keyCode;
        if (game.ready && game.scene.menuOpen) {
            if (GameEngine.keypadLayout == 1) {
                if (mappedKeyCode == GameEngine.key8) {
                    mappedKeyCode = GameEngine.keyDown;
                } else if (mappedKeyCode == GameEngine.key7) {
                    mappedKeyCode = GameEngine.keyDown;
                } else if (mappedKeyCode == GameEngine.key2) {
                    mappedKeyCode = GameEngine.keyUp;
                } else if (mappedKeyCode == GameEngine.key1) {
                    mappedKeyCode = GameEngine.keyUp;
                } else if (mappedKeyCode == GameEngine.key4) {
                    mappedKeyCode = GameEngine.keyLeft;
                } else if (mappedKeyCode == GameEngine.key5) {
                    mappedKeyCode = GameEngine.keyRight;
                } else if (mappedKeyCode == GameEngine.key9) {
                    mappedKeyCode = GameEngine.keyGameA;
                } else if (mappedKeyCode == GameEngine.key6) {
                    mappedKeyCode = GameEngine.keyFire;
                }
            } else if (mappedKeyCode == GameEngine.key8) {
                mappedKeyCode = GameEngine.keyDown;
            } else if (mappedKeyCode == GameEngine.key2) {
                mappedKeyCode = GameEngine.keyUp;
            } else if (mappedKeyCode == GameEngine.key4) {
                mappedKeyCode = GameEngine.keyLeft;
            } else if (mappedKeyCode == GameEngine.key6) {
                mappedKeyCode = GameEngine.keyRight;
            } else if (mappedKeyCode == GameEngine.key5) {
                mappedKeyCode = GameEngine.keyFire;
            } else if (mappedKeyCode == GameEngine.key1) {
                mappedKeyCode = GameEngine.keyGameA;
            }
        }
        // The release must undo the press of the same physical key: the slot is cleared only when
        // the raw key is held and the slot holds exactly its bit. Otherwise keyIndex becomes 8 and
        // no release event is timed. Example: in layout 1, keys 7 and 8 both fill the down slot
        // with 65536|131072, so releasing 8 fails the equality test and leaves the slot set.
        int keyIndex = findKeyIndex(mappedKeyCode);
        if (keyIndex < 7) {
            if ((heldKeys & keyMaskBit) != 0x0 && GameEngine.pressedKeyBits[keyIndex] == keyMaskBit) {
                 GameEngine.pressedKeyBits[keyIndex] = 0;
            } else {
                 keyIndex = 8;
            }
        }
        if (game.ready && GameEngine.timersEnabled && keyIndex < 7 ) {
              markKeyReleased(keyIndex);
        }
        // paint applies keyFlagsAfterRelease after its next render.
        this.keyReleasePending = true;
        game.keyFlagsAfterRelease = clearBit(keyMaskBit, game.keyFlagsAfterRelease);
        // A released key that was not held wipes every held bit. Example: an unknown key has mask
        // 0, so heldKeys & 0 is 0 and heldKeys becomes 0.
        if ((heldKeys & keyMaskBit) == 0x0) {
            heldKeys = 0;
        } else {
            heldKeys = clearBit(keyMaskBit, heldKeys);
        }
    }
    
    /**
     * Flips the bits only when at least one is set; for the one-bit masks used here this equals
     * flags & ~clearBits.
     */
    private static int clearBit(final int clearBits, int flags) {
        if ((flags & clearBits) > 0x0) {
            flags ^= clearBits;
        }
        return flags;
    }
    
    /**
     * Timestamps the press and queues event type 0 with the slot's tap pattern. A press more than
     * 250 ms after the last release resets the pattern, so only quick repeats build it up.
     * Example: release at 1000 and press at 1300 gives 300, so the pattern resets to 0.
     */
    private static void markKeyPressed(final int keyIndex) {
          GameEngine.pressTimes[keyIndex] = GameEngine.elapsedMillis();
          GameEngine.eventsPending = true;
          if (GameEngine.pressTimes[keyIndex] - GameEngine.releaseTimes[keyIndex] > 250) {
        	  	GameEngine.tapPatterns[keyIndex] = 0;
          }
          GameEngine.pushEvent(keyIndex, GameEngine.tapPatterns[keyIndex], 0);
    }
    
    /**
     * A key held under 200 ms counts as a tap and extends the pattern before event type 2 is
     * queued. Example: press at 1000 and release at 1150 gives 150, so extendCode is applied.
     */
    private static void markKeyReleased(final int keyIndex) {
          GameEngine.releaseTimes[keyIndex] = GameEngine.elapsedMillis();
          GameEngine.eventsPending = true;
          if (GameEngine.releaseTimes[keyIndex] - GameEngine.pressTimes[keyIndex] < 200) {
              GameEngine.tapPatterns[keyIndex] = (byte)GameEngine.extendCode(GameEngine.tapPatterns[keyIndex]);
          }
          GameEngine.pushEvent(keyIndex, GameEngine.tapPatterns[keyIndex], 2);
    }
    
    // The upper three bits hold a count, the lower five bits the recorded values
    public static void appendPatternBit(final int keyIndex, final int newValue) {
          // The byte is sign-extended when read, but masking with 0xE0 still gives the count: a
          // stored count of 5 is byte -96, and -96 & 0xE0 is 0xA0, which shifts down to 5.
          final int oldCount = (GameEngine.tapPatterns[keyIndex] & 0xE0) >>> 5;
          int oldBits = GameEngine.tapPatterns[keyIndex] & 0x1F;
          int newCount = oldCount;
          // Once five values are stored, the oldest is shifted out and the count stays at 5, so
          // the field keeps the latest five. newValue lands at bit position count, so it should be
          // 0 or 1 to keep the count bits intact.
          if (newCount > 4) {
              --newCount;
              oldBits >>>= 1;
          }
          // Example: count 2 with bits 01, adding 1 gives bits 101 and count 3, stored as 3 << 5 |
          // 5 = 101.
          oldBits |= newValue << newCount;
          ++newCount;
          GameEngine.tapPatterns[keyIndex] = (byte)(newCount << 5 | oldBits);
    }
    
    public final void paint(final Graphics g) {	
    	
	    // The carousel path still ticks the engine and scene, but draws straight to g without the
	    // back buffer.
	    if(splashActive) {
	         GameEngine.tick();
	         if (!game.paused) {
	              game.scene.tickScene();
	         }
	         drawSplash(g);
	         return;
	    } else if(splashFrames != null) {
	    	frameIndex = 0;
	    	splashFrames = null;
	    }
	    
	    // Nothing is drawn until the engine has started and while it is running.
	    if (g != null && game.started && game.running) {
	        Graphics target = g;
	        if (backBuffer != null) {
	            outGraphics = g;
	            target = backGraphics;
	        }
	        if (!game.ready) {
	            game.paintSplash(target);
	        } else if (game != null && game.scene != null) {
	            GameEngine.tick();
	            if (!game.paused) {
	                game.scene.tickScene();
	            }
	            // After the scene tick, the event head catches up with the tail, so the next frame
	            // starts reading at the current tail.
	            GameEngine.eventHead = GameEngine.eventTail;
	            if (game != null && !game.paused && game.scene != null) {
	                game.scene.render(target);
	            }
	        }

	        if (backBuffer != null) {
	            outGraphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	        }
	        if (keyReleasePending) {
	            keyReleasePending = false;
	            game.keyFlags = game.keyFlagsAfterRelease;
	        }
	    }
	}
    
    /**
     * Footer images are loaded once, page images on every call. Any load failure is swallowed
     * before splashActive is set, so the carousel then does not start.
     */
    public final void startSplash() {
    	try {
    		if(footerLeft == null) {
    			footerLeft = Image.createImage("/telstra/0.png");
    			footerRight = Image.createImage("/telstra/1.png");
    		}
    		frameIndex = 0;
	    	splashFrames = new Image[5];
	    	for(int i = 0; i < splashFrames.length; i++)
	    		splashFrames[i] = Image.createImage(new StringBuffer().append("/telstra").append(frameNames[i]).toString());
	    	splashActive = true;
	    	repaint();
	    	
    	} catch(Exception e) {}
    }
    
    /**
     * Draw order: black background, centred page, white header band sized to image 4, white arrows
     * on both sides, key labels, footers, blinking hint and page text. Layout uses page 0's width
     * for every page.
     */
    private void drawSplash(Graphics g) {
    	g.setColor(0x0);
    	g.fillRect(0, 0, screenWidth, screenHeight);
    	
    	g.drawImage(splashFrames[frameIndex], screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER );
    	
    	g.setColor(0xFFFFFF);
    	g.fillRect(0, 0, screenWidth, splashFrames[4].getHeight());
    	g.drawImage(splashFrames[4], screenWidth/2, 0, Graphics.TOP | Graphics.HCENTER);
    	
    	int logoWidth = splashFrames[0].getWidth();
    	int logoLeft = (screenWidth - logoWidth)/2;
    	
    	// Each side gets 25 one-pixel columns whose height shrinks moving outward, forming white
    	// arrows. Example: i = 0 draws a 49-pixel column 5 pixels from the logo; i = 24 draws a
    	// 1-pixel column 29 pixels from it.
    	for(int i = 0; i < 25; i++) {
    		g.fillRect(logoLeft - 5 - i, screenHeight/2 - (25 - i), 1, ((25 - i)*2) - 1);
    		g.fillRect(logoLeft + logoWidth + 5 + i + 1, screenHeight/2 - (25 - i), 1, ((25 - i)*2) - 1);
    	}
    	
    	// Labels the arrows with the keys that change page.
    	game.scene.drawStyledText(g, game.scene.assets, "4".getBytes(), 0, 1, logoLeft - 5 - 4, screenHeight/2 - 4, Graphics.TOP | Graphics.RIGHT);
    	game.scene.drawStyledText(g, game.scene.assets, "6".getBytes(), 0, 1, logoLeft + logoWidth + 5 + 6, screenHeight/2 - 4, Graphics.TOP | Graphics.LEFT);
    	
    	g.drawImage(footerLeft, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
    	g.drawImage(footerRight, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
    	
    	currentTime = System.currentTimeMillis();
    	if(firstShownTime == 0) {
    		firstShownTime = currentTime;
    		
    	}
    	
    	// The hint blinks: hidden for the first second of each two-second cycle
    	if(currentTime - firstShownTime > 2000) {
    		// Example: the first paint at 5000 starts a cycle, a paint at 6200 draws the box, and
    		// a paint at 7100 restarts the cycle without drawing it.
    		firstShownTime = currentTime;
    	} else {
    		if(currentTime - firstShownTime > 1000) {
    			g.setColor(0xFFFFFF);
    			
    			int rectY = screenHeight/2;
    			// Page 3 has no hint text, so its box goes below the logo where the other pages
    			// put their text; the box is 50 pixels tall, centred on rectY.
    			if(frameIndex == 3)
    				rectY = screenHeight - (screenHeight - splashFrames[0].getHeight())/2 + 10;
    			
    			g.fillRect(logoLeft + 1, rectY - 25, logoWidth, 50);
    			game.scene.drawStyledText(g, game.scene.assets, (frameIndex == 3) ? visitHintBytes : buyHintBytes, 0, (frameIndex == 3) ? visitHintBytes.length : buyHintBytes.length, screenWidth/2, rectY, Graphics.HCENTER | Graphics.VCENTER);
    		}
    		
    	}
    	
    	if(frameIndex < 3) {
    		// Text starts 10 pixels below the bottom of a vertically centred page-0 image.
    		// Example: screen height 208 and image height 100 give 208 - 54 + 10 = 164.
    		int startY = screenHeight - (screenHeight - splashFrames[0].getHeight())/2 + 10;
    		
    		game.scene.drawStyledText(g, game.scene.assets, hintTexts[frameIndex], 0, hintTexts[frameIndex].length, screenWidth/2, startY, Graphics.TOP | Graphics.HCENTER);
    	}
    }
    
    /**
     * Left/4 and right/6 cycle through pages 0 to 3, wrapping at both ends, so image 4 is never
     * selected. Select is game-A, 5, or FIRE unless the key is 0, and opens the page's link.
     * Game-B ends the carousel, and the next paint drops its images.
     */
    private void handleSplashKey(int i) {
    	if(getGameAction(i) == LEFT || i == KEY_NUM4) {
    		frameIndex--;
    		if(frameIndex < 0) {
    			frameIndex = 3;
    		}
    		
    	} else if(getGameAction(i) == RIGHT || i == KEY_NUM6) {
    		frameIndex++;
    		if(frameIndex > 3) {
    			frameIndex = 0;
    		}
    			
    		
    	} else if(i == GameEngine.keyGameA || i == KEY_NUM5 || (getGameAction(i) == FIRE && i != KEY_NUM0)) {
    		 if(frameIndex < 3) {
		    	  AppTHQWWE09.openUrl(frameUrls[frameIndex]);
		    	  return;
	    	  }
	    	  else if(frameIndex == 3) {
	    		  AppTHQWWE09.openUrl(AppTHQWWE09.externalUrls[0]);
			      return;
    		  }
    	  }
    	else if(i == GameEngine.keyGameB)

    		  {
    		  	splashActive = false;
    		  	
    		  }
    	}
}
