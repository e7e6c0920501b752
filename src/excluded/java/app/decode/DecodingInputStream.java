/*
 * Decodes bytes from a wrapped stream: the constructor wraps the source in a ByteSource and picks
 * a FramedStreamDecoder or a StreamDecoder according to the framed flag. Every later read, skip,
 * available and close call goes to that decoder. Single-byte and array reads pass their result to
 * count, and DecodeExceptions from the decoder are rethrown as StreamDecodeException.
 */
package app.decode;

import app.codec.DecodeException;
import app.codec.FramedStreamDecoder;
import app.codec.StreamDecoder;
import app.error.StreamDecodeException;
import app.io.ByteSource;
import app.io.StreamUtils;
import app.stream.BaseDecodingInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream which decodes the data read from another stream.
 */
public class DecodingInputStream extends BaseDecodingInputStream
{
    private final InputStream decodingReader;


    private final ByteSource rawSource;

    public DecodingInputStream(InputStream originalSource)
    throws IOException
    {
		this(originalSource, false);
    }

	public DecodingInputStream(InputStream originalSource, boolean framed)
	throws IOException
	{
		// With no frame size given, -1 is passed on, and the chosen decoder decides how to treat
		// it.
		this(originalSource, framed, -1);
	}

	public DecodingInputStream(InputStream originalSource, boolean framed, int frameSize)
	throws IOException
	{
		rawSource = new ByteSource(originalSource);

		if (framed)
		{
			this.decodingReader = new FramedStreamDecoder(rawSource, frameSize);
		}
		else
		{
			this.decodingReader = new StreamDecoder(rawSource, frameSize);
		}
	}

    @Override
    public int read()
	throws IOException
    {
		try
		{
			int c = decodingReader.read();
			// A byte read is counted as 1, while end of stream is passed to count as -1, not 0.
			count(c != -1 ? 1 : -1);
			return c;
		}
		catch (DecodeException ex)
		{
			// The needed and limit values and the original exception are carried into the new
			// exception.
			throw new StreamDecodeException(ex.getNeeded(), ex.getLimit(), ex);
		}
    }

    @Override
    public int read(byte[] data, int offset, int len)
	throws IOException
    {
        // Answers 0 without touching the decoder, so an empty request never returns -1 at end of
        // stream.
        if (len == 0)
        {
            return 0;
        }

		try
		{
			int n = decodingReader.read(data, offset, len);
			count(n);
			return n;
		}
		catch (DecodeException ex)
		{
			throw new StreamDecodeException(ex.getNeeded(), ex.getLimit(), ex);
		}
    }

    @Override
    public long skip(long n)
	throws IOException
    {
		try
		{
			return StreamUtils.skip(decodingReader, n);
		}
		catch (DecodeException ex)
		{
			throw new StreamDecodeException(ex.getNeeded(), ex.getLimit(), ex);
		}
    }

    @Override
    public int available() throws IOException
    {
        return this.decodingReader.available();
    }

    @Override
    public void close() throws IOException
    {
		this.decodingReader.close();
    }

}
