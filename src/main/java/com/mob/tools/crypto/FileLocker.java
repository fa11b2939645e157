/*
 * Coordinates exclusive access through a file lock held on a stream opened for writing. The call
 * order is open, then lock or lockWithTimeout, then release and/or close. All public methods are
 * synchronized and share fileLock and outputStream. An OverlappingFileLockException, meaning this
 * JVM already holds an overlapping lock, is retried until the timeout runs out. A timeout or any
 * other failure closes the stream, after which open must be called again.
 */
package com.mob.tools.crypto;

import android.os.SystemClock;

import com.mob.tools.MobLog;

import java.io.FileOutputStream;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class FileLocker {
    private FileLock fileLock;
    private FileOutputStream outputStream;

    /**
     * lock() waits for the lock, while tryLock returns null when another program holds it, which
     * gives false here.
     */
    private boolean acquireLock(boolean blocked)
	    throws Throwable
    {
	if (blocked)
	{
	    fileLock = outputStream.getChannel().lock();
	} else {
	    fileLock = outputStream.getChannel().tryLock();
	}
	return fileLock != null;
    }

    public synchronized void release()
    {
	if (fileLock == null)
		return;
	try
	{
	    fileLock.release();
	} catch (Throwable ignored) {
	}
	fileLock = null;
    }

    public synchronized void open(String filePath)
    {
	try
	{
	    // If opening fails, a stream left from an earlier open is closed and cleared, so a later
	    // lock returns false.
	    outputStream = new FileOutputStream(filePath);
	} catch (Throwable e) {
	    if (outputStream != null)
	    {
		try
		{
		    outputStream.close();
		} catch (Throwable ignored) {
		}
		outputStream = null;
	    }
	}
    }

    public synchronized boolean lock(boolean blocked)
    {
	// Retries for 1000 ms when blocking and 500 ms otherwise, polling every 16 ms.
	return lockWithTimeout(blocked, blocked ? 1000L : 500L, 16L);
    }

    public synchronized boolean lockWithTimeout(boolean blocked, long timeout, long sleepInterval)
    {
	if (outputStream == null)
		return false;
	try
	{
	    return acquireLock(blocked);
	} catch (Throwable t) {
	    if ((timeout > 0L) && ((t instanceof OverlappingFileLockException)))
	    {
		// Each pass sleeps, recomputes the time left and tries again. A non-overlap error sets
		// timeout to -1 to end the loop.
		long destExpires = SystemClock.elapsedRealtime() + timeout;
		while (true)
		{
		    boolean state;
		    if (timeout > 0L) {
			try
			{
			    Thread.sleep(sleepInterval);
			} catch (Throwable ignored) {
			}
			try
			{
			    timeout = destExpires - SystemClock.elapsedRealtime();
			    state = acquireLock(blocked);
			} catch (Throwable t1) {
			    if ((t1 instanceof OverlappingFileLockException))
			    {
				if (timeout <= 0L) {
				    MobLog.getInstance().b(
					    "OverlappingFileLockException and timeout"
						    );
				}
			    } else {
				MobLog.getInstance().c(t1);
				timeout = -1L;
			    }
			    continue;
			}
		    } else {
			state = false;
		    }
		    // a lock acquired after the deadline is given up below
		    if (timeout > 0L) {
			return state;
		    }
		    break;
		}

	    } else {
		MobLog.getInstance().c(t);
	    }
	    // This point is reached after a timeout or a non-overlap failure.
	    if (fileLock != null)
	    {
		try
		{
		    fileLock.release();
		} catch (Throwable ignored) {
		}
		fileLock = null;
	    }
	    if (outputStream != null)
	    {
		try
		{
		    outputStream.close();
		} catch (Throwable ignored) {
		}
		outputStream = null;
	    }
	}
	return false;
    }

    public synchronized void close()
    {
	if (outputStream == null)
		return;
	// The lock is released before its channel's stream is closed.
	release();
	try
	{
	    outputStream.close();
	} catch (Throwable ignored) {
	}
	outputStream = null;
    }
}
