/*
 * Two-level cache of sprite images keyed by cellX, frameIndex and cellY. The first level is an
 * in-memory Vector searched linearly, and the second is byte records kept through Logger under
 * keys of the form cellX "on" frameIndex "va" cellY. getImage checks memory, then storage, and on
 * a miss adds the sprite as a placeholder, sends a request through MessageSender and returns null.
 * store takes the image bytes, updates or adds the memory entry and writes the record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {
  private static ImageCache instance;
  
  /**
   * Public and static; the code here only ever appends to it.
   */
  public static Vector entries = new Vector();
  
  public static ImageCache getInstance() {
    if (instance == null)
      instance = new ImageCache(); 
    return instance;
  }
  
  public final Image getImage(Sprite sprite) {
    Sprite cachedSprite;
    // A hit returns whatever image the entry holds, including a placeholder added by an earlier
    // miss, so a second call for the same key sends no new request.
    if ((cachedSprite = findEntry(sprite.cellX, sprite.frameIndex, sprite.cellY)) != null)
      return cachedSprite.image; 
    Sprite loaded;
    // A stored record is used only when its frameGroup matches the requested one, or for cellX 1
    // whatever the group; a mismatch falls through to a fresh request.
    if ((loaded = loadFromStore(sprite)) != null && (
      loaded.frameGroup == sprite.frameGroup || sprite.cellX == 1)) {
      entries.addElement(loaded);
      return loaded.image;
    } 
    entries.addElement(sprite);
    // cellX 1 sends the avatar request with frameIndex only; every other kind sends all three key
    // fields.
    if (sprite.cellX == 1) {
      MessageSender.getInstance().sendAvatarImageRequest(sprite.frameIndex);
    } else {
      MessageSender.getInstance().sendByteShortByte(sprite.cellX, sprite.frameIndex, sprite.cellY);
    } 
    return null;
  }
  
  /**
   * Reads the layout written by store: byte cellX, short frameIndex, byte frameGroup, byte cellY,
   * then the remaining bytes as encoded image data. Any read or decode failure yields null.
   */
  private static Sprite loadFromStore(Sprite s) {
    byte[] data;
    if ((data = Logger.loadData(new StringBuffer(String.valueOf(s.cellX)).append("on").append(s.frameIndex).append("va").append(s.cellY).toString())) == null)
      return null;
    Sprite loaded = new Sprite();
    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
    DataInputStream dataIn = new DataInputStream(byteIn);
    try {
      loaded.cellX = dataIn.readByte();
      loaded.frameIndex = dataIn.readShort();
      loaded.frameGroup = dataIn.readByte();
      loaded.cellY = dataIn.readByte();
      byte[] imageData = new byte[dataIn.available()];
      dataIn.read(imageData);
      loaded.image = Image.createImage(imageData, 0, imageData.length);
      dataIn.close();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } 
    return loaded;
  }
  
  public final void store(byte cellX, Sprite sprite, byte[] data) {
    Sprite existing;
    if ((existing = findEntry(cellX, sprite.frameIndex, sprite.cellY)) != null) {
      existing.image = Image.createImage(data, 0, data.length);
    } else {
      entries.addElement(new Sprite(cellX, sprite.frameIndex, sprite.frameGroup, 
            Image.createImage(data, 0, data.length)));
    } 
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream dataOut = new DataOutputStream(buffer);
    try {
      dataOut.writeByte(cellX);
      dataOut.writeShort(sprite.frameIndex);
      // An existing entry's frameGroup takes precedence, so the saved record matches the group
      // held in memory.
      dataOut.writeByte(existing != null ? existing.frameGroup : sprite.frameGroup);
      dataOut.writeByte(sprite.cellY);
      dataOut.write(data);
      byte[] serialized = buffer.toByteArray();
      Logger.saveData(new StringBuffer(String.valueOf(cellX)).append("on").append(sprite.frameIndex).append("va").append(sprite.cellY).toString(), serialized);
      dataOut.close();
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  private static Sprite findEntry(int cellX, int frameIndex, int cellY) {
    for (int index = 0; index < entries.size(); index++) {
      Sprite entry;
      if ((entry = (Sprite)entries.elementAt(index)).cellX == cellX && entry.frameIndex == frameIndex && entry.cellY == cellY)
        return entry; 
    } 
    return null;
  }
}
