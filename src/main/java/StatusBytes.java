/**
 * With the no-argument constructor all three bytes stay zero.
 */
public final class StatusBytes {

    public byte kind;
    public byte level;
    public byte value;
    
    public StatusBytes() {
    }
    
    // Only the last argument is stored; kind and level take fixed defaults
    public StatusBytes(byte kind, byte level, byte extra, byte value) {
        this.kind = -1;
        this.level = 0;
        this.value = value;
    }
}
