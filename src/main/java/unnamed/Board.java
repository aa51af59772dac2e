package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.zwierzaki.M;

/**
 * The game: a level's cells of blocks and bears, the pets shot at them from the launcher, and the
 * board's states (2 aim, 3 flight, 7 failed, 9 won with pets, 10 result, 14 earthquake, 15 meteor
 * shower, 16 waiting for an answer).
 */
public final class Board {
	private static final int	FLIGHT = 3;
	/** in 1/100 pixel per tick, per tick */
	private static final int	GRAVITY = 30;
	/** the pet's speed, in 1/100 pixel per tick, for each pixel of aim */
	private static final int	STRENGTH = 9;
	/** hue, saturation and brightness of the gold, silver and bronze medal */
	private static final int[]	MEDAL_COLOURS = { 48, 100, 120, 0, 0, 110, 30, 70, 90 };

	/** 100 is normal speed, 33 bullet time */
	public static int			timeScale = 100;
	public static int			savedTimeScale = 100;

	public Image				boardImage;
	public Image[]				petImages = new Image[5];
	public Image				fireImage;
	public Image[]				shotImages;
	public Image				medalImage;
	/** the box the tutorial's pages are shown in: x, y, width, height */
	public int[]				tutorialArea = new int[4];

	/** pets of each type left */
	public int[]				petAmounts = new int[5];
	private int[]				levelPets = new int[5];
	/** pets in all on this board */
	public int					petCount;
	/** the pets shot, in order */
	public boolean[]			usedPets;
	/** the type on the launcher: 0 squirrel, 1 plain pet, 2 turtle, 3 hedgehog, 4 bunny */
	public int					currentPet;
	/** pets were bought on this board */
	public boolean				hasExtraPet;
	private boolean[]			burning = new boolean[5];

	public int					score;
	public int					displayedScore;
	public char[]				scoreChars;
	/** 0 none, 1 gold, 2 silver, 3 bronze */
	public int					medal;
	public int					state;
	/** the launcher keeps its aim between shots */
	public boolean				keepAim;

	private final GameScene		scene;
	private int					level;
	/** 0 empty, 1 a block, below 0 a bear with that much life */
	private int[]				cells;
	private int					columns;
	private int					rows;
	private int					width;
	private int					height;
	private int					top;
	private int					cellSize;
	private int					gridX;
	private int					gridY;
	private int					launcherX;
	private int					launcherY;
	private int					aimX;
	private int					aimY;
	/** the pet in flight, in 1/100 pixel */
	private int					x;
	private int					y;
	private int					vx;
	private int					vy;
	private int					lastCell;
	private int					ticks;
	private boolean				hit;
	private boolean				bearHit;
	private boolean				missed;
	private boolean				tipPending;
	private boolean				addOnsActive;
	private boolean				paused;
	private boolean				success;

	public Board(GameScene scene, int level) {
		this.scene = scene;
		for (int i = 0; i < 5; i++) {
			this.petImages[i] = Images.load("pet" + i);
		}
		layout(Config.screenWidth, Config.screenHeight, true, false);
		loadLevel(level);
	}

	/**
	 * Builds the grid of level 1 to 50 from its number: later levels are bigger, with more bears
	 * and more life.
	 */
	public void loadCells(int level) {
		Random random = new Random(level);
		this.columns = 5 + level / 10;
		this.rows = 6 + level / 10;
		this.cells = new int[this.columns * this.rows];
		for (int c = 0; c < this.columns; c++) {
			int h = 1 + random.nextInt(this.rows - 2);
			for (int r = this.rows - h; r < this.rows; r++) {
				this.cells[r * this.columns + c] = 1;
			}
			if (c % 2 == 1) {
				this.cells[(this.rows - h - 1) * this.columns + c] = -(1 + level / 15);
			}
		}
	}

	public int[] getCells() {
		return this.cells;
	}

	public void loadLevel(int level) {
		this.level = level;
		loadCells(level);
		int types = Math.min(5, 2 + level / 3);
		this.petCount = 3 + level / 10;
		this.levelPets = new int[5];
		for (int k = 0; k < this.petCount; k++) {
			this.levelPets[k % types]++;
		}
		this.hasExtraPet = false;
		this.keepAim = false;
		this.score = 0;
		this.displayedScore = 0;
		this.medal = 0;
		this.success = true;
		this.missed = false;
		this.tipPending = true;
		clearEffects();
		resetPets();
		resetLauncher();
		restart();
		refresh();
	}

	public void reset() {
		loadLevel(M.currentLevel);
	}

	public void setState(int state, int param) {
		this.state = state;
		if (state == 9) {
			this.scene.showSuggestion(4, (petsLeft() > 0) ? 4111 : 4109);
		} else if (state == 10) {
			if (this.medal == 0) {
				int left = petsLeft();
				this.medal = (left >= 2) ? 1 : ((left == 1) ? 2 : 3);
				int cleared = GameScene.levelCleared[this.level - 1];
				GameScene.awardMedal(cleared, this.medal);
				if (cleared == 0 || this.medal < cleared) {
					GameScene.levelCleared[this.level - 1] = this.medal;
				}
				GameScene.bestScores[this.level - 1] = Math.max(this.score, GameScene.bestScores[this.level - 1]);
				int i = (this.medal - 1) * 3;
				this.medalImage = Images.adjust(Images.load("resultMedal"), MEDAL_COLOURS[i], MEDAL_COLOURS[i + 1], MEDAL_COLOURS[i + 2]);
			}
			M.saveProgress();
		}
	}

	/**
	 * Starts an earthquake (14) or a meteor shower (15).
	 */
	public void startMode(int mode) {
		setState(mode, -1);
		this.ticks = 40;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void update() {
		if (this.paused || Config.menuPending) {
			return;
		}
		if (this.state == 2 && this.tipPending) {
			this.tipPending = false;
			if (!this.scene.showTutorialTip(this.currentPet) && this.missed) {
				if (petsLeft() == 1 && bears() > 1) {
					this.scene.showSuggestion(2, 0);
				} else {
					this.scene.showSuggestion(0, 0);
				}
			}
		} else if (this.state == FLIGHT) {
			fly();
		} else if (this.state == 10) {
			this.displayedScore = Math.min(this.score, this.displayedScore + 1 + this.score / 40);
			this.scoreChars = Integer.toString(this.displayedScore).toCharArray();
		} else if (this.state == 14 || this.state == 15) {
			// the earthquake hits a column's lowest cell, a meteor its top one
			if (--this.ticks % 4 == 0) {
				int column = Images.randomInt(this.columns);
				for (int i = 0; i < this.rows; i++) {
					int c = ((this.state == 14) ? this.rows - 1 - i : i) * this.columns + column;
					if (this.cells[c] != 0) {
						hitCell(c, 1);
						break;
					}
				}
			}
			if (this.ticks <= 0) {
				if (bears() == 0) {
					this.scene.startLevel(M.currentLevel);
				} else {
					setState(2, -1);
				}
			}
		}
	}

	private void fly() {
		this.vy += GRAVITY * timeScale / 100;
		this.x += this.vx * timeScale / 100;
		this.y += this.vy * timeScale / 100;
		int px = this.x / 100;
		int py = this.y / 100;
		if (px < 0 || px >= this.width || py >= this.height) {
			endShot();
			return;
		}
		int c = (px < this.gridX || py < this.gridY) ? -1 : (py - this.gridY) / this.cellSize * this.columns + (px - this.gridX) / this.cellSize;
		if (c >= 0 && c != this.lastCell && this.cells[c] != 0) {
			this.lastCell = c;
			hitCell(c, this.burning[this.currentPet] ? 2 : 1);
			this.hit = true;
			this.vx /= 2;
			this.vy /= 2;
			if (Math.abs(this.vx) + Math.abs(this.vy) < 40) {
				endShot();
			}
		}
	}

	/**
	 * A block goes; a bear loses damage life, and goes at 0.
	 */
	private void hitCell(int c, int damage) {
		if (this.cells[c] > 0) {
			this.cells[c] = 0;
			this.score += 10;
		} else {
			this.bearHit = true;
			this.cells[c] = Math.min(0, this.cells[c] + damage);
			if (this.cells[c] == 0) {
				this.score += 100;
			}
		}
		refresh();
	}

	private void endShot() {
		int left = petsLeft();
		if (left > 0) {
			this.usedPets[this.petCount - left] = true;
		}
		if (this.petAmounts[this.currentPet] > 0) {
			this.petAmounts[this.currentPet]--;
		}
		timeScale = 100;
		this.missed = !this.bearHit;
		if (bears() == 0) {
			this.scene.startLevel(M.currentLevel);
		} else if (petsLeft() > 0 || GameScene.infiniteUnlocked) {
			resetLauncher();
			nextPet();
			setState(2, -1);
			this.tipPending = true;
		} else {
			setState(16, -1);
			this.scene.showSuggestion(3, 4106);
		}
	}

	private int bears() {
		int count = 0;
		for (int i = 0; i < this.cells.length; i++) {
			if (this.cells[i] < 0) {
				++count;
			}
		}
		return count;
	}

	private int petsLeft() {
		int left = this.petCount;
		for (int i = 0; i < this.usedPets.length; i++) {
			if (this.usedPets[i]) {
				--left;
			}
		}
		return left;
	}

	public boolean isPetUsable(int type) {
		return this.petAmounts[type] > 0 || GameScene.infiniteUnlocked;
	}

	/**
	 * Buys pets for this board.
	 */
	public void addPets(int type, int amount) {
		this.levelPets[type] += amount;
		this.petAmounts[type] += amount;
		this.petCount += amount;
		this.hasExtraPet = true;
		boolean[] used = new boolean[this.petCount];
		System.arraycopy(this.usedPets, 0, used, 0, this.usedPets.length);
		this.usedPets = used;
	}

	/**
	 * Puts the next pet left on the launcher; with infinite pets the used ones come back first.
	 */
	public void nextPet() {
		if (GameScene.infiniteUnlocked) {
			resetPets();
		}
		for (int type = 4; type >= 0; type--) {
			if (this.petAmounts[type] > 0) {
				this.currentPet = type;
			}
		}
	}

	public void resetPets() {
		this.usedPets = new boolean[this.petCount];
		System.arraycopy(this.levelPets, 0, this.petAmounts, 0, 5);
	}

	public void restart() {
		nextPet();
		setState(2, -1);
	}

	public void resetLauncher() {
		if (!this.keepAim) {
			this.aimX = this.launcherX + this.width / 4;
			this.aimY = this.launcherY - this.height / 4;
		}
	}

	/**
	 * A pet in flight goes back unused onto the launcher.
	 */
	public void resetShot() {
		this.x = this.launcherX * 100;
		this.y = this.launcherY * 100;
		this.vx = 0;
		this.vy = 0;
		timeScale = 100;
	}

	/**
	 * Fire, disasters and bullet time off.
	 */
	public void clearEffects() {
		this.burning = new boolean[5];
		this.ticks = 0;
		setAddOnsActive(false);
		timeScale = 100;
	}

	public void setAddOnsActive(boolean active) {
		this.addOnsActive = active;
	}

	/**
	 * Pets of the type burn, for double damage.
	 */
	public void applyFire(Image image, int type) {
		this.fireImage = image;
		this.burning[type] = true;
	}

	public void loadShotImages(boolean force) {
		if (force || this.shotImages == null) {
			this.shotImages = new Image[] { Images.load("shot") };
		}
	}

	public void releaseImages() {
		this.shotImages = null;
		this.fireImage = null;
	}

	public void showHint() {
		this.scene.showSuggestion(1, 0);
	}

	public void pause() {
		setPaused(true);
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void destroy() {
		releaseImages();
		this.boardImage = null;
		this.medalImage = null;
		this.petImages = null;
		this.cells = null;
	}

	/**
	 * FIRE: shoots while aiming; after a failure or the result it goes on.
	 */
	public void updateState() {
		if (this.state == 2) {
			resetShot();
			this.vx = (this.aimX - this.launcherX) * STRENGTH;
			this.vy = (this.aimY - this.launcherY) * STRENGTH;
			this.hit = false;
			this.bearHit = false;
			this.lastCell = -1;
			timeScale = this.addOnsActive ? 33 : 100;
			setState(FLIGHT, -1);
		} else if (this.state == 7) {
			this.scene.resetBoard();
		} else if (this.state == 10) {
			this.scene.selectLevel(Math.min(this.level + 1, 50));
		}
	}

	/**
	 * A press on the launcher shoots, elsewhere it aims or steers.
	 */
	public void pointerPressed(int px, int py) {
		boolean onLauncher = Math.abs(px - this.launcherX) < 12 && Math.abs(py - this.launcherY) < 12;
		if ((this.state == 2 && !onLauncher) || this.state == FLIGHT) {
			pointerDragged(px, py);
		} else {
			updateState();
		}
	}

	public void pointerDragged(int px, int py) {
		if (this.state == 2) {
			this.aimX = px;
			this.aimY = py;
		} else if (this.state == FLIGHT && GameScene.controlUnlocked && !this.hit) {
			this.vx = (px * 100 - this.x) / 20;
			this.vy = (py * 100 - this.y) / 20;
		}
	}

	/**
	 * Sizes the board; hud keeps a strip at the top for score and pets, redraw refreshes at once.
	 */
	public void layout(int width, int height, boolean hud, boolean redraw) {
		this.width = width;
		this.height = height;
		this.top = hud ? Font.getDefaultFont().getHeight() : 0;
		this.boardImage = Image.createImage(width, height);
		this.launcherX = width / 8;
		this.launcherY = height * 3 / 4;
		this.tutorialArea[0] = 8;
		this.tutorialArea[1] = this.top + 8;
		this.tutorialArea[2] = width - 16;
		this.tutorialArea[3] = height - this.top - 16;
		resetLauncher();
		if (redraw) {
			refresh();
		}
	}

	/**
	 * Draws the background and the cells into boardImage.
	 */
	public void refresh() {
		this.cellSize = Math.min(this.width / 2 / this.columns, (this.height - this.top) / this.rows);
		this.gridX = this.width - this.columns * this.cellSize;
		this.gridY = this.height - this.rows * this.cellSize;
		Graphics g = this.boardImage.getGraphics();
		g.setColor(0x80c0ff);
		g.fillRect(0, 0, this.width, this.height);
		g.setColor(0x404040);
		g.fillRect(this.launcherX - 2, this.launcherY, 4, this.height - this.launcherY);
		for (int i = 0; i < this.cells.length; i++) {
			int cx = this.gridX + i % this.columns * this.cellSize;
			int cy = this.gridY + i / this.columns * this.cellSize;
			if (this.cells[i] > 0) {
				g.setColor(0x8b5a2b);
				g.fillRect(cx, cy, this.cellSize - 1, this.cellSize - 1);
			} else if (this.cells[i] < 0) {
				g.setColor(0x503010);
				g.fillArc(cx, cy, this.cellSize, this.cellSize, 0, 360);
				g.setColor(0xffffff);
				g.drawString(Integer.toString(-this.cells[i]), cx + this.cellSize / 2, cy, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/**
	 * @param full the background and cells
	 * @param hud score and pets left
	 */
	public void paint(Graphics g, boolean full, boolean hud) {
		if (full) {
			g.drawImage(this.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0xffffff);
		if (this.state == 2) {
			g.drawLine(this.launcherX, this.launcherY, this.aimX, this.aimY);
			if (GameScene.trajectoryUnlocked) {
				loadShotImages(false);
				int tx = this.launcherX * 100;
				int ty = this.launcherY * 100;
				int tvy = (this.aimY - this.launcherY) * STRENGTH;
				for (int i = 1; i <= 30; i++) {
					tvy += GRAVITY;
					tx += (this.aimX - this.launcherX) * STRENGTH;
					ty += tvy;
					if (i % 3 == 0) {
						g.drawImage(this.shotImages[0], tx / 100, ty / 100, Graphics.VCENTER | Graphics.HCENTER);
					}
				}
			}
			paintPet(g, this.launcherX, this.launcherY);
		} else if (this.state == FLIGHT) {
			paintPet(g, this.x / 100, this.y / 100);
		} else if (this.state == 7) {
			g.drawString(this.success ? "" : "failed", this.width / 2, this.height / 2, Graphics.BASELINE | Graphics.HCENTER);
		} else if (this.state == 10) {
			if (this.medalImage != null) {
				g.drawImage(this.medalImage, this.width / 2, this.height / 2, Graphics.BOTTOM | Graphics.HCENTER);
			}
			if (this.scoreChars != null) {
				g.drawChars(this.scoreChars, 0, this.scoreChars.length, this.width / 2, this.height / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
		if (hud) {
			g.setColor(0);
			g.drawString("Score " + this.score, 2, 0, Graphics.TOP | Graphics.LEFT);
			g.drawString("Pets " + petsLeft(), this.width - 2, 0, Graphics.TOP | Graphics.RIGHT);
		}
	}

	private void paintPet(Graphics g, int px, int py) {
		g.drawImage(this.petImages[this.currentPet], px, py, Graphics.VCENTER | Graphics.HCENTER);
		if (this.burning[this.currentPet]) {
			if (this.fireImage == null) {
				this.fireImage = Images.load("fire");
			}
			g.drawImage(this.fireImage, px, py - 6, Graphics.VCENTER | Graphics.HCENTER);
		}
	}
}
