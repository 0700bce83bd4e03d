/*
 * Holds a packet kind byte together with either a stream for writing or a stream over received
 * bytes; the constructor chosen decides which. Writers call getOutput and then toBytes, and
 * readers call getInput. close shuts whichever data streams exist and ignores IOException.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketBuffer
{
	public byte kind;
	private ByteArrayOutputStream byteOut = null;
	private DataOutputStream dataOut = null;
	private ByteArrayInputStream byteIn = null;
	private DataInputStream dataIn = null;

	public PacketBuffer() {
	}

	public PacketBuffer(byte size) 
	{
		kind = size;
		byteOut = new ByteArrayOutputStream();
		dataOut = new DataOutputStream(byteOut);
	}

	PacketBuffer(byte size, byte[] bytes) 
	{
		kind = size;
		byteIn = new ByteArrayInputStream(bytes);
		dataIn = new DataInputStream(byteIn);
	}
	
	/**
	 * Needs a buffer built with the single-argument constructor; the other two leave byteOut null.
	 */
	public final byte[] toBytes()
	{
		return byteOut.toByteArray();
	}

	public final DataInputStream getInput() 
	{
		return dataIn;
	}

	public final DataOutputStream getOutput() 
	{
		return dataOut;
	}
  
    public final void close() 
    {
    	try {
            if (dataIn != null)
                dataIn.close();
            if (dataOut == null)
                return;
            dataOut.close();
        } catch (IOException ioexception) {
            return;
        }
    } 
}
