/**
 * Moves a point toward its target by half of the remaining distance on each call, using integer
 * division that truncates. With x going from 0 to 10 and y already equal: 0→5→7, then half of 3 is
 * 1, so it snaps to 10 and returns 0. The target stays at 0 until it is set.
 */
public final class MovingPoint {
    public int posX;
    public int posY;
    public int targetX;
    public int targetY;
    public int speed;

    public MovingPoint() {
        this.posX = 0;
        this.posY = 0;
    }

    public MovingPoint(int x, int y, int speed) {
        this.posX = x;
        this.posY = y;
        this.speed = speed;
    }

    public MovingPoint(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    // returns: 0 = arrived, 1 = still moving, -1 = already at target
    public final int moveTowardTarget() {
        if (this.posX == this.targetX && this.posY == this.targetY) {
            return -1;
        }
        if (Math.abs((this.targetX - this.posX) / 2) <= 1
                && Math.abs((this.targetY - this.posY) / 2) <= 1) {
            this.posX = this.targetX;
            this.posY = this.targetY;
            return 0;
        }
        if (this.posX != this.targetX) {
            this.posX += (this.targetX - this.posX) / 2;
        }
        if (this.posY != this.targetY) {
            this.posY += (this.targetY - this.posY) / 2;
        }
        return 1;
    }
}
