/*
 * Holds frame indices, a cell position and an image that is loaded lazily. draw asks the image
 * cache for a missing image and keeps the result for later draws.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite 
{

    public Sprite()
    {
        frameGroup = 0;
    }

    public Sprite(int i, int j)
    {
        frameGroup = 0;
        cellX = (byte)i;
        cellY = (byte)j;
    }

    /**
     * The groupId argument is stored in cellX, and the cellX argument ends up in frameGroup,
     * replacing the 0 written first.
     */
    public Sprite(int groupId, int frameId, int cellX, Image image)
    {
    	byte y = 0;
        frameGroup = y;
        this.cellX = (byte) groupId;
        frameIndex = (short)frameId;
        frameGroup = (byte)cellX;
        this.image = image;
    }


    public final void draw(Graphics graphics, int translateX, int translateY, int anchor)
    {
        if(image != null)
        {
        	graphics.drawImage(image, translateX, translateY, anchor);
        } else
        {
            // If the cache returns null, nothing is drawn and the lookup is repeated on the next
            // call.
            image = ImageCache.getInstance().getImage(this);
            if(image != null)
                graphics.drawImage(image, translateX, translateY, anchor);
        }
    }

    public short frameIndex;
    public byte frameGroup;
    public byte cellX;
    public byte cellY;
    public Image image;
}
