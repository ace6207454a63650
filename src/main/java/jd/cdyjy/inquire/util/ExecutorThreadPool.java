package jd.cdyjy.inquire.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs tasks one at a time, in submission order.
 */
public class ExecutorThreadPool
{
	/**
	 * single thread executor running the tasks
	 */
	private ExecutorService mExecThreadTool = Executors.newSingleThreadExecutor();

	/**
	 * shutdown the thread
	 */
	public void shutdownNow()
	{
		if (null != mExecThreadTool)
		{
			mExecThreadTool.shutdownNow();
		}
		// After shutdown the field is null, so later execute calls drop tasks silently.
		mExecThreadTool = null;
	}

	/**
	 * just shutdown the thread tool
	 */
	public void shutdown()
	{
		if (null != mExecThreadTool)
		{
			mExecThreadTool.shutdown();
		}
		mExecThreadTool = null;
	}

	/**
	 * @param runner the task to run; falls back to a new thread if rejected
	 */
	public void execute(Runnable runner)
	{
		if (null == runner)
		{
			throw new NullPointerException("the runner is null");
		}
		if (null != mExecThreadTool)
		{
			if (!mExecThreadTool.isShutdown())
			{
				try
				{
					mExecThreadTool.execute(runner);
				}
				catch (RejectedExecutionException e)
				{
					// The fallback thread runs outside the single-thread ordering.
					new Thread(runner).start();
				}
			}
		}
	}
}
