/**
 * Produces an RC4 keystream. The constructor runs key scheduling over a 256-entry permutation,
 * nextByte advances it one step, and nextInt packs four steps. Its result is negative whenever the
 * fourth byte is 128 or more.
 */
public final class Rc4Random {
    private int[] state = new int[256];
    private int indexI = 0;
    private int indexJ = 0;

    private void swap(int first, int second) {
        int temp = this.state[first];
        this.state[first] = this.state[second];
        this.state[second] = temp;
    }

    public Rc4Random(byte[] key) {
        int i;
        for(i = 0; i < 256; ++i) {
            this.state[i] = i;
        }

        int j = 0;

        for(i = 0; i < 256; ++i) {
            // Masking after the additions keeps j in 0..255, even for negative key bytes; an empty
            // key makes i % key.length throw.
            j = j + this.state[i] + key[i % key.length] & 255;
            this.swap(i, j);
        }

    }

    private int nextByte() {
        this.indexI = this.indexI + 1 & 255;
        this.indexJ = this.indexJ + this.state[this.indexI] & 255;
        this.swap(this.indexI, this.indexJ);
        int index = this.state[this.indexI] + this.state[this.indexJ] & 255;
        return this.state[index];
    }

    // Packs four keystream bytes, lowest byte first.
    public final int nextInt() {
        return this.nextByte() + (this.nextByte() << 8) + (this.nextByte() << 16) + (this.nextByte() << 24);
    }
}
