/*
 * Holds one chat tab: its wrapped text lines, capped at 100, and a smoothed scroll position.
 * addLine wraps and appends text, then calls updateLayout only when this log is the selected tab.
 * updateLayout recomputes the page size and scroll limits. handleInput turns held keys and pointer
 * drags into a scroll target and eases the offset toward it, and paint draws the lines shifted by
 * that offset. The scroll target, offset, velocity, delta and maximum are static, so all ChatLog
 * instances share one scroll state.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChatLog {

	public String title;
	public String label;

	public String prefix;
	public String suffix;

	public MenuItem leftButton;
	public MenuItem rightButton;
	public int fontStyle;
	public int viewHeight;
	public boolean dirty;
	public boolean compact;

	private int lineHeight = 13;
	private int scrollIndex;
	private int linesPerPage;
	private static int scrollTarget;
	private static int scrollOffset;
	private static int scrollVelocity;
	private static int scrollDelta;
	private static int maxScroll;
	private int dragStartOffset;
	private boolean dragging;

	private Vector lines;

	public ChatLog(String title, int fontStyle, MenuItem leftButton, MenuItem rightButton, boolean compact) {
		this.lines = new Vector();
		this.label = "";
		this.dragStartOffset = 0;
		this.dragging = false;
		this.scrollIndex = 0;
		this.lineHeight = 13;
		this.prefix = "";
		this.suffix = "";
		this.title = title;
		// A title shorter than three characters is used whole as both prefix and suffix; otherwise
		// "General" gives prefix "Gen" and suffix "ral".
		if (this.title.length() < 3) {
			this.suffix = title;
			this.prefix = title;
		}
		else {
			this.prefix = this.title.substring(0, 3);
			this.suffix = this.title.substring(title.length() - 3, title.length());
		}
		this.fontStyle = fontStyle;
		this.leftButton = leftButton;
		this.rightButton = rightButton;
		this.compact = compact;
		this.dirty = true;
	}

	public final void addLabeledLine(String label, String text) {
		this.dirty = true;
		this.addLine(new StringBuffer(String.valueOf(label)).append(": ").append(text).toString());
	}

	public final void addLine(final String text) {
		// The wrap width leaves 16 pixels, matching the x of 8 used by paint.
		final String[] wrapped = BitmapFont.normalFont.wrapText(text, GameScreen.screenWidth - 16);
		for (int i = 0; i < wrapped.length; ++i) {
			this.lines.addElement(wrapped[i]);
			// keep at most 100 lines, dropping the oldest
			if (this.lines.size() > 100) {
				this.lines.removeElementAt(0);
			}
		}
		if (this == ChatScreen.getInstance().chatAt(ChatScreen.getInstance().tabIndex)) {
			this.updateLayout();
		}
	}

	public final void updateLayout() {
		if (this.compact) {
			this.viewHeight = ChatScreen.height - 55;
		}
		else {
			this.viewHeight = ChatScreen.height - 25;
		}
		// For example, viewHeight 200 gives 200 / 2 / 14 = 7 lines per page.
		this.linesPerPage = this.viewHeight / 2 / 14;
		final int size = this.lines.size();
		// Each layout pass sends the view back to the top. For example, 20 lines with viewHeight
		// 200 give maxScroll 260 - 200 = 60, and fewer lines than a page clamp it to 0.
		ChatLog.scrollOffset = 0;
		ProgressBar.getInstance().setRange(this.viewHeight, size * this.lineHeight, ChatLog.scrollOffset);
		ChatLog.maxScroll = this.lines.size() * this.lineHeight - this.viewHeight;
		if (ChatLog.maxScroll < 0) {
			ChatLog.maxScroll = 0;
		}
	}

	public final void paint(final Graphics graphics) {
		// These two translations place line i at y = 5 + i * 13 - scrollOffset.
		graphics.translate(0, 5);
		graphics.translate(0, -ChatLog.scrollOffset);
		int n;
		if ((n = ChatLog.scrollOffset / this.lineHeight) < 0) {
			n = 0;
		}
		if ((n += this.viewHeight / this.lineHeight + 1) > this.lines.size()) {
			n = this.lines.size();
		}
		for (int i = 0; i < this.lines.size(); ++i) {
			final String s = (String)this.lines.elementAt(i);
			if (this.fontStyle != 0) {
				BitmapFont.arialFont.drawText(graphics, s, 8, i * this.lineHeight, 0);
			}
			else {
				BitmapFont.normalFont.drawText(graphics, s, 8, i * this.lineHeight, 0);
			}
		}
	}

	public final void handleInput() {
		boolean moved = false;
		// One held key moves the index up, but not below linesPerPage. The other moves it down,
		// but not past the last full page, and only while the offset is below maxScroll.
		if (GameScreen.keyHeld[2]) {
			--this.scrollIndex;
			if (this.scrollIndex < this.linesPerPage) {
				this.scrollIndex = this.linesPerPage;
			}
			moved = true;
		}
		else if (GameScreen.keyHeld[8]) {
			moved = true;
			if (ChatLog.scrollOffset < ChatLog.maxScroll) {
				++this.scrollIndex;
			}
			if (this.scrollIndex > this.lines.size() - this.linesPerPage) {
				this.scrollIndex = this.lines.size() - this.linesPerPage;
			}
		}
		if (GameScreen.pointerDown) {
			if (!this.dragging) {
				this.dragStartOffset = ChatLog.scrollOffset;
				this.dragging = true;
			}
			ChatLog.scrollTarget = this.dragStartOffset + (GameScreen.pressY - GameScreen.pointerY);
			if (ChatLog.scrollTarget < -30) {
				ChatLog.scrollTarget = -30;
			}
			if (ChatLog.scrollTarget > ChatLog.maxScroll + 30) {
				ChatLog.scrollTarget = ChatLog.maxScroll + 30;
			}
		}
		if (GameScreen.pointerReleased) {
			this.dragging = false;
			// A release within 10 pixels of the press counts as a tap: the tapped line is (target
			// + pointerY - 25) / 14, clamped to a valid index.
			if (Math.abs(GameScreen.pressY - GameScreen.pointerY) < 10) {
				this.scrollIndex = (ChatLog.scrollTarget + GameScreen.pointerY - 25) / 14;
				if (this.scrollIndex < 0) {
					this.scrollIndex = 0;
				}
				if (this.scrollIndex >= this.lines.size()) {
					this.scrollIndex = this.lines.size() - 1;
				}
			}
		}
		if (moved) {
			// A key move centres the selected line. For example, index 20 with viewHeight 200
			// gives 260 - 100 = 160, before clamping to 0..maxScroll. At the first or last line
			// the offset jumps straight to the target.
			ChatLog.scrollTarget = this.scrollIndex * 13 - this.viewHeight / 2;
			if (ChatLog.scrollTarget < 0) {
				ChatLog.scrollTarget = 0;
			}
			if (ChatLog.scrollTarget > ChatLog.maxScroll) {
				ChatLog.scrollTarget = ChatLog.maxScroll;
			}
			if (this.scrollIndex == this.lines.size() - 1 || this.scrollIndex == 0) {
				ChatLog.scrollOffset = ChatLog.scrollTarget;
			}
		}
		ProgressBar.getInstance().setValue(ChatLog.scrollOffset);
		if (Math.abs(ChatLog.scrollTarget - ChatLog.scrollOffset) < 15 && ChatLog.scrollOffset < 0) {
			ChatLog.scrollTarget = 0;
		}
		if (Math.abs(ChatLog.scrollTarget - ChatLog.scrollOffset) < 10 && ChatLog.scrollOffset > ChatLog.maxScroll) {
			ChatLog.scrollTarget = ChatLog.maxScroll;
		}
		// ease the offset toward the target, carrying the fractional remainder
		if (ChatLog.scrollOffset != ChatLog.scrollTarget) {
			// The gap is multiplied by 4 and added to a 4-bit fixed-point accumulator. For
			// example, a gap of 10 adds 40, the offset moves 40 >> 4 = 2, and 40 & 15 = 8 is
			// carried. Each frame therefore moves about a quarter of the remaining distance.
			ChatLog.scrollDelta = ChatLog.scrollTarget - ChatLog.scrollOffset << 2;
			ChatLog.scrollVelocity += ChatLog.scrollDelta;
			ChatLog.scrollOffset += ChatLog.scrollVelocity >> 4;
			ChatLog.scrollVelocity &= 0xF;
		}
	}
}
