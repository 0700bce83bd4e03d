/*
 * Holds one player's profile data and the display state derived from it. Points go through
 * setPoints, which computes level progress and then the star row that drawStars paints beside the
 * level sprite. The name and level setters keep short display copies. The three star images are
 * shared by all instances and loaded once when the class initializes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerInfo {

	public PlayerInfo() {
		levelBar = new Sprite(1, 0);
		levelName = "";
		progress = new LevelProgress();
		statusBar = new Sprite(2, 0);
	}

	public final String getName() {
		return name;
	}

	public final void setLevel(int level) {
		this.level = level;
		levelName = GameScreen.formatNumber(this.level);
	}

	public final void setName(String name) {
		this.name = name;
		// Names longer than nine characters are cut to their first nine for shortName.
		if (name.length() > 9) {
			shortName = name.substring(0, 9);
		} else {
			shortName = name;
		}
	}

	public final void drawStars(Graphics g, int x, int y) {
		levelBar.draw(g, x, y, 17);
		// starCounts stays null until setPoints runs, so only the sprite is drawn before then.
		if (starCounts != null && levelBar != null
				&& levelBar.image != null) {
			for (int i = 0; i < starCounts.length; i++) {
				// Stars stack 6 pixels apart, centred on the sprite's middle; with three stars the
				// offsets are -6, 0 and +6.
				g.drawImage(starImages[starCounts[i]],
						x - 15,
						y + (levelBar.image.getHeight() / 2) + (i * 6)
								- ((starCounts.length - 1) * 6 / 2), 3);
			}
		}
	}

	public final void drawName(Graphics g, String text, int x, int y, int align,
			boolean normalFont) {
		int offset = 0;
		// A status frame above 0 draws the status sprite left of the text, shifted by the whole
		// text width, by half for align 2, or not at all for align 0. Otherwise the text moves 12
		// pixels left unless align is 1.
		if (statusBar.frameIndex > 0) {
			int width = 0;
			if (normalFont) {
				width = BitmapFont.normalFont
						.getTextWidth(text);
			} else {
				width =BitmapFont.arialFont.getTextWidth(text);
			}
			if (align == 0) {
				width = 0;
			} else {
				if (align == 2) {
					width /= 2;
				}
			}
			statusBar.draw(g, x - width - 2, y + 7, 10);
		} else {
			offset = 12;
			if (align == 1) {
				offset = 0;
			}
		}
		if (normalFont) {
			BitmapFont.normalFont.drawText(g, text, x - offset, y, align);
		} else {
			BitmapFont.arialFont.drawText(g, text,x - offset, y, align);
		}
	}

	public final void setPoints(int points) {
		this.points = points;
		LevelProgress p = progress;
		int level = 1;
		int remaining = points;
		// each level costs level * 100 points; what is left counts toward the next one
		while (true) {
			// Example: 450 points spends 100 on level 1 and 200 on level 2, leaving 150, which is
			// less than 300, giving level 3 and percent 50. Negative points leave level 1 with a
			// negative percent.
			int xp = level * 100;
			if (remaining - xp < 0) {
				break;
			}
			remaining -= xp;
			level++;
		}
		p.level = level;
		p.requiredPoints = level * 100;
		p.percent = remaining * 100 / p.requiredPoints;
		updateStarCount();
	}

	public final void updateStarCount() {
		// Levels up to 3 give no stars. Above that, every four levels add a star, and every
		// sixteen switch to the next image and restart at one star. From image index 2 the count
		// is four. For example, level 23 gives 20, so A = 5 % 4 = 1 and then 2 stars, with B = 1.
		int level = progress.level - 3;
		if (level < 0) {
			level = 0;
		}
		int starCountA = (level / 4) % 4;
		int starCountB = level / 16;
		if (starCountA > 3) {
			starCountA = 3;
		}
		if (starCountB > 2) {
			starCountA = 3;
			starCountB = 2;
		}
		starCountA++;
		// Level 0 is reset after the increment so that it shows no stars.
		if (level == 0) {
			starCountA = 0;
		}
		starCounts = new byte[starCountA];
		for (int i = 0; i < starCountA; i++) {
			starCounts[i] = (byte) starCountB;
		}
	}

	public final int getPoints() {
		return points;
	}

	/**
	 * Indexed by the values in starCounts, which range from 0 to 2.
	 */
	private static Image[] starImages = new Image[3];

	public String name;

	public int score;

	public byte rank;

	/**
	 * One entry per star to draw, each holding that star's image index.
	 */
	private byte[] starCounts;

	public String description;

	public int id;

	public Sprite levelBar;

	private int points;

	public boolean vip;

	public String shortName;

	public int level;

	public String levelName;

	public int money;

	public boolean online;

	// shown in the player lists and the guild menu; no packet sets them
	public int onlineSeconds;

	public boolean isGuest;

	/**
	 * Level, required points and percent, all written by setPoints.
	 */
	public LevelProgress progress;

	public Sprite statusBar;

	static {
		ResourceArchive.load("/main");
		// Archive images star1 to star3 are stored at indices 0 to 2.
		for (int j = 0; j < 3; j++) {
			starImages[j] = ResourceArchive.getImage("star"
					+ (j + 1));
		}
		ResourceArchive.reset();
	}
}
