/*
 * Reads a StorageFile through a RandomAccessFile on its java.io.File when it has no document, or
 * otherwise through a FileChannel over a file descriptor opened from it. The constructor picks the
 * branch once and every method checks legacyAccess to choose between them. Open failures are only
 * logged, so callers check isOpen() before reading and call close() afterwards.
 */
package app.storage;

import android.os.ParcelFileDescriptor;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import logging.AppLog;

public class DocumentReader {
/**
 * mode reaches only openFileDescriptor; the RandomAccessFile branch always opens in "r" mode.
 */
public DocumentReader(StorageFile aDocument, String mode) {
document=aDocument;
legacyAccess=aDocument.hasDocument()==false;
if(legacyAccess) {
	try {
		randomFile=new RandomAccessFile(aDocument.toFile(), "r");
	} catch (FileNotFoundException e) {
		AppLog.printException(e);
	}
}
else {
	try {
		descriptor=aDocument.openFileDescriptor(mode);
		stream=new FileInputStream(descriptor.getFileDescriptor());
		channel=stream.getChannel();
		buffer=ByteBuffer.allocateDirect(4096);
	} catch(Exception e) {
		AppLog.printException(e);
	}
}
}

public boolean isOpen() {
	// Each branch is judged by the last object it creates: the RandomAccessFile, or the buffer
	// allocated after descriptor, stream and channel.
	return legacyAccess?randomFile!=null:buffer!=null;
}

public long length() {
	// The size comes from the StorageFile, not from the open file.
	return document.getSize();
}

/**
 * The RandomAccessFile branch needs an array-backed buffer and fills its whole array regardless of
 * position or limit; the channel branch reads until nothing remains and throws EOFException if the
 * file ends first.
 */
public void readFully(ByteBuffer byteBuffer) throws IOException {
	if(legacyAccess) {
		byte[] b=byteBuffer.array();
		randomFile.readFully(b);
	}
	else {
		while(byteBuffer.hasRemaining()) {
			if(channel.read(byteBuffer)<0) {
				throw new EOFException();
			}
		}
		channel.position();
	}
}

public int readInt() throws IOException {
	if(legacyAccess) {
		return randomFile.readInt();
	}
	else {
		// The four bytes are read big-endian, the ByteBuffer default, which matches
		// RandomAccessFile.readInt; rewind() moves back to 0 so getInt reads them from the start.
		ByteBuffer intBuffer=ByteBuffer.allocateDirect(4);
		channel.read(intBuffer);
		channel.position();
		intBuffer.rewind();
		return intBuffer.getInt();
	}
}

public MappedByteBuffer map(FileChannel.MapMode mode, long position, long size) throws IOException {
if(legacyAccess) {
	return randomFile.getChannel().map(mode, position, size);
}
else {
	return channel.map(mode, position, size);
}
}

/**
 * Sets the absolute position for the next read in either branch; map() takes its own position and
 * is not affected.
 */
public void seek(long loc) throws IOException {
	if(legacyAccess)
	{
		randomFile.seek(loc);
	}
	else {
		channel.position(loc);
	}
}

/**
 * Releases whatever the constructor opened, also when isOpen() is false.
 */
public void close() throws IOException {
	if(legacyAccess) {
		if(randomFile!=null) {
			randomFile.close();
		}
	}
	else {
		// Closing the stream closes its channel; the descriptor is closed on its own.
		if(stream!=null) {
			stream.close();
		}
		if(descriptor!=null) {
			descriptor.close();
		}
	}
}

private StorageFile document;
private boolean legacyAccess;
private RandomAccessFile randomFile;
private ParcelFileDescriptor descriptor;
private FileInputStream stream;
private FileChannel channel;
private ByteBuffer buffer;
}
