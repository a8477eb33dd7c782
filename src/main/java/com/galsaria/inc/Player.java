/*
 * Holds one player character's position, speeds, animation frame, lives and input flags, and
 * advances them one tick at a time. Outside code sets the pressed flags and then calls update,
 * which turns them into speed, jumps and shots, applies gravity, resolves tile collisions through
 * the world's isSolid, and clears the flags again; Paint then draws the chosen frame. init must
 * run before play, since it sets the spawn point, jump allowance and spawn invincibility. Hits
 * arrive through die, dieByMonster or fakeDie, which spawn particles, lower lives and can switch
 * update into its dying branch, where the body bounces to rest. Sounds are requested through
 * boolean flags rather than played here.
 */
package com.galsaria.inc;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.Render;

public class Player {
    public static final int SIZE_H = 16;
    public static final int SIZE_W = 16;
    boolean Died;
    /**
     * Used by Paint as the source x pixel in the sprite sheet, so values are multiples of 16 such
     * as 0, 48 or 96.
     */
    int Frame;
    int FrameDelay;
    int FrameStep;
    /**
     * Source y offset in the sprite sheet: 0 when facing right, 16 when facing left.
     */
    int MirrorFrame;
    int SpriteSet;
    /**
     * Above 21, a fire request only makes an effect and a sound instead of calling shoot; it is
     * reset to 0 when the action button is released.
     */
    int actionBlocked;
    int actionDelay;
    boolean actionPressed;
    boolean actionReleased;
    boolean autoShoot;
    boolean blockPlayerMovement;
    int diedCounter;
    boolean doDieSound;
    boolean doHitSound;
    boolean doJumpSound;
    boolean doLandSound;
    boolean doShootSound;
    boolean hasBeacon;
    int hitCounter;
    /**
     * While above 0 the player cannot be hurt by die or dieByMonster, and Paint flashes the
     * sprite.
     */
    int invincableCounter;
    int jumpCount;
    boolean jumpPressed;
    boolean jumpReleased;
    boolean leftPressed;
    int level;
    int lives;
    int myDirection;
    int noMoveCount;
    boolean onElevator;
    boolean onGround;
    /**
     * Grace ticks after touching ground during which a jump is still allowed; setOnGround sets it
     * to 2 and update counts it down.
     */
    int onGroundCountdown;
    boolean rightPressed;
    boolean transport;
    int x;
    int xSpeed;
    int y;
    int yIncrease;
    int ySpeed;
    int maxSpeed = 6;
    int avatarID = 0;
    int score = 0;

    /**
     * Only refills lives; everything else is set by init.
     */
    public void gameReset() {
        this.lives = 11;
    }

    /**
     * Takes tile coordinates and shifts by 4 to get pixels, so tile 16 becomes x 256, which is
     * past 240 and selects the left-facing sprite row.
     */
    public void init(int xStart, int yStart) {
        this.x = xStart << 4;
        this.y = yStart << 4;
        this.xSpeed = 1;
        this.ySpeed = 0;
        this.yIncrease = 0;
        this.onGround = true;
        this.onElevator = false;
        this.jumpCount = 2;
        this.onGroundCountdown = 0;
        this.Frame = 0;
        this.FrameDelay = 0;
        if (this.x > 240) {
            this.MirrorFrame = 16;
            this.myDirection = 1;
        } else {
            this.MirrorFrame = 0;
            this.myDirection = 1;
        }
        this.Died = false;
        this.diedCounter = 0;
        // Gives 24 ticks of spawn invincibility and sprite flashing.
        this.invincableCounter = 24;
        this.hitCounter = 0;
        // Clears any held input and marks jump as released, so a button held across a respawn
        // cannot fire or jump at once.
        resetMovement();
        this.actionReleased = true;
        this.actionBlocked = 0;
        this.doHitSound = false;
        this.doDieSound = false;
        this.doLandSound = false;
        this.doShootSound = false;
        this.doJumpSound = false;
        this.blockPlayerMovement = false;
        this.transport = false;
        // update decrements this before checking it, so input is ignored for the first seven
        // updates and accepted from the eighth.
        this.noMoveCount = 8;
        this.actionDelay = 0;
        this.hasBeacon = false;
    }

    /**
     * Plays a scripted death without using lives: ten particles drift toward dir, then initDie
     * starts the dying branch with a longer 80-tick counter and a slower knock-back of 2.
     */
    public void fakeDie(int dir) {
        int count = 10;
        // The loop runs while count minus one stays non-negative, so starting at 10 it adds
        // exactly ten particles before taking the death branch.
        while (true) {
            int next = count - 1;
            if (next >= 0) {
                if (dir < 0) {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), (this.y + Globals.getRandom(16)) - 8, FX.fPARTICLE, -1);
                    count = next;
                } else {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), (this.y + Globals.getRandom(16)) - 8, FX.fPARTICLE, 1);
                    count = next;
                }
            } else {
                this.doHitSound = true;
                initDie();
                this.diedCounter = 80;
                // Frame 96 or 112 is picked by whether the push direction is against or with the
                // facing, and xSpeed sends the body along dir.
                if (this.myDirection > 0) {
                    if (dir < 0) {
                        this.Frame = 96;
                        this.xSpeed = -2;
                        return;
                    }
                    this.Frame = 112;
                    this.xSpeed = 2;
                    return;
                } else if (dir > 0) {
                    this.Frame = 96;
                    this.xSpeed = 2;
                    return;
                } else {
                    this.Frame = 112;
                    this.xSpeed = -2;
                    return;
                }
            }
        }
    }

    /**
     * Hits from a bullet only count when the spawn invincibility has run out and the player is not
     * already dying; the particles follow the bullet's horizontal direction.
     */
    public void die(Bullets myBullet) {
        if (this.invincableCounter <= 0 && !this.Died) {
            int count = 10;
            while (true) {
                int next = count - 1;
                if (next < 0) {
                    break;
                } else if (myBullet.xSpeed < 0) {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), (this.y + Globals.getRandom(16)) - 8, FX.fPARTICLE, -1);
                    count = next;
                } else {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), (this.y + Globals.getRandom(16)) - 8, FX.fPARTICLE, 1);
                    count = next;
                }
            }
            myCanvas.fxAdd(this.x + 4, this.y - 4, FX.fPLUME, 100);
            // Each hit costs one life, but death only starts once lives drop below zero: from the
            // 11 set by gameReset, eleven hits reach 0 and the twelfth starts initDie.
            this.lives--;
            this.doHitSound = true;
            if (this.lives < 0) {
                this.lives = 0;
                initDie();
                // Facing right and hit by a bullet moving left gives frame 96 and a push of -4;
                // otherwise the push follows the bullet and the frame shows whether it is against
                // or with the facing.
                if (this.myDirection > 0) {
                    if (myBullet.xSpeed < 0) {
                        this.Frame = 96;
                        this.xSpeed = -4;
                        return;
                    }
                    this.Frame = 112;
                    this.xSpeed = 4;
                } else if (myBullet.xSpeed > 0) {
                    this.Frame = 96;
                    this.xSpeed = 4;
                } else {
                    this.Frame = 112;
                    this.xSpeed = -4;
                }
            }
        }
    }

    /**
     * Sets up the dying bounce: ySpeed and yIncrease of -4 make update's dying branch throw the
     * body upward and shrink each bounce until it rests.
     */
    public void initDie() {
        this.Died = true;
        this.diedCounter = 16;
        this.doDieSound = true;
        this.ySpeed = -4;
        this.yIncrease = -4;
    }

    /**
     * Same steps as die, with the monster's xSpeed choosing the particle and knock-back direction.
     */
    public void dieByMonster(Monster myMonster) {
        if (this.invincableCounter <= 0 && !this.Died) {
            int count = 10;
            while (true) {
                int next = count - 1;
                if (next < 0) {
                    break;
                } else if (myMonster.xSpeed < 0) {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), (this.y + Globals.getRandom(16)) - 8, FX.fPARTICLE, -1);
                    count = next;
                } else {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), (this.y + Globals.getRandom(16)) - 8, FX.fPARTICLE, 1);
                    count = next;
                }
            }
            myCanvas.fxAdd(this.x + 4, this.y - 4, FX.fPLUME, 100);
            this.lives--;
            this.doHitSound = true;
            if (this.lives < 0) {
                this.lives = 0;
                initDie();
                if (this.myDirection > 0) {
                    if (myMonster.xSpeed < 0) {
                        this.Frame = 96;
                        this.xSpeed = -4;
                        return;
                    }
                    this.Frame = 112;
                    this.xSpeed = 4;
                } else if (myMonster.xSpeed > 0) {
                    this.Frame = 96;
                    this.xSpeed = 4;
                } else {
                    this.Frame = 112;
                    this.xSpeed = -4;
                }
            }
        }
    }

    /**
     * Once set, transport stays true until init runs again, and update ignores steering and
     * jumping while it is set.
     */
    public void teleport() {
        if (!this.transport) {
            this.transport = true;
        }
    }

    public void resetMovement() {
        this.leftPressed = false;
        this.rightPressed = false;
        this.jumpPressed = false;
        this.actionPressed = false;
        this.jumpReleased = true;
    }

    /**
     * Fires according to level: levels 1 to 3 add one bullet whose last argument grows as 1, 2 and
     * 3 times the facing, level 4 adds two bullets, and each sets actionDelay so update waits that
     * many ticks before the next shot. Any other level adds nothing and leaves actionDelay
     * unchanged.
     */
    public final void shoot() {
        switch (this.level) {
            case 1:
                myCanvas.bulletAdd(0, 0, this.x + 8, this.y + 10 + Globals.getRandom(3), this.myDirection);
                if (this.myDirection > 0) {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), this.y - Globals.getRandom(12), FX.fSPEECH, 4);
                } else {
                    myCanvas.fxAdd(this.x - Globals.getRandom(16), this.y - Globals.getRandom(12), FX.fSPEECH, 4);
                }
                this.actionDelay = 2;
                return;
            case 2:
                myCanvas.bulletAdd(0, 0, this.x + 8, this.y + 8, this.myDirection << 1);
                if (this.myDirection > 0) {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), this.y - Globals.getRandom(12), FX.fSPEECH, 4);
                } else {
                    myCanvas.fxAdd(this.x - Globals.getRandom(16), this.y - Globals.getRandom(12), FX.fSPEECH, 4);
                }
                this.actionDelay = 3;
                return;
            case 3:
                myCanvas.bulletAdd(0, 0, this.x + 8, this.y + 7 + Globals.getRandom(3), this.myDirection * 3);
                if (this.myDirection > 0) {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), this.y - Globals.getRandom(12), FX.fSPEECH, 4);
                } else {
                    myCanvas.fxAdd(this.x - Globals.getRandom(16), this.y - Globals.getRandom(12), FX.fSPEECH, 4);
                }
                this.actionDelay = 4;
                return;
            // Level 4 places both bullets on the facing side of the sprite, at x + 8 to the right
            // or at x to the left, with speeds 2 and 3 signed by direction.
            case 4:
                if (this.myDirection > 0) {
                    myCanvas.bulletAdd(0, 5, this.x + 8, this.y + 8, 2);
                    myCanvas.bulletAdd(0, 5, this.x + 8, this.y + 12, 3);
                } else {
                    myCanvas.bulletAdd(0, 5, this.x, this.y + 8, -2);
                    myCanvas.bulletAdd(0, 5, this.x, this.y + 12, -3);
                }
                myCanvas.fxAdd(this.x, this.y - Globals.getRandom(12), FX.fSPEECH, 4);
                this.actionDelay = 4;
                return;
            default:
                return;
        }
    }

    /**
     * Runs one tick; lockScreen is the left edge the player may not pass, and when above 0 the
     * right edge becomes that value plus the screen width.
     */
    public void update(Chizel myWorld, int lockScreen) {
        // Dying branch: no input, the body falls and bounces off solid tiles until yIncrease
        // reaches 0, after which ySpeed stays 0.
        if (this.Died) {
            if (this.diedCounter > 0) {
                this.diedCounter--;
            }
            this.y += this.ySpeed;
            if (this.y > 160) {
                this.y = 160;
            }
            this.x += this.xSpeed;
            // Gravity only applies while yIncrease is non-zero, which is how the body comes to
            // rest once the bounces have died out.
            if (this.ySpeed < 8 && this.yIncrease != 0) {
                this.ySpeed++;
            }
            if (this.ySpeed > 0) {
                int chkY = (this.y + 10) >> 4;
                // On landing, yIncrease moves one step toward 0 and becomes the next upward speed,
                // so bounces go -3, -2, -1, 0, and each landing also slows xSpeed by one, so a
                // push of -4 stops after four landings.
                if (myWorld.isSolid((this.x + 8) >> 4, chkY)) {
                    if (this.yIncrease < 0) {
                        this.yIncrease++;
                    }
                    this.ySpeed = this.yIncrease;
                    this.y = (chkY - 1) << 4;
                    this.doLandSound = true;
                    if (this.xSpeed > 0) {
                        this.xSpeed--;
                        return;
                    } else if (this.xSpeed < 0) {
                        this.xSpeed++;
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            int x1;
            if (this.invincableCounter > 0) {
                this.invincableCounter--;
            }
            if (this.noMoveCount > 0) {
                this.noMoveCount--;
            }
            // Steering takes effect only when not teleporting, not blocked for this tick, and past
            // the spawn pause.
            if (!this.transport && !this.blockPlayerMovement && this.noMoveCount == 0) {
                // Pressing against the current motion first zeroes xSpeed, then speed grows by 2
                // per tick up to maxSpeed, so from rest it goes -2, -4, -6 and stays at -6.
                if (this.leftPressed) {
                    if (this.xSpeed > 0) {
                        this.xSpeed = 0;
                    }
                    this.xSpeed -= 2;
                    if (this.xSpeed < (-this.maxSpeed)) {
                        this.xSpeed = -this.maxSpeed;
                    }
                    if (this.xSpeed < 0) {
                        this.myDirection = -1;
                    }
                } else if (this.rightPressed) {
                    if (this.xSpeed < 0) {
                        this.xSpeed = 0;
                    }
                    this.xSpeed += 2;
                    if (this.xSpeed > this.maxSpeed) {
                        this.xSpeed = this.maxSpeed;
                    }
                    if (this.xSpeed > 0) {
                        this.myDirection = 1;
                    }
                } else {
                    // With neither direction held the player stops at once, with no sliding.
                    this.xSpeed = 0;
                }
                // jumpReleased requires the button to be let go between jumps, so holding it does
                // not repeat. Setting jumpCount to 0 means a jump that starts in the air cannot be
                // followed by another before setOnGround resets it.
                if (this.jumpPressed && this.jumpReleased) {
                    if (this.onGroundCountdown > 0 || this.onGround || this.jumpCount > 0) {
                        this.jumpReleased = false;
                        this.jumpCount = 0;
                        this.ySpeed = -12;
                        this.doJumpSound = true;
                        this.onGroundCountdown = 0;
                        this.onGround = false;
                    }
                } else if (!this.jumpPressed) {
                    this.jumpReleased = true;
                }
            }
            if (this.myDirection > 0) {
                this.MirrorFrame = 0;
            } else if (this.myDirection < 0) {
                this.MirrorFrame = 16;
            }
            // FrameStep keeps the shooting pose for three ticks before normal frame choice
            // resumes.
            if (this.FrameStep > 0) {
                this.FrameStep--;
            } else if (this.ySpeed < 0) {
                this.Frame = 64;
            } else if (this.ySpeed > 2 && !this.onElevator) {
                this.Frame = 80;
            } else if (!this.onGround) {
                this.Frame = 0;
            } else if (this.xSpeed != 0) {
                // Walking cycles 16 to 32, then randomly 0 or 16, changing every five ticks; a
                // frame above 32 left by another pose restarts the cycle at 16.
                if (this.FrameDelay > 4 || this.Frame > 32) {
                    this.FrameDelay = 4;
                    this.Frame = 16;
                }
                if (this.FrameDelay > 0) {
                    this.FrameDelay--;
                } else {
                    if (this.Frame < 32) {
                        this.Frame = 32;
                    } else if (Globals.getRandom(8) < 4) {
                        this.Frame = 0;
                    } else {
                        this.Frame = 16;
                    }
                    this.FrameDelay = 4;
                }
            } else if (Globals.getRandom(96) < 8) {
                this.Frame = 0;
            } else {
                this.Frame = 16;
            }
            if (this.actionDelay > 0) {
                this.actionDelay--;
            }
            // autoShoot fires like a held button; when shoot runs, the pose frame depends on
            // whether the player is rising, falling or level.
            if ((this.autoShoot || this.actionPressed) && this.actionDelay == 0) {
                if (this.actionBlocked > 21) {
                    if (this.actionBlocked == 21 || this.actionBlocked % 4 == 0) {
                        if (this.myDirection > 0) {
                            myCanvas.fxAdd(this.x + Globals.getRandom(16), this.y - Globals.getRandom(12), FX.fSPEECH, 5);
                        } else {
                            myCanvas.fxAdd(this.x - Globals.getRandom(16), this.y - Globals.getRandom(12), FX.fSPEECH, 5);
                        }
                        this.doShootSound = true;
                    }
                } else {
                    shoot();
                    this.actionReleased = false;
                    if (this.ySpeed < 0) {
                        this.Frame = 128;
                    } else if (this.ySpeed > 0) {
                        this.Frame = 144;
                    } else {
                        this.Frame = 48;
                    }
                    this.FrameStep = 3;
                    this.doShootSound = true;
                }
            } else if (!this.actionPressed) {
                this.actionReleased = true;
                this.actionDelay = 0;
                this.actionBlocked = 0;
            }
            this.y += this.ySpeed;
            if (this.onGroundCountdown > 0) {
                this.onGroundCountdown--;
            }
            // Gravity adds 2 per tick while ySpeed is below 6, so a jump's -12 rises through -10,
            // -8 and so on down to 0, then falls at 2, 4 and 6.
            if (this.ySpeed < 6) {
                this.ySpeed += 2;
            }
            if (this.y < 0) {
                this.y = 0;
            }
            // Falling past y 160 kills the player by setting Died directly, without initDie,
            // unless movement is blocked this tick.
            if (this.y > 160) {
                this.y = 160;
                if (!this.blockPlayerMovement) {
                    this.lives = 0;
                    this.Died = true;
                }
            }
            int x2;
            int y;
            // Rising: the head row y >> 4 is probed at x + 6 and x + 10, a narrow 4-pixel band
            // inside the 16-pixel sprite.
            if (this.ySpeed < 0) {
                x1 = (this.x + 6) >> 4;
                x2 = (this.x + 10) >> 4;
                y = this.y >> 4;
                if (y < 0 || y > 31 || x1 < 0 || x2 > 120) {
                    if (x2 > 120) {
                        this.ySpeed = 0;
                        this.y = ((y << 4) + 16) + 1;
                        setOnGround();
                    } else if (!this.onElevator) {
                        this.onGround = false;
                        if (this.ySpeed < 12) {
                            this.ySpeed += this.yIncrease;
                        }
                    }
                } else if (!myWorld.isSolid(x1, y) && !myWorld.isSolid(x2, y)) {
                    if (!this.onElevator) {
                        this.onGround = false;
                        if (this.ySpeed < 12) {
                            this.ySpeed += this.yIncrease;
                        }
                    }
                } else {
                    // Hitting a ceiling stops the rise and puts the player one pixel below the
                    // bottom of that tile row.
                    this.ySpeed = 0;
                    this.y = ((y << 4) + 16) + 1;
                }
            } else {
                // Falling or level: the row under the feet, (y + 16) >> 4, is probed, and only
                // rows 0 to 9 and columns 0 to 119 are looked up.
                x1 = (this.x + 6) >> 4;
                y = (this.y + 16) >> 4;
                x2 = (this.x + 10) >> 4;
                if (y < 0 || y >= 10 || x1 < 0 || x1 >= 120) {
                    if (!this.onElevator) {
                        this.onGround = false;
                        if (this.ySpeed < 12) {
                            this.ySpeed += this.yIncrease;
                        }
                    }
                } else if (!myWorld.isSolid(x1, y) && !myWorld.isSolid(x2, y)) {
                    if (!this.onElevator) {
                        this.onGround = false;
                        if (this.ySpeed < 12) {
                            this.ySpeed += this.yIncrease;
                        }
                    }
                } else {
                    // Landing snaps the feet to the top of the tile: y 70 probes row 5, and a
                    // solid tile there sets y to 64.
                    this.ySpeed = 0;
                    this.yIncrease = 1;
                    this.y = (y << 4) - 16;
                    setOnGround();
                }
            }
            this.x += this.xSpeed;
            if (this.x < lockScreen) {
                this.x = lockScreen;
            }
            // 1904 is 120 columns of 16 pixels less the 16-pixel sprite width, matching the
            // 120-column limit used by the tile checks.
            if (this.x > 1904) {
                this.x = 1904;
            }
            if (lockScreen > 0 && this.x > (Render.width + lockScreen) - 16) {
                this.x = (Render.width + lockScreen) - 16;
            }
            // Walls are probed at mid height, on the side the player faces rather than the side it
            // moves toward.
            y = (this.y + 8) >> 4;
            if (this.myDirection < 0) {
                x1 = this.x >> 4;
                if (y >= 0 && y < 10 && x1 >= 0 && x1 < 120 && myWorld.isSolid(x1, y)) {
                    this.x = (x1 << 4) + 16;
                    this.xSpeed = 0;
                }
            } else if (this.myDirection > 0) {
                // Facing right, the column just past the right edge is tested: at x 100 that is
                // column 7, and a solid tile there pushes x back to 96.
                x1 = (this.x + 16) >> 4;
                if (y >= 0 && y < 10 && x1 >= 0 && x1 < 120 && myWorld.isSolid(x1, y)) {
                    this.x = (x1 << 4) - 16;
                    this.xSpeed = 0;
                }
            }
            // These flags last only one tick, so outside code must set input, autoShoot,
            // onElevator and blockPlayerMovement again before every update.
            this.autoShoot = false;
            this.onElevator = false;
            this.blockPlayerMovement = false;
            this.leftPressed = false;
            this.rightPressed = false;
            this.jumpPressed = false;
            this.actionPressed = false;
        }
    }

    /**
     * Dust and the land sound only appear when coming down from the air while not on an elevator;
     * every call refills the two-tick jump grace and the jump allowance.
     */
    public void setOnGround() {
        if (!this.onGround && !this.onElevator) {
            this.doLandSound = true;
            int count = 10;
            while (true) {
                int next = count - 1;
                if (next < 0) {
                    break;
                } else if (this.xSpeed < 0) {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), this.y + 8, FX.fPARTICLE, -1);
                    count = next;
                } else {
                    myCanvas.fxAdd(this.x + Globals.getRandom(16), this.y + 8, FX.fPARTICLE, 1);
                    count = next;
                }
            }
        }
        this.onGround = true;
        this.onGroundCountdown = 2;
        this.jumpCount = 2;
    }

    /**
     * Draws at x minus xOff, the scroll offset; the sprite row is MirrorFrame plus 32 per
     * avatarID.
     */
    public void Paint(Texture mySprite, int xOff) {
        int srcY = this.MirrorFrame + (this.avatarID << 5);
        // During invincibility the sprite is drawn two ticks out of every four, which makes it
        // flash.
        if (this.invincableCounter % 4 < 2) {
            Render.dest.set(this.x - xOff, this.y, (this.x - xOff) + 16, this.y + 16);
            Render.src.set(this.Frame, srcY, this.Frame + 16, srcY + 16);
            bufferCanvas.drawBitmap(mySprite, Render.src, Render.dest, null);
            // Right after a shot, while actionDelay is above 1, a muzzle flash is drawn one tile
            // ahead in the facing direction at alpha 200, and alpha is put back to 255 so later
            // draws are unaffected.
            if (this.actionDelay > 1 && !this.Died) {
                Render.setAlpha(200);
                int x1;
                int y1;
                if (this.myDirection > 0) {
                    x1 = (this.x - xOff) + 16;
                    y1 = this.y;
                    Render.src.set(16, 32, 32, 48);
                } else {
                    x1 = (this.x - xOff) - 16;
                    y1 = this.y;
                    Render.src.set(0, 32, 16, 48);
                }
                Render.dest.set(x1, y1, x1 + 16, y1 + 16);
                bufferCanvas.drawBitmap(mySprite, Render.src, Render.dest, null);
                Render.setAlpha(255);
            }
        }
    }
}
